// Stand-in for the management console's default runtime plug-in: a tree node that runs management
// operations on its running component through JMX.
package com.bradetec.ma.plugin.gui;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.runtime.propsheets.RuntimeBean;
import com.bradetec.ma.plugin.IPluginFactory;

import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.swing.tree.TreeNode;

public class DefaultGUIRuntimePlugin extends AbstractGUIPlugin implements IGUIRuntimePlugin
{
    public DefaultGUIRuntimePlugin(IGUIPluginContext context, String name, IPluginFactory factory)
    {
        super(context, name, factory);
    }

    /** A node below a component node belongs to the same component. */
    public String getRuntimeName()
    {
        TreeNode parent = getParent();
        return parent instanceof IGUIRuntimePlugin ? ((IGUIRuntimePlugin)parent).getRuntimeName() : getName();
    }

    public String getRuntimeID()
    {
        TreeNode parent = getParent();
        return parent instanceof IGUIRuntimePlugin ? ((IGUIRuntimePlugin)parent).getRuntimeID() : null;
    }

    /**
     * Invokes an operation of the component's management MBean. A failure is shown through the
     * console (with the component's own message) and gives null.
     */
    public Object invokeAction(String operation, Object[] args, String[] signature)
    {
        try
        {
            return getPluginContext().getConnectionInfo().createMBeanServerConnection()
                .invoke(new ObjectName(getRuntimeID()), operation, args, signature);
        }
        catch (Exception e)
        {
            Throwable cause = e instanceof MBeanException && e.getCause() != null ? e.getCause() : e;
            MgmtConsole console = getPluginContext().getMgmtConsole();
            if (console != null)
                console.notifyMessage(4, getRuntimeName() + ": " + operation + " failed", cause, false);
            return null;
        }
    }

    /** The same, with the kind of operation (the console treats all kinds alike). */
    public Object invokeAction(String operation, Object[] args, String[] signature, int kind)
    {
        return invokeAction(operation, args, signature);
    }

    /** The model of a runtime node: its component's management attributes. */
    public Object getModel(boolean forceNew)
    {
        return new RuntimeBean(getPluginContext().getConnectionInfo().createMBeanServerConnection(),
                               getRuntimeName(), getRuntimeID());
    }
}

// Stand-in for the management console's common base of GUI plug-ins: a node of the console tree
// that knows its context, its factory and its name.
package com.bradetec.ma.plugin.gui;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.tree.MutableTreeNode;

import modelobjects.util.swing.DynamicTreeNode;

public abstract class AbstractGUIPlugin extends DynamicTreeNode implements IGUIPlugin
{
    protected IGUIPluginContext m_context;
    protected String m_name;
    protected IPluginFactory m_factory;

    protected AbstractGUIPlugin(IGUIPluginContext context, String name, IPluginFactory factory)
    {
        m_context = context;
        m_name = name;
        m_factory = factory;
    }

    public IGUIPluginContext getPluginContext()
    {
        return m_context;
    }

    public IPluginFactory getFactory()
    {
        return m_factory;
    }

    public String getType()
    {
        return m_factory == null ? null : m_factory.getType();
    }

    public String getReleaseVersion()
    {
        return m_factory == null ? null : m_factory.getReleaseVersion();
    }

    public String getName()
    {
        if (m_name == null)
            return m_factory == null ? "" : m_factory.getDisplayType();
        String name = m_name;
        if (name.endsWith("/") && name.length() > 1)
            name = name.substring(0, name.length() - 1);
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public boolean hasChildren()
    {
        return false;
    }

    public IPlugin[] getChildren()
    {
        return new IPlugin[0];
    }

    public Object getModel(boolean forceNew)
    {
        return null;
    }

    /**
     * The console tree asks a node for its children once (again after a refresh): they are the
     * plug-ins getChildren() gives.
     */
    protected void loadChildren()
    {
        if (!hasChildren())
            return;
        try
        {
            IPlugin[] children = getChildren();
            for (int i = 0; children != null && i < children.length; i++)
                if (children[i] instanceof MutableTreeNode)
                    add((MutableTreeNode) children[i]);
        }
        catch (RuntimeException e)
        {
            MgmtConsole console = MgmtConsole.getMgmtConsole();
            if (console != null)
                console.notifyMessage(4, "Cannot list the children of " + getName(), e, false);
        }
    }

    public boolean getAllowsChildren()
    {
        return hasChildren();
    }

    /**
     * Asks the console to reload this node (its children and, when shown, its content pane).
     */
    public void refresh()
    {
        MgmtConsole console = m_context != null ? m_context.getMgmtConsole() : MgmtConsole.getMgmtConsole();
        if (console != null)
            console.refreshPlugin(this);
    }

    /** Location 6 holds Properties, when the plug-in has a property sheet (and, on the configuration side, is stored). */
    public JComponent[] getMenuItems(int location)
    {
        if (location != 6 || this instanceof IGUIConfigPlugin && ((IGUIConfigPlugin) this).getConfigID() == null)
            return null;
        final JPropSheetDialog sheet = getPropSheetDialog();
        if (sheet == null)
            return null;
        return new JComponent[] { new JMenuItem(new AbstractAction(ResourceManager.getString("edit.properties"))
        {
            public void actionPerformed(ActionEvent e)
            {
                (m_context != null ? m_context.getMgmtConsole() : MgmtConsole.getMgmtConsole()).editProperties(AbstractGUIPlugin.this, sheet);
            }
        }) };
    }

    public IContentPane getPluginContentPane()
    {
        return new PluginContentPane(this);
    }

    public JPropSheetDialog getPropSheetDialog()
    {
        return null;
    }

    /**
     * The tree shows the plug-in by its name.
     */
    public String toString()
    {
        return getName();
    }
}

// Stand-in for the management framework's action that runs one management operation on the component
// of a runtime plug-in.
package com.bradetec.mf.gui.runtime;

import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.DefaultGUIRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;

import java.awt.event.ActionEvent;

public class RuntimeAction extends BasicPluginAction
{
    private final IRuntimePlugin m_target;
    private final String m_operation;

    public RuntimeAction(IRuntimePlugin target, String resourceKey, String operationName)
    {
        super((IGUIPlugin)target, resourceKey);
        m_target = target;
        m_operation = operationName;
    }

    public String getOperationName()
    {
        return m_operation;
    }

    /** Runs the operation without arguments. */
    public void actionPerformed(ActionEvent e)
    {
        invokeAction(new Object[0], new String[0], 0);
    }

    /** Runs the operation on the target's component, then refreshes the target. */
    protected void invokeAction(Object[] args, String[] signature, int kind)
    {
        ((DefaultGUIRuntimePlugin)m_target).invokeAction(m_operation, args, signature, kind);
        ((IGUIPlugin)m_target).refresh();
    }
}

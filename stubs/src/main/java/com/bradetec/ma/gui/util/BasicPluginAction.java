// Stand-in for the management console's plug-in action: an action on a plug-in node, named from
// a resource key.
package com.bradetec.ma.gui.util;

import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class BasicPluginAction extends BasicAction
{
    private final IGUIPlugin m_plugin;
    private Action m_target;

    public BasicPluginAction(IGUIPlugin plugin, String resourceKey)
    {
        super(resourceKey);
        m_plugin = plugin;
    }

    public IGUIPlugin getPlugin()
    {
        return m_plugin;
    }

    public IGUIPluginContext getContext()
    {
        return m_plugin == null ? null : m_plugin.getPluginContext();
    }

    public void setTargetAction(Action target)
    {
        m_target = target;
        if (getValue(NAME) == null && target != null)
            putValue(NAME, target.getValue(NAME));
    }

    public Action getTargetAction()
    {
        return m_target;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (m_target != null)
            m_target.actionPerformed(e);
    }
}

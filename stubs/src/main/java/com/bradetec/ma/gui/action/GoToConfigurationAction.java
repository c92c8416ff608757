// Stand-in for the management console's action that goes to the configuration of a component; the
// delegate action does the work.
package com.bradetec.ma.gui.action;

import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;

import java.awt.event.ActionEvent;

public class GoToConfigurationAction extends BasicPluginAction
{
    private final BasicAction m_delegate;

    public GoToConfigurationAction(IGUIConfigPlugin plugin, BasicAction delegate)
    {
        super(plugin, "edit.goto-configuration");
        m_delegate = delegate;
    }

    public boolean isEnabled()
    {
        return m_delegate == null ? super.isEnabled() : m_delegate.isEnabled();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (m_delegate != null)
            m_delegate.actionPerformed(e);
    }
}

// Stand-in for the management console's dialog action: named from a resource key, optionally
// forwarding to a target action.
package com.bradetec.ma.gui.util;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class BasicGuiAction extends BasicAction
{
    private Action m_target;
    private boolean m_checkTargetValue;

    public BasicGuiAction(String resourceKey)
    {
        super(resourceKey);
    }

    public BasicGuiAction(String resourceKey, Action target)
    {
        super(resourceKey);
        m_target = target;
        if (resourceKey == null && target != null)
            putValue(NAME, target.getValue(NAME));
    }

    /**
     * When set, the action follows the target's enabled state.
     */
    public void setCheckTargetValue(boolean check)
    {
        m_checkTargetValue = check;
    }

    public boolean isEnabled()
    {
        if (m_checkTargetValue && m_target != null)
            return m_target.isEnabled();
        return super.isEnabled();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (m_target != null)
            m_target.actionPerformed(e);
    }
}

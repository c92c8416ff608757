// Stand-in for the management console's base action: an AbstractAction whose name comes from a
// resource key.
package com.bradetec.ma.gui.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BasicAction extends AbstractAction
{
    private String m_resourceKey;

    public BasicAction()
    {
    }

    public BasicAction(String resourceKey)
    {
        m_resourceKey = resourceKey;
        if (resourceKey != null)
        {
            putValue(NAME, ResourceManager.getString(resourceKey));
            putValue(ACTION_COMMAND_KEY, resourceKey);
        }
    }

    public String getResourceKey()
    {
        return m_resourceKey;
    }

    public void actionPerformed(ActionEvent e)
    {
    }
}

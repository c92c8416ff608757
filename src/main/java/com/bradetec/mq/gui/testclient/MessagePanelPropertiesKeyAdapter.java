/*
 * Key listener for the message panel's properties table. Only when
 * StaticConstants.use11Workarounds is set, it forwards Tab presses to the test client's tabSupport
 * and every other key to upDownSupport, both applied to ui.messagePanel.propertiesTable; otherwise
 * no key is handled here.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MessagePanelPropertiesKeyAdapter extends KeyAdapter
{
    private final MessagePanel.UI ui;

    MessagePanelPropertiesKeyAdapter( MessagePanel.UI ui )
    {
        super();

        this.ui = ui;
    }

    public void keyPressed( KeyEvent keyEvent )
    {
        if( StaticConstants.use11Workarounds )
        {
            switch( keyEvent.getKeyCode() )
            {
                case KeyEvent.VK_TAB:
                {
                    ui.messagePanel.m_parent.getTestClient().tabSupport( ui.messagePanel.propertiesTable, keyEvent );
                }
                break;

                default:
                {
                    ui.messagePanel.m_parent.getTestClient().upDownSupport( ui.messagePanel.propertiesTable, keyEvent );
                }
                break;
            }
        }
	}
}

/*
 * Key listener for the message panel's fields table. Only when StaticConstants.use11Workarounds is
 * set, it forwards Tab presses to the test client's tabSupport and every other key to
 * upDownSupport, both applied to ui.messagePanel.fieldsTable; otherwise no key is handled here.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MessagePanelFieldsKeyAdapter extends KeyAdapter
{
    private final MessagePanel.UI ui;

    MessagePanelFieldsKeyAdapter( MessagePanel.UI ui )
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
                    ui.messagePanel.m_parent.getTestClient().tabSupport( ui.messagePanel.fieldsTable, keyEvent );
                }
                break;

                default:
                {
                    ui.messagePanel.m_parent.getTestClient().upDownSupport( ui.messagePanel.fieldsTable, keyEvent );
                }
                break;
            }
        }
    }
}

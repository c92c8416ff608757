/*
 * Extends the one-way send-URL dialog into a content-reply dialog by adding a timeout field shown
 * in seconds. Each override calls the superclass first, then adds only the timeout row or timeout
 * binding.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.JTextField;

import modelobjects.framework.LongToStringConverter;

public class JURLJMSSendReplyDialog extends JURLJMSSendOneDialog {

    JTextField m_timeout = new JTextField();
    public JURLJMSSendReplyDialog(JConfigDialog parent, IAttributeDescriptionMap attrDescMap)
    {
        super(parent, "broker.acceptor.protocol.direct.url.send.content-reply", attrDescMap);
    }
    
    public void initUI()
    {
        // Must run first, because getMainPanel is null until the superclass initUI has built the
        // panel.
        super.initUI();

        String secondsUnit = getResourceUnit("seconds");
        // The timeout row goes after the URL, force and duplicate rows of the inherited panel.
        getMainPanel().addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_TIMEOUT, "broker.acceptors.protocol.url.timeout"), m_timeout, secondsUnit);
    }

    public void initForm()
    {
        // Binds the inherited widgets first, then the timeout, whose long value needs a
        // LongToStringConverter.
        super.initForm();
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_TIMEOUT, m_timeout,
                new LongToStringConverter());
    }

}

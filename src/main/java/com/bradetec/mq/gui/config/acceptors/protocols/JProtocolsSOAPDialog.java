package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IAttributeDescriptionMap;

/**
 * SOAP protocol dialog; 0x01|0x02|0x04 enables the same three URL kinds as the JMS dialog default
 * mask.
 */
public class JProtocolsSOAPDialog extends JProtocolsInternalDialog {
    
    
    public JProtocolsSOAPDialog(JConfigDialog parent, IAttributeDescriptionMap map) {
        super(parent, "broker.acceptors.protocols.soap", map, 0x01|0x02|0x04);
    }
}

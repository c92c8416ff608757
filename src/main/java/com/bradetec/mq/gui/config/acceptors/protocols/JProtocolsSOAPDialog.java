package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IAttributeDescriptionMap;

/**
 * SOAP protocol dialog; RECEIVE|ONEWAY|REPLY enables the same three URL kinds as the JMS dialog
 * default mask.
 */
public class JProtocolsSOAPDialog extends JProtocolsInternalDialog {
    
    
    public JProtocolsSOAPDialog(JConfigDialog parent, IAttributeDescriptionMap map) {
        super(parent, "broker.acceptors.protocols.soap", map, RECEIVE|ONEWAY|REPLY);
    }
}

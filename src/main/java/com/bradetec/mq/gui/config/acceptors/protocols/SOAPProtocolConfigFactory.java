/*
 * Describes the SOAP direct protocol with a display name and a type id, and creates a
 * JProtocolsSOAPDialog for a given config type.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class SOAPProtocolConfigFactory extends AbstractProtocolConfigFactory
{
    public String getName()
    {
        return "HTTP Direct for SOAP"; // Not Localized
    }

    public String getType()
    {
        return "MQ_ACCEPTOR_DIRECT_PROTOCOL_SOAP";
    }

    /**
     * Creates a new dialog on each call, built from the parent and the config type.
     */
    public JConfigDialog getDialog(JConfigDialog parent, IConfigType configType)
    {
        return new JProtocolsSOAPDialog(parent, configType);
    }

}

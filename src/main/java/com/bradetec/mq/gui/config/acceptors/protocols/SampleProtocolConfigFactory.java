/*
 * Describes the user-defined direct protocol with a display name and a type id; getDialog returns
 * null instead of a dialog.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class SampleProtocolConfigFactory extends AbstractProtocolConfigFactory
{
    public String getName()
    {
        return "HTTP Direct (User-Defined)";
    }

    public String getType()
    {
        // Type id that identifies this protocol, kept apart from its display name.
        return "MQ_ACCEPTOR_DIRECT_PROTOCOL_SAMPLE";
    }

    public JConfigDialog getDialog(JConfigDialog parent, IConfigType configType)
    {
        // the user-defined protocol has no config dialog
        return null;
    }

}

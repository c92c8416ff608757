package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IAttributeDescriptionMap;

/**
 * Direct protocol dialog that passes its resource name and all three URL types to
 * JProtocolsInternalDialog.
 */
public class JProtocolsDirectDialog extends JProtocolsInternalDialog
{   
	public JProtocolsDirectDialog(JConfigDialog mainDialog, IAttributeDescriptionMap attrDescMap)
    {
		super( mainDialog, "broker.acceptors.protocols.direct", attrDescMap, RECEIVE | ONEWAY | REPLY );
    }
}

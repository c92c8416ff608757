/*
 * Factory for the JMS variant of the direct protocol: it supplies a display name and a type key,
 * and builds a JProtocolsJMSDialog from the given parent dialog and metadata.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class JMSProtocolConfigFactory extends AbstractProtocolConfigFactory {

	public String getName() {
		return "HTTP Direct for JMS";
	}

	public String getType() {
		return "MQ_ACCEPTOR_DIRECT_PROTOCOL_JMS";
	}
	
	public JConfigDialog getDialog(JConfigDialog mainDialog, IConfigType metaData) {
		return new JProtocolsJMSDialog(mainDialog, metaData);
	}
}

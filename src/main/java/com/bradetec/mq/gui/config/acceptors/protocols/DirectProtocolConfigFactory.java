/*
 * Factory for the plain direct protocol: it reports a display name and a type key, and builds a
 * JProtocolsDirectDialog from the given parent dialog and metadata.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class DirectProtocolConfigFactory extends AbstractProtocolConfigFactory {

	public String getName() {
		return "HTTP Direct Basic";
	}

	public String getType() {
		return "MQ_ACCEPTOR_DIRECT_PROTOCOL";
	}
	
	public JConfigDialog getDialog(JConfigDialog mainDialog, IConfigType metaData) {
		return new JProtocolsDirectDialog(mainDialog, metaData);
	}
}

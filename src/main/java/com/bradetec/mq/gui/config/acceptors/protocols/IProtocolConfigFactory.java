/*
 * Contract for a protocol configuration entry: a display name, a type key and a method that builds
 * its edit dialog.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public interface IProtocolConfigFactory {

	String getName();

    String getType();

    JConfigDialog getDialog(JConfigDialog mainDialog, IConfigType metaData);
}

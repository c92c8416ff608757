/*
 * Declares an abstract base for protocol configuration factories and leaves the name, the type key
 * and the edit dialog to subclasses.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public abstract class AbstractProtocolConfigFactory implements IProtocolConfigFactory {

	public abstract String getName();

    public abstract String getType();

    public abstract JConfigDialog getDialog(JConfigDialog mainDialog, IConfigType metaData);
}

/*
 * Abstract base that leaves dialog creation, type and display name to each concrete route factory.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public abstract class AbstractRouteConfigFactory implements IRouteConfigFactory
{
	public abstract JConfigDialog getDialog(IConfigType parent);
	public abstract String getType();
	public abstract String getName();
}

/*
 * Route factory for basic HTTP direct routes; it opens a JDirectDialog under the management
 * console frame.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class DirectRouteConfigFactory extends AbstractRouteConfigFactory
{
	public JConfigDialog getDialog(IConfigType parent)
	{
		// The 0 flag selects the "Direct" caption, so the title ends in "HTTP Direct Basic".
		return new JDirectDialog(MgmtConsole.getMgmtConsole(), parent, 0);		
	}

	public String getType()
	{
		return "MQ_ROUTE_DIRECT";
	}

	public String getName()
	{
		return "HTTP Direct Basic";
	}
}

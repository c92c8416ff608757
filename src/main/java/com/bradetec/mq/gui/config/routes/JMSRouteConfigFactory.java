/*
 * Route factory for HTTP direct JMS routes; it opens a JJMSDirectDialog under the management
 * console frame.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

public class JMSRouteConfigFactory extends AbstractRouteConfigFactory {

	public JConfigDialog getDialog(IConfigType parent) {
		// The parent config type is passed in as the dialog's attribute description.
		return new JJMSDirectDialog(MgmtConsole.getMgmtConsole(), parent);		
	}
	public String getType()	{
		return "MQ_ROUTE_DIRECT_JMS";
	}
	public String getName()	{
		return "HTTP Direct for JMS";
	}

}

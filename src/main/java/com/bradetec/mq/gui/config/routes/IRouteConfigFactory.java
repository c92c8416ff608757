package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IConfigType;

/**
 * Lets a caller pick a route type and get its edit dialog without knowing the concrete dialog
 * class.
 */
public interface IRouteConfigFactory
{
	/**
	 * return properly initialized dialog to edit a config of the type
	 */
	public JConfigDialog getDialog(IConfigType parent);

	/**
	 * @return the config type of the route
	 */
	public String getType();

	/**
	 * @return the name 
	 */
	public String getName();
}

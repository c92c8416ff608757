/*
 * Factory for the route definitions plugin, registered under MQ_ROUTES_DEFINITIONS and shown as
 * "Definitions".
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.MQChildPluginFactory;

public class DefinitionsPluginFactory extends MQChildPluginFactory
{
	public static final String PLUGIN_TYPE = "MQ_ROUTES_DEFINITIONS";

	public String getType(){
		return PLUGIN_TYPE;
	}
	public String getDisplayType(){
		return "Definitions";
	}
	public IConfigPlugin createPlugin( IPluginContext context, String configType ) throws Exception 
	{
		// A context that is not an IGUIPluginContext makes this cast throw.
		return new DefinitionsPlugin( (IGUIPluginContext)context, configType, this);
	}
}

/*
 * Creates the routing node plugin and names its two child factories, for definitions and global
 * subscriptions. These match the children that RoutesNodePlugin builds. The root type and version
 * come from MQChildPluginFactory.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.routes.DefinitionsPluginFactory;

public class RoutesNodePluginFactory extends MQChildPluginFactory
{
	public static final String PLUGIN_TYPE = "MQ_ROUTES";
	
	@Override
	public String getType() { return PLUGIN_TYPE; }
	@Override
	public String getDisplayType() { return "Routing"; }

	@Override
	public IConfigPlugin createPlugin(IPluginContext context, String configID)
			throws Exception {
		// The context is cast to IGUIPluginContext, so passing any other kind of context fails
		// with a ClassCastException.
		return new RoutesNodePlugin((IGUIPluginContext)context, configID, this);
	}

	public IPluginFactory[] getChildFactories()
	{
		return new IPluginFactory[] {
			new DefinitionsPluginFactory(),
			new GlobalSubscriptionsPluginFactory()};
	}
}

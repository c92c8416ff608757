/*
 * Registers the global subscriptions plugin type with the plugin framework and creates a
 * GlobalSubscriptionsPlugin for a given config ID.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class GlobalSubscriptionsPluginFactory extends MQChildPluginFactory {

	static public final String PLUGIN_TYPE = "MQ_GLOBAL_SUBSCRIPTIONS";

	
	public GlobalSubscriptionsPluginFactory() {
	}
	
	/**
	 * @see com.bradetec.ma.plugin.IPluginFactory#getType()
	 */
	public String getType() {
		return PLUGIN_TYPE;
	}

	/**
	 * @see com.bradetec.ma.plugin.IPluginFactory#getDisplayType()
	 */
	public String getDisplayType() {
		return "Global subscriptions";
	}

	/**
	 * @see com.bradetec.ma.plugin.IPluginFactory#createPlugin(com.bradetec.ma.plugin.IPluginContext, java.lang.String)
	 */
	public IConfigPlugin createPlugin(IPluginContext context, String configID) throws Exception {
		// The context is cast to IGUIPluginContext, so a context without GUI support throws
		// ClassCastException.
		return new GlobalSubscriptionsPlugin((IGUIPluginContext) context, configID, this);
	}
}

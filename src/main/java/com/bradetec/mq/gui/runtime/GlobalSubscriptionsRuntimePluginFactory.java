package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

/**
 * Factory for the MQ global subscriptions runtime plugin.
 */
public class GlobalSubscriptionsRuntimePluginFactory extends MQChildPluginFactory {

	private static final String PLUGIN_TYPE = "MQ_GLOBAL_SUBSCRIPTIONS";

	/**
	 * constructor
	 */
	public GlobalSubscriptionsRuntimePluginFactory() {
	}

	/**
	 * return the unique type for this plugin/factory, this is used by the
	 * plugin framework to route plugin requests to the correct plugin factory
	 * 
	 * @return the factories unique type
	 */
	public String getType() {
		return PLUGIN_TYPE;
	}

	/**
	 * return a user "friendly" type string for this <code>IPluginFactory</code>
	 * 
	 * @return the "friendly" plugin factory type
	 */
	public String getDisplayType() {
		return "Global Subscriptions";
	}

	/**
	 * creates the specified plugin
	 * 
	 * @param context
	 *            the plugin context
	 * @param name
	 *            the name of the plugin
	 * @return a new <code>IRuntimePlugin</code> plugin
	 */
	public IRuntimePlugin createPlugin(IPluginContext context, String name) {
		// The context is cast to IGUIPluginContext, so a context of any other kind throws
		// ClassCastException.
		return new GlobalSubscriptionsRuntimePlugin((IGUIPluginContext) context, name, this);
	}
}

/*
 * Supplies the authorization-policy plugin type: a fixed type key and display label, and a new
 * AuthorizationPolicyPlugin built from the given context and this factory.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.MQChildPluginFactory;

public class AuthorizationPolicyPluginFactory extends MQChildPluginFactory {

	public static final String PLUGIN_TYPE = "MQ_AUTHORIZATION_POLICY";

	public String getType() {
		return PLUGIN_TYPE;
	}

	public String getDisplayType() {
		return "Authorization Policy";
	}

	public boolean isReuseable() {
		return false;
	}

	public IConfigPlugin createPlugin(IPluginContext context, String name) throws Exception {
		// The context must be a GUI plugin context, or the cast throws ClassCastException.
		return new AuthorizationPolicyPlugin((IGUIPluginContext)context, name, this);
	}
}

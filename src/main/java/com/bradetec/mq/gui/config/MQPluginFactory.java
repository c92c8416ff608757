/*
 * Acts as the top of the plugin factory tree. Child factories report PLUGIN_TYPE and
 * PLUGIN_VERSION as their root type and version, and getChildFactories lists the three top-level
 * child factories.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.AbstractConfigPluginFactory;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.mq.gui.config.policy.AuthorizationPolicyPluginFactory;

/**
 * Root factory for the SonicMQ configuration plugins.
 */
public class MQPluginFactory extends AbstractConfigPluginFactory
{
	public static final String PLUGIN_TYPE = "MQ_ROOT_PLUGIN";
	public static final String PLUGIN_VERSION = "5.0";

	@Override
	public String getType() { return PLUGIN_TYPE; }
	@Override
	public String getReleaseVersion() { return PLUGIN_VERSION; }
	@Override
	public String getDisplayType() { return "SonicMQ"; }

	public IPluginFactory[] getChildFactories()
	{
		// Builds a new array with new factory instances on each call, so callers never share them.
		return new IPluginFactory[] {
			new BrokerPluginFactory(),
			new ClusterPluginFactory(),
            new AuthorizationPolicyPluginFactory()
		};
	}
	
	public boolean hasChildren() { return true; }
    @Override
    public boolean isRootFactory() { return true; }

}

/*
 * Creates ClusterPlugin instances for the MQ_CLUSTER plugin type, reports Cluster as its display
 * name and declares itself reusable.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class ClusterPluginFactory extends MQChildPluginFactory
{

    /**
     * Same string that ClusterPlugin.getConfigTypeID returns.
     */
    public static final String PLUGIN_TYPE = "MQ_CLUSTER";
 
    /**
     * @see IPluginFactory#getType()
     */
    public String getType()
    {
	return PLUGIN_TYPE;
    }

    /**
     * @see IPluginFactory#getDisplayType()
     */
    public String getDisplayType()
    {
        return "Cluster";
    }

    /**
     * @see IConfigPluginFactory#isReuseable()
     */
    public boolean isReuseable()
    {
	return true;
    }

    /**
     * @see IPluginFactory#createPlugin(IPluginContext, String)
     */
    public IConfigPlugin createPlugin(IPluginContext context, String id) 
        throws Exception
    {
	// The context is cast to IGUIPluginContext, so a non-GUI context fails with
	// ClassCastException; the factory passes itself as the plugin's factory.
	return new ClusterPlugin((IGUIPluginContext) context, id, this);
    }
}

/*
 * Factory that registers the "MQ_CLUSTERMEMBERS" type with the display name "Members" and creates
 * ClusterMembersPlugin instances for it.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class ClusterMembersPluginFactory extends MQChildPluginFactory
{

	public static final String PLUGIN_TYPE = "MQ_CLUSTERMEMBERS"; //$NON-NLS-1$
     
     
    public String getType()
    {
        return PLUGIN_TYPE;
    }
	public String getDisplayType()
	{
		return "Members";
	}

     
    /**
     * The context is cast to the GUI context, so a non-GUI context fails here with
     * ClassCastException.
     */
    public IConfigPlugin createPlugin(IPluginContext pluginContext,
                                      String configID) throws Exception
    {
        return new ClusterMembersPlugin((IGUIPluginContext) pluginContext, configID, this);
    }
}

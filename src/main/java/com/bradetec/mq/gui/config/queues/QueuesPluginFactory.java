/*
 * Creates queue plugins for the MQ_QUEUES type. Only the three-argument createPlugin, which
 * carries the clustered flag, builds a plugin; the two-argument form always throws.
 */
package com.bradetec.mq.gui.config.queues;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.MQChildPluginFactory;

public class QueuesPluginFactory extends MQChildPluginFactory
{
	public static final String PLUGIN_TYPE = "MQ_QUEUES";
	public String getType(){
		return PLUGIN_TYPE;
	}
	public String getDisplayType(){
		return "Queues";		
	}

	public IConfigPlugin createPlugin(IPluginContext context, String configType) throws Exception
	{
		throw new Exception("QueuesPluginFactory::createPlugin not implemented");
	}
	
	public IConfigPlugin createPlugin(IPluginContext context, String configType, boolean clustered) throws Exception
	{
		// The context must be an IGUIPluginContext, or the cast throws a ClassCastException to the
		// caller.
		return new QueuesPlugin((IGUIPluginContext) context, configType, this, clustered);
	}
}

/*
 * Makes the advertised global queues view available to the plugin framework. getType returns the
 * MQ_GLOBALQUEUEADVERTISEMENTS key and getDisplayType returns a fixed label. createPlugin casts
 * the context to IGUIPluginContext and builds a GlobalQueueAdvertisementsRuntimePlugin bound to
 * this factory.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class GlobalQueueAdvertisementsRuntimePluginFactory
	extends MQChildPluginFactory {
	
	private static final String PLUGIN_TYPE = "MQ_GLOBALQUEUEADVERTISEMENTS";	
	
	public String getType() {
		return( PLUGIN_TYPE );
	}
	
	public String getDisplayType() {
		return( "Advertised Global Queues" );
	}

	public IRuntimePlugin createPlugin(
		IPluginContext context,
		String name)
	{
		return( new GlobalQueueAdvertisementsRuntimePlugin((IGUIPluginContext)context, name, this) );
	}

} // end class GlobalQueueAdvertisementsRuntimePluginFactory

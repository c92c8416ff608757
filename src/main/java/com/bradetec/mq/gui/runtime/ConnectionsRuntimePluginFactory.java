package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

/**
 * Factory for Connections runtime plugins.
 */
public class ConnectionsRuntimePluginFactory extends MQChildPluginFactory
{

	/**
	 * Type key that identifies this plugin kind to the plugin framework; it must stay unique among
	 * factories.
	 */
	private static final String PLUGIN_TYPE = "MQ_CONNECTIONS";

    /**
     * Returns the Type of contained RuntimePlugin by this factory.
     * @return the Type of contained RuntimePlugin by this factory.
     */
	public String getType()
	{
        return PLUGIN_TYPE;
    }
    
	public String getDisplayType()
	{
		return "Connections";
	}

	public IRuntimePlugin createPlugin(IPluginContext context, String name)
	{
		// The context must be an IGUIPluginContext or the cast throws ClassCastException.
		return new ConnectionsRuntimePlugin((IGUIPluginContext)context, name, this);
	}

}

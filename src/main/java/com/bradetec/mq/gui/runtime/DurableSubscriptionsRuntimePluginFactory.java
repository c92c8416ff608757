/*
 * Plugin factory for the durable subscriptions child node: it reports a fixed type key and display
 * name, and creates the matching runtime plugin.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class DurableSubscriptionsRuntimePluginFactory extends MQChildPluginFactory
{ 
    private final static String PLUGIN_TYPE = "MQ_DURABLESUBSCRIPTIONS";

    public String getType ()
    {
        return PLUGIN_TYPE;
    }

    public String getDisplayType ()
    {
        return "Durable Subscriptions";
    }

    public IRuntimePlugin createPlugin (IPluginContext context, String name)
    {
        // The context must be a GUI plugin context, or the cast throws.
        return new DurableSubscriptionsRuntimePlugin((IGUIPluginContext)context,  name, this);
    }
}

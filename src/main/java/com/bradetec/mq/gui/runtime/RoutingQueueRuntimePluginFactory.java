/*
 * Factory for the routing-statistics child node. It reports type "MQ_ROUTINGQUEUES" and display
 * name "Routing Statistics", inherits root type and version from the MQ root factory, and creates
 * RoutingQueueRuntimePlugin instances with itself as their factory.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class RoutingQueueRuntimePluginFactory extends MQChildPluginFactory
{
    private static final String PLUGIN_TYPE = "MQ_ROUTINGQUEUES";

    public RoutingQueueRuntimePluginFactory()
    {}

    public String getType()
    { return PLUGIN_TYPE; }

    public String getDisplayType()
    { return "Routing Statistics"; }

    public IRuntimePlugin createPlugin(IPluginContext context, String uniqueName)
    {
        return new RoutingQueueRuntimePlugin((IGUIPluginContext)context, uniqueName, this);
    }

}

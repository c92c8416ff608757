/*
 * Factory for the queues child node. It reports type "MQ_QUEUES" and creates QueuesRuntimePlugin
 * instances, casting the context to IGUIPluginContext, so a non-GUI context throws
 * ClassCastException.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class QueuesRuntimePluginFactory extends MQChildPluginFactory {

    private static final String PLUGIN_TYPE = "MQ_QUEUES";
    
    public String getType() {
        return PLUGIN_TYPE;
    }

    public String getDisplayType() {
        return "Queues";
    }

    public IRuntimePlugin createPlugin(IPluginContext context, String uniqueName) {
        return new QueuesRuntimePlugin((IGUIPluginContext)context, uniqueName, this);
    }

}

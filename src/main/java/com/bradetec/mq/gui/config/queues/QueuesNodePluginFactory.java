/*
 * Factory for the queues node: it reports the type MQ_QUEUES and the display name that
 * QueuesNodePlugin.getName returns, and creates QueuesNodePlugin instances bound to itself.
 */
package com.bradetec.mq.gui.config.queues;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.MQChildPluginFactory;

public class QueuesNodePluginFactory extends MQChildPluginFactory
{
    public static final String PLUGIN_TYPE = "MQ_QUEUES";
    
    public QueuesNodePluginFactory()
    {
    }

    /**
     * @see com.bradetec.ma.plugin.gui.IGUIPluginFactory#getType()
     */
    public String getType()
    {
        return PLUGIN_TYPE;
    }

    /**
     * @see com.bradetec.ma.plugin.IPluginFactory#getDisplayType()
     */
    public String getDisplayType()
    {
        return "Queues";
    }
    
    /*
     * @see com.bradetec.ma.plugin.IPluginFactory#createPlugin(com.bradetec.ma.plugin.IPluginContext, java.lang.String)
     */
    public IConfigPlugin createPlugin(IPluginContext ctx, String name)
    throws Exception
    {
        // The context must be an IGUIPluginContext, since the cast otherwise throws
        // ClassCastException out of createPlugin.
        return new QueuesNodePlugin((IGUIPluginContext)ctx, name, this);
    }
}

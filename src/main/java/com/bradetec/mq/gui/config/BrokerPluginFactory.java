package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.IConfigBean;

/**
 * Creates broker plugins; the type string must match BrokerPlugin.getConfigTypeID.
 */
public class BrokerPluginFactory extends MQChildPluginFactory
{

    /**
     * isBroker compares this with the bean's config type name, so it must equal the broker type's
     * name.
     */
    public static final String PLUGIN_TYPE = "MQ_BROKER";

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
        return "Broker";
    }

    /**
     * @see IPluginFactory#createPlugin(IPluginContext, String)
     */
    public IConfigPlugin createPlugin(IPluginContext context, String id)
        throws Exception
    {
        // The context must be an IGUIPluginContext; any other kind throws ClassCastException.
        return new BrokerPlugin((IGUIPluginContext) context, id, this);
    }

    /**
     * True when the bean is a broker (templates included); false for a cluster bean or null.
     */
    public static boolean isBroker(IConfigBean bean)
    {
        // A bean without a config type counts as not a broker.
        return bean != null && bean.getConfigType() != null
            && PLUGIN_TYPE.equals(bean.getConfigType().getName());
    }
}

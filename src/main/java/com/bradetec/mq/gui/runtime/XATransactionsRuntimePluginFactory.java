/*
 * Registers the XA Transactions runtime plugin type under the key MQ_XATRANSACTIONS and creates
 * XATransactionsRuntimePlugin instances for it.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class XATransactionsRuntimePluginFactory extends MQChildPluginFactory
{
    private static final String PLUGIN_TYPE = "MQ_XATRANSACTIONS";
            
    public String getType()
    {
        return PLUGIN_TYPE;
    }

    public String getDisplayType()
    {
        return "XA Transactions";
    }


    /**
     * The context is cast to IGUIPluginContext, so a non-GUI context throws ClassCastException.
     * The factory passes itself to each plugin it creates.
     */
    public IRuntimePlugin createPlugin( IPluginContext pluginContext, String displayName )
    {
        return new XATransactionsRuntimePlugin((IGUIPluginContext)pluginContext, displayName, this);
    }

}

/*
 * Supplies the MQ_ACCEPTORS type key, the Acceptors label and new AcceptorsPlugin instances, and
 * passes itself to each plugin it creates.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.MQChildPluginFactory;

public class AcceptorsPluginFactory extends MQChildPluginFactory {

    public final static String PLUGIN_TYPE = "MQ_ACCEPTORS";

    public String getType() {
        return PLUGIN_TYPE;
    }

    public String getDisplayType() {
        return "Acceptors";
    }

    public IConfigPlugin createPlugin(IPluginContext context, String displayName)
    throws Exception {
        // The context is cast to the GUI variant, so a non-GUI context fails with a
        // ClassCastException.
        return new AcceptorsPlugin((IGUIPluginContext)context, displayName,this);
    }

}

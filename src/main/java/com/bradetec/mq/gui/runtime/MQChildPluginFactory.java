package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.AbstractRuntimePluginFactory;

/**
 * Base for the factories of child plugins under the MQ root; every child reports the root's type
 * and version so it is tied to that root.
 */
abstract public class MQChildPluginFactory extends AbstractRuntimePluginFactory
{
    public String getRootType()
    {
        return MQPluginFactory.PLUGIN_TYPE;
    }

    public String getRootVersion()
    {
        return MQPluginFactory.PLUGIN_VERSION;
    }

    public String getReleaseVersion()
    {
        return MQPluginFactory.PLUGIN_VERSION;
    }
    
    /**
     * @return true iff plugin created from this factory is a Root Plugin.
     */
    public boolean isRootPlugin()
    {
        return false;
    }
}

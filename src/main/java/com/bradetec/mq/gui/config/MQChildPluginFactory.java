package com.bradetec.mq.gui.config;

import com.bradetec.ma.plugin.AbstractConfigPluginFactory;

/**
 * Base factory for plugins that live below the SonicMQ root plugin.
 */
public abstract class MQChildPluginFactory extends AbstractConfigPluginFactory
{
    /**
     * Children report the root plugin's type and version, so they always register under
     * MQPluginFactory.
     */
    public String getRootType() {return MQPluginFactory.PLUGIN_TYPE; }
    public String getRootVersion() { return MQPluginFactory.PLUGIN_VERSION; }
    public String getReleaseVersion() { return "5.0"; }
    public boolean isRootPlugin() { return false; }
    public boolean isReuseable() { return false; }
}

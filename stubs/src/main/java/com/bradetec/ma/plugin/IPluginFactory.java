// Stand-in for the management console's plug-in factory interface.
package com.bradetec.ma.plugin;

public interface IPluginFactory
{
    String getType();

    String getDisplayType();

    String getReleaseVersion();

    boolean isRootFactory();

    boolean hasChildren();

    IPluginFactory[] getChildFactories();

    IPlugin createPlugin(IPluginContext context, String name) throws Exception;
}

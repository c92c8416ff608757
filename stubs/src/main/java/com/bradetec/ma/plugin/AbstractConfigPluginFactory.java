// Stand-in for the management console's base class of configuration plug-in factories.
package com.bradetec.ma.plugin;

public abstract class AbstractConfigPluginFactory implements IPluginFactory
{
    public String getReleaseVersion()
    {
        return null;
    }

    public boolean isRootFactory()
    {
        return false;
    }

    public boolean hasChildren()
    {
        return false;
    }

    public IPluginFactory[] getChildFactories()
    {
        return new IPluginFactory[0];
    }

    /**
     * A factory that only groups child factories (a root factory) makes no plug-in.
     */
    public IConfigPlugin createPlugin(IPluginContext context, String name) throws Exception
    {
        return null;
    }
}

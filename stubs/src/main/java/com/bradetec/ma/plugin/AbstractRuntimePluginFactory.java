// Stand-in for the management console's base class of runtime plug-in factories.
package com.bradetec.ma.plugin;

import com.bradetec.mf.common.runtime.IComponentState;

public abstract class AbstractRuntimePluginFactory implements IRuntimePluginFactory
{
    public String getReleaseVersion()
    {
        return null;
    }

    public boolean isRootFactory()
    {
        return false;
    }

    public boolean isRootPlugin()
    {
        return isRootFactory();
    }

    public boolean hasChildren()
    {
        return false;
    }

    public IPluginFactory[] getChildFactories()
    {
        return new IPluginFactory[0];
    }

    public IRuntimePlugin createPlugin(IPluginContext context, String name)
    {
        return null;
    }

    public IRuntimePlugin createPlugin(IPluginContext context, IComponentState state)
    {
        return null;
    }
}

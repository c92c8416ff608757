// Stand-in for the management console's runtime plug-in factory interface.
package com.bradetec.ma.plugin;

import com.bradetec.mf.common.runtime.IComponentState;

public interface IRuntimePluginFactory extends IPluginFactory
{
    IRuntimePlugin createPlugin(IPluginContext context, String name);

    /**
     * Creates the node of a running component the console found; null when this factory makes no
     * component nodes.
     */
    IRuntimePlugin createPlugin(IPluginContext context, IComponentState state);
}

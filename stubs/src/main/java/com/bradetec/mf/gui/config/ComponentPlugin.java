// Stand-in for the management framework's configuration plug-in of a managed component (a broker
// is one): a configuration plug-in like any other.
package com.bradetec.mf.gui.config;

import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class ComponentPlugin extends DefaultGUIConfigPlugin
{
    public ComponentPlugin(IGUIPluginContext context, String configID, IPluginFactory factory)
    {
        super(context, configID, factory);
    }
}

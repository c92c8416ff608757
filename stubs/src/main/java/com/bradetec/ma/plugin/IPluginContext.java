// Stand-in for the management console's plug-in context (services the console hands to plug-ins).
package com.bradetec.ma.plugin;

import com.bradetec.ma.gui.domain.ViewManager;

public interface IPluginContext
{
    ConfigContext getConfigContext();

    ViewManager getViewManager();

    ConnectionInfo getConnectionInfo();
}

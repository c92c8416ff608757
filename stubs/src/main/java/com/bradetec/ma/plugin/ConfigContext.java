// Stand-in for the management console's configuration context (the type returned by
// IPluginContext.getConfigContext(); its name never appears in the project).
package com.bradetec.ma.plugin;

import com.bradetec.mx.config.IConfigServer;

public class ConfigContext
{
    private final IConfigServer m_server;

    public ConfigContext(IConfigServer server)
    {
        m_server = server;
    }

    public IConfigServer getConfigServer()
    {
        return m_server;
    }
}

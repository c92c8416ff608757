// Stand-in for the management console's plug-in context (the console's implementation of
// IGUIPluginContext handed to every factory).
package com.bradetec.ma.gui;

import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.plugin.ConfigContext;
import com.bradetec.ma.plugin.ConnectionInfo;
import com.bradetec.ma.plugin.gui.DirectInfo;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.ma.plugin.gui.MFLibraryMap;
import com.bradetec.mx.config.IConfigServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class PluginContext implements IGUIPluginContext
{
    private final MgmtConsole m_console;
    private final ConfigContext m_configContext;
    private final ViewManager m_viewManager;
    private final ConnectionInfo m_connectionInfo;
    private final MFLibraryMap m_libraryMap = new MFLibraryMap();
    private final Workspace m_workspace;

    public PluginContext(MgmtConsole console, IConfigServer server, ViewManager viewManager)
    {
        m_console = console;
        m_configContext = new ConfigContext(server);
        m_viewManager = viewManager;
        m_connectionInfo = new ConnectionInfo(server);
        m_workspace = new Workspace(console);
        loadDirectMap("/direct-inbound.txt", m_libraryMap.getDirectInboundMap());
        loadDirectMap("/direct-outbound.txt", m_libraryMap.getDirectOutboundMap());
    }

    /**
     * The "direct" extensions installed with the console, from a resource with one
     * "priority factory-class display-name" line each.
     */
    private static void loadDirectMap(String resource, HashMap map)
    {
        InputStream in = PluginContext.class.getResourceAsStream(resource);
        if (in == null)
            return;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            String line;
            while ((line = r.readLine()) != null)
            {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#"))
                    continue;
                String[] parts = line.split("\\s+", 3);
                if (parts.length == 3)
                    map.put(parts[2], new DirectInfo(parts[1], Integer.parseInt(parts[0])));
            }
        }
        catch (Exception e)
        {
            System.err.println("cannot read " + resource + ": " + e);
        }
    }

    public MgmtConsole getMgmtConsole()
    {
        return m_console;
    }

    public ConfigContext getConfigContext()
    {
        return m_configContext;
    }

    public ViewManager getViewManager()
    {
        return m_viewManager;
    }

    public ConnectionInfo getConnectionInfo()
    {
        return m_connectionInfo;
    }

    public MFLibraryMap getMFLibraryMap()
    {
        return m_libraryMap;
    }

    public Workspace getWorkspace()
    {
        return m_workspace;
    }
}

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
        // the "direct" protocol and route extensions installed with the console
        String acceptors = "com.bradetec.mq.gui.config.acceptors.protocols.";
        m_libraryMap.getDirectInboundMap().put("HTTP Direct Basic", new DirectInfo(acceptors + "DirectProtocolConfigFactory", 1));
        m_libraryMap.getDirectInboundMap().put("HTTP Direct for SOAP", new DirectInfo(acceptors + "SOAPProtocolConfigFactory", 2));
        m_libraryMap.getDirectInboundMap().put("HTTP Direct for JMS", new DirectInfo(acceptors + "JMSProtocolConfigFactory", 3));
        String routes = "com.bradetec.mq.gui.config.routes.";
        m_libraryMap.getDirectOutboundMap().put("HTTP Direct Basic", new DirectInfo(routes + "DirectRouteConfigFactory", 1));
        m_libraryMap.getDirectOutboundMap().put("HTTP Direct for SOAP", new DirectInfo(routes + "SoapRouteConfigFactory", 2));
        m_libraryMap.getDirectOutboundMap().put("HTTP Direct for JMS", new DirectInfo(routes + "JMSRouteConfigFactory", 3));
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

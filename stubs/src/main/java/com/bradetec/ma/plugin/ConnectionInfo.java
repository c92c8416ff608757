// Stand-in for the management console's connection information (the type returned by
// IPluginContext.getConnectionInfo(); its name never appears in the project): the directory
// service of the configuration server, the JMX connection to the running broker stand-in, and the
// agent manager.
package com.bradetec.ma.plugin;

import com.bradetec.mx.config.IConfigServer;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class ConnectionInfo
{
    /** The JMX service URL of the broker stand-in; set with -Dconsole.jmx.url=... */
    public static final String JMX_URL_PROPERTY = "console.jmx.url";
    public static final String DEFAULT_JMX_URL = "service:jmx:rmi:///jndi/rmi://localhost:1099/jmxrmi";

    private final DirectoryService m_directoryService;
    private final AgentManagerConnection m_agentManager = new AgentManagerConnection();
    private JMXConnector m_connector;

    public ConnectionInfo(IConfigServer server)
    {
        m_directoryService = new DirectoryService(server);
    }

    public DirectoryService getDirectoryService()
    {
        return m_directoryService;
    }

    public AgentManagerConnection getAgentManagerConnection()
    {
        return m_agentManager;
    }

    public static String getJMXURL()
    {
        return System.getProperty(JMX_URL_PROPERTY, DEFAULT_JMX_URL);
    }

    /**
     * Connects (once) to the broker stand-in's MBean server.
     */
    public synchronized MBeanServerConnection createMBeanServerConnection()
    {
        try
        {
            if (m_connector != null)
            {
                try
                {
                    return m_connector.getMBeanServerConnection();
                }
                catch (Exception e)
                {
                    m_connector = null;
                }
            }
            m_connector = JMXConnectorFactory.connect(new JMXServiceURL(getJMXURL()));
            return m_connector.getMBeanServerConnection();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot connect to the broker at " + getJMXURL() + ": " + e.getMessage(), e);
        }
    }
}

// Stand-in for the management console's handle on a running component: its MBean server connection,
// name and management object name.
package com.bradetec.ma.gui.runtime.propsheets;

import javax.management.Attribute;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class RuntimeBean
{
    private final MBeanServerConnection m_connection;
    private final String m_runtimeName;
    private final String m_runtimeID;

    public RuntimeBean(MBeanServerConnection connection, String runtimeName, String runtimeID)
    {
        m_connection = connection;
        m_runtimeName = runtimeName;
        m_runtimeID = runtimeID;
    }

    public String getRuntimeName()
    {
        return m_runtimeName;
    }

    public String getRuntimeID()
    {
        return m_runtimeID;
    }

    public Object invoke(String operation, Object[] args, String[] signature) throws Exception
    {
        return m_connection.invoke(new ObjectName(m_runtimeID), operation, args, signature);
    }

    public Object getAttribute(String name) throws Exception
    {
        return m_connection.getAttribute(new ObjectName(m_runtimeID), name);
    }

    public void setAttribute(String name, Object value) throws Exception
    {
        m_connection.setAttribute(new ObjectName(m_runtimeID), new Attribute(name, value));
    }
}

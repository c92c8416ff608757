// Stand-in for the management framework's state of a running component as the console sees it: the
// component's management MBean, read live through the console's JMX connection.
package com.bradetec.mf.gui.runtime;

import com.bradetec.ma.plugin.ConnectionInfo;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.IRuntimePluginFactory;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.runtime.IComponentState;

import java.util.ArrayList;
import java.util.List;

import javax.management.ObjectName;

public class ComponentState implements IComponentState
{
    /** The management objects of the brokers the console can watch. */
    public static final String BROKER_PATTERN = "standin:type=Broker,*";

    /** Running (its state as the component's attribute State reports it); 1 is stopped or unreachable. */
    public static final int ONLINE = 0;
    public static final int OFFLINE = 1;

    private final ConnectionInfo m_connectionInfo;
    private final String m_runtimeName;
    private final String m_runtimeID;

    public ComponentState(ConnectionInfo connectionInfo, String runtimeName, String runtimeID)
    {
        m_connectionInfo = connectionInfo;
        m_runtimeName = runtimeName;
        m_runtimeID = runtimeID;
    }

    /** The brokers registered on the console's JMX connection. */
    public static List<IComponentState> findBrokers(ConnectionInfo connectionInfo) throws Exception
    {
        List<IComponentState> result = new ArrayList<IComponentState>();
        for (ObjectName name : connectionInfo.createMBeanServerConnection().queryNames(new ObjectName(BROKER_PATTERN), null))
            result.add(new ComponentState(connectionInfo, ObjectName.unquote(name.getKeyProperty("name")), name.toString()));
        return result;
    }

    /**
     * The runtime nodes a child factory of a runtime root makes: one per broker found on the
     * console's JMX connection when it makes component nodes, else the one node it makes by its
     * display type.
     */
    public static IPlugin[] createPlugins(IPluginFactory factory, IGUIPluginContext context) throws Exception
    {
        List<IPlugin> result = new ArrayList<IPlugin>();
        if (factory instanceof IRuntimePluginFactory)
        {
            for (IComponentState state : findBrokers(context.getConnectionInfo()))
            {
                IPlugin p = ((IRuntimePluginFactory)factory).createPlugin(context, state);
                if (p != null) result.add(p);
            }
        }
        if (result.isEmpty())
            result.add(factory.createPlugin(context, factory.getDisplayType()));
        return result.toArray(new IPlugin[0]);
    }

    public String getRuntimeName()
    {
        return m_runtimeName;
    }

    public String getRuntimeID()
    {
        return m_runtimeID;
    }

    public int getState()
    {
        try
        {
            Object state = m_connectionInfo.createMBeanServerConnection().getAttribute(new ObjectName(m_runtimeID), "State");
            return state instanceof Integer ? ((Integer)state).intValue() : OFFLINE;
        }
        catch (Exception e)
        {
            return OFFLINE;
        }
    }
}

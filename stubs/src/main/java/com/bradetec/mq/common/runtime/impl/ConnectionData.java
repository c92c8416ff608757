// Stand-in for the broker's runtime description of a client, routing or cluster connection.
package com.bradetec.mq.common.runtime.impl;

import java.io.Serializable;

public class ConnectionData implements Serializable
{
    public static final int APPLICATION = 0;
    public static final int ROUTING = 1;
    public static final int CLUSTER = 2;

    private final long m_connectID;
    private final String m_user;
    private final String m_host;
    private final int m_kind;
    private final String m_node;
    private final String m_broker;

    public ConnectionData(long connectID, String user, String host, int kind, String node, String broker)
    {
        m_connectID = connectID;
        m_user = user;
        m_host = host;
        m_kind = kind;
        m_node = node;
        m_broker = broker;
    }

    public long getConnectID() { return m_connectID; }
    public String getUser() { return m_user; }
    public String getHost() { return m_host; }
    public String getNode() { return m_node; }
    public String getBroker() { return m_broker; }
    public boolean isApplicationConnection() { return m_kind == APPLICATION; }
    public boolean isRoutingConnection() { return m_kind == ROUTING; }
    public boolean isClusterConnection() { return m_kind == CLUSTER; }
}

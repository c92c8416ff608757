// Stand-in for the broker's runtime description of a global queue advertised by a routing node.
package com.bradetec.mq.common.runtime.impl;

import java.io.Serializable;

public class GlobalQueueRouteData implements Serializable
{
    private final String m_routingNode;
    private final String m_globalQueueName;

    public GlobalQueueRouteData(String routingNode, String globalQueueName)
    {
        m_routingNode = routingNode;
        m_globalQueueName = globalQueueName;
    }

    public String getRoutingNode() { return m_routingNode; }
    public String getGlobalQueueName() { return m_globalQueueName; }
}

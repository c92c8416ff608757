// Stand-in for the broker's runtime description of a queue (name, kind, message count).
package com.bradetec.mq.common.runtime.impl;

import java.io.Serializable;

public class QueueData implements Serializable
{
    private final String m_queueName;
    private final int m_messageCount;
    private final boolean m_system;
    private final boolean m_temporary;
    private final boolean m_clustered;
    private final boolean m_global;

    public QueueData(String queueName, int messageCount, boolean system, boolean temporary,
                     boolean clustered, boolean global)
    {
        m_queueName = queueName;
        m_messageCount = messageCount;
        m_system = system;
        m_temporary = temporary;
        m_clustered = clustered;
        m_global = global;
    }

    public String getQueueName() { return m_queueName; }
    public int getMessageCount() { return m_messageCount; }
    public boolean isSystemQueue() { return m_system; }
    public boolean isTemporaryQueue() { return m_temporary; }
    public boolean isClusteredQueue() { return m_clustered; }
    public boolean isGlobalQueue() { return m_global; }
}

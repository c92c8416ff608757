// Stand-in for the broker's runtime description of a durable subscription.
package com.bradetec.mq.common.runtime.impl;

import java.io.Serializable;

public class DurableSubscriptionData implements Serializable
{
    private final String m_clientID;
    private final String m_subscriptionName;
    private final String m_topicName;
    private final String m_selector;
    private final long m_messageCount;
    private final long m_messageSize;
    private final long m_lastConnectedTime;
    private final boolean m_selectorAtBroker;

    /**
     * @param messageCount, messageSize -1 while not known yet
     * @param lastConnectedTime -1 while the subscriber is connected
     */
    public DurableSubscriptionData(String clientID, String subscriptionName, String topicName, String selector,
                                   long messageCount, long messageSize, long lastConnectedTime,
                                   boolean selectorAtBroker)
    {
        m_clientID = clientID;
        m_subscriptionName = subscriptionName;
        m_topicName = topicName;
        m_selector = selector;
        m_messageCount = messageCount;
        m_messageSize = messageSize;
        m_lastConnectedTime = lastConnectedTime;
        m_selectorAtBroker = selectorAtBroker;
    }

    public String getClientID() { return m_clientID; }
    public String getSubscriptionName() { return m_subscriptionName; }
    public String getTopicName() { return m_topicName; }
    public String getSelector() { return m_selector; }
    public long getMessageCount() { return m_messageCount; }
    public long getMessageSize() { return m_messageSize; }
    public long getLastConnectedTime() { return m_lastConnectedTime; }
    public boolean isSelectorAtBroker() { return m_selectorAtBroker; }
}

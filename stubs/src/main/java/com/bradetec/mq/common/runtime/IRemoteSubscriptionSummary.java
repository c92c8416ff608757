// Stand-in for the broker's summary of the global subscriptions held for one remote routing node.
package com.bradetec.mq.common.runtime;

public interface IRemoteSubscriptionSummary
{
    String getNodeName();

    long getMessageCount();

    long getMessageSize();

    boolean hasRemoteSubscription();
}

// Stand-in for the broker's routing statistic (messages waiting to be routed to one routing node).
package com.bradetec.mq.common.runtime;

public interface IRoutingStatistic
{
    String getRoutingNodeName();

    int getMessageCount();
}

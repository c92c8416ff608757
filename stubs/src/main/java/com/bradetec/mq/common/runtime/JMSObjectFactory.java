// Stand-in for the broker's factory turning its destination descriptions back into JMS destinations.
package com.bradetec.mq.common.runtime;

import javax.jms.Destination;

public class JMSObjectFactory
{
    /** The JMS destination an IDestination describes; null for none. */
    public static Object createJMSDestination(IDestination destination)
    {
        return destination instanceof JMSDestination ? ((JMSDestination)destination).m_destination : null;
    }

    /** The description of a JMS destination; null for none. */
    public static IDestination createIDestination(Destination destination)
    {
        return destination == null ? null : new JMSDestination(destination);
    }

    static class JMSDestination implements IDestination
    {
        private final Destination m_destination;

        JMSDestination(Destination destination)
        {
            m_destination = destination;
        }

        public String toString()
        {
            return String.valueOf(m_destination);
        }
    }
}

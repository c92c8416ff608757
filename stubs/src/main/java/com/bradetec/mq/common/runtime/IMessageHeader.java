// Stand-in for the broker's description of a message as the runtime browser lists it: its JMS header
// fields, its properties and the broker holding it.
package com.bradetec.mq.common.runtime;

import java.util.Enumeration;

import javax.jms.JMSException;

public interface IMessageHeader
{
    String getJMSCorrelationID() throws JMSException;
    int getJMSDeliveryMode() throws JMSException;
    IDestination getJMSDestination() throws JMSException;
    long getJMSExpiration() throws JMSException;
    String getJMSMessageID() throws JMSException;
    int getJMSPriority() throws JMSException;
    boolean getJMSRedelivered() throws JMSException;
    IDestination getJMSReplyTo() throws JMSException;
    long getJMSTimestamp() throws JMSException;
    String getJMSType() throws JMSException;
    String getBrokerName();
    Enumeration getPropertyNames() throws JMSException;
    Object getObjectProperty(String name) throws JMSException;
}

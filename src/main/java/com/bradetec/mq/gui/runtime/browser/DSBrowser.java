/*
 * Fetches all messages waiting for one durable subscription in a single bean call, as byte arrays
 * that are unmarshalled with OpenWire into Header objects held in m_headers. Paging is then local:
 * m_position is the index of the next header to hand out, getNext and getLast move it, and reset
 * and searchMessage reload the whole list and set it back to 0. deleteMessages asks the bean to
 * delete by message ID and, once that succeeds, removes the same headers locally and moves the
 * position back. cleanup drops the list and the bean, after which Header.getBrokerName returns
 * null.
 */
package com.bradetec.mq.gui.runtime.browser;

import com.bradetec.ma.gui.runtime.propsheets.RuntimeBean;
import com.bradetec.mq.common.runtime.IDestination;
import com.bradetec.mq.common.runtime.IMessageHeader;
import com.bradetec.mq.common.runtime.JMSObjectFactory;
import com.bradetec.mq.common.runtime.impl.DurableSubscriptionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;

import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.command.ActiveMQObjectMessage;
import org.apache.activemq.openwire.OpenWireFormat;
import org.apache.activemq.util.ByteSequence;

import progress.message.jclient.MultipartMessage;

/**
 * Browses the messages waiting for one durable subscription, a page of fetch-size messages at a
 * time. The broker hands the subscription's messages over whole (in its wire format); the headers
 * are listed from them and a message body is read from its copy.
 */
public class DSBrowser implements IBrowser
{
    /**
     * Page size until setFetchSize replaces it.
     */
    private static final int DEFAULT_FETCH_SIZE = 10;

    private RuntimeBean m_bean;
    /**
     * Supplies the client ID and subscription name that key every bean call, and the title.
     */
    private final DurableSubscriptionData m_ds;
    /**
     * Only affects the title; load calls the same operation whatever its value.
     */
    private boolean m_local;
    private int m_fetchSize = DEFAULT_FETCH_SIZE;
    /**
     * Headers in the order the bean returned them; replaced whole by each load.
     */
    private List m_headers;
    /**
     * Index of the first header the next getNext returns: 0 after a load, the list size after
     * getLast.
     */
    private int m_position;

    public DSBrowser(RuntimeBean bean, DurableSubscriptionData ds, boolean local) throws BrowserException
    {
        m_bean = bean;
        m_ds = ds;
        m_local = local;
        // Loading in the constructor means a browser only exists once the first fetch has
        // succeeded.
        load();
    }

    /** The title of a browser on the subscription; one per subscription and kind. */
    public static String toString(DurableSubscriptionData ds, boolean local)
    {
        // For example, client c1, subscription s1 and topic t1 give "Global messages of c1:s1 on
        // t1" when local is false.
        return (local ? "Local" : "Global") + " messages of " + ds.getClientID() + ":" + ds.getSubscriptionName()
            + " on " + ds.getTopicName();
    }

    public String toString()
    {
        return toString(m_ds, m_local);
    }

    private void load() throws BrowserException
    {
        List raw;
        try
        {
            raw = (List)m_bean.invoke("browseDurableSubscription",
                new Object[] { m_ds.getClientID(), m_ds.getSubscriptionName() },
                new String[] { String.class.getName(), String.class.getName() });
        }
        catch (Exception e)
        {
            // The bean call may wrap the real failure, so the cause's message is used when there
            // is one.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new BrowserException(cause.getMessage());
        }
        // Each entry is read as a byte array holding one message in OpenWire form; an entry that
        // is not one fails the whole load with a BrowserException.
        OpenWireFormat format = new OpenWireFormat();
        m_headers = new ArrayList();
        try
        {
            for (int i = 0; i < raw.size(); i++)
                m_headers.add(new Header((ActiveMQMessage)format.unmarshal(new ByteSequence((byte[])raw.get(i)))));
        }
        catch (Exception e)
        {
            throw new BrowserException("Cannot read the messages: " + e.getMessage());
        }
        // Set back to 0 only after every entry was read.
        m_position = 0;
    }

    public void cleanup()
    {
        m_headers = null;
        m_bean = null;
    }

    public void reset() throws BrowserException
    {
        load();
    }

    public IMessageHeader[] getNext() throws BrowserException
    {
        // Example: 25 headers, fetch size 10, position 20: end is 25, the page holds the last 5
        // and the position becomes 25, so the next call returns an empty page.
        int end = Math.min(m_headers.size(), m_position + m_fetchSize);
        // Math.min keeps the start at or below end, so a position beyond the list, e.g. 12 with 8
        // headers, yields an empty page rather than an exception.
        IMessageHeader[] page = (IMessageHeader[])m_headers.subList(Math.min(m_position, end), end).toArray(new IMessageHeader[0]);
        m_position = end;
        return page;
    }

    public IMessageHeader[] getLast() throws BrowserException
    {
        // Example: 25 headers and fetch size 10 give start 15 and the last 10; with fewer than 10
        // headers all are returned.
        int start = Math.max(0, m_headers.size() - m_fetchSize);
        // Moving to the end makes the following getNext return an empty page.
        m_position = m_headers.size();
        return (IMessageHeader[])m_headers.subList(start, m_headers.size()).toArray(new IMessageHeader[0]);
    }

    public Message getMessage(IMessageHeader msgHeader) throws BrowserException
    {
        // Only headers made by this browser carry a message; anything else gets null.
        if (!(msgHeader instanceof Header))
            return null;
        // The listed message is copied and the copy made read-only, so the viewer works on a copy
        // whose body and properties reject writes.
        ActiveMQMessage copy = (ActiveMQMessage)((Header)msgHeader).m_message.copy();
        copy.setReadOnlyBody(true);
        copy.setReadOnlyProperties(true);
        if (copy instanceof ActiveMQObjectMessage)
        {
            // the object is read only to be shown: the JDK's own classes are trusted besides the client's defaults
            List trusted = new ArrayList(((ActiveMQObjectMessage)copy).getTrustedPackages());
            trusted.add("java");
            ((ActiveMQObjectMessage)copy).setTrustedPackages(trusted);
        }
        try
        {
            // A JMSException while wrapping the copy is turned into a BrowserException.
            return MultipartMessage.received(copy);
        }
        catch (JMSException e)
        {
            throw new BrowserException("Cannot read the message: " + e.getMessage());
        }
    }

    public IMessageHeader searchMessage(String messageID) throws BrowserException
    {
        // Reloads first, so messages that arrived since the last load are found, and the page
        // position goes back to 0.
        load();
        // IDs are compared exactly after trimming only the search string: " ID:x " matches "ID:x".
        for (int i = 0; i < m_headers.size(); i++)
            if (((Header)m_headers.get(i)).m_message.getJMSMessageID().equals(messageID.trim()))
                return (IMessageHeader)m_headers.get(i);
        throw new BrowserException("Message " + messageID + " is not waiting for this subscription", true);
    }

    public void deleteMessages(IMessageHeader[] messages) throws BrowserException
    {
        // The IDs are taken from getMessageId().toString() of each message and sent in an
        // ArrayList to match the signature type.
        ArrayList ids = new ArrayList();
        // Each element must be a Header of this browser; anything else fails the cast before the
        // bean is called.
        for (int i = 0; i < messages.length; i++)
            ids.add(((Header)messages[i]).m_message.getMessageId().toString());
        try
        {
            m_bean.invoke("deleteDurableSubscriptionMessages",
                new Object[] { m_ds.getClientID(), m_ds.getSubscriptionName(), ids },
                new String[] { String.class.getName(), String.class.getName(), ArrayList.class.getName() });
        }
        catch (Exception e)
        {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            throw new BrowserException(cause.getMessage());
        }
        // Reached only after the bean call succeeded; on failure the local list is left as it was.
        int before = m_headers.size();
        // Header does not override equals, so only the very header objects passed in are removed.
        m_headers.removeAll(Arrays.asList(messages));
        // Example: position 10 and 3 headers removed give 7; the result never falls below 0.
        m_position = Math.max(0, m_position - (before - m_headers.size()));
    }

    public void setFetchSize(int nFetchSize)
    {
        m_fetchSize = nFetchSize;
    }

    public int getFetchSize()
    {
        return m_fetchSize;
    }

    public void setLocal(boolean isLocal)
    {
        m_local = isLocal;
    }

    public boolean isLocal()
    {
        return m_local;
    }

    /** A listed message: its header fields and properties, read from the message itself. */
    class Header implements IMessageHeader
    {
        /**
         * The unmarshalled message; the header getters read it directly and getMessage works on a
         * copy.
         */
        private final ActiveMQMessage m_message;

        Header(ActiveMQMessage message)
        {
            m_message = message;
        }

        public String getJMSCorrelationID() { return m_message.getJMSCorrelationID(); }
        public int getJMSDeliveryMode() { return m_message.getJMSDeliveryMode(); }
        /**
         * Destinations are turned into IDestination through JMSObjectFactory, as is the reply-to
         * below.
         */
        public IDestination getJMSDestination() { return JMSObjectFactory.createIDestination(m_message.getJMSDestination()); }
        public long getJMSExpiration() { return m_message.getJMSExpiration(); }
        public String getJMSMessageID() { return m_message.getJMSMessageID(); }
        public int getJMSPriority() { return m_message.getJMSPriority(); }
        public boolean getJMSRedelivered() { return m_message.getJMSRedelivered(); }
        public IDestination getJMSReplyTo() { return JMSObjectFactory.createIDestination(m_message.getJMSReplyTo()); }
        public long getJMSTimestamp() { return m_message.getJMSTimestamp(); }
        public String getJMSType() { return m_message.getJMSType(); }
        /**
         * Reads the outer browser's bean, so after cleanup this gives null.
         */
        public String getBrokerName() { return m_bean == null ? null : m_bean.getRuntimeName(); }
        public Enumeration getPropertyNames() throws JMSException { return m_message.getPropertyNames(); }
        public Object getObjectProperty(String name) throws JMSException { return m_message.getObjectProperty(name); }
    }
}

/*
 * Creates a queue receiver for one queue and optional message selector and shows what it receives
 * through ConsumerNode's panel and listener.
 */
package com.bradetec.mq.gui.testclient;

import javax.jms.JMSException;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;

/**
 * Tree node of one queue receiver; the counterpart of SubscriberNode for queue sessions.
 */
final class ReceiverNode extends ConsumerNode {

    ReceiverNode(TreePanel treePane,
                 QueueSession qs,
                 String queue,
                 String messageSelector)
    throws JMSException {
        super(treePane);
        // The panel must be the user object before the listener is set, since OnMessage casts
        // getUserObject to UI for each message.
        setUserObject(new UI(this));

        this.queue = queue;
        this.messageSelector = messageSelector;

        // A null or empty selector means no selector. An invalid one makes createReceiver throw,
        // so the constructor fails.
        receiver = qs.createReceiver(qs.createQueue(queue), messageSelector);
        receiver.setMessageListener(new OnMessage());
    }

    public String toString() {
        String label = queue;
        // A selector is shown in brackets after the queue name, for example "orders (priority >
        // 4)".
        if (messageSelector != null && messageSelector.length() > 0)
            label = label + " (" + messageSelector + ")";
        return label;
    }

    public boolean getAllowsChildren() {
        return (getChildCount() > 0);
    }

    boolean isTopicSession() {
        return false;
    }

    void close() {
        try {
            receiver.close();
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }

    private QueueReceiver receiver = null;
    private String queue;
    private String messageSelector;
}

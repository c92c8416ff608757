/*
 * Wraps one JMS topic subscription as a tree node: the constructor creates a durable or
 * non-durable subscriber on the given TopicSession and attaches an OnMessage listener, toString
 * builds the node's label from the subscription settings, and close releases the subscriber.
 */
package com.bradetec.mq.gui.testclient;

import javax.jms.JMSException;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

final class SubscriberNode extends ConsumerNode {

    SubscriberNode(TreePanel treePane,
                   TopicSession	ts,
                   String 	topic,
                   String 	messageSelector,
                   boolean 	durable,
                   String 	name,
                   boolean 	noLocal)
    throws JMSException {
        super(treePane);
        setUserObject(new UI(this));

        this.topic   = topic;
        this.messageSelector = messageSelector;
        this.name    = name;
        this.durable = durable;
        this.noLocal = noLocal;

        // Only the durable branch passes name to the session; for a non-durable subscriber the
        // name is kept solely for display.
        if (durable) {
            // create a durable subscriber
            subscriber = ts.createDurableSubscriber(ts.createTopic(topic), name, messageSelector, noLocal);
        }
        else {
            // create a non-durable subscriber
            subscriber = ts.createSubscriber(ts.createTopic(topic), messageSelector, noLocal);
        }

        // The listener is attached last, once the subscriber has been created.
        subscriber.setMessageListener(new OnMessage());
    }

    /**
     * With topic "a.b", selector "x > 1", durable name "s" and noLocal set, and prAccessor
     * returning its keys unchanged, the label is "a.b (x > 1) durable (s) no local delivery". An
     * empty name adds nothing after the durable word.
     */
    public String toString() {
        String label = topic;
        if (messageSelector != null && messageSelector.length() > 0)
            label = label + " (" + messageSelector + ")";

        if (durable) {
            label = label + " " + prAccessor.getString("durable") +
                    ((name != null && name.length() == 0) ? ""
                        : " (" + name + ")");
        }
        else
            label = label + " " + prAccessor.getString("non-durable");

        label = label + " "
              + (   noLocal
                  ? prAccessor.getString("no local delivery")
                  : prAccessor.getString("local delivery"));
                  
        return label;
    }

    /**
     * The node is shown as expandable only once it has children.
     */
    public boolean getAllowsChildren() {
        return (getChildCount() > 0);
    }

    boolean isTopicSession() {
        return true;
    }

    void close() {
        try {
            // Errors while closing are only printed, so the caller cannot tell whether the
            // subscription was released.
            subscriber.close();
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }

    private TopicSubscriber subscriber = null;
    private String topic;
    private String messageSelector;
    private boolean durable;
    private boolean noLocal;
    protected String name;
}

/*
 * Wraps one JMS session as a tree node under its broker. The constructor picks the consumers child
 * from the topic flag and builds the message panel, whose UI becomes the node's user object. The
 * two typed getters cast the one stored session, so each works only for a session of that kind.
 */
package com.bradetec.mq.gui.testclient;

import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TopicSession;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of one topic or queue session, under its BrokerNode. Its child is the session's
 * SubscribersNode or ReceiversNode; its panel is the
 * session's MessagePanel.
 */
final class SessionNode extends DefaultMutableTreeNode {
    private final Session session;
    private final boolean topic;
    private final int number;
    final ConsumersNode consumersNode;
    final MessagePanel messagePanel;

    SessionNode(TreePanel parent, Session session, boolean topic, int number) {
        super();
        this.session = session;
        this.topic = topic;
        this.number = number;
        // The consumers child is only built here; TreePanel.createSession inserts it through the
        // tree model so that model listeners see the insertion.
        consumersNode = topic ? new SubscribersNode(parent)
                              : new ReceiversNode(parent);
        messagePanel = new MessagePanel(parent, this);
        setUserObject(messagePanel.ui);
    }

    public String toString() {
        // The number comes from the creator: TreePanel passes the broker's child count plus one,
        // so a broker that already has two sessions shows its next one as "Queue Session 3".
        return prAccessor.getString(topic ? "Topic Session" : "Queue Session") + " " + number;
    }

    public boolean getAllowsChildren() {
        return true;
    }

    boolean isTopicSession() {
        return topic;
    }

    /**
     * Throws ClassCastException if the session is not a TopicSession; getQueueSession fails the
     * same way for a topic session.
     */
    TopicSession getTopicSession() {
        return (TopicSession) session;
    }

    QueueSession getQueueSession() {
        return (QueueSession) session;
    }
}

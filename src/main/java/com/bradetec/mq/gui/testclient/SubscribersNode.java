package com.bradetec.mq.gui.testclient;

/**
 * The "Subscribers" node under a topic session; its panel creates and lists topic subscribers.
 */
final class SubscribersNode extends ConsumersNode {
    SubscribersNode(TreePanel parent) {
        super(parent);
        setUserObject(new UI(this));
    }

    public String toString() {
        return prAccessor.getString("Subscribers");
    }

    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * Answers true, so this node belongs to a topic session and its consumers are subscribers.
     */
    public boolean isTopicSession() {
        return true;
    }
}

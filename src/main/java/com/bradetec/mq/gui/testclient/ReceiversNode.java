package com.bradetec.mq.gui.testclient;

/**
 * The "Receivers" node under a queue session; its panel creates and lists queue receivers.
 */
final class ReceiversNode extends ConsumersNode {
    ReceiversNode(TreePanel parent) {
        super(parent);
        setUserObject(new UI(this));
    }

    public String toString() {
        return prAccessor.getString("Receivers");
    }

    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * Answers false, so this node belongs to a queue session and its consumers are receivers.
     */
    public boolean isTopicSession() {
        return false;
    }
}

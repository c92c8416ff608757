package com.bradetec.mq.gui.testclient;

/**
 * A tree node whose panel can be read again from its JMS object (View > Refresh).
 */
interface IRefreshableUINode {
    /**
     * Reads the node's values from its JMS object again and updates its panel.
     */
    void refresh();
}

package com.bradetec.mq.gui.testclient;

import java.awt.Dimension;
import java.text.Collator;

/**
 * Settings shared by the test client's windows.
 */
final class StaticConstants {
    /** When set, Tab and arrow keys in tables go to the test client's own handlers. */
    static final boolean use11Workarounds = false;
    static final boolean showMnemonics = true;
    static final boolean showStackTrace = true;
    /** Title of error dialogs. */
    static final String ALERT = prAccessor.getString("Alert");
    /** Lets the split pane's divider move freely. */
    static final Dimension MIN_UI_DIMENSIONS = new Dimension(0, 0);
    /**
     * Collator of the default locale, so names sort in that locale's order.
     */
    static final Collator COLLATOR = Collator.getInstance();

    private StaticConstants() {}
}

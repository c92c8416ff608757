package com.bradetec.mq.gui.testclient;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the test client's texts. The keys are the English texts themselves, so a key with no
 * entry in a bundle is shown as it is.
 */
final class prAccessor {
    /**
     * Null when the bundle cannot be found; then every key is returned as it is.
     */
    private static ResourceBundle bundle;

    static {
        try {
            bundle = ResourceBundle.getBundle("com.bradetec.mq.gui.testclient.TestClient");
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    private prAccessor() {}

    static String getString(String key) {
        if (bundle != null) {
            try {
                return bundle.getString(key);
            } catch (MissingResourceException e) {}
        }
        // Also reached when the bundle lacks the key.
        return key;
    }
}

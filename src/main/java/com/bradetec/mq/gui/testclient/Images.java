package com.bradetec.mq.gui.testclient;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The test client's icons. No image files ship with it, so the frame icon is a blank placeholder.
 */
final class Images {
    /**
     * A new ARGB image has all pixels fully transparent, so this icon shows nothing.
     */
    static final ImageIcon EXPLORER_ICON =
        new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

    private Images() {}
}

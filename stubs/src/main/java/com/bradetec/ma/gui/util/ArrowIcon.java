// Stand-in for the management console's small arrow icon (used on drop-down "New" buttons).
package com.bradetec.ma.gui.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ArrowIcon implements Icon
{
    public static final ArrowIcon ARROW_SOUTH = new ArrowIcon();

    public int getIconWidth()
    {
        return 8;
    }

    public int getIconHeight()
    {
        return 5;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.setColor(c == null ? java.awt.Color.BLACK : c.getForeground());
        g.fillPolygon(new int[] { x, x + 8, x + 4 }, new int[] { y, y, y + 5 }, 3);
    }
}

// Stand-in for the management console's static GUI helpers.
package com.bradetec.ma.gui.util;

import java.awt.Point;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class Helper
{
    public static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    /**
     * The items of both arrays (either may be null), with a separator between them when asked
     * for and both have items; null when there are no items at all.
     */
    public static JComponent[] combineMenu(Object first, Object second, boolean separator)
    {
        Object[] a = (Object[]) first;
        Object[] b = (Object[]) second;
        List items = new ArrayList();
        if (a != null)
            for (int i = 0; i < a.length; i++)
                if (a[i] != null)
                    items.add(a[i]);
        boolean hadFirst = !items.isEmpty();
        if (b != null)
        {
            boolean sepAdded = false;
            for (int i = 0; i < b.length; i++)
            {
                if (b[i] == null)
                    continue;
                if (separator && hadFirst && !sepAdded)
                {
                    items.add(new JPopupMenu.Separator());
                    sepAdded = true;
                }
                items.add(b[i]);
            }
        }
        if (items.isEmpty())
            return null;
        return (JComponent[]) items.toArray(new JComponent[items.size()]);
    }

    /**
     * Where a drop-down menu opens under a button (relative to the button).
     */
    public static Point getPopupMenuOrigin(JButton button, JPopupMenu menu)
    {
        return new Point(0, button.getHeight());
    }

    public static String getDateTimeString(Long time)
    {
        return getDateTimeString(time, DEFAULT_DATE_FORMAT);
    }

    public static String getDateTimeString(Long time, String format)
    {
        if (time == null)
            return "";
        return new SimpleDateFormat(format == null ? DEFAULT_DATE_FORMAT : format).format(new Date(time.longValue()));
    }

}

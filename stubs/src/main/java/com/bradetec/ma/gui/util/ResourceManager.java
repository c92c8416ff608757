// Stand-in for the management console's resource manager: texts come from one bundle
// ("console" in src/main/resources); a key that is not in it falls back to its last part.
package com.bradetec.ma.gui.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class ResourceManager
{
    public static final String BUNDLE = "console";

    private static ResourceBundle s_bundle;

    private static synchronized ResourceBundle bundle()
    {
        if (s_bundle == null)
        {
            try
            {
                s_bundle = ResourceBundle.getBundle(BUNDLE);
            }
            catch (MissingResourceException e)
            {
                s_bundle = new java.util.ListResourceBundle()
                {
                    protected Object[][] getContents()
                    {
                        return new Object[0][];
                    }
                };
            }
        }
        return s_bundle;
    }

    /**
     * The text of a key, or null when the bundle has none.
     */
    public static String lookup(String key)
    {
        if (key == null)
            return null;
        try
        {
            return bundle().getString(key);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    /**
     * @param key a String, or an Object[] whose parts are joined with "."
     */
    public static String getString(Object context, Object key)
    {
        return getString(keyString(key));
    }

    public static String getString(String key)
    {
        if (key == null)
            return "";
        String text = lookup(key);
        return text != null ? text : lastPart(key);
    }

    static String keyString(Object key)
    {
        if (key instanceof Object[])
        {
            Object[] parts = (Object[]) key;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < parts.length; i++)
            {
                if (i > 0)
                    sb.append('.');
                sb.append(parts[i]);
            }
            return sb.toString();
        }
        return key == null ? null : key.toString();
    }

    public static String lastPart(String key)
    {
        return key.substring(key.lastIndexOf('.') + 1);
    }

    /**
     * The console ships no images.
     */
    public static ImageIcon getIcon(Class context, String name)
    {
        return null;
    }

    public static ImageIcon getTypeIcon(String type)
    {
        return null;
    }
}

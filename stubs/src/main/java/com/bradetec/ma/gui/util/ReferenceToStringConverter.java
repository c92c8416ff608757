// Stand-in for the management console's conversion between a reference (a view path) and the text
// shown for it. The console shows view paths as they are, so both directions keep the text.
package com.bradetec.ma.gui.util;

public class ReferenceToStringConverter
{
    public static String convertToView(String reference)
    {
        return reference;
    }

    public static String convertFromView(String text)
    {
        return text == null ? null : text.trim();
    }
}

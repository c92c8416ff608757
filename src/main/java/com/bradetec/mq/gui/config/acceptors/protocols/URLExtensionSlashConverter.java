package com.bradetec.mq.gui.config.acceptors.protocols;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

/**
 * Handles the leading slash of a URL extension between the text field and the stored value:
 * the stored value always starts with exactly one "/", a blank field stores nothing.
 */
public class URLExtensionSlashConverter implements ViewValueConverter
{
    public Object viewValueToModel(Object viewValue) throws ViewValueConversionException
    {
        if (viewValue == null)
            return null;
        if (!(viewValue instanceof String))
            throw new ViewValueConversionException("expected a string");
        String ext = ((String)viewValue).trim();
        // All leading slashes are stripped before exactly one is added back, so "a", "/a" and
        // "//a" all store "/a".
        while (ext.startsWith("/"))
            ext = ext.substring(1);
        // A field holding only spaces or slashes stores null, not "/".
        if (ext.length() == 0)
            return null;
        return "/" + ext;
    }

    public Object modelValueToView(Object modelValue) throws ViewValueConversionException
    {
        // A missing value shows as an empty field.
        return modelValue == null ? "" : modelValue.toString();
    }

    public String[] getViewStringValues()
    {
        return null;
    }

    public boolean isViewValueToModelSupported()
    {
        return true;
    }

    public Class getModelClass()
    {
        return String.class;
    }

    public Class getViewClass()
    {
        return String.class;
    }
}

// Stand-in for the management console's converter for names typed in a text field: the name must
// not be empty and must not contain a path separator.
package com.bradetec.ma.gui.util;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

public class ValidNameFromTextFieldConverter implements ViewValueConverter
{
    private final int m_kind;

    /**
     * @param kind which kind of name it is (kept for the callers; every kind follows the same rule)
     */
    public ValidNameFromTextFieldConverter(int kind)
    {
        m_kind = kind;
    }

    public Object viewValueToModel(Object viewValue) throws ViewValueConversionException
    {
        String name = viewValue == null ? "" : viewValue.toString().trim();
        if (name.length() == 0)
            throw new ViewValueConversionException("A name is required.");
        if (name.indexOf('/') >= 0)
            throw new ViewValueConversionException("The name must not contain '/'.");
        return name;
    }

    public Object modelValueToView(Object modelValue) throws ViewValueConversionException
    {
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

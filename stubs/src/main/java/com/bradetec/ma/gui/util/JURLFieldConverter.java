// Stand-in for the management console's converter of a JURLField's text: the URL must have a
// scheme and, when asked for, a host and a port.
package com.bradetec.ma.gui.util;

import java.net.URI;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

public class JURLFieldConverter implements ViewValueConverter
{
    private final boolean m_hostRequired;
    private final boolean m_portRequired;

    public JURLFieldConverter(boolean hostRequired, boolean portRequired)
    {
        m_hostRequired = hostRequired;
        m_portRequired = portRequired;
    }

    public Object viewValueToModel(Object viewValue) throws ViewValueConversionException
    {
        String url = viewValue == null ? "" : viewValue.toString().trim();
        try
        {
            URI uri = new URI(url);
            if (uri.getScheme() == null)
                throw new ViewValueConversionException("The URL needs a scheme: " + url);
            if (m_hostRequired && (uri.getHost() == null || uri.getHost().length() == 0))
                throw new ViewValueConversionException("The URL needs a host: " + url);
            if (m_portRequired && uri.getPort() < 0)
                throw new ViewValueConversionException("The URL needs a port: " + url);
        }
        catch (java.net.URISyntaxException e)
        {
            throw new ViewValueConversionException("Invalid URL: " + url);
        }
        return url;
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

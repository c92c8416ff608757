/*
 * Translates between the text a user sees for an authentication domain and the users folder stored
 * in the broker's configuration, in both directions, through the view manager's mapping between
 * display paths and linked object IDs. Both directions pivot on the domain's descriptor object:
 * the view names the descriptor, and the model folder is its sibling.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.util.ReferenceToStringConverter;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

/**
 * Converts between a domain's display path in the view (as ChooseDomainAction puts it in the
 * field) and the users folder of that domain in the model ("/authentication/domains/D/_MFUsers"),
 * the form InterPluginValidation.setAuthenticationDomain reads and writes.
 */
public class AuthDomainConverter implements ViewValueConverter
{
    /**
     * Suffix of a domain descriptor's ID; it is swapped for USERS in one direction and restored in
     * the other.
     */
    static final String DESCRIPTOR = "/_MFDomainDescriptor";
    static final String USERS = "/_MFUsers";

    private IGUIPluginContext m_context;

    public AuthDomainConverter(IGUIPluginContext context)
    {
        m_context = context;
    }

    public Object viewValueToModel(Object viewValue) throws ViewValueConversionException
    {
        if (viewValue == null)
            return null;
        if (!(viewValue instanceof String))
            throw new ViewValueConversionException("expected a string");
        String path = (String)viewValue;
        // An empty field clears the domain.
        if (path.length() == 0)
            return null;
        String linkedID;
        try
        {
            // Any failure to resolve the display text ends as the same conversion error as a wrong
            // object.
            linkedID = m_context.getViewManager().pathToLinkedObjectID(ReferenceToStringConverter.convertFromView(path));
        }
        catch (Exception e)
        {
            throw new ViewValueConversionException("not an authentication domain: " + path);
        }
        // Only a path that resolves to a domain descriptor is accepted; any other object in the
        // tree is refused.
        if (linkedID == null || !linkedID.endsWith(DESCRIPTOR))
            throw new ViewValueConversionException("not an authentication domain: " + path);
        // Example: the linked ID /authentication/domains/D/_MFDomainDescriptor drops its
        // 20-character suffix and becomes /authentication/domains/D/_MFUsers.
        return linkedID.substring(0, linkedID.length() - DESCRIPTOR.length()) + USERS;
    }

    public Object modelValueToView(Object modelValue) throws ViewValueConversionException
    {
        // A missing, non-string or empty model value shows as an empty field.
        if (!(modelValue instanceof String) || ((String)modelValue).length() == 0)
            return "";
        String dir = (String)modelValue;
        if (dir.endsWith("/"))
            dir = dir.substring(0, dir.length() - 1);
        // Example: /authentication/domains/D/_MFUsers/ loses its trailing slash and then its last
        // segment, giving /authentication/domains/D, whose descriptor is looked up next.
        String domain = dir.substring(0, dir.lastIndexOf('/'));
        String[] paths = m_context.getViewManager().linkedObjectIDToPath(domain + DESCRIPTOR);
        // A descriptor with no display path shows as an empty field rather than raising an error.
        if (paths == null || paths.length == 0)
            return "";
        // When several display paths lead to the descriptor, the first one is shown.
        return ReferenceToStringConverter.convertToView(paths[0]);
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

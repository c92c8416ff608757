/*
 * Translates between a security policy's display path in the view and the ACL folder stored in the
 * model, using the view manager to turn display paths into linked object IDs and back. A policy
 * bean's ID repeats its folder name as its last segment, and both directions rely on that shape.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.util.ReferenceToStringConverter;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

/**
 * Converts between a policy's display path in the view (as ChoosePolicyAction puts it in the
 * field) and the ACL folder of that policy in the model ("/policies/P/_MQACLs", no trailing
 * slash: InterPluginValidation.setAuthorizationPolicy derives the QoP folder from it).
 */
public class AuthPolicyConverter implements ViewValueConverter
{
    /**
     * Appended to the policy folder in one direction, and removed together with one trailing slash
     * in the other.
     */
    static final String ACLS = "/_MQACLs";

    private IGUIPluginContext m_context;

    public AuthPolicyConverter(IGUIPluginContext context)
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
        // An empty field clears the policy.
        if (path.length() == 0)
            return null;
        String linkedID;
        try
        {
            // the policy bean "/policies/P/P"
            linkedID = m_context.getViewManager().pathToLinkedObjectID(ReferenceToStringConverter.convertFromView(path));
        }
        catch (Exception e)
        {
            throw new ViewValueConversionException("not a security policy: " + path);
        }
        // An ID needs a slash after its first character so that a folder remains once the last
        // segment is cut; a bare name or /P is refused.
        if (linkedID == null || linkedID.lastIndexOf('/') <= 0)
            throw new ViewValueConversionException("not a security policy: " + path);
        // Example: /policies/P/P loses its last segment and gains the suffix, giving
        // /policies/P/_MQACLs.
        return linkedID.substring(0, linkedID.lastIndexOf('/')) + ACLS;
    }

    public Object modelValueToView(Object modelValue) throws ViewValueConversionException
    {
        // A missing, non-string or empty model value shows as an empty field.
        if (!(modelValue instanceof String) || ((String)modelValue).length() == 0)
            return "";
        String dir = (String)modelValue;
        if (dir.endsWith("/"))
            dir = dir.substring(0, dir.length() - 1);
        // Example: /policies/P/_MQACLs gives the folder /policies/P; its last segment /P is then
        // appended again, rebuilding the bean ID /policies/P/P.
        String folder = dir.substring(0, dir.lastIndexOf('/'));
        String policy = folder + folder.substring(folder.lastIndexOf('/'));
        String[] paths = m_context.getViewManager().linkedObjectIDToPath(policy);
        // A rebuilt ID with no display path shows as an empty field instead of raising an error.
        if (paths == null || paths.length == 0)
            return "";
        // When several display paths lead to the bean, the first one is shown.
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

// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config.util;

import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.impl.AttributeMap;

public class ConfigHelper
{
    /**
     * A new child map or list at the path (from the schema), attached in place of the one there.
     */
    public static Object createChild(IAttributeMap parent, IConfigPath path)
    {
        try
        {
            parent.removeAttribute(path);
        }
        catch (ConfigServiceException e)
        {
        }
        return ((AttributeMap)parent).getOrCreateChild(path);
    }

    /** True when both are the same stored element (same name), or the same object. */
    public static boolean isEqual(IConfigBean a, IConfigBean b) throws ConfigServiceException
    {
        if (a == b)
        {
            return true;
        }
        if (a == null || b == null)
        {
            return false;
        }
        return a.getName() != null && a.getName().equals(b.getName());
    }
}

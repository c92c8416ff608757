// Stand-in for the management console's JavaBeans property lookup helper.
package com.bradetec.ma.gui.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

public class PropertyDescriptorHelper
{
    /**
     * The descriptor of the named property of the class, or null when it has none.
     */
    public static PropertyDescriptor find(Class beanClass, String property)
    {
        try
        {
            PropertyDescriptor[] pds = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++)
                if (pds[i].getName().equals(property))
                    return pds[i];
        }
        catch (IntrospectionException e)
        {
        }
        return null;
    }
}

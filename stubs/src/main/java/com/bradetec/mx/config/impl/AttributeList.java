// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.ArrayList;
import java.util.List;

import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IAttributeMetaData;
import com.bradetec.mx.config.IConfigPath;

/** An ordered list of attributes: maps, plain values or beans (references). */
public class AttributeList extends ArrayList implements IAttributeList
{
    /** The description of the list itself (its one child describes an item); null when untyped. */
    private transient AttributeDescription m_description;

    public AttributeList(AttributeDescription description)
    {
        m_description = description;
    }

    static int index(String component)
    {
        try
        {
            return Integer.parseInt(component);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    public void addAttribute(Object value) throws ConfigServiceException
    {
        add(value);
    }

    public boolean removeAttribute(Object value) throws ConfigServiceException
    {
        return remove(value);
    }

    public Object getAttribute(int index) throws ConfigServiceException
    {
        if (index < 0 || index >= size())
        {
            throw new ConfigServiceException("No list item " + index);
        }
        return AttributeMap.live(get(index));
    }

    public Object getAttribute(IConfigPath path) throws ConfigServiceException
    {
        return AttributeMap.walk(this, ConfigPath.components(path.toString()), true);
    }

    public IAttributeMap createAttributeMap(String name) throws ConfigServiceException
    {
        AttributeDescription item = m_description == null ? null : m_description.getTemplate();
        if (item != null && item.isMap())
        {
            return new AttributeMap(item);
        }
        if (item != null)
        {
            throw new ConfigServiceException("The items of " + m_description.getName() + " are not maps");
        }
        return new AttributeMap();
    }

    public IAttributeDescription getAttributeDescription() throws ConfigServiceException
    {
        if (m_description == null)
        {
            throw new ConfigServiceException("Untyped list");
        }
        return m_description;
    }

    public IAttributeMetaData getAttributeMetaData(IConfigPath path) throws ConfigServiceException
    {
        List c = ConfigPath.components(path.toString());
        int i = c.isEmpty() ? -1 : index((String)c.get(0));
        if (i < 0 || i >= size())
        {
            throw new ConfigServiceException("No list item " + path);
        }
        Object item = get(i);
        if (c.size() > 1 && item instanceof AttributeMap)
        {
            return ((AttributeMap)item).getAttributeMetaData(new ConfigPath(String.join(".", c.subList(1, c.size()))));
        }
        return MetaData.BEAN;
    }

    AttributeList copy()
    {
        AttributeList copy = new AttributeList(m_description);
        for (int i = 0; i < size(); i++)
        {
            copy.add(AttributeMap.copyValue(get(i)));
        }
        return copy;
    }

    public Object clone()
    {
        AttributeList copy = new AttributeList(m_description);
        copy.addAll(this);
        return copy;
    }
}

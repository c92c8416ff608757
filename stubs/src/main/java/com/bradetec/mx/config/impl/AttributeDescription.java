// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;

/**
 * One attribute of a config type, as read from the schema resource: its kind (String, Integer,
 * Long, Boolean, ref, map, entries, list), default value, hidden flag and child descriptions.
 */
public class AttributeDescription implements IAttributeDescription
{
    public static final String DEFAULT = "mx.config.default";
    public static final String HIDDEN = "mx.config.hidden";
    /** The allowed values (a String[]) of an attribute with a fixed set of values, else null. */
    public static final String ENUMERATION = "mx.config.enumeration";

    private final String m_name;
    private final String m_kind;
    private final Object m_default;
    private final boolean m_hidden;
    private final String[] m_enumeration;
    private final DescriptionMap m_children = new DescriptionMap();

    public AttributeDescription(String name, String kind, String defaultText, boolean hidden, String[] enumeration)
        throws ConfigServiceException
    {
        m_name = name;
        m_kind = kind;
        m_hidden = hidden;
        m_enumeration = enumeration;
        if (classOf(kind) == null)
        {
            throw new ConfigServiceException("Unknown attribute kind '" + kind + "' of " + name);
        }
        m_default = defaultText == null ? null : validate(defaultText);
    }

    static Class classOf(String kind)
    {
        switch (kind)
        {
            case "String": return String.class;
            case "Integer": return Integer.class;
            case "Long": return Long.class;
            case "Boolean": return Boolean.class;
            case "ref": return IConfigBean.class;
            case "map":
            case "entries": return IAttributeMap.class;
            case "list": return IAttributeList.class;
            default: return null;
        }
    }

    public String getName()
    {
        return m_name;
    }

    public String getKind()
    {
        return m_kind;
    }

    public boolean isMap()
    {
        return m_kind.equals("map") || m_kind.equals("entries");
    }

    public boolean isEntries()
    {
        return m_kind.equals("entries");
    }

    public boolean isList()
    {
        return m_kind.equals("list");
    }

    public Object getDefault()
    {
        return m_default;
    }

    /** The description of the entries of an "entries" map or of the items of a list. */
    public AttributeDescription getTemplate()
    {
        return m_children.first();
    }

    public DescriptionMap children()
    {
        return m_children;
    }

    public Class getType()
    {
        return classOf(m_kind);
    }

    public Object getProperty(String key)
    {
        if (DEFAULT.equals(key))
        {
            return m_default;
        }
        if (HIDDEN.equals(key))
        {
            return Boolean.valueOf(m_hidden);
        }
        if (ENUMERATION.equals(key))
        {
            return m_enumeration == null ? null : (String[])m_enumeration.clone();
        }
        return null;
    }

    public Object validate(String text) throws ConfigServiceException
    {
        if (text == null)
        {
            throw new ConfigServiceException("No value given for " + m_name);
        }
        try
        {
            if (m_enumeration != null && !java.util.Arrays.asList(m_enumeration).contains(text))
            {
                throw new ConfigServiceException(m_name + " must be one of " + String.join(", ", m_enumeration) + ": " + text);
            }
            switch (m_kind)
            {
                case "String": return text;
                case "Integer": return Integer.valueOf(text.trim());
                case "Long": return Long.valueOf(text.trim());
                case "Boolean":
                    if (text.trim().equals("true") || text.trim().equals("false"))
                    {
                        return Boolean.valueOf(text.trim());
                    }
                    break;
                default:
                    break;
            }
        }
        catch (NumberFormatException e)
        {
            throw new ConfigServiceException("Not a valid " + m_kind + " value for " + m_name + ": " + text);
        }
        throw new ConfigServiceException("Not a valid " + m_kind + " value for " + m_name + ": " + text);
    }

    public IAttributeDescriptionMap getAttributeDescriptions()
    {
        // A list's own child is its item; callers want the item's attributes.
        if (isList() && getTemplate() != null && getTemplate().isMap())
        {
            return getTemplate().children();
        }
        return m_children;
    }

    public String toString()
    {
        return m_name + " " + m_kind;
    }
}

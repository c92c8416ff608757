// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IAttributeMetaData;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.INameSet;

/**
 * A map of attributes. A path walks down nested maps, list items (by index) and referenced beans.
 * A key may itself hold dots (a queue name such as "X.deadMessage"): the longest existing key wins.
 * Unset attributes give the schema default; maps and lists described by the schema are created
 * empty (and kept) when first read. Bean values are references: they are never copied.
 */
public class AttributeMap implements IAttributeMap
{
    protected final Map m_values = new LinkedHashMap();
    /** The descriptions of this map's attributes (empty when untyped). */
    protected DescriptionMap m_descriptions;
    /** For a map of named entries: the description of one entry. */
    protected AttributeDescription m_entryTemplate;

    /** An untyped, detached map. */
    public AttributeMap()
    {
        this(null);
    }

    /** A detached map typed by the description (of kind map or entries), or untyped for null. */
    public AttributeMap(AttributeDescription description)
    {
        if (description == null)
        {
            m_descriptions = new DescriptionMap();
        }
        else
        {
            m_descriptions = description.children();
            if (description.isEntries())
            {
                m_entryTemplate = description.getTemplate();
            }
        }
    }

    // ---- values of this level ----

    /** The description of the attribute of that key at this level, or null. */
    protected AttributeDescription describe(String key)
    {
        AttributeDescription d = m_descriptions.get(key);
        if (d == null && m_entryTemplate != null)
        {
            d = m_entryTemplate;
        }
        return d;
    }

    /** The value set here (or inherited from a template), without defaults; null if none. */
    protected Object peek(String key)
    {
        return live(m_values.get(key));
    }

    protected boolean has(String key)
    {
        return peek(key) != null;
    }

    /** A bean that has been deleted from the server is a dangling reference: it reads as null. */
    protected static Object live(Object value)
    {
        if (value instanceof ConfigBean && ((ConfigBean)value).isDeleted())
        {
            return null;
        }
        return value;
    }

    /** The value of a key at this level: set, inherited, default, or a new empty map/list. */
    protected Object value(String key, boolean create)
    {
        Object v = peek(key);
        if (v != null)
        {
            return v;
        }
        AttributeDescription d = describe(key);
        if (d == null)
        {
            return null;
        }
        if (create && isContainer(fixedChild(key)))
        {
            Object child = newChild(d);
            m_values.put(key, child);
            return child;
        }
        return d.getDefault();
    }

    static Object newChild(AttributeDescription d)
    {
        return d.isList() ? (Object)new AttributeList(d) : new AttributeMap(d);
    }

    // ---- paths ----

    /** How many leading components form one existing key (0 when none does). */
    private int keyLength(List c)
    {
        for (int k = c.size(); k > 1; k--)
        {
            if (has(String.join(".", c.subList(0, k))))
            {
                return k;
            }
        }
        return c.isEmpty() ? 0 : 1;
    }

    static Object walk(Object node, List c, boolean create)
    {
        if (c.isEmpty())
        {
            return node;
        }
        if (node instanceof AttributeMap)
        {
            AttributeMap map = (AttributeMap)node;
            int k = map.keyLength(c);
            Object next = map.value(String.join(".", c.subList(0, k)), create);
            return walk(next, c.subList(k, c.size()), create);
        }
        if (node instanceof AttributeList)
        {
            AttributeList list = (AttributeList)node;
            int index = AttributeList.index((String)c.get(0));
            if (index < 0 || index >= list.size())
            {
                return null;
            }
            return walk(live(list.get(index)), c.subList(1, c.size()), create);
        }
        return null;
    }

    /** The container holding the last component of the path, and that component, or null. */
    private Object[] parentOf(List c) throws ConfigServiceException
    {
        if (c.isEmpty())
        {
            throw new ConfigServiceException("Empty attribute path");
        }
        int k = keyLength(c);
        String first = String.join(".", c.subList(0, k));
        if (k == c.size())
        {
            return new Object[] { this, first };
        }
        if (k == 1 && !has(first))
        {
            AttributeDescription d = fixedChild(first);
            if (d == null)
            {
                // not a described attribute: a key holding dots (a queue name such as "X.deadMessage")
                return new Object[] { this, String.join(".", c) };
            }
            if (!isContainer(d))
            {
                throw new ConfigServiceException("No attribute map at " + first);
            }
        }
        Object container = value(first, true);
        List rest = c.subList(k, c.size());
        if (container instanceof AttributeMap)
        {
            return ((AttributeMap)container).parentOf(rest);
        }
        if (container instanceof AttributeList)
        {
            if (rest.size() == 1)
            {
                return new Object[] { container, rest.get(0) };
            }
            Object item = walk(container, rest.subList(0, 1), true);
            if (item instanceof AttributeMap)
            {
                return ((AttributeMap)item).parentOf(rest.subList(1, rest.size()));
            }
        }
        throw new ConfigServiceException("No attribute map at " + String.join(".", c.subList(0, k)));
    }

    /** The description of a fixed (not named-entry) attribute of that key, or null. */
    private AttributeDescription fixedChild(String key)
    {
        return m_entryTemplate == null ? m_descriptions.get(key) : null;
    }

    private static boolean isContainer(AttributeDescription d)
    {
        return d != null && (d.isMap() || d.isList());
    }

    // ---- IAttributeMap ----

    public Object getAttribute(IConfigPath path)
    {
        return path == null ? null : getAttribute(path.toString());
    }

    public Object getAttribute(String name)
    {
        if (name == null)
        {
            return null;
        }
        return walk(this, ConfigPath.components(name), true);
    }

    public void setAttribute(IConfigPath path, Object value) throws ConfigServiceException
    {
        setAttribute(path == null ? null : path.toString(), value);
    }

    public void setAttribute(String name, Object value) throws ConfigServiceException
    {
        if (name == null)
        {
            throw new ConfigServiceException("No attribute name");
        }
        Object[] target = parentOf(ConfigPath.components(name));
        if (target[0] instanceof AttributeList)
        {
            AttributeList list = (AttributeList)target[0];
            int index = AttributeList.index((String)target[1]);
            if (index < 0 || index > list.size())
            {
                throw new ConfigServiceException("No list item " + target[1]);
            }
            if (index == list.size())
            {
                list.add(value);
            }
            else
            {
                list.set(index, value);
            }
            return;
        }
        ((AttributeMap)target[0]).put((String)target[1], value);
    }

    /** Sets (or, for null, removes) a value at this level. */
    protected void put(String key, Object value)
    {
        if (value == null)
        {
            m_values.remove(key);
        }
        else
        {
            m_values.put(key, value);
        }
    }

    public void removeAttribute(IConfigPath path) throws ConfigServiceException
    {
        removeAttribute(path == null ? null : path.toString());
    }

    public void removeAttribute(String name) throws ConfigServiceException
    {
        if (name == null)
        {
            throw new ConfigServiceException("No attribute name");
        }
        Object[] target = parentOf(ConfigPath.components(name));
        if (target[0] instanceof AttributeList)
        {
            AttributeList list = (AttributeList)target[0];
            int index = AttributeList.index((String)target[1]);
            if (index >= 0 && index < list.size())
            {
                list.remove(index);
            }
            return;
        }
        ((AttributeMap)target[0]).m_values.remove(target[1]);
    }

    public IAttributeMap createAttributeMap(String name) throws ConfigServiceException
    {
        AttributeDescription d = childDescription(name);
        if (d != null && d.isMap())
        {
            return new AttributeMap(d);
        }
        if (d != null)
        {
            throw new ConfigServiceException(name + " is not a map attribute");
        }
        return new AttributeMap();
    }

    public IAttributeList createAttributeList(String name) throws ConfigServiceException
    {
        AttributeDescription d = childDescription(name);
        if (d != null && d.isList())
        {
            return new AttributeList(d);
        }
        if (d != null)
        {
            throw new ConfigServiceException(name + " is not a list attribute");
        }
        return new AttributeList(null);
    }

    /** The description named by the (last component of the) name, for a new child. */
    private AttributeDescription childDescription(String name)
    {
        if (name == null)
        {
            return m_entryTemplate;
        }
        AttributeDescription d = m_descriptions.lookup(ConfigPath.components(name));
        if (d == null)
        {
            d = m_descriptions.get(new ConfigPath(name).getLastComponent());
        }
        if (d == null)
        {
            d = m_entryTemplate;
        }
        return d;
    }

    public INameSet getAttributeNames() throws ConfigServiceException
    {
        return new NameSet(names());
    }

    /** The names of the attributes set here (or inherited). */
    protected Set names()
    {
        Set names = new LinkedHashSet();
        for (Iterator it = m_values.keySet().iterator(); it.hasNext();)
        {
            Object key = it.next();
            if (peek((String)key) != null)
            {
                names.add(key);
            }
        }
        return names;
    }

    public IAttributeMetaData getAttributeMetaData(IConfigPath path) throws ConfigServiceException
    {
        List c = ConfigPath.components(path.toString());
        int k = keyLength(c);
        String key = String.join(".", c.subList(0, k));
        if (k < c.size())
        {
            Object child = m_values.get(key);
            if (child instanceof AttributeMap && !(child instanceof IConfigBean))
            {
                return ((AttributeMap)child).getAttributeMetaData(new ConfigPath().append(String.join(".", c.subList(k, c.size()))));
            }
            if (child instanceof AttributeList)
            {
                return ((AttributeList)child).getAttributeMetaData(new ConfigPath(String.join(".", c.subList(k, c.size()))));
            }
        }
        return metaData(key);
    }

    protected IAttributeMetaData metaData(String key)
    {
        if (m_values.containsKey(key))
        {
            return MetaData.BEAN;
        }
        return MetaData.TYPE;
    }

    /** Returns the child map or list at the path, creating it (from the schema) when missing. */
    public Object getOrCreateChild(IConfigPath path)
    {
        Object child = walk(this, ConfigPath.components(path.toString()), true);
        if (child == null)
        {
            try
            {
                List c = ConfigPath.components(path.toString());
                Object[] target = parentOf(c);
                AttributeMap parent = (AttributeMap)target[0];
                AttributeDescription d = parent.describe((String)target[1]);
                child = d != null && d.isMap() ? (Object)new AttributeMap(d) : new AttributeList(d);
                parent.put((String)target[1], child);
            }
            catch (ConfigServiceException e)
            {
                return null;
            }
        }
        return child;
    }

    // ---- copies ----

    /** A deep copy of maps and lists; beans (references) and plain values are shared. */
    static Object copyValue(Object v)
    {
        if (v instanceof IConfigBean)
        {
            return v;
        }
        if (v instanceof AttributeMap)
        {
            return ((AttributeMap)v).copy();
        }
        if (v instanceof AttributeList)
        {
            return ((AttributeList)v).copy();
        }
        return v;
    }

    AttributeMap copy()
    {
        AttributeMap copy = new AttributeMap();
        copy.m_descriptions = m_descriptions;
        copy.m_entryTemplate = m_entryTemplate;
        copyValuesInto(copy);
        return copy;
    }

    void copyValuesInto(AttributeMap target)
    {
        for (Iterator it = m_values.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            target.m_values.put(e.getKey(), copyValue(e.getValue()));
        }
    }

    /** The values set at this level (for walking references). */
    List values()
    {
        return new ArrayList(m_values.values());
    }

    public String toString()
    {
        return m_values.toString();
    }
}

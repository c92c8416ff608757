// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IConfigPath;

/** Attribute descriptions by name, in schema order. */
public class DescriptionMap implements IAttributeDescriptionMap
{
    private final Map m_descriptions = new LinkedHashMap();

    void put(AttributeDescription description)
    {
        m_descriptions.put(description.getName(), description);
    }

    public AttributeDescription get(String name)
    {
        return (AttributeDescription)m_descriptions.get(name);
    }

    AttributeDescription first()
    {
        Iterator it = m_descriptions.values().iterator();
        return it.hasNext() ? (AttributeDescription)it.next() : null;
    }

    public IAttributeDescription getAttributeDescription(IConfigPath path)
    {
        return path == null ? null : lookup(ConfigPath.components(path.toString()));
    }

    /** Walks the components; an unknown entry key of an "entries" map or a list index takes the template. */
    AttributeDescription lookup(List components)
    {
        DescriptionMap map = this;
        AttributeDescription current = null;
        for (int i = 0; i < components.size(); i++)
        {
            String name = (String)components.get(i);
            AttributeDescription next = map.get(name);
            if (next == null && current != null && (current.isEntries() || current.isList()))
            {
                next = current.getTemplate();
            }
            if (next == null)
            {
                return null;
            }
            current = next;
            map = current.children();
        }
        return current;
    }

    /** The paths of all descriptions, nested ones included, depth first. */
    public List allPaths()
    {
        List paths = new ArrayList();
        collect(new ConfigPath(), paths);
        return paths;
    }

    private void collect(ConfigPath prefix, List paths)
    {
        for (Iterator it = m_descriptions.values().iterator(); it.hasNext();)
        {
            AttributeDescription d = (AttributeDescription)it.next();
            ConfigPath path = (ConfigPath)new ConfigPath(prefix).append(d.getName());
            paths.add(path);
            d.children().collect(path, paths);
        }
    }
}

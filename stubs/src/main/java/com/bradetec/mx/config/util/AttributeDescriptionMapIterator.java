// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigType;
import com.bradetec.mx.config.impl.DescriptionMap;

/** Iterates over the paths (IConfigPath) of all attributes of a type, nested ones included. */
public class AttributeDescriptionMapIterator implements Iterator
{
    private final Iterator m_paths;

    public AttributeDescriptionMapIterator(IConfigType type)
    {
        m_paths = ((DescriptionMap)type).allPaths().iterator();
    }

    public boolean hasNext()
    {
        return m_paths.hasNext();
    }

    public Object next()
    {
        if (!m_paths.hasNext())
        {
            throw new NoSuchElementException();
        }
        return (IConfigPath)m_paths.next();
    }
}

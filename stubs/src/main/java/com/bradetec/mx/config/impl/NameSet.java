// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.bradetec.mx.config.INameSet;

/** The names of the attributes of a map (a snapshot). */
public class NameSet implements INameSet
{
    private final Set m_names;

    NameSet(Set names)
    {
        m_names = new LinkedHashSet(names);
    }

    public Iterator iterator()
    {
        return m_names.iterator();
    }

    public boolean contains(Object name)
    {
        return m_names.contains(name);
    }

    public String toString()
    {
        return m_names.toString();
    }
}

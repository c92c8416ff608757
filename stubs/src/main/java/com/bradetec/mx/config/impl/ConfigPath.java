// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.ArrayList;
import java.util.List;

import com.bradetec.mx.config.IConfigPath;

/** A dotted path, e.g. "BROKER_SECURITY_PARAMETERS.ENABLE_SECURITY"; toString gives it back. */
public class ConfigPath implements IConfigPath
{
    private final List m_components = new ArrayList();

    public ConfigPath()
    {
    }

    public ConfigPath(String path)
    {
        append(path);
    }

    public ConfigPath(IConfigPath path)
    {
        if (path != null)
        {
            append(path);
        }
    }

    public IConfigPath append(String component)
    {
        if (component != null && component.length() > 0)
        {
            String[] parts = component.split("\\.", -1);
            for (int i = 0; i < parts.length; i++)
            {
                m_components.add(parts[i]);
            }
        }
        return this;
    }

    public IConfigPath append(IConfigPath path)
    {
        return append(path.toString());
    }

    public String getLastComponent()
    {
        return m_components.isEmpty() ? null : (String)m_components.get(m_components.size() - 1);
    }

    public int size()
    {
        return m_components.size();
    }

    public IConfigPath subPath(int from, int to)
    {
        ConfigPath sub = new ConfigPath();
        sub.m_components.addAll(m_components.subList(from, to));
        return sub;
    }

    /** The components of the path. */
    public List components()
    {
        return new ArrayList(m_components);
    }

    public static List components(String path)
    {
        return new ConfigPath(path).components();
    }

    public boolean equals(Object o)
    {
        return o instanceof IConfigPath && o.toString().equals(toString());
    }

    public int hashCode()
    {
        return toString().hashCode();
    }

    public String toString()
    {
        return String.join(".", m_components);
    }
}

// Stand-in for the config query classes (com.bradetec.mf.common.config.query) of the management
// framework; written from the project's callers. The in-memory config server evaluates them.
package com.bradetec.mf.common.config.query;

/** The dotted path of an attribute, as IConfigPath.toString() gives it. */
public class AttributeName
{
    private final String m_name;

    public AttributeName(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public String toString()
    {
        return m_name;
    }
}

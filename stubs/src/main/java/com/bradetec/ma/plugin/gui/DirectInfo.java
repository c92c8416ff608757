// Stand-in for the management console's description of an installed "direct" extension: the
// class name of its factory and its menu priority.
package com.bradetec.ma.plugin.gui;

public class DirectInfo
{
    private final String m_classname;
    private final int m_priority;

    public DirectInfo(String classname, int priority)
    {
        m_classname = classname;
        m_priority = priority;
    }

    public String getClassname()
    {
        return m_classname;
    }

    public int getPriority()
    {
        return m_priority;
    }
}

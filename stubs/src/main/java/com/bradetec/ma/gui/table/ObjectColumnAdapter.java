// Stand-in for the management console's read-only table column over plain row objects.
package com.bradetec.ma.gui.table;

import modelobjects.util.swing.TableColumnAdapter;

public abstract class ObjectColumnAdapter extends TableColumnAdapter
{
    private Class m_columnClass = Object.class;

    public ObjectColumnAdapter(String headerLabel, int minWidth, int preferredWidth, int maxWidth)
    {
        super(headerLabel, false, Object.class, minWidth, preferredWidth, maxWidth);
    }

    public void setColumnClass(Class columnClass)
    {
        m_columnClass = columnClass;
    }

    public Class getColumnClass()
    {
        return m_columnClass;
    }
}

// Stand-in for the management console's table column that shows the row object as a string.
package com.bradetec.ma.gui.table;

import modelobjects.util.swing.TableColumnAdapter;

public class StringColumnAdapter extends TableColumnAdapter
{
    public StringColumnAdapter(String header, int minWidth, int prefWidth, int maxWidth)
    {
        super(com.bradetec.ma.gui.util.ResourceManager.getString(header), false, String.class, minWidth, prefWidth, maxWidth);
    }

    public Object getColumnValue(Object row, int column)
    {
        return row == null ? null : row.toString();
    }
}

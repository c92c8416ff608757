package com.bradetec.mq.gui.config;

import modelobjects.util.swing.TableColumnAdapter;

/**
 * A read-only column over a list whose rows are the plain values themselves (e.g. node names).
 */
public class TableListColumnAdapter extends TableColumnAdapter
{
    public TableListColumnAdapter(String header, int minWidth, int prefWidth, int maxWidth)
    {
        super(header, false, String.class, minWidth, prefWidth, maxWidth);
    }

    public Object getColumnValue(Object rowModel, int columnIndex)
    {
        // The row model is the value itself, so the cell shows it unchanged; edits are dropped
        // because the column is read-only.
        return rowModel;
    }

    public void setColumnValue(Object rowModel, Object value)
    {
    }
}

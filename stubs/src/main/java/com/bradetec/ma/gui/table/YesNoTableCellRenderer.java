// Stand-in for the management console's renderer of boolean cells as "Yes" / "No".
package com.bradetec.ma.gui.table;

import javax.swing.table.DefaultTableCellRenderer;

public class YesNoTableCellRenderer extends DefaultTableCellRenderer
{
    private static final YesNoTableCellRenderer s_instance = new YesNoTableCellRenderer();

    public static YesNoTableCellRenderer getInstance()
    {
        return s_instance;
    }

    protected void setValue(Object value)
    {
        if (value == null)
            setText("");
        else
            setText(Boolean.valueOf(value.toString()).booleanValue() ? "Yes" : "No");
    }
}

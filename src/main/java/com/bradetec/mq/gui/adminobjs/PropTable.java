package com.bradetec.mq.gui.adminobjs;

import java.util.Hashtable;

import javax.swing.JTable;

/**
 * A read-only table of administered objects: column 0 of each data row holds the
 * object, the columns are the rows of ConnectionFactoryDescr.getTableProps(), and
 * columnIds maps a column index (Short) to the label that identifies it.
 */
public class PropTable extends JTable
{
	protected Hashtable columnIds = new Hashtable();

	public PropTable(Object[][] data, boolean isConnected)
	{
		// columnNames is static because it runs inside the super call, before this object's fields
		// are set.
		super(data, columnNames());
		Object[][] props = ConnectionFactoryDescr.getTableProps();
		for (int i = 0; i < props.length; i++)
			columnIds.put(new Short((short) i), props[i][0]);
		// Without a connection the whole table is disabled.
		setEnabled(isConnected);
	}

	private static Object[] columnNames()
	{
		Object[][] props = ConnectionFactoryDescr.getTableProps();
		Object[] names = new Object[props.length];
		for (int i = 0; i < props.length; i++)
		{
			// Example: "Lookup Name:" becomes the header "Lookup Name". A label that is not a
			// String throws ClassCastException.
			String label = (String) props[i][0];
			// the labels end with a colon in forms; a header shows them without it
			names[i] = label.endsWith(":") ? label.substring(0, label.length() - 1) : label;
		}
		return names;
	}

	public Object getValueAt(int row, int column)
	{
		return super.getValueAt(row, column);
	}

	public boolean isCellEditable(int row, int column)
	{
		// No cell is ever edited in place.
		return false;
	}
}

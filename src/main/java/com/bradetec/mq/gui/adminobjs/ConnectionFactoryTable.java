/*
 * Shows connection factories in a table that allows one selected row at a time. Column 0 stores
 * the factory object but displays a key string, column 1 shows the factory's simple class name,
 * and later columns show the result of a getter chosen per column id. Until setKeysData supplies
 * keys, column 0 renders as empty.
 */
package com.bradetec.mq.gui.adminobjs;

import java.awt.Dimension;
import java.awt.Graphics;
import java.text.CollationKey;

import javax.swing.ListSelectionModel;

import progress.message.jclient.ConnectionFactory;

/**
 * Extends JTable to provide custom behavior and appearance
 */
public class ConnectionFactoryTable extends PropTable
{
	private CollationKey[] m_keys = null;
	public ConnectionFactoryTable(Object[][] data, boolean isConnected)
	{
		super(data, isConnected);
		setPreferredScrollableViewportSize(new Dimension(85, 85));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(false);
		setRowSelectionAllowed(true);
	}

	/* (non-Javadoc)
	 * @see com.bradetec.mq.gui.adminobjs.PropTable#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column)
	{
		try
		{
			ConnectionFactory cf = (ConnectionFactory) getValue(row);
			if (column == 0)
			{
				return m_keys[row].getSourceString();
			}
			else if (column == 1)
			{
				Class cfClass = cf.getClass();
				// Cuts after the last dot, e.g. "class a.b.QueueConnectionFactory" becomes
				// "QueueConnectionFactory".
				return cfClass.toString().substring(cfClass.toString().lastIndexOf(".") + 1);
			}
			else
			{
				return CFPanel.getMethod((String) columnIds.get(new Short((short)column)), cf).invoke(cf, null);
			}
		}
		catch (Exception e)
		{
			// Any failure, such as absent keys or a getter that throws, shows as an empty cell.
			return "";
		}
	}

	public Object getValue(int row)
	{
		return super.getValueAt(row, 0);
	}
	
	public void setKeysData(CollationKey[] keys)
	{
		m_keys = keys;
	}
	
	public String getKey(int row)
	{
		return m_keys[row].getSourceString();
	}
	
	public void populateRow(CFPanel cfPanel, int row)
	{
		Graphics tg = this.getGraphics();
		// getGraphics returns null while the table is not displayable, so nothing is painted.
		if (tg == null) return;
		paint(tg);
		tg.dispose();
	}
}

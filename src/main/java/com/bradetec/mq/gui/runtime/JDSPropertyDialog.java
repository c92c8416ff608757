/*
 * Shows the properties of one durable subscription as a read-only, two-column Property/Value table
 * in a dialog with a single Close button. maInitialize calls initUI, which builds the table
 * through makeMainPanel. makeMainPanel appends one ProductEntry row per property through
 * insertRow, in a fixed order. Counts, sizes and times are turned into text first, with -1 shown
 * as Calculating or Connected. The two column adapters read each ProductEntry's label and value.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.mq.common.runtime.impl.DurableSubscriptionData;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import modelobjects.util.swing.TableColumnAdapter;

public class JDSPropertyDialog extends JMADialog {

	JRowTable 	m_table; 

	/**
	 * The data is read only when makeMainPanel runs during maInitialize, so it must be non-null by
	 * then.
	 */
	DurableSubscriptionData m_data;
	
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public JDSPropertyDialog(JMAFrame parentFrame, DurableSubscriptionData data) {
		super(parentFrame, "broker-ds-properties");

		m_data = data;
	}
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	private void setDialogTitle(String str) {
		setTitle(super.getTitle() + " - me"); 
	}
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public Action[] getButtonActions() {
		// Close is the only button, and it wraps the dialog's default cancel action.
		return new Action[] {
			new CloseAction(this, getDefaultCancelAction())};
	} // end getButtonActions()
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public void maInitialize() {
		// initUI builds and fills the table; initForm runs afterwards and does nothing.
		initUI();
		initForm();
	} // end maInitialize()
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	

	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public void maCleanup() {
	}
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
		

	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	protected void initUI() {
		try {
			// If building the main panel throws, the stack trace is printed and the dialog is left
			// without its table.
			getContentPane().add(makeMainPanel());
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	protected void initForm() {
	}
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	
	
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	private void insertRow(String label, Object value) {
		
		// Only String values are checked. One that starts with "-1" is shown as Unlimited: "-1"
		// becomes Unlimited, while "250" is kept. Values of other types pass through unchanged.
		if (value != null && (value instanceof String)) {
			if (((String)value).startsWith("-1")) {		// negative values are shown as unlimited
				value = "Unlimited";
			}
		}
		
		// Each row is appended at the current row count, so rows appear in the order insertRow is
		// called.
		int rowNum = m_table.getRowCount();
		m_table.getModelListTableModel().insertRow(new ProductEntry(label, value), rowNum);
	}
	
	protected JPanel makeMainPanel() {

		JPartitionPanel buttonPartPanel = new JPartitionPanel(false, "r", null);
		
		TableColumnAdapter[] cols = {
				new DSNameTableColumnAdapter(this, "Property"),
				new DSValueTableColumnAdapter(this, "Value")};

		m_table = new JRowTable(cols);
		// The preferred viewport is the sum of the two preferred column widths, 150 + 200 = 350,
		// and twelve rows high.
		m_table.setPreferredScrollableViewportSize(new Dimension(cols[0].getPreferredWidth() +  cols[1].getPreferredWidth(),12 * m_table.getRowHeight()));
 
		//populate the table with the DS props
		insertRow("Subscription Name", 			m_data.getSubscriptionName());
		insertRow("Topic", 			m_data.getTopicName());
		insertRow("Client ID", 		m_data.getClientID());
		// Count and Size go through the format helpers, so a negative value appears as Calculating
		// instead of a number.
		insertRow("Count", 			formatMessageCount(m_data.getMessageCount()));
		insertRow("Size", 			formatMessageSize(m_data.getMessageSize()));
		insertRow("Last Connected", 	formatTime(m_data.getLastConnectedTime()));
		// The Selector row is added even when the selector is null. The Selector Applied At Broker
		// row, Yes or No, appears only for a non-null selector.
		String selector = m_data.getSelector();
		insertRow("Selector", selector);
		if (selector != null) {
			insertRow("Selector Applied At Broker", m_data.isSelectorAtBroker() ? "Yes" : "No");
		} 

		JScrollPane scrollPane = new JScrollPane(m_table);
		buttonPartPanel.add(scrollPane);

		return buttonPartPanel;
	}
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////

	// counts are formatted the same way as sizes
	private String formatMessageCount(long count) {
		return formatMessageSize(count);	
	}
	
	private String formatMessageSize(long size) {
		// Any value below zero gives Calculating: 4096 gives "4096" and -1 gives Calculating.
		return size > -1 ? Long.toString(size) : "Calculating";		
	}
	
	private String formatTime(long time) {
		// Only exactly -1 means Connected. Every other value, including other negatives, is
		// formatted as a date and time by Helper.
		return time == -1 ? "Connected" : Helper.getDateTimeString(new Long(time));
	}
	
	private String getResourceLabel(String label) {
		// Builds the key runtime.<label>.label, so Topic gives runtime.Topic.label.
		return ResourceManager.getString(getClass(), "runtime." + label + ".label");
	}

	///////////////////////////////////////////////////////////////////////////////
	// Define a ProductEntry class.
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	class ProductEntry {

		/**
		 * Each entry is one table row: the property label and its value as passed to insertRow.
		 */
		private String	m_feature;
		private Object	m_value;

		public ProductEntry(String feature, Object value)
		{
			super();
			setFeature(feature);
			setValue(value);
		}

		public void setFeature(String newFeature)
		{
			m_feature = newFeature;
		}

		public String getFeature()
		{
			return m_feature;
		}

		public void setValue(Object newValue)
		{
			m_value = newValue;
		}

		public Object getValue()
		{
			return m_value;
		}
	} // end class ProductEntry
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	static class DSNameTableColumnAdapter extends TableColumnAdapter {
		
		private final JDSPropertyDialog dialog;
		
		public DSNameTableColumnAdapter(final JDSPropertyDialog dialog, String heading) {
			// The preferred width of 150 goes into the viewport width in makeMainPanel.
			super(heading, false, String.class, 5, 150, 1000);
			this.dialog = dialog;
		}

		public Object getColumnValue(java.lang.Object rowObject, int col) {
			// Every row must be a ProductEntry; any other row type fails this cast.
			return ((ProductEntry) rowObject).getFeature();
		}

		/**
		 * Edits are ignored: setting a value changes nothing.
		 */
		public void setColumnValue(java.lang.Object rowObject, java.lang.Object value) {
		}
	} // end class DSNameTableColumnAdapter
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	static class DSValueTableColumnAdapter extends TableColumnAdapter {
		
		private final JDSPropertyDialog dialog;
		
		public DSValueTableColumnAdapter(final JDSPropertyDialog dialog, String heading) {
			super(heading, false, String.class, 5, 200, 1000);
			this.dialog = dialog;
		}

		public Object getColumnValue(java.lang.Object rowObject, int col) {
			// The value is cast to String, so a row holding a value of another type throws here.
			return (String) ((ProductEntry) rowObject).getValue();
		}

		public void setColumnValue(java.lang.Object rowObject, java.lang.Object value) {
		}
	} // end class DSValueTableColumnAdapter
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	static class CloseAction extends BasicGuiAction {

		private final JDSPropertyDialog dialog;
		
		public CloseAction(final JDSPropertyDialog dialog, Action delegate) {
			// The action takes its label from the dialog.close resource and delegates to the given
			// action, which getButtonActions sets to the default cancel action.
			super("dialog.close", delegate);
			this.dialog = dialog;
		}
	}
}

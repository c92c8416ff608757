/*
 * Builds a one-tab property dialog for a broker queue node's default settings and binds its four
 * controls to the node's config attributes. initUI lays the controls out and initForm attaches an
 * adapter to each, so both steps must act on the same field instances, which is why they are
 * created as fields here.
 */
package com.bradetec.mq.gui.config.queues;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mx.config.IConfigType;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.LongToStringConverter;

public class QueueNodePropSheet extends JConfigTabbedDialog
{
	private JTextField	m_cleanupInterval	= new JTextField();
    private JTextField	m_numberOfThreads = new JTextField();
	private JCheckBox	m_dynamicCleanup  = new JCheckBox();
	private JTextField	m_maxsize       = new JTextField();
	/**
	 * @param parent
	 * @param type
	 */
	public QueueNodePropSheet(JMAFrame parent, IConfigType type) {
		super(parent, "broker.queue.node", type);
	}


	public QueueNodePropSheet(JConfigDialog parent, IConfigType type) {
		super(parent, "broker.queue.node", type);
	}


	public void initUI() 
	{
		addTabPanel("General", makeGeneralPanel()); 
	}


	public void initForm() 
	{
		// Converters turn the typed text into each attribute's type: the cleanup interval is held
		// as a long, the thread count and maximum size as ints.
		createJTextFieldAdapter(BrokerPlugin.QUEUE_CLEANUP_INTERVAL, m_cleanupInterval, new LongToStringConverter());
		createJTextFieldAdapter(BrokerPlugin.QUEUE_DELIVERY_THREADS, m_numberOfThreads, new IntToStringConverter());
		// The checkbox is bound with a null converter.
		createJCheckBoxAdapter(BrokerPlugin.QUEUE_ENABLE_CLEANUP, m_dynamicCleanup, null);
		createJTextFieldAdapter(BrokerPlugin.QUEUE_MAX_TMP_SIZE, m_maxsize, new IntToStringConverter());	    
	}


	protected JPanel makeGeneralPanel() 
	{
		JPartitionPanel general = new JPartitionPanel ("Default Properties");
		// The kilobyte unit label comes from resources, while the interval's "seconds" label is
		// fixed text and the thread count has no unit.
		final String unitKb = getResourceUnit("kilobytes");
		general.addRow(getResourceLabel(BrokerPlugin.QUEUE_CLEANUP_INTERVAL), m_cleanupInterval, "seconds");
		general.addRow(getResourceLabel(BrokerPlugin.QUEUE_DELIVERY_THREADS), m_numberOfThreads, null);
		general.addRow (getResourceLabel (BrokerPlugin.QUEUE_ENABLE_CLEANUP), m_dynamicCleanup);
		general.addRow(getResourceLabel (BrokerPlugin.QUEUE_MAX_TMP_SIZE), m_maxsize, unitKb);
		return JPartitionPanel.wrap(general);
	}
}

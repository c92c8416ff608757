/*
 * Edits a single queue's name, save threshold, maximum size and global and read-exclusive flags,
 * each bound to an attribute path declared as a constant here. The name can be entered only while
 * the queue is new, and for an existing queue whose stored name has a reserved prefix, initForm
 * locks one or both flags. A clustered setting given to the constructor disables the exclusive
 * checkbox once maInitialize runs, whatever its edit rule.
 */
package com.bradetec.mq.gui.config.queues;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.ValidNameFromTextFieldConverter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigPath;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.swing.JCheckBoxAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;

public class QueuePropSheet extends JConfigDialog 
{

	/**
	 * Each path serves as the model aspect name for its adapter and as the key for its resource
	 * label, so the form bindings and the labels in makeGeneralPanel refer to the same attribute.
	 */
	public final static IConfigPath	CP_QUEUE_NAME	= ConfigFactory.createConfigPath ("QUEUE_NAME");
	public final static IConfigPath	CP_QUEUE_SAVE_THRESHOLD	= ConfigFactory.createConfigPath ("QUEUE_SAVE_THRESHOLD");
	public final static IConfigPath	CP_QUEUE_MAX_SIZE	= ConfigFactory.createConfigPath ("QUEUE_MAX_SIZE");
	public final static IConfigPath	CP_GLOBAL	= ConfigFactory.createConfigPath ("GLOBAL");
	public final static IConfigPath	CP_READ_EXCLUSIVE	= ConfigFactory.createConfigPath ("READ_EXCLUSIVE");
	private  JTextField   m_name			= new JTextField (14);
	private  JTextField   m_saveExtent		= new JTextField ();
	private  JTextField   m_maxSize			= new JTextField ();
	private  JCheckBox    m_global			= new JCheckBox();
	private  JCheckBox    m_exclusive		= new JCheckBox();
	
	/**
	 * Set only by the constructor and read in maInitialize.
	 */
	private boolean m_clustered = false;

	/**
	 * @param parent
	 * @param attrMap
	 */
	public QueuePropSheet(JMAFrame parent, IAttributeDescriptionMap attrMap, boolean clustered) 
	{
		super(parent, "broker.queue", attrMap);
		m_clustered = clustered;
	}

	public void initUI() 
	{
		try {
			getContentPane().add (JPartitionPanel.wrap(makeGeneralPanel()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void initForm() 
	{
		ModelAspectId maid = ModelAspectId.forName (CP_QUEUE_NAME.toString());
		// The name passes through a name-validating converter and, with FOR_INIT, is editable only
		// while the queue is being created.
		new JTextFieldAdapter (maid, m_name, EditRule.FOR_INIT, new ValidNameFromTextFieldConverter (8), getMediator());
		
		// Both the global and the exclusive flag stay editable unless the queue name starts with
		// "SonicMQ".
		EditRule exclusiveRule = EditRule.ALWAYS;
		EditRule globalRule = exclusiveRule;
		// A new queue has no stored name yet, so the prefix check applies only when editing.
		// Example: an existing prefixed queue ending in "deadMessage" gets a read-only global flag
		// but an editable exclusive flag; any other prefixed queue gets both flags read-only.
		if (!isNew())
		{
			ConfigBeanModel cbmod = (ConfigBeanModel)getModel();
			IAttributeMap cb = cbmod.getData();
			String queueName = (String)cb.getAttribute(CP_QUEUE_NAME);
			if(queueName.startsWith("SonicMQ"))
			{
				globalRule = EditRule.FOR_INIT; //read-only
				if(queueName.endsWith("deadMessage"))
				{
					exclusiveRule = EditRule.ALWAYS; //changeable
				}
				else
				{
					exclusiveRule = EditRule.FOR_INIT; //read-only;
				}
			}
		}
		
		// The panel shows both values in kilobytes.
		createJTextFieldAdapter (CP_QUEUE_SAVE_THRESHOLD, m_saveExtent, new IntToStringConverter());
		createJTextFieldAdapter (CP_QUEUE_MAX_SIZE, m_maxSize, new IntToStringConverter());
		
		// Explicit adapters are used for the two flags so that each receives the edit rule chosen
		// above.
		new JCheckBoxAdapter (ModelAspectId.forName(CP_GLOBAL.toString()), m_global, globalRule, null, getMediator());
		new JCheckBoxAdapter (ModelAspectId.forName (CP_READ_EXCLUSIVE.toString()), m_exclusive, exclusiveRule, null, getMediator());

	}

	protected JPanel makeGeneralPanel() 
	{
		JPartitionPanel  general = new JPartitionPanel ("General");
		final String unitKb = getResourceUnit("kilobytes");
		general.addRow (getResourceLabel (CP_QUEUE_NAME), m_name);
		general.addRow(getResourceLabel (CP_QUEUE_SAVE_THRESHOLD), m_saveExtent, unitKb);
		general.addRow(getResourceLabel (CP_QUEUE_MAX_SIZE), m_maxSize, unitKb);
		general.addRow (getResourceLabel (CP_GLOBAL), m_global);
		general.addRow(getResourceLabel (CP_READ_EXCLUSIVE), m_exclusive);
		// Returned unwrapped; initUI wraps it before adding it to the content pane.
		return general;
	}
	
	public void maInitialize() 
	{
		super.maInitialize();
		
		// Runs after super.maInitialize so that disabling is the last step, leaving a clustered
		// queue's exclusive flag unchangeable here even when its edit rule would allow changes.
		if (m_clustered) 
		{
			m_exclusive.setEnabled(false);
		}
	}
}

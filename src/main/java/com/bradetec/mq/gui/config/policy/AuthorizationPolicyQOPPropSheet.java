package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigServer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * property sheet for authorization policy qop (part of a policy that defines allowed comm/qop actions)
 */

public class AuthorizationPolicyQOPPropSheet 
							extends JConfigTabbedDialog 
							implements ItemListener {
	
    // panels on which everything is layed out
    private JPanel m_generalTabPanel;
    
    // fields associates with the general tab
	private JComboBox m_resTypeCombo;
	private JTextField m_resNameField;
	private JComboBox m_qopCombo;
	
	// If true, the resource type is Queue, else Topic.  Toggled when the resource 
	// type setting is changed in this dialog
	private boolean m_bQueueType;
	
	static class QOPValidator extends ConfigBeanValidator {

        private final AuthorizationPolicyQOPPropSheet sheet;
        QOPValidator(AuthorizationPolicyQOPPropSheet sheet) {
        	super();
        	this.sheet = sheet;
        }

        /**
         *  Validate an existing \ modified qop
         * @param model the data model
         * 
         */
		public void validateModelEdit(ModelObjectAdapter model) throws ModelValidationException {

            super.validateModelEdit(model);
            checkRequiredFields(model);
		}

        /**
         *  Validate a new qop
         * @param model the data model
         */
        public void validateModelCreation(ModelObjectAdapter model) throws ModelValidationException {
			
            super.validateModelCreation(model);
            checkRequiredFields(model);
            
            // verify that the qop is not a duplicate
            sheet.checkDuplicates(model);
        }
        
        /**
         * verify that required fields are populated
		 * @param model
		 * @throws ModelValidationException
		 */
		private void checkRequiredFields(ModelObjectAdapter model) 
        throws ModelValidationException {
            ConfigBeanModel cbmodel = (ConfigBeanModel) model.getModelObject();
            String name = (String)cbmodel.getData().getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_NAME);
            if (name == null || name.length() == 0) {
                throw new ModelValidationException("Resource Name must be specified.");
            }
            // SonicMQ.deadMessage is the one system name accepted, matching the delete and edit
            // exceptions elsewhere.
            if (isSystem(name) && !name.equals("SonicMQ.deadMessage")) {
                throw new ModelValidationException("Resource Name starting with \'$\' or \'SonicMQ\' are reserved for system use.");
            }

            // This check also rejects any "$" that passed the reserved-prefix check, e.g. "a$b".
            if ((name.indexOf('$')!=-1) || (name.indexOf('\\')!=-1) ||
                (name.indexOf("::")!=-1)) {
                throw new ModelValidationException("Resource Name cannot contain ::, \\ or $ characters");
            }
        }
    }
    
    /**
     *  Constructor
     */
    public AuthorizationPolicyQOPPropSheet(
						    JMAFrame   parentFrame,
						    IAttributeDescriptionMap attrMap,
						    boolean bQueueType,
							IConfigServer server) {
        
        super(parentFrame, "authorization.policy.qop", attrMap);
        this.setValidator(new QOPValidator(this));
        
		// Stored after super(), which may already have called initUI; itemStateChanged compares
		// against this value to avoid needless rebuilds.
		m_bQueueType = bQueueType;
	}
	
	/* 
	 * @see com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog#initUI()
	 */
	public void initUI() {
        try {
			String resTypes[] 	 				= AuthorizationPolicyPlugin.getQOPResourceTypes();
			String qopTypes[] 	 				= AuthorizationPolicyPlugin.getQoPs();

			// general fields
			m_resTypeCombo   	 = new JComboBox(resTypes);
			m_resNameField		 = new JTextField();
			m_qopCombo           = new JComboBox(qopTypes);
			
			// gui listeners
			m_resTypeCombo.addItemListener(this);	// so we can track changing resource types
			
			// intialize gui pieces
            resetTabPane();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /** 
     *  @see modelobjects.helpers.DialogModelObject#initForm()
     */
    public void initForm() {
        
    	// intialize dialog (from the model)
    	
    	// general
        ViewAspectAdapter typeAdapter = createJComboBoxAdapter(
        		AuthorizationPolicyQOPPlugin.RESOURCE_TYPE, m_resTypeCombo, null);
        ViewAspectAdapter qopAdapter = createJComboBoxAdapter(
        		AuthorizationPolicyQOPPlugin.QOP, m_qopCombo, null);
        
        ConfigBeanModel cbmodel = (ConfigBeanModel)getModel();
        String resourceName = (String)cbmodel.getData().getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_NAME);
        // Type and QoP are locked for system entries, except SonicMQ.deadMessage, which stays
        // fully editable apart from its name.
        if ((resourceName != null) && isSystem(resourceName)) {
			// We allow SonicMQ.deadMessage to be changed for now,
			// but nothing else
			if ( !resourceName.equals("SonicMQ.deadMessage")) {
				typeAdapter.setEditRule(EditRule.NEVER);
				qopAdapter.setEditRule(EditRule.NEVER);
			}
		}
    }
    

	private void resetTabPane()
	{
		m_generalTabPanel = layoutGeneralTab();
		
        // Removing before adding lets this run again on each resource type change without
        // duplicating the tab.
        removeTabPanel("General");
        addTabPanel("General", JPartitionPanel.wrap(m_generalTabPanel));
    }
    
    public final static boolean isSystem(String name) {
        // Throws NullPointerException on null; callers here guard with a null check where the name
        // may be unset.
        return ((name.startsWith("$")) || (name.startsWith("SonicMQ.")));
    }
    
	/**
	 * Throws if an identical qop already exists in the same directory.
	 */
	private void checkDuplicates(ModelObjectAdapter model)
		throws ModelValidationException {
		try
    	{
    		ConfigBeanModel cbmodel = (ConfigBeanModel)model.getModelObject();
			IConfigBean forClone = (IConfigBean)(cbmodel.getData());

			String name = forClone.getName();
			// Strips the element's own name to get its directory, e.g. ".../_MQQoPs/x" gives
			// ".../_MQQoPs".
			name = name.substring(0, name.lastIndexOf("/"));
        	String resourceName				= (String)forClone.getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_NAME);
    		String resourceType 			= (String)forClone.getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_TYPE);
    		String qopStr 					= (String)forClone.getAttribute(AuthorizationPolicyQOPPlugin.QOP);

    		// A duplicate means all three attributes match; the same resource with a different QoP
    		// is allowed.
    		Where where = new Where(new EqualExpression[] { 
				 	new EqualExpression(new AttributeName(AuthorizationPolicyQOPPlugin.RESOURCE_NAME.toString()), resourceName),
				 	new EqualExpression(new AttributeName(AuthorizationPolicyQOPPlugin.RESOURCE_TYPE.toString()), resourceType),
				 	new EqualExpression(new AttributeName(AuthorizationPolicyQOPPlugin.QOP.toString()), qopStr)
				});

    		Query query =	new Query()
							.setFrom(new FromDirectory(name))
							.setWhere(where);
    		
    		IConfigServer server = forClone.getConfigServer();
    		Set result = server.listConfigElements(query);
    		
    		if (!result.isEmpty()) {
				throw new ModelValidationException("The qop already exists. It has not been added.");
    		}
    	}
    	catch (Exception ex) {
			
			// care care care -- we need to make sure our exception is thrown
			if (ex instanceof ModelValidationException) {

				throw (ModelValidationException)ex;					
			}
			else {
				throw new ModelValidationException(ex);				
			}
    	}
	}
	
    protected JPanel layoutGeneralTab() {

		JPartitionPanel panel = new JPartitionPanel("");

		// General
		ViewAspectAdapter aa;
		panel.addRow(getResourceLabel(AuthorizationPolicyQOPPlugin.RESOURCE_TYPE),     m_resTypeCombo,   		null);
		panel.addRow(getResourceLabel(AuthorizationPolicyQOPPlugin.RESOURCE_NAME),	m_resNameField, 		null);
        // The adapter binds the name field to the model; its edit rule is only set when the stored
        // name is a system one.
        aa = createJTextFieldAdapter(AuthorizationPolicyQOPPlugin.RESOURCE_NAME, m_resNameField, null);
        ConfigBeanModel cbmodel = (ConfigBeanModel)getModel();
        String resourceName = (String)cbmodel.getData().getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_NAME);
        
		// the name of a system item is never editable
		if ((resourceName != null) && AuthorizationPolicyQOPPropSheet.isSystem(resourceName)) {
			aa.setEditRule(EditRule.NEVER);
		}
		panel.addRow(getResourceLabel(AuthorizationPolicyQOPPlugin.QOP),           m_qopCombo, 			null);
        return panel;
    }

	/*
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent evt) {
		if ((evt.getSource() == m_resTypeCombo) && (evt.getStateChange()==ItemEvent.SELECTED)) {

			// Index 0 of the QoP resource type list is taken as the queue type.
			boolean bQueue = (m_resTypeCombo.getSelectedIndex() == 0);
			// The tab is rebuilt only when queue/topic actually flips, not on reselecting the same
			// type.
			if (bQueue != m_bQueueType) {
				m_bQueueType = bQueue;
				resetTabPane();			
			}
		}
	}
}

/*
 * Edits one ACL entry of an authorization policy in a tabbed dialog. The constructor installs an
 * ACLValidator. initUI builds the widgets and the general tab. initForm binds each widget to a
 * model attribute through view aspect adapters. editInstance seeds a new entry's security domain
 * from the parent policy's default domain. Choosing a resource type refills the action combo and
 * rebuilds the tab. The validator rejects missing or reserved resource names and routing ACLs held
 * by non-user principals. On creation it also rejects an entry that matches an existing one on the
 * server in all six attributes. The browse action lists users and groups under the domain and
 * fills the principal and principal type fields.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JBrowseButton;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigServer;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 *ACL property sheet
 */
public class AuthorizationPolicyACLPropSheet extends JConfigTabbedDialog implements ItemListener {

    // superclass=JConfigTabbedDialog
    // modelclass=ConfigBeanModel/IConfigBean
    
    JTextField                   m_principal;
    /**
     * Enabled and disabled by DomainListener as the domain text empties or fills; disabled
     * outright for system resource names.
     */
    private JBrowseButton        m_principalBrowse;
    /**
     * Package-visible so PrincipalChooseAction can read the selected type; its item events drive
     * itemStateChanged.
     */
    JComboBox              		 m_resTypeCombo;
    private JTextField           m_resNameField;    
    /**
     * Package-visible so the browse action can set it to "user" or "group" after a pick.
     */
    JComboBox               	 m_principalType;
    private JComboBox            m_actionCombo;
    private JComboBox            m_permissionCombo;
    private JTextField 			 m_domain;
	/**
	 * True when the resource type index is 0 (queue); set from the constructor argument and again
	 * on every type selection.
	 */
	private boolean              m_bQueueType;
	/**
	 * The listener currently attached to the domain field's document, kept so a rebuilt tab can
	 * detach it before adding its own.
	 */
	private DomainListener       m_domainListener;
	

	public AuthorizationPolicyACLPropSheet( JMAFrame owner, 
									 		IAttributeDescriptionMap descMap,
									 		boolean bQueueType,
									 		IConfigServer configServer ) {
		super( owner, "authorization.policy.acl", descMap );
		// The validator keeps a reference to this sheet so creation checks can call
		// checkDuplicates, which reads the config server.
		setValidator(new ACLValidator (this));
		
		m_bQueueType = bQueueType;
	}
    
    /**
     * Widgets are created before resetTabPane lays them out. Any exception is only printed, which
     * can leave the dialog partly built.
     */
    public void initUI() {
        try {
			String[] rtypes  = AuthorizationPolicyPlugin.getResourceTypes();
			String[] ptypes = AuthorizationPolicyPlugin.getPrincipalTypes();
			String[] actions = AuthorizationPolicyPlugin.getQueueActions();
			String[] values = AuthorizationPolicyPlugin.getValues();

			m_principal = new JTextField();
			m_principalType = new JComboBox(ptypes);
			
			m_resTypeCombo = new JComboBox(rtypes);
			m_resNameField = new JTextField();

			// The first action list is the queue list, matching resource type index 0 ("queue")
			// that the new combo starts on.
			m_actionCombo = new JComboBox(actions);
			m_permissionCombo = new JComboBox(values);
			m_domain = new JTextField();
			m_principalBrowse = new JBrowseButton();
            // Registered before the tab is built so later type selections rebuild the tab with the
            // matching actions.
            m_resTypeCombo.addItemListener(this);
            resetTabPane();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	
	private ViewAspectAdapter getDomainViewAspectAdapter() {
		// The browse action casts this adapter's model value to IConfigBean and takes the bean's
		// name, so the domain aspect must hold the domain bean rather than plain text.
		ModelAspectId securityDomainId =ModelAspectId.forName(AuthorizationPolicyACLPlugin.SECURITY_DOMAIN.toString());
	    return getMediator().getViewAspectAdapter(securityDomainId);

	}

    public void initForm() {

		//securityDomain
		ViewAspectAdapter jdomainAdapter = this.createJTextFieldAdapter (AuthorizationPolicyACLPlugin.SECURITY_DOMAIN,m_domain,new PolicyDomainConverter(getPluginContext()));
		// The domain is display-only here; a new entry gets it from the policy's default domain in
		// editInstance.
		jdomainAdapter.setEditRule(EditRule.NEVER);
			
//		Principal, principalType, resourceType, aclType, permission
		ViewAspectAdapter principalAdapter = createJTextFieldAdapter (AuthorizationPolicyACLPlugin.PRINCIPAL,m_principal,null);
		ViewAspectAdapter principalTypeAdapter = createJComboBoxAdapter (AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE,m_principalType,null);
		ViewAspectAdapter resourceTypeAdapter = createJComboBoxAdapter (AuthorizationPolicyACLPlugin.RESOURCE_TYPE,m_resTypeCombo,null);
		ViewAspectAdapter permissionAdapter = createJComboBoxAdapter (AuthorizationPolicyACLPlugin.PERMISSION,m_permissionCombo,null);
		ViewAspectAdapter actionAdapter = createJComboBoxAdapter (AuthorizationPolicyACLPlugin.ACL_TYPE,m_actionCombo,new ACLActionConverter());
		
	   	// The resource name decides whether the rest of the entry may be edited; the resource name
	   	// field itself is locked in layoutGeneralTab.
	   	String name = (String) ((ConfigBeanModel)getModel()).getData().getAttribute (AuthorizationPolicyACLPlugin.RESOURCE_NAME);	   
	    // A name starting with "$" or equal to the reserved name tested by isSystem locks
	    // principal, principal type, resource type, permission and action; the dead message queue
	    // name is excluded from this lock.
	    if (name != null && isSystem( name ) && !name.equals("SonicMQ.deadMessage") ) {
	        principalAdapter.setEditRule (EditRule.NEVER);
	        principalTypeAdapter.setEditRule (EditRule.NEVER);
			resourceTypeAdapter.setEditRule (EditRule.NEVER);
			permissionAdapter.setEditRule (EditRule.NEVER);
			actionAdapter.setEditRule (EditRule.NEVER);
	    }
	}    

    
	/**
	 * For new instances only, the owner must be the ACL plugin and its parent the policy plugin,
	 * or the casts throw. When the policy model is not loaded (null), the domain stays unset.
	 */
	public void editInstance(IGUIPlugin owner, Object instance, boolean newInstance) throws Exception {
		super.editInstance(owner, instance, newInstance);	

		if (newInstance == true) {
			AuthorizationPolicyPlugin authPolPlugin = (AuthorizationPolicyPlugin)((AuthorizationPolicyACLPlugin)owner).getParent();

			ConfigBeanModel authPolModel = (ConfigBeanModel)authPolPlugin.getModel(false);
			if (authPolModel != null)
			{
				IConfigBean authPolBean = (IConfigBean)authPolModel.getData();			
				IConfigBean bean = (IConfigBean)((ConfigBeanModel)instance).getData();
				// Copies the policy's DEFAULT_DOMAIN value into this ACL's SECURITY_DOMAIN, which
				// initForm then shows read-only.
				bean.setAttribute ( AuthorizationPolicyACLPlugin.SECURITY_DOMAIN.toString(), authPolBean.getAttribute (AuthorizationPolicyPlugin.DEFAULT_DOMAIN));
			}
		}
	}
	
    /**
     * Called from initUI and on each resource type change. Removing the tab by its label first
     * keeps only one general tab after repeated rebuilds.
     */
    private void resetTabPane()
    {
        JPanel generalTab = layoutGeneralTab();
        String generalTabLabel =  ResourceManager.getString(getClass(), "ap_general");
        removeTabPanel( generalTabLabel );
        JPartitionPanel jpp = JPartitionPanel.wrap(generalTab);        
        addTabPanel( generalTabLabel, jpp);
    }

    /**
     * Also creates the resource name adapter and sets the browse action, so each rebuild creates
     * these again.
     */
    protected JPanel layoutGeneralTab() {
        JPartitionPanel panel = new JPartitionPanel( "" );
		
		// prepare the principal select button
		m_principalBrowse.setAction( new PrincipalChooseAction(this) );

		panel.addRow( getResourceLabel( AuthorizationPolicyACLPlugin.SECURITY_DOMAIN ), m_domain, null );
        panel.addRow( getResourceLabel( AuthorizationPolicyACLPlugin.PRINCIPAL ), 
        			  new JComponent[] {m_principal, m_principalBrowse} );            	
        
 		panel.addRow( getResourceLabel( AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE ), m_principalType );
		panel.addRow( getResourceLabel( AuthorizationPolicyACLPlugin.RESOURCE_TYPE ), m_resTypeCombo, null );
	    panel.addRow( getResourceLabel( AuthorizationPolicyACLPlugin.RESOURCE_NAME ), m_resNameField, null );

	    ViewAspectAdapter resourceNameAdapter =   createJTextFieldAdapter (AuthorizationPolicyACLPlugin.RESOURCE_NAME,m_resNameField,null);

	    String name = (String) ((ConfigBeanModel)getModel()).getData().getAttribute (AuthorizationPolicyACLPlugin.RESOURCE_NAME);	   
	    
	    // Entries with system resource names get a locked name field and a disabled browse button,
	    // and no domain listener is attached.
	    if (name != null && isSystem( name )) {
	        resourceNameAdapter.setEditRule (EditRule.NEVER);
	        m_principalBrowse.setEnabled(false);
	    }else
	    {
	    	// Only editable entries track the domain field, enabling principal browsing once a
	    	// domain is present; a rebuilt tab replaces the listener of the one before.
	    	m_domain.getDocument().removeDocumentListener (m_domainListener);
	    	m_domainListener = new DomainListener();
	    	m_domain.getDocument().addDocumentListener (m_domainListener);
	    }
	    
		panel.addRow( getResourceLabel( AuthorizationPolicyACLPlugin.PERMISSION ), m_permissionCombo, null );
		panel.addRow( getResourceLabel( AuthorizationPolicyACLPlugin.ACL_TYPE ), m_actionCombo, null );
		
		return panel;
    }
    
    /**
     * Example: "$Q" and the reserved exact name give true, while "orders" gives false. The name
     * must be non-null, because startsWith is called on it.
     */
    public static final boolean isSystem( String name )
    {
        return ( name.startsWith( "$" ) || name.equals( "SonicMQ.mf" ) );
    }


    /**
     * Swing fires DESELECTED for the old item and SELECTED for the new one; returning early on
     * DESELECTED makes the rebuild run once per change.
     */
    public void itemStateChanged( ItemEvent evt ) {
        if( evt.getSource() == m_resTypeCombo ) {
            if( evt.getStateChange() == ItemEvent.DESELECTED ) { return; }
            
            // 0 = queue, 1 = topic, 2 = node (routing)
            int i = m_resTypeCombo.getSelectedIndex();
            // Index order follows getResourceTypes: queue, topic, node.
            m_bQueueType = (i==0);

            String[] buf = null;
            // Example: selecting "topic" (index 1) refills the action combo with Subscribe and
            // Publish; selecting "node" gives only Route.
            switch( i ) {
            case 0:
                buf = AuthorizationPolicyPlugin.getQueueActions();
                break;
            case 1:
                buf = AuthorizationPolicyPlugin.getTopicActions();
                break;
            case 2:
                buf = AuthorizationPolicyPlugin.getRoutingActions();
                break;
            }
            m_actionCombo.removeAllItems();
            for( int j=0; j < buf.length; j++ ) {
                m_actionCombo.addItem( buf[j] );
            }

            // The general tab is rebuilt from scratch so the new action list shows; this also
            // re-creates the resource name adapter and the DomainListener of the domain field.
            resetTabPane();
        }
    }

    /**
     * Edits check required fields and routing principals. Creation checks required fields and then
     * asks the sheet for server-side duplicates.
     */
    static class ACLValidator extends ConfigBeanValidator {    
    	private final AuthorizationPolicyACLPropSheet propSheet;
    	
    	ACLValidator(AuthorizationPolicyACLPropSheet propSheet)
    	{
    	    this.propSheet = propSheet;
    	}
    		   
        public void validateModelEdit( ModelObjectAdapter mod )throws ModelValidationException {
        	super.validateModelEdit(mod);
        	
        	checkRequiredFields(mod);
        	checkRoutingUsers(mod);
        }
        
        public void validateModelCreation( ModelObjectAdapter mod )throws ModelValidationException {
        	super.validateModelCreation(mod);
        	checkRequiredFields(mod);
        
        	propSheet.checkDuplicates(mod);
        }
        private void checkRequiredFields(ModelObjectAdapter mod) throws ModelValidationException
        {                    	
        	ConfigBeanModel model = (ConfigBeanModel) mod.getModelObject();
			IAttributeMap config = model.getData();
			String principal = (String)config.getAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL);
			String resourceName = (String)config.getAttribute(AuthorizationPolicyACLPlugin.RESOURCE_NAME);

        	// Checked first because isSystem and indexOf below dereference the name.
        	if ( resourceName == null || resourceName.length() == 0 )
        	{
        		throw new ModelValidationException("Resource Name must be specified.");
        	}
        	// Example: "$abc" is rejected, while the dead message queue name passes this check.
        	if ( isSystem(resourceName) && !resourceName.equals (AuthorizationPolicyPlugin.DEAD_MESSAGE_QUEUE)) 
        	{
        		throw new ModelValidationException("Resource Name starting with '$' or equal to 'SonicMQ.mf' are reserved for system use.");        	
        	}
        	
            // Examples rejected here: "a::b" and "a\b". A "$" anywhere is refused, not only at the
            // start.
            if  ( resourceName.indexOf('$') != -1 || 
                  resourceName.indexOf('\\') != -1 ||
                  resourceName.indexOf("::") != -1 )
            {
        		throw new ModelValidationException("Resource Name cannot contain ::, \\ or $ characters");        	            	
            }
        
        }
        private void checkRoutingUsers(ModelObjectAdapter mod) throws ModelValidationException
        {
        	ConfigBeanModel model = (ConfigBeanModel) mod.getModelObject();
			IAttributeMap config = model.getData();
			
			String principalType = (String)config.getAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE);
			String resourceType = (String) config.getAttribute(AuthorizationPolicyACLPlugin.RESOURCE_TYPE);                            	
							
			// The resource type must be non-null here. Example: resource type "node" with
			// principal type "group" is rejected.
			if (resourceType.equals ("node") && !principalType.equals ("user" ))
            {        		
        		throw new ModelValidationException("Routing ACLs must be defined with user principals, not groups.");
            }     	   	    	                                	
        }
    };
    /**
     * Queries the server directory that contains this ACL for elements whose six attributes all
     * equal this entry's values. Any hit rejects the creation, and other failures are wrapped as
     * validation errors.
     */
    private void checkDuplicates(ModelObjectAdapter mod) throws ModelValidationException 
    {         
        try 
        {
			IConfigBean config = (IConfigBean) ((ConfigBeanModel) mod.getModelObject()).getData();

			// Query the server, not the local config bean
			IConfigServer configServer = config.getConfigServer();
			Query query;
			String name = config.getName();

			// Drops the last path segment to get the containing directory. A name with no "/"
			// makes substring(0, -1) throw, which the catch below wraps.
			name = name.substring(0,name.lastIndexOf("/"));
			
			String principal = (String)config.getAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL);
			String principalType = (String)config.getAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE); 
			String resourceName = (String)config.getAttribute(AuthorizationPolicyACLPlugin.RESOURCE_NAME);
			String resourceType = (String)config.getAttribute(AuthorizationPolicyACLPlugin.RESOURCE_TYPE);
			String aclType = (String)config.getAttribute(AuthorizationPolicyACLPlugin.ACL_TYPE);
			String permission = (String)config.getAttribute(AuthorizationPolicyACLPlugin.PERMISSION);
			
			// Build the where expression
			Where exp = new Where(
				 new EqualExpression[]{new EqualExpression(new AttributeName(AuthorizationPolicyACLPlugin.PRINCIPAL.toString()),principal),
									   new EqualExpression(new AttributeName(AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE.toString()),principalType),
									   new EqualExpression(new AttributeName(AuthorizationPolicyACLPlugin.RESOURCE_NAME.toString()),resourceName),
									   new EqualExpression(new AttributeName(AuthorizationPolicyACLPlugin.RESOURCE_TYPE.toString()),resourceType),
									   new EqualExpression(new AttributeName(AuthorizationPolicyACLPlugin.ACL_TYPE.toString()),aclType),
									   new EqualExpression(new AttributeName(AuthorizationPolicyACLPlugin.PERMISSION.toString()),permission)
				 });
			
			// Build the query
			query = new Query().setFrom(new FromDirectory(name)).setWhere(exp);
			
			// Execute the query and see if there are any elements
			Set results = configServer.listConfigElements(query);
			if (!results.isEmpty()) 
			{
				throw new ModelValidationException("The acl already exists. It has not been added.");
			}
        }
		catch (Exception exp) 
		{			
            // The duplicate message is rethrown unchanged; only other exceptions are wrapped.
            if (exp instanceof ModelValidationException) 
            {
                throw (ModelValidationException) exp;
            }
            
            throw new ModelValidationException(exp);
        }        
    }        
    
    /**
     * Backs the browse button next to the principal field and fills the principal and principal
     * type fields from the chosen entry.
     */
    static class PrincipalChooseAction extends BasicGuiAction {
		final AuthorizationPolicyACLPropSheet propSheet;

        public PrincipalChooseAction( AuthorizationPolicyACLPropSheet propSheet) {
            super( "AuthorizationPolicyACLPropSheet.choose" ); 
			this.propSheet = propSheet;
        }
        public void actionPerformed( ActionEvent e ) {        	

       		// Defers the server queries and the modal list dialog until the current event has
       		// finished.
       		SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	IGUIPluginContext context = propSheet.getPluginContext();
	            	Object[] users = getUsers(context);
	            	Object[] groups = getGroups(context);
	            	// Requires a selected resource type; routing ACLs accept only users, so the
	            	// node case is passed to the list dialog.
	            	boolean nodeSelected = propSheet.m_resTypeCombo.getSelectedItem().equals ("node");
	            	
	            	//if there are no users if we selected a node type or if there are no users OR groups
	            	if ((nodeSelected  && users.length == 0) ||
	            	    (groups.length == 0 && users.length == 0))
	            	{
			            JOptionPane.showMessageDialog (MgmtConsole.getMgmtConsole(), "No principal found", "Policy ACL", JOptionPane.WARNING_MESSAGE);
	            	}else
		       		{
		                AuthorizationPolicyACLListDialog listDialog = new AuthorizationPolicyACLListDialog(MgmtConsole.getMgmtConsole(),  users, groups, nodeSelected );
		                listDialog.setVisible( true );
		                if( listDialog.getCloseCommand() == JMADialog.CLOSE_OK ) {
		                    // The plain selection goes into the principal field; the prefixed form
		                    // is used only to tell groups from users.
		                    propSheet.m_principal.setText(listDialog.getSelectedItem());
		                    String selItem = listDialog.getSelectedItemWithPrefix();
		                    // The "#^_" prefix marks a group entry, and anything else is treated
		                    // as a user.
		                    if (selItem.startsWith ("#^_"))
		                    {
		                    	propSheet.m_principalType.setSelectedItem("group");		                    	
		                    }else
		                    {
		                    	propSheet.m_principalType.setSelectedItem("user");		                    	                    	
		                    }
		                }
		       		}
            	}
        	});      	
        }
        /**
         * Derives the base from the domain bean's name minus its last segment. Example: "/d/D/x"
         * gives "/d/D/_MFUsers/" and then "/d/D/external/_MFUsers/". Results of both queries are
         * merged. A failure on the first query notifies the console and returns an empty array.
         */
        final Object[] getUsers (IPluginContext context) {
        	try
        	{
        		// building a "loadConfigElements" query to load _MFUsers folder...
        		// building a FROM condition to define the "base dn" for the query...
				//generate Security Policy Name
          		IConfigBean bean =(IConfigBean) propSheet.getDomainViewAspectAdapter().getModelAspectValue();
        		String name = bean.getName();
        		name = name.substring(0,name.lastIndexOf("/"));        	
        	
        		String base = name     + "/_MFUsers/";
        		FromDirectory baseODirectory = new FromDirectory(base);
    			
    			Query query = new Query();
    			query.setFrom(baseODirectory);
    			Set rs = context.getConfigContext().getConfigServer().loadConfigElements(query);
    			
            	baseODirectory = new FromDirectory(name + "/external/_MFUsers/");
            	query.setFrom(baseODirectory);
            	try
            	{
            		Set ex = context.getConfigContext().getConfigServer().loadConfigElements(query);
            		// Merges external users into the first result set, which therefore must accept
            		// additions.
            		rs.addAll (ex);
            	}catch (Exception e)
            	{
            		//if the external folders does not exist do nothing
            	}

    			return rs.toArray();
		
        	}catch (Exception e)
        	{
        		MgmtConsole.getMgmtConsole().notifyMessage(4,"Could not get a principal list", e, true);
				return new Object[0];
        	}   			
        }

        /**
         * Same steps as getUsers, but under the _MFGroups folders. Failures yield an empty array,
         * which makes the caller treat groups as absent.
         */
        final Object[] getGroups (IPluginContext context) {
        	try
        	{
        		// building a "loadConfigElements" query to load _MFGroups folder...
        		// building a FROM condition to define the "base dn" for the query...
				//generate Security Policy Name
        		IConfigBean bean =(IConfigBean) propSheet.getDomainViewAspectAdapter().getModelAspectValue();
        		String name = bean.getName();
        		name = name.substring(0,name.lastIndexOf("/"));        	
        		String base = name     + "/_MFGroups/";
        		FromDirectory baseODirectory = new FromDirectory(base);
    			
    			Query query = new Query();
    			query.setFrom(baseODirectory);
    			Set rs = context.getConfigContext().getConfigServer().loadConfigElements(query);
    			
            	baseODirectory = new FromDirectory(name + "/external/_MFGroups/");
            	query.setFrom(baseODirectory);
            	try
            	{
            		Set ex = context.getConfigContext().getConfigServer().loadConfigElements(query);
            		rs.addAll (ex);
            	}catch (Exception e)
            	{
            		//if the external folders does not exist do nothing
            	}

    			return rs.toArray();
		
        	}catch (Exception e)
        	{
        		MgmtConsole.getMgmtConsole().notifyMessage(4,"Could not get a principal list", e, true);
				return new Object[0];
        	}   			
        }
    }
    
	/**
	 * A listener that notices a domain change.
	 * It enables the browse button
	 */
	public class DomainListener implements DocumentListener {
		/**
		 * Attribute changes do not alter the text, so the button state is left as is.
		 */
		public void changedUpdate(DocumentEvent e) {
			//does nothing
		} 

		/**
		 * The browse button is enabled exactly when the domain text is non-empty after the insert.
		 */
		public void insertUpdate(DocumentEvent e) {
			if (m_domain.getDocument().getLength() > 0)
			{
				m_principalBrowse.setEnabled(true);
			}else
			{
				m_principalBrowse.setEnabled(false);
			}		
		} 
		public void removeUpdate (DocumentEvent e)
		{
			// The same rule applies after a removal; clearing the domain disables browsing.
			if (m_domain.getDocument().getLength() > 0)
			{
				m_principalBrowse.setEnabled(true);
			}else
			{
				m_principalBrowse.setEnabled(false);
			}		
		}
	}

}

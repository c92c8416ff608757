/*
 * Represents one authorization policy in the management tree. It supplies the policy property
 * sheet with its validator and propagator. It creates the QoP and ACL child nodes from factories
 * the first time children are asked for. It replaces the menu for two locations. Its static
 * helpers return the fixed option lists that the ACL sheet loads into its combos and whose order
 * the sheet's index switch relies on.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.action.DeletePluginAction;
import com.bradetec.ma.gui.action.RenamePluginAction;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.InterPluginValidation;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;

import javax.swing.JComponent;

public class AuthorizationPolicyPlugin extends DefaultGUIConfigPlugin {

	public AuthorizationPolicyPlugin( IGUIPluginContext context, String name, IPluginFactory factory ) {
		super( context, name, factory );
		
		try {
			// If factory creation fails, the fields stay null and getChildren later reports an
			// error and returns null.
			m_aclFactory = new AuthorizationPolicyACLPluginFactory(); // create the factories for children policies
			m_qopFactory = new AuthorizationPolicyQOPPluginFactory();
		} catch ( Exception e) {
			MgmtConsole.getMgmtConsole().notifyMessage(4,"", e, true);
		}
	}

	public static final IConfigPath POLICY_NAME =		ConfigFactory.createConfigPath("POLICY_NAME");
	public static final IConfigPath ACLS_DIRECTORY = 	ConfigFactory.createConfigPath("ACLS_DIRECTORY");
	public static final IConfigPath QOPS_DIRECTORY = 	ConfigFactory.createConfigPath("QOPS_DIRECTORY");
	public static final IConfigPath DEFAULT_DOMAIN = 	ConfigFactory.createConfigPath("DEFAULT_DOMAIN");

    public static final String PLUGIN_PATH = "/policies/";            
    /**
     * The pattern places the {0} placeholder twice beneath PLUGIN_PATH.
     */
    public String getDSLocationPattern() { return PLUGIN_PATH + "{0}/{0}";}
	/**
	 * The ACL validator exempts this queue name from the reserved-name rejection.
	 */
	public static final String DEAD_MESSAGE_QUEUE = "SonicMQ.deadMessage";

    
	public String getConfigTypeID() {
		return "MQ_AUTHORIZATION_POLICY";
	}    
	
    /**
     * Returns the plugin content pane.
     */
    public IContentPane getPluginContentPane() { return new PluginContentPane( this ); }


    /**
     * Each call builds a new sheet with a new validator and a new propagator bound to this plugin.
     */
    public JPropSheetDialog getPropSheetDialog() {
        AuthorizationPolicyPropSheet ps = new AuthorizationPolicyPropSheet(MgmtConsole.getMgmtConsole(), getModelMetaData());
        ps.setValidator(new AuthorizationPolicyValidator());
        ps.setPropagator(new AuthorizationPolicyPropagator(this));
        return ps;
    }

	public boolean hasChildren() { return true; }

	public IPlugin[] getChildren(){
	    try {
		    IPlugin[] plugins = new IPlugin[2];
			// Both children are created together, once, and only after a config ID exists. Before
			// that, the returned array holds two nulls.
			if( m_qopPlugin == null && m_ACLPlugin == null && getConfigID() != null ) {
			    m_ACLPlugin = (AuthorizationPolicyACLPlugin)m_aclFactory.createPlugin( getPluginContext(), getConfigID() );
				m_qopPlugin = (AuthorizationPolicyQOPPlugin)m_qopFactory.createPlugin( getPluginContext(), getConfigID() );
			}
			// QoP is always first and ACL second in the returned array.
			plugins[0] = m_qopPlugin;
			plugins[1] = m_ACLPlugin;
			return plugins;
		} catch (Exception e) {
			MgmtConsole.getMgmtConsole().notifyMessage(4,"Cannot create the ACL and QoP nodes", e, true);
			return null;
		}
	}

    
    public javax.swing.JComponent[] getMenuItems(int location) {
        // Location 3 gets no items, and location 4 gets delete and rename; other locations fall
        // back to the default menu.
        if( location == 3 ) {
            return null;
        } else if( location == 4 ) {
            return new JComponent[]{
                	new JBasicMenuItem(new DeletePolicyAction(this, this)),
                	new JBasicMenuItem(new RenamePluginAction(this))
            	};
        } else {
            return super.getMenuItems( location );
        }
    }

    
    private AuthorizationPolicyACLPlugin m_ACLPlugin;    
    private AuthorizationPolicyQOPPlugin m_qopPlugin;
    
    private AuthorizationPolicyACLPluginFactory m_aclFactory;
    private AuthorizationPolicyQOPPluginFactory m_qopFactory;


    //utility methods

    
    public static String[] getQOPResourceTypes() {
    	String[] rv = new String[2];
        rv[0] = "queue";
        rv[1] = "topic";
        return rv;
    }

    
    
    /**
     * Order matters: the ACL sheet maps indices 0, 1 and 2 to the queue, topic and routing action
     * lists.
     */
    public static String[] getResourceTypes() {
        String[] rv = new String[3];
        rv[0] = "queue";
        rv[1] = "topic";
        rv[2] = "node";
        return rv;
    }

    
    /**
     * These exact strings are compared by the ACL validator and set by the browse action.
     */
    public static String[] getPrincipalTypes() {
        String[] rv = new String[2];
        rv[0] = "user";
        rv[1] = "group";
        return rv;
    }


    /**
     * Returns a single empty string whatever server is passed.
     */
    public static Object[] getTopics( IConfigServer server ) {
        String[] rv = new String[] { "" };
        return rv;
    }


    /**
     * Also the initial action list of the ACL sheet, since queue is resource type index 0.
     */
    public static String[] getQueueActions() {
        String[] rv = { "Send", "Receive" };
        return rv;
    }

    
    public static String[] getTopicActions() {
        String[] rv = { "Subscribe", "Publish" };
        return rv;
    }

    
    public static String[] getRoutingActions() {
        String[] rv = { "Route" };
        return rv;
    }

    
    public static String[] getQoPs() {
        String[] rv = { "none", "integrity", "privacy" };
        return rv;
    }

    
    public static String[] getValues() {
        String[] rv = { "GRANT", "DENY" };
        return rv;
    }

   
    /**
     * Runs the inter-plugin deletion check first; if it throws, the propagator never deletes the
     * model.
     */
    public static class DeletePolicyAction extends DeletePluginAction {
    	private final AuthorizationPolicyPlugin policy;
        public DeletePolicyAction( AuthorizationPolicyPlugin policy, IGUIPlugin plugin ) {
            super( plugin );
            this.policy	   = policy;
        }
        protected void doModelDeletion( IGUIConfigPlugin plugin ) throws Exception {
            InterPluginValidation.checkPolicyDeletion( policy );
            ConfigBeanModel mod = (ConfigBeanModel) plugin.getModel(false);
            new AuthorizationPolicyPropagator( plugin ).performModelDeletion( mod );
        }
    }
}

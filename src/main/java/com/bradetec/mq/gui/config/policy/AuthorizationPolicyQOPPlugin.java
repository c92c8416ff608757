/*
 * A GUI config plugin for the QoP elements of an authorization policy. The constructor rewrites
 * the incoming config ID to the parent path plus "/_MQQoPs/", which becomes the directory the
 * content pane queries. A per-instance viewSystem flag is flipped by ViewSystemQOPsAction and read
 * by the content pane when it builds rows. The menus offer "new" for type 1 and the view-system
 * check box for type 5, return no items for types 3, 4 and 6, and inherit the rest. NewQOPAction
 * builds a fresh model, shows the prop sheet and refreshes on OK.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicCheckBoxMenuItem;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * plugin for a set of actions defined for a particular authorization policy
 */
public class AuthorizationPolicyQOPPlugin extends DefaultGUIConfigPlugin {
	
	/**
	 * These attribute paths are shared by the content pane columns, the prop sheet fields and its
	 * duplicate query.
	 */
	public final static IConfigPath RESOURCE_TYPE = ConfigFactory.createConfigPath("RESOURCE_TYPE");
	public final static IConfigPath RESOURCE_NAME = ConfigFactory.createConfigPath("RESOURCE_NAME");
	public final static IConfigPath QOP = ConfigFactory.createConfigPath("QOP");
	
	public final static String PLUGIN_LOCATION_SUFFIX = "/_MQQoPs/";
	
	/**
	 * Starts false, so system-named QoPs are hidden until the user toggles the flag. It is not
	 * saved by the code shown.
	 */
	protected boolean viewSystem = false;
	
	public static class ViewSystemQOPsAction extends BasicPluginAction 
	{
		private final AuthorizationPolicyQOPPlugin plugin;
		
		public ViewSystemQOPsAction(AuthorizationPolicyQOPPlugin plugin, IGUIPlugin guiPlugin) 
		{
			super(guiPlugin, "authorization.policy.qop.view-system");
			this.plugin = plugin;
		}
	
		public void actionPerformed(ActionEvent arg0) 
		{
			// The flag is flipped before the refresh so the rebuilt content pane reads the new
			// value.
			plugin.viewSystem = !plugin.viewSystem;
			getPlugin().refresh();
		}
	}
	
	/**
	 * Drops the last path segment and appends the suffix. For example, "/a/policy1/x" becomes
	 * "/a/policy1" plus "/_MQQoPs/", giving "/a/policy1/_MQQoPs/". An ID with no "/" gives index
	 * -1, and substring then throws.
	 */
	protected static String thunkConfigID(String configID) {
		int slashIdx = configID.lastIndexOf("/");
		return configID.substring(0, slashIdx) + PLUGIN_LOCATION_SUFFIX;
	}

	public AuthorizationPolicyQOPPlugin(IGUIPluginContext context, String configID, IPluginFactory factory) {
		// The rewrite is a static call because it must run inside the super(...) argument.
		super(context, thunkConfigID(configID), factory);
	}

    /**
     * 
     * @see com.bradetec.ma.plugin.IPlugin#getName()
     */
    public String getName() {
		return "QoPs";
    }

	/**
	 * @see com.bradetec.ma.plugin.IConfigPlugin#getDSLocationPattern()
	 */
	public String getDSLocationPattern() {
		// For the example ID this yields "/a/policy1/_MQQoPs/{0}".
		return getConfigID() + "{0}";
	}

    /**
	 * @see com.bradetec.ma.plugin.gui.IGUIConfigPlugin#getConfigTypeID()
	 */
	public String getConfigTypeID() {
		return AuthorizationPolicyQOPPluginFactory.PLUGIN_TYPE;
	}

	/*
	 * @see com.bradetec.ma.plugin.gui.IGUIConfigPlugin#getPropSheetDialog()
	 */
	public JPropSheetDialog getPropSheetDialog() {
	
	    // Returns null; the new and edit actions construct AuthorizationPolicyQOPPropSheet
	    // themselves.
	    return null;
	}	
	
	/**
	 * @see com.bradetec.ma.plugin.gui.IGUIPlugin#getPluginContentPane()
	 */
	public IContentPane getPluginContentPane() {
		
		// Passes this plugin so the pane's casts to AuthorizationPolicyQOPPlugin hold.
		return new AuthorizationPolicyQOPContentPane(this);
	}
	
	/**
	 * @see com.bradetec.ma.plugin.gui.IGUIPlugin#getMenuItems(int)
	 */
	public JComponent[] getMenuItems(int menuType) {
		
		JComponent[] items = null;
		
		switch (menuType) {
			case 1: {
		
				items = new JComponent[1];
				// The same object serves as both the flag owner and the GUI plugin for the action.
				items[0] = new JBasicMenuItem(new NewQOPAction(this, this));
	
				break;
			}
			case 5: {
			    JBasicCheckBoxMenuItem viewSystemItem =
			    		new JBasicCheckBoxMenuItem(new ViewSystemQOPsAction(this, this));
				// The check box is rebuilt on each call, so its state always mirrors the current
				// flag.
				viewSystemItem.setSelected(viewSystem);
			    items  = Helper.combineMenu(new JMenuItem[] { viewSystemItem }, super.getMenuItems(menuType), true);
			    break;
			}
			
			case 3:
			case 4:
			// The plugin contributes nothing for these types; the content pane supplies its own
			// items for types 4 and 6.
			case 6: {
				items = null;
				break;
			}
			default:
				items =  super.getMenuItems(menuType);
		}
		
		return items;
	}	
	
	public boolean isViewSystemQOPs() {
		
		return viewSystem;
	}
	
	public static class NewQOPAction extends BasicPluginAction {
		private final AuthorizationPolicyQOPPlugin plugin;
		
		public NewQOPAction(AuthorizationPolicyQOPPlugin plugin, IGUIPlugin guiPlugin) {
			super(guiPlugin, "authorization.policy.qop.new");
			this.plugin = plugin;
		}
		
		public void actionPerformed(ActionEvent event) {
			final Runnable	newRun 	 = new Runnable() {
				
				public void run() {
	                try {
	                    final IGUIConfigPlugin configPlugin = (IGUIConfigPlugin) getPlugin();
	                    // Passing true to getModel and then to editInstance opens the sheet on a
	                    // new element rather than an existing one.
	                    final ConfigBeanModel model = (ConfigBeanModel)configPlugin.getModel(true);
	                    final IConfigServer configServer = configPlugin.getPluginContext().getConfigContext().getConfigServer();
	                    
	                    final JPropSheetDialog propSheetDlg = 
		                    new AuthorizationPolicyQOPPropSheet(
		                        MgmtConsole.getMgmtConsole(),
		                        model.getType(),
		                        true,
		                        configServer);
	                    
	                    propSheetDlg.editInstance(configPlugin, model, true);
	                    propSheetDlg.setVisible(true);
	                    
	                    // now refresh the display
	                    if (propSheetDlg.getCloseCommand() == JMADialog.CLOSE_OK) {
	                        configPlugin.refresh();
	                    }
	                }
	                catch (final Exception ex) {
	                    // Unlike the edit and delete actions, a failure here is shown to the user
	                    // through the console.
	                    MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot create QoP", ex, true);
	                }
				}
			};

			SwingUtilities.invokeLater(newRun);
		}
	}	
	
} // class

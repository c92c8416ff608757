/*
 * Shows the QoP configuration elements in a table with resource type, resource name and QoP
 * columns, and offers edit and delete menu items for the selected rows. getRowModel queries the
 * plugin's config directory on the config server and wraps each bean in a ConfigBeanModel. Beans
 * whose resource name is system-reserved (starting with "$" or "SonicMQ.", per isSystem) are
 * skipped unless the owning plugin's view-system flag is on. The same isProtected test decides
 * whether deletion is offered. The edit and delete actions run later on the Swing event queue,
 * read the pane's selection at that moment, and ask the plugin to refresh after a change.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableColumnAdapter;
import com.bradetec.ma.gui.table.ObjectListContentPane;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigServer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import modelobjects.util.swing.TableColumnAdapter;

/**
 * Content pane for displaying list of all authorization policy qops.
 */
public class AuthorizationPolicyQOPContentPane extends ObjectListContentPane {
	
	public AuthorizationPolicyQOPContentPane(IGUIPlugin plugin) {
		super(plugin);
	}
	
	/**
	 * Columns: resource type, resource name and qop.
	 */
	public TableColumnAdapter[] getTableColumnAdapters() {

		String resourceType = 
			ResourceManager.getString(getClass(), "config.MQ_AUTHORIZATION_QOP.RESOURCE_TYPE.label");
		String resourceName = 
			ResourceManager.getString(getClass(), "config.MQ_AUTHORIZATION_QOP.RESOURCE_NAME.label");
        String qop = ResourceManager.getString(getClass(), "ap_QoPTab");

		// Column order follows the array order, and each adapter is paired with one of the
		// plugin's shared attribute paths, so the columns line up with the attributes the prop
		// sheet edits.
		return new ConfigBeanTableColumnAdapter[] {
            new ConfigBeanTableColumnAdapter(AuthorizationPolicyQOPPlugin.RESOURCE_TYPE, resourceType),
            new ConfigBeanTableColumnAdapter(AuthorizationPolicyQOPPlugin.RESOURCE_NAME, resourceName),
            new ConfigBeanTableColumnAdapter(AuthorizationPolicyQOPPlugin.QOP, qop) };
	}
	
	/**
	 * 
	 * @see com.bradetec.ma.gui.table.ObjectListContentPane#getRowModel(com.bradetec.ma.plugin.gui.IGUIPlugin)
	 */
	protected List getRowModel(IGUIPlugin plugin) {
				
		// An empty list is also the result when loading fails; the user is told of the
		// ConfigServiceException below and the table shows no rows.
		List result = new ArrayList();
		
		try {
			
			Query query = new Query();
			// For an AuthorizationPolicyQOPPlugin this ID has already been rewritten to the parent
			// path plus "/_MQQoPs/", so the query below reads that directory.
			String pluginID = ((IConfigPlugin) plugin).getConfigID();
			
			query.setFrom(new FromDirectory(pluginID));
			
			// Every element in the directory is loaded in one call; rows are added in the Set's
			// iteration order.
			Set elements = 
				plugin.getPluginContext().getConfigContext().getConfigServer().loadConfigElements(query);
				
			Iterator itr = elements.iterator();
			while (itr.hasNext()) {
	            IConfigBean qopBean = (IConfigBean)itr.next();
				
	            // don't allow editing of the qops for SonicMQ.* endpoints
				if (!((AuthorizationPolicyQOPPlugin)plugin).isViewSystemQOPs()) {
					// Protected beans are skipped only while the flag is off; with it on, every
					// loaded bean becomes a row.
					if (isProtected(qopBean) ) {
						continue;
					}
				}
				
				result.add(new ConfigBeanModel(qopBean, null, null));
			}
		} catch (ConfigServiceException csex) {
			MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot load the QoPs", csex, true);
		}
		
		return result;
	}

    class IConfigBeanTableListener implements ListSelectionListener {

        public IConfigBeanTableListener() {
            super();
        }
                

        /**
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel listSelectionModel = (ListSelectionModel) e.getSource();
            if (!listSelectionModel.getValueIsAdjusting()) {
                JRowTable table = getTable();
                
                if (table.getRowCount() > 0 && table.getSelectedRowCount() > 0) {
                    int i = listSelectionModel.getLeadSelectionIndex();
	            }
            }
        }
    }

    /**
     * Menu type 4 offers deletion, menu type 6 offers editing of a single selected row.
     */
    public JComponent[] getMenuItems(int menuType) {
        // Stays null for every menu type except 4 and 6, and also when their conditions fail, so
        // no items are contributed.
        JComponent[] result = null;
        
        switch (menuType) {            
                case 6:
                    // Exactly one selected row is required because EditQOPAction reads only
                    // element [0] of the selection. Protected rows are not filtered out here; the
                    // prop sheet decides which of their fields stay editable.
                    if (getTable().getSelectedRowCount() == 1) {
                        result = new JComponent[] {
                                new JBasicMenuItem(new EditQOPAction(this, (IGUIConfigPlugin)getPlugin())),
                                };
                    }
            	break;
            case 4:
            	{
	                boolean canDeleteThese = true;
	                Object[] rowModels = getSelectedRowModels();
	                
	                // only allow deletion if all selected items are NOT System items
	                for (int i = 0; i < rowModels.length; i++) {
	            		ConfigBeanModel model = (ConfigBeanModel) rowModels[i];
	            		String resourceName = 
	            			(String) model.getData().getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_NAME);
	            		
	            		if ( isProtected((IConfigBean) model.getData()) ) {
	            			// Allow deletion of SonicMQ.deadMesssage, but nothing else
	            			if ( !resourceName.equals("SonicMQ.deadMessage")) {
	            				canDeleteThese = false;
	            				break;
	            			}
	            		}
	                }
	                
	                if (canDeleteThese) {
	                    result = new JComponent[] {
	                            new JBasicMenuItem(new DeleteQOPAction(this, (IGUIConfigPlugin)getPlugin())),
	                            };
	                }
            	}
            	break;
            default:
            	break;
        }
        
        return result;
    }

    /**
     * Edit the properties of an existing item.
     */
    public static class EditQOPAction extends BasicPluginAction {
    	/**
    	 * The pane is kept so the deferred runnable can read the selection when it actually runs.
    	 */
    	final AuthorizationPolicyQOPContentPane pane;
		
		public EditQOPAction(AuthorizationPolicyQOPContentPane pane, IGUIPlugin plugin) {
			super(plugin, "edit.properties");
    		this.pane = pane;
		}
		
        public void actionPerformed(ActionEvent e) {
        	
        	Runnable editRun = new Runnable() {
        		
				public void run() {
	                try {
	                	// The selection is read when the runnable executes, not when the menu was
	                	// built.
	                	ConfigBeanModel model = (ConfigBeanModel) pane.getSelectedRowModels()[0];
	                	
	                    final IGUIConfigPlugin configPlugin = (IGUIConfigPlugin)getPlugin();
	                    final IConfigServer configServer = configPlugin.getPluginContext().getConfigContext().getConfigServer();
	                    
	                    final String resTypeStr = (String) model.getData().getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_TYPE);
	                    
	                    // get the resource type index since combo stores type names
	                    // 0 = queues, 1 = topics
	                    String[] resourceTypes = AuthorizationPolicyPlugin.getResourceTypes();
	                    // True only when the stored type equals the first entry of
	                    // getResourceTypes. Any other value, including null, opens the sheet in
	                    // topic mode.
	                    boolean isQueue = (resourceTypes[0].equals(resTypeStr));
	                    
	                    final JConfigDialog propSheet = 
	                        new AuthorizationPolicyQOPPropSheet(MgmtConsole.getMgmtConsole(), model.getType(),
	                                isQueue, configServer);
	                    
	                    // Passes false where the create action passes true after building a fresh
	                    // model, so this opens the existing bean for editing.
	                    propSheet.editInstance(configPlugin, model, false);
	                    propSheet.setVisible(true);
	                    
	                    // The close command is checked after setVisible returns, and the plugin
	                    // refreshes only on CLOSE_OK, so a cancelled edit leaves the table as it
	                    // was.
	                    if (propSheet.getCloseCommand() == JMADialog.CLOSE_OK) {
	                        configPlugin.refresh();
	                    }
	                }
	                catch (final Exception ex) {
	                    // Failures are only printed here, whereas the create action reports them
	                    // through the console.
	                    ex.printStackTrace();
	                }
				}
			};
        	        	
			// Deferring with invokeLater lets the menu event finish before the dialog is built.
			SwingUtilities.invokeLater(editRun);
        }
    }
    
    static class DeleteQOPAction extends BasicPluginAction {
    	final AuthorizationPolicyQOPContentPane pane;
    	
		public DeleteQOPAction(AuthorizationPolicyQOPContentPane pane, IGUIPlugin plugin) {
			super(plugin, "edit.delete");
	    	this.pane = pane;
		}
		
        public void actionPerformed(ActionEvent e) {
        	
        	Runnable deleteRun 	 = new Runnable(){
				
				public void run() {
		            try {
		                int result = MgmtConsole.getMgmtConsole().showConfirmDialog(
		                        "Are you sure you want to delete the selected QoP(s)?", "Delete QoP", 
		                        JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
		                // Any answer other than YES leaves the elements untouched.
		                if (result == JOptionPane.YES_OPTION) {
		                    final IGUIConfigPlugin configPlugin = (IGUIConfigPlugin) getPlugin();
		                    
		                    Object[] rowModels = pane.getSelectedRowModels();
		                    ArrayList ids = new ArrayList();
		                    // Rows that are not ConfigBeanModels, or whose data is not an
		                    // IConfigBean, are skipped without a message.
		                    for(int i=0; i<rowModels.length; i++) {
		                        if(rowModels[i] instanceof ConfigBeanModel) {
		                            ConfigBeanModel model = (ConfigBeanModel)rowModels[i];
		
		                            if (model.getData() instanceof IConfigBean) {
		                                ids.add(((IConfigBean)model.getData()).getName());
		                            }
		                        }
		                    }
		                    String[] idArray = (String[])ids.toArray(new String[ids.size()]);
		                    // When no names were collected, the server is not called and no
		                    // refresh happens.
		                    if(idArray.length > 0) {
		                        final IConfigServer configServer = 
		                            getPlugin().getPluginContext().getConfigContext().getConfigServer();
		                        // All selected names are removed in a single server call, followed
		                        // by one refresh.
		                        configServer.removeConfigElements(idArray);
		                        configPlugin.refresh();
		                    }
		                }
		            }
		            catch (final Exception ex) {
		                ex.printStackTrace();
		            }
				}
        	};
        	
        	SwingUtilities.invokeLater(deleteRun);
        }
    }
    
    /**
     * Returns exactly the prop sheet's isSystem result for the bean's resource name. It is used
     * both to hide rows and to block deletion.
     */
    private boolean isProtected (IConfigBean bean) {
    	
    	boolean bResult = false;
    	String resourceName = 
			(String) bean.getAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_NAME);
    
    	// Don't show it or allow it to be edited if the action is reserved
    	if ( AuthorizationPolicyQOPPropSheet.isSystem(resourceName) )  {
    		bResult = true;
    	}
    	    			
    	return bResult;
    }

}

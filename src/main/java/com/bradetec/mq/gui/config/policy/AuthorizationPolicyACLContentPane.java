/*
 * Shows an authorization policy's ACLs as a table of config beans and supplies the menu actions
 * that edit and delete them. getRowModel loads every config element in the plugin's config
 * directory and drops ACLs of type GUARANTEED_ACL. Unless the plugin is set to show them, it also
 * drops ACLs whose resource name marks them as system ACLs, and wraps the rest as rows.
 * getMenuItems decides from the current selection which actions to offer, using the same name test
 * to keep protected rows from being deleted. Both actions read the selection from this pane, and
 * both call the plugin's refresh after a change.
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

public class AuthorizationPolicyACLContentPane extends ObjectListContentPane {

    /**
     * @param sp
     */
    public AuthorizationPolicyACLContentPane(IGUIPlugin sp) {
        super(sp);
    }

    /* (non-Javadoc)
     * @see com.bradetec.ma.gui.table.ITableContentPane#getTableColumnAdapters()
     */
    public TableColumnAdapter[] getTableColumnAdapters() 
    {
        String nameHeading = ResourceManager.getString(this.getClass(),
                    "config.policy.acl.table.column.heading.name");
        String resourceTypeHeading = ResourceManager.getString(this.getClass(),
                "config.policy.acl.table.column.heading.type");
         String principalHeading = ResourceManager.getString(this.getClass(),
                    "config.policy.acl.table.column.heading.principal");
        String typeOfPrincipalHeading = ResourceManager.getString(this.getClass(),
                "config.policy.acl.table.column.heading.principal-type");
        String permissionHeading = ResourceManager.getString(this.getClass(),
                "config.policy.acl.table.column.heading.permission");
        String actionHeading = ResourceManager.getString(this.getClass(),
        		"config.policy.acl.table.column.heading.action");

        // This array sets the column order, not the order in which the headings are read: resource
        // type first, then name, principal, principal type, permission and action. Each adapter
        // pairs a plugin attribute constant with its heading.
        TableColumnAdapter[] typeViewDef =
        {
                new ConfigBeanTableColumnAdapter(AuthorizationPolicyACLPlugin.RESOURCE_TYPE,
                		resourceTypeHeading),
                new ConfigBeanTableColumnAdapter(AuthorizationPolicyACLPlugin.RESOURCE_NAME,
                		nameHeading),
                new ConfigBeanTableColumnAdapter(AuthorizationPolicyACLPlugin.PRINCIPAL,
                		principalHeading),
                new ConfigBeanTableColumnAdapter(AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE,
        				typeOfPrincipalHeading),
        		new ConfigBeanTableColumnAdapter(AuthorizationPolicyACLPlugin.PERMISSION,
        				permissionHeading),
                new ACLActionColumnAdapter(AuthorizationPolicyACLPlugin.ACL_TYPE,
                        actionHeading)
        };
        return typeViewDef;
    }

	protected List getRowModel(IGUIPlugin sp)
	{
        List l = new ArrayList();

		try 
		{
			
            // The query names only a source directory, the plugin's config ID, with no other
            // condition, so every element there is loaded and all filtering happens in the loop
            // below.
            Query query = new Query();
            FromDirectory fromDirectory = new FromDirectory(((IConfigPlugin)sp).getConfigID());
            query.setFrom(fromDirectory);
            Set beansSet = sp.getPluginContext().getConfigContext().getConfigServer().loadConfigElements(query);
            Iterator beansIter = beansSet.iterator();
            
            for (; beansIter.hasNext(); )
            {
				boolean isSystemACL = false;
				IConfigBean aclBean = (IConfigBean)beansIter.next();  
                
                // Whether an ACL counts as system is decided only by its resource name; see
                // isSystem.
                isSystemACL = isProtected(aclBean);
                
                // If user doesn't want to see system ACLs and this is one, don't add it.
                if ( !((AuthorizationPolicyACLPlugin)sp).isViewSystemACLs() && isSystemACL) 
				{
					continue;
				}
                
                String aclType = (String) aclBean.getAttribute(AuthorizationPolicyACLPlugin.ACL_TYPE);
                // Guaranteed ACLs never appear in the table, whatever the system-ACL setting.
                boolean isGuaranteedACL = aclType.equals("GUARANTEED_ACL");
                
                if ( isGuaranteedACL )
                	continue;

                // Each kept bean becomes one row, and the row order follows the iteration order of
                // the returned set.
                ConfigBeanModel bbModel = new ConfigBeanModel(aclBean, null, null);
				l.add(bbModel);
            }
        } 
        catch (ConfigServiceException e) 
        {
        	// Only a ConfigServiceException is caught here and reported through the console with
        	// code 4; any other exception leaves the method.
        	MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot load the ACLs", e, true);
		}
		// On a config service error the user is told, and the rows read so far are returned, which
		// may be an empty list.
		return l;
	}

    /* (non-Javadoc)
     * @see com.bradetec.ma.gui.table.ITableContentPane#getMenuItems(int)
     */
    public JComponent[] getMenuItems(int menuType) 
    {
        JComponent[] result = null;
        // Menu type 4 builds the context menu and type 6 the edit menu; any other type returns
        // null.
        switch (menuType) 
        {
        case 4: // context menu
        	
        	// With no rows selected the loop does not run, so canDelete stays true and the delete
        	// item is still offered; the delete action then finds no names and removes nothing.
        	Object[] models = getSelectedRowModels();
        	boolean canDelete = true; // assume OK
        	for (int i = 0; i < models.length; i++)
        	{
                ConfigBeanModel entry = (ConfigBeanModel)models[i];
                
                String resource = (String) (entry.getData()).getAttribute(AuthorizationPolicyACLPlugin.RESOURCE_NAME);
                // A single protected row disables deletion for the whole selection, except a row
                // whose resource name is exactly the dead-message name tested here.
                if ( isProtected((IConfigBean) entry.getData()) && !resource.equals("SonicMQ.deadMessage")   )
                {
                  canDelete = false;
                  break;                	
                }
        	}
            if ( canDelete )
            {
               	JComponent mi = new JBasicMenuItem(new DeleteACLAction(this, (IGUIConfigPlugin) getPlugin()));
            	result = new JComponent[]{mi};
            }
            // else return null for an empty list, since they're protected.
            
        	break;
        case 6: // edit menu
            // Edit is offered only when exactly one row is selected, which is why EditACLAction
            // reads just the first selected model.
            if (getTable().getSelectedRowCount() == 1) 
            {
            	result = new JComponent[]{new JBasicMenuItem(new EditACLAction(this, (IGUIConfigPlugin) getPlugin()))};
            }
            break;
        }
        return result;
    }

    /**
     * Protection is decided by the resource name alone: the result is true exactly when isSystem
     * matches.
     */
    private boolean isProtected( IConfigBean aclBean )
    {
    	boolean result = false;
        String resource = (String) aclBean.getAttribute(AuthorizationPolicyACLPlugin.RESOURCE_NAME);
        
        // check to see if it's system by name.
        if ( isSystem(resource)  )
        {
          result = true;                	
        }    	
        
    	return result;
    }
    
    // returns true if the name is a system protected resource.
    private boolean isSystem( String resourceName )
    {
    	// A name counts as system when it begins with "$" or with the fixed prefix tested second;
    	// for example "$abc" is system and "orders" is not.
    	return resourceName.startsWith("$") || resourceName.startsWith("SonicMQ.mf");  
    }


    /**
     * Listener for selection changes in the table.
     */
    class IConfigBeanTableListener implements ListSelectionListener {

        IConfigBeanTableListener() {
        }

        /**
         * Events fired while the selection is still being adjusted are skipped; after that it
         * checks that the table has rows and a selection before reading the lead index.
         */
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            // Make sure the user is done adjusting the selection
            if (lsm.getValueIsAdjusting() == false) {
                

                JRowTable table = getTable();

                // Only attempt to work if we have rows.
                if ((table.getRowCount() > 0) &&  (table.getSelectedRowCount() > 0)) 
                {
                    int index = lsm.getLeadSelectionIndex();
                }

            }
        }
    }    

    /**
     * Edits one ACL in a property sheet, keeping the content pane so it can read the current
     * selection when the action fires.
     */
    public static class EditACLAction extends BasicPluginAction
    {
        final AuthorizationPolicyACLContentPane contentPane;
        
        /**
         * @param cp
         * @param plugin
         */
        public EditACLAction(AuthorizationPolicyACLContentPane cp, IGUIPlugin plugin) 
        {
            super(plugin, "edit.properties");
            
            this.contentPane = cp; 
        }
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent arg0) 
        {
        	// The work is queued on the event dispatch thread to run after the current event has
        	// been handled.
        	SwingUtilities.invokeLater(new Runnable()
            {
                public void run() 
                {
                    try 
                    {
                        IGUIConfigPlugin sp = (IGUIConfigPlugin) getPlugin();
                        
                        // operates on the selected item within the table.
                        Object[] models = contentPane.getSelectedRowModels();
                              
                        ConfigBeanModel bbModel = (ConfigBeanModel)models[0];
                        
                        IConfigServer configServer = sp.getPluginContext().getConfigContext().getConfigServer();

                        // get the policy bean so we can point the property value drop downs at
                        // the proper domain directory for finding users and groups
                        ConfigBeanModel plugModel = (ConfigBeanModel)((IGUIConfigPlugin)((AuthorizationPolicyACLPlugin)sp).getParent()).getModel(false);
                        // The default domain is read from the parent policy plugin's model; only a
                        // value that is an IConfigBean can lead to the edit dialog.
                        Object domainObj = plugModel.getData().getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN);
                         
                        boolean domainIsValid = false;
                        if ( domainObj instanceof IConfigBean )
                        {
                            String domain = ((IConfigBean)domainObj).getName();
                        	try
                        	{
                            	((IConfigBean)domainObj).getConfigServer().listConfigElements(domain.substring(0,domain.lastIndexOf("/")));
                        		domainIsValid = true;
                        	}
                        	catch (Exception e)
                        	{
                        		domainIsValid = false;
                        	}
                        }
                        
                        if ( domainObj instanceof IConfigBean && domainIsValid)
                        {
                            String resourceType = (String)bbModel.getData().getAttribute(AuthorizationPolicyACLPlugin.RESOURCE_TYPE);
                            
                            // The ACL is treated as a queue ACL when its resource type equals the
                            // first entry of the policy's resource types; the property sheet
                            // receives this flag along with the config server.
                            String typeNameProperty = AuthorizationPolicyPlugin.getResourceTypes()[0];
                            boolean isQueue = typeNameProperty.equals(resourceType);
                            JConfigDialog propSheet = 
                                new AuthorizationPolicyACLPropSheet(MgmtConsole.getMgmtConsole(), bbModel.getType(), isQueue,  configServer);
                
                            // The sheet edits the row's own model, and the plugin is refreshed
                            // only when the dialog closes with OK.
                            propSheet.editInstance(sp, bbModel, false);
                
                            propSheet.setVisible(true);
                
                            if (propSheet.getCloseCommand() == JMADialog.CLOSE_OK) 
                            {
                                sp.refresh();
                            }                            
                        }
                        else
                        {
                        	// Shown with code 3 when the policy has no domain bean or when its
                        	// folder cannot be listed.
                        	MgmtConsole.getMgmtConsole().notifyMessage(3, "You cannot edit ACLs while there's no domain selected for the policy", true);
                        }
                        
                    } 
                    catch (Exception e) 
                    {
                        // Other failures, such as a selection that was cleared before this runs,
                        // are only printed to standard error.
                        e.printStackTrace();
                    }
                }
            });
         }       
    }
    
    // Action that deletes the selected ACLs
    static class DeleteACLAction extends BasicPluginAction {

        /**
         * The pane whose selected rows are deleted when the action fires.
         */
        final AuthorizationPolicyACLContentPane contentPane;
        
        /**
         * @param cp
         * @param plugin
         */
        public DeleteACLAction(AuthorizationPolicyACLContentPane cp, IGUIPlugin plugin)
        {
            super(plugin, "edit.delete");

            this.contentPane = cp;
        }

        public void actionPerformed(ActionEvent arg0) 
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run() 
                {
                    try 
                    {
                        // Nothing is deleted unless the user answers Yes in the confirmation
                        // dialog.
                        int goDelete = MgmtConsole.getMgmtConsole()
                            .showConfirmDialog(
                            	"Are you sure you want to delete the selected ACL(s)?",
                                "Delete ACL",
                                JOptionPane.QUESTION_MESSAGE,
                                JOptionPane.YES_NO_OPTION);
                        if (goDelete == JOptionPane.YES_OPTION) 
                        {
                            IGUIConfigPlugin sp = (IGUIConfigPlugin) getPlugin();
                            
                            // operates on the selected items within the table. Gets all of them.
                            Object[] models = contentPane.getSelectedRowModels();
 
                  			// need to collect all names so we can delete all elements at once
                  			// with a single call
                  			List names = new ArrayList();
                  			
                  			for (int i = 0; i < models.length; i++)
                  			{
                  			  // Rows that are not config bean models, or whose data is not an
                  			  // IConfigBean, are skipped rather than failing the delete.
                  			  if (models[i] instanceof ConfigBeanModel)
                  			  {
                  				ConfigBeanModel bbModel = (ConfigBeanModel)models[i];
                  				if (bbModel.getData() instanceof IConfigBean)
                  				{
                  				  names.add(((IConfigBean)bbModel.getData()).getName());
                  				}
                  			  }
                  			}
                  			// All names go to removeConfigElements in one call; when no names were
                  			// collected, both the call and the refresh are skipped.
                  			String[] beans = (String[])names.toArray(new String[names.size()]);
                  			if ( beans.length > 0 )
                  			{
                          	    getPlugin().getPluginContext().getConfigContext().getConfigServer().removeConfigElements(beans);
                          	    sp.refresh();
                  			}
                        }
                    } 
                    catch (Exception e) 
                    {
                        // Errors are shown to the user; the table is not refreshed in that case.
                        MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot delete the selected ACL(s)", e, true);
                    }
                }
            });
        }
    }

}

/*
 * A Swing configuration plugin that shows and edits the broker members of a cluster configuration.
 * The members pane builds a table over the cluster bean's member list and offers navigation and
 * delete actions. The add action lets the user pick non-template brokers, validates them against
 * the cluster, links each one back to the cluster and stores it. The delete action unlinks
 * selected brokers and saves them together with the shrunken cluster bean. The add and delete
 * actions defer their work with SwingUtilities.invokeLater, read the current model through
 * getModel(false), and refresh the plugin after a successful change.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.action.GoToConfigurationAction;
import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableColumnAdapter;
import com.bradetec.ma.gui.table.ConfigBeanTableContentPane;
import com.bradetec.ma.gui.table.DSToViewPathStringTableColumnAdapter;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.ITableContentPane;
import com.bradetec.ma.gui.table.MessageContentPane;
import com.bradetec.ma.gui.table.YesNoTableCellRenderer;
import com.bradetec.ma.gui.tree.ViewElementFilter;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.view.ILink;
import com.bradetec.mf.common.view.IViewElement;
import com.bradetec.mf.gui.config.ComponentChooserDialog;
import com.bradetec.mf.gui.config.ConfigBeanTableCellRenderer;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigServer;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import modelobjects.framework.model.ModelValidationException;
import modelobjects.util.swing.TableColumnAdapter;

public class ClusterMembersPlugin extends DefaultGUIConfigPlugin
{		
	public ClusterMembersPlugin(IGUIPluginContext context, String configID, IPluginFactory pf) {
		super(context, configID, pf);
	}

	/**
	 * Returning null means this plugin supplies no property sheet of its own.
	 */
	public JPropSheetDialog getPropSheetDialog() {
		return null;
	}
	
	/**
	 * Menu ID 1 gives the add-member item, but only for non-template clusters. Menu ID 5 defers to
	 * the superclass. Any other ID, or ID 1 on a template, yields null.
	 */
	public JComponent[] getMenuItems(int menuID){
	
		JComponent result[] = null;
		
		if (!isTemplate() && menuID == 1){
			JMenuItem menuItem = new JBasicMenuItem(new MemberAddAction(this, this));
			result = new JComponent[]{menuItem};	
		}else if (menuID == 5){
			result = super.getMenuItems(menuID);
		}	
		return result;
	}
	    
    public String getConfigTypeID()
    {
        return "MQ_CLUSTERMEMBERS";
    }
	
	public String getDSLocationPattern()
	{
		return null;
	}

	/**
	 * The pane gets this plugin twice: once as the cluster plugin, which the delete action needs,
	 * and once as the generic GUI plugin, which the table base class uses.
	 */
	public IContentPane getPluginContentPane() {
		
		if (this.isTemplate()){
			// for a template - we cannot have any members		
			return new MessageContentPane(this, "Cluster Template cannot have members"); //$NON-NLS-1$
		}
		return new MembersContentPane(this, this);
	}

	
	/** This is not necessarily unique - just helps with identification */
	public String getName()
	{
		return "Members";
	}

    /**
     * The members node is a leaf: it reports no child plugins.
     */
    public IPlugin[] getChildren() 
    {
		return null;
    }
    
    public boolean hasChildren() 
    {
		return false;
    }
	
    /**
     * A table pane whose rows are the broker beans held in the cluster's member list.
     */
    static class MembersContentPane extends ConfigBeanTableContentPane
    {
        static class MemberNameTableColumnAdapter extends ConfigBeanTableColumnAdapter
        {        		
        	public MemberNameTableColumnAdapter(
                MembersContentPane contentPane,
                String displayName,
                int minWidth,
                int prefWidth,
                int maxWidth)
            {
                super(displayName, minWidth, prefWidth, maxWidth);
                this.contentPane = contentPane;
            }

            /**
             * The cell value is the whole row bean rather than one attribute. The
             * ConfigBeanTableCellRenderer set in getTableColumnAdapters turns it into display
             * text.
             */
            public Object getColumnValue(Object rowModel, int columnIndex)            
			{
 				// model object is config bean model object 
				return ((ConfigBeanModel) rowModel).getData();
			}
            
            private MembersContentPane contentPane;
        }
     
        public MembersContentPane(ClusterMembersPlugin config, IGUIPlugin plugin)
        {
            super(plugin);
            clusterPlugin = config;
        }

        /**
         * Builds three columns: the member bean, its load-balancing flag and its load-balancing
         * weight. The last two read BrokerPlugin attributes directly from each row bean.
         */
        public TableColumnAdapter[] getTableColumnAdapters()
        {
            MemberNameTableColumnAdapter memberNameColumn =  
                new MemberNameTableColumnAdapter(
                    this,
                    "Name",
                    5,
                    400,
                    1000);
                    
            ConfigBeanTableColumnAdapter secureColumn =  
                new ConfigBeanTableColumnAdapter(
                    BrokerPlugin.LB_ENABLED,
                    "Load Balancing",
                    Boolean.class,
                    5,
                    200,
                    1000);
            memberNameColumn.setCellRenderer(new ConfigBeanTableCellRenderer(getPlugin()));
           // The Boolean load-balancing value is rendered as a yes/no cell.
           secureColumn.setCellRenderer(YesNoTableCellRenderer.getInstance());
                                                                                
            ConfigBeanTableColumnAdapter orderColumn =  
                new ConfigBeanTableColumnAdapter(
                    	BrokerPlugin.LB_WEIGHT,
                        "Load Balancing Weight",
                        Number.class,
                        5,
                        400,
                        1000);
            return new TableColumnAdapter[]{memberNameColumn, secureColumn, orderColumn};
        }

       /**
        * Wraps the cluster's member list in a new ConfigBeanModel. The member-element attribute
        * descriptions serve as its type, and the last component of the members attribute path
        * serves as its name. Each table row therefore comes from one entry of that list.
        */
       protected ConfigBeanModel getRowModel(IGUIPlugin plugin)
        {
            IGUIConfigPlugin agentPlugin = (IGUIConfigPlugin)plugin;
            
            ConfigBeanModel model =
                (ConfigBeanModel)agentPlugin.getModel(false);
                
            IAttributeMap configBean = model.getData(); 
            IAttributeList remoteAdaptors = (IAttributeList) configBean.getAttribute(ClusterPlugin.CLUSTER_MEMBERS);
                                            
            IAttributeDescriptionMap remoteAdaptorDescription = model.getType().getAttributeDescription(ClusterPlugin.CLUSTER_MEMBERS_MEMBER).getAttributeDescriptions();
            return new ConfigBeanModel(remoteAdaptors, remoteAdaptorDescription, ClusterPlugin.CLUSTER_MEMBERS.getLastComponent());

        }

		/**
		 * Menu ID 5 offers "go to component" and ID 4 offers delete. Any other ID returns null.
		 */
		public JComponent[] getMenuItems(int menuID)
		{
		
			IGUIConfigPlugin configPlugin = (IGUIConfigPlugin)getPlugin();
			JComponent[] menu = null;
			switch(menuID)
			{
				case 5:
					JMenuItem goToPluginItem = new JBasicMenuItem( 
						new GoToConfigurationAction(
							configPlugin, new GoToComponentAction(this)));
	
					goToPluginItem.setEnabled(false);
	
					// Navigation needs exactly one target, so the item stays disabled for zero or
					// multiple selected rows.
					if(m_table.getSelectedRowCount() == 1)
					{
						goToPluginItem.setEnabled(true);
					}
	
					menu = new JComponent[]{goToPluginItem};
					break;
				case 4:
					// Delete receives both the cluster plugin, which it uses to read the cluster's
					// security defaults, and this pane, which supplies the selected rows.
					JMenuItem deleteComponentItem = new JBasicMenuItem(new MemberDelAction(clusterPlugin, configPlugin, this));
					menu = new JComponent[]{deleteComponentItem};
					break;
				default:
					break;
			}
	
			return menu;
		}
        private ClusterMembersPlugin clusterPlugin; 
 
               static class GoToComponentAction extends BasicAction
        {
            public GoToComponentAction(MembersContentPane contentPane)
            {
                this.contentPane = contentPane;
            }
    
            /**
             * Reads the single selected row's bean, maps the bean's name, used as a linked object
             * ID, to view paths, and opens the configuration at the first path.
             */
            public void actionPerformed(ActionEvent e)
            {
                // Obtain the selected row from the table.
                JRowTable table = contentPane.getTable();
                int row = table.getSelectedRow();
                IPluginContext pluginContext = contentPane.getPlugin().getPluginContext();
               
                // Obtain the model 
                ConfigBeanModel rowModel = 
                    (ConfigBeanModel)(table.getModelListTableModel().getRowModel(row));
                
                // Use the ConfigBean's name to find its location in the view.
                IConfigBean data = (IConfigBean)rowModel.getData();
                String linkedPath = data.getName();
                // Only path[0] is used, so when one object appears at several view locations the
                // first location returned wins.
                String path[] = pluginContext.getViewManager().linkedObjectIDToPath(linkedPath);
    
                IGUIPluginContext context = (IGUIPluginContext)pluginContext;
                context.getWorkspace().goToConfiguration(path[0], true);
            }
    
            private MembersContentPane contentPane;
        }	


    }

    /**
     * Inner (non-static) class, so it must be created through a plugin instance, as in
     * clusterPlugin.new BrokerViewElementFilter().
     */
    class BrokerViewElementFilter implements ViewElementFilter
	{

		public boolean accept(IViewElement ve) {
			try {
				boolean bIsTemplate = false;
				// Only links can be templates. Any other view element is treated as a
				// non-template.
				if(ve instanceof ILink)
				{
					bIsTemplate = ViewManager.isTemplate(((ILink)ve));
				}
				
				// Accepts only elements whose ELEMENT_TYPE is exactly "MQ_BROKER" and that are not
				// template links.
				if (ve.getAttributes().getAttribute("ELEMENT_TYPE").equals("MQ_BROKER"))
				{
					if(!bIsTemplate)
					{
						return true;	
					}
				}
				return false;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}


		public String getDescription() 
		{
			return "DeployViewElementFilter";
		}
	}

	/**
	 * A component chooser that also carries the owning cluster plugin. The createEmpty flag and
	 * the other settings are passed straight to the base dialog.
	 */
	static class MemberChooserDialog extends ComponentChooserDialog
	{
		public MemberChooserDialog(ClusterMembersPlugin clusterPlugin, JMAFrame parent , String helpId, ViewManager viewManager, ViewElementFilter filter, boolean createEmpty)
		{		
			super(parent, helpId, viewManager, filter, createEmpty);
			this.clusterPlugin = clusterPlugin;
		}
		private final ClusterMembersPlugin clusterPlugin;

	}
	/**
	 * Adds brokers chosen in a dialog to the cluster. Each chosen broker is validated, passed
	 * through InterPluginValidation.updateClusters and, if it has no cluster yet, linked to this
	 * cluster and stored.
	 */
	static class MemberAddAction extends BasicPluginAction
	{
		private final ClusterMembersPlugin clusterPlugin;

		public MemberAddAction( ClusterMembersPlugin clusterPlugin, IGUIPlugin plugin)
		{
			super(plugin, "config.cluster.members.add");
			this.clusterPlugin = clusterPlugin;
	
			
		}

		public void actionPerformed( ActionEvent evt )
		{
			// The work is deferred to a later event-queue turn, so the modal dialog opens after
			// the menu event has finished.
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{            
						// only non-template brokers can be chosen as members
						BrokerViewElementFilter filter = clusterPlugin.new BrokerViewElementFilter();
						IGUIPluginContext context = getContext();
						ViewManager viewManager = context.getViewManager();
						// The chooser is parented on the management console and limited by the
						// broker filter.
						JPropSheetDialog dlg = new MemberChooserDialog(clusterPlugin, context.getMgmtConsole(), "cluster.member.add", viewManager, filter, true);
						try
						{
							// The chooser starts from an empty list. After OK, its model holds the
							// chosen view path strings.
							dlg.editInstance(getPlugin(), new ArrayList(), false);
							dlg.setVisible(true);
							if (dlg.getCloseCommand() == JMADialog.CLOSE_OK )
							{        
								IConfigBean clusterConfigBean = (IConfigBean) ((ConfigBeanModel) getPlugin().getModel(false)).getData();
								// Paths that fail to load are dropped, and a config-service error
								// empties the whole array, so the loop below may run zero times.
								IConfigBean newMembers[] = getNewMembers((ArrayList) dlg.getModel());
			
								// validate the new members against the cluster
								InterPluginValidation.checkMemberBrokers(clusterConfigBean, newMembers);
								
								// Validation runs once for the whole batch, before any broker is
								// updated or stored.
								for (int nSource=0; nSource < newMembers.length; nSource++)
								{

									InterPluginValidation.updateClusters(clusterConfigBean, newMembers[nSource], clusterPlugin.getPluginContext() );
				
									// A broker that already references a cluster is neither
									// relinked nor stored here. Only brokers with no REF_CLUSTER
									// get this cluster set and are saved.
									if (newMembers[nSource].getAttribute(BrokerPlugin.REF_CLUSTER) == null) {

										// Set cluster reference and store
										newMembers[nSource].setAttribute(BrokerPlugin.REF_CLUSTER, clusterConfigBean);
								
										// store the component
										IConfigServer cs = newMembers[nSource].getConfigServer();
										cs.storeConfigElement(newMembers[nSource]);
									} 
								}
									
								
								
								// refresh this panel
								clusterPlugin.refresh();
							}
						}
						catch ( ModelValidationException ex )
						{
							// Validation failures include the exception message in the text. Other
							// exceptions fall to the generic handler below.
							getPlugin().getPluginContext().getMgmtConsole().notifyMessage( 4, "Failed to add member" + "\n\n" + ex.getMessage(), ex, true );		
						}
						catch ( Exception e2 )
						{
							getPlugin().getPluginContext().getMgmtConsole().notifyMessage( 4, "Failed to add member", e2, true );
						}
					}
				});
		}

		/**
		 * Turns view paths into loaded broker beans. A path whose bean is not found is logged and
		 * skipped. A ConfigServiceException is reported to the user and discards every bean loaded
		 * so far, giving an empty array, so no member is added.
		 */
		final IConfigBean [] getNewMembers(List deployList)
		{
			IGUIPluginContext guiContext = getPlugin().getPluginContext();
			ViewManager viewManager = guiContext.getViewManager();
			IConfigServer configService = guiContext.getConfigContext().getConfigServer();
			
			
			// Sized to the number of chosen paths, the most beans that can be loaded.
			ArrayList deployArray = new ArrayList(deployList.size());
		
			try
			{
				for (int ii = 0; ii < deployList.size(); ii++)
				{
					String path = (String) deployList.get(ii);
						// Chooser entries are view paths. They must be mapped to linked object IDs
						// before the config server can load them.
						String linkedObjectID = viewManager.pathToLinkedObjectID(path); 
						
						IConfigBean bean = ( IConfigBean )configService.loadConfigElement(linkedObjectID);
					
						if(bean != null)    
						{	
							deployArray.add(bean);
							
						}
						else
						{
							System.err.println("Failed to find broker: " + linkedObjectID + "(" + path + ")");
						}
						
				} 
			}	
			catch ( ConfigServiceException e )
			{
				guiContext.getMgmtConsole().notifyMessage( 4, "Failed to load broker", e, true );
				// Discarding partial results makes one load error cancel the whole add rather than
				// add only some members.
				deployArray.clear();
			}
			return (IConfigBean[])deployArray.toArray(new IConfigBean[deployArray.size()]);
		}
	}
	/**
	 * Removes the selected members from the cluster, after confirmation and a second warning for
	 * each active member. Removed brokers and the cluster bean are saved in one
	 * storeConfigElements call.
	 */
	static class MemberDelAction extends BasicPluginAction
	{
		private final ClusterMembersPlugin clusterPlugin;

		public MemberDelAction(ClusterMembersPlugin clusterPlugin, IGUIPlugin plugin, ITableContentPane contentPane)
		{
			super(plugin, "edit.delete");
			this.clusterPlugin = clusterPlugin;
			m_contentPane = contentPane;
		}

		public void actionPerformed( ActionEvent evt )
		{
			SwingUtilities.invokeLater(
				new Runnable()
				{
					public void run()
					{           
						try
						{ 	
							IGUIConfigPlugin configPlugin = (IGUIConfigPlugin)getPlugin();
							// The selected rows are read inside the deferred task, so they reflect
							// the selection at the moment the task runs.
							Object rowModels[] = m_contentPane.getSelectedRowModels();
							ConfigBeanModel model = (ConfigBeanModel)configPlugin.getModel(false);
							IConfigBean configBean = (IConfigBean) model.getData(); 
			
							MgmtConsole console = MgmtConsole.getMgmtConsole();
							
							// Nothing changes unless the user answers YES. Any other answer ends
							// the task silently.
							int ok = console.showConfirmDialog("Are you sure you want to delete the selected members(s)?"
								,"Remove Cluster Members"
								,JOptionPane.QUESTION_MESSAGE
								,JOptionPane.YES_NO_OPTION);
								
							if (ok == JOptionPane.YES_OPTION)
							{           								
								IGUIPluginContext guiContext = getContext();
								IConfigServer configService = guiContext.getConfigContext().getConfigServer(); 
								// This is the same member list the table rows come from, so
								// removing a bean here removes its row after refresh.
								IAttributeList members = (IAttributeList) configBean.getAttribute(ClusterPlugin.CLUSTER_MEMBERS);
								ArrayList removed = new ArrayList();
								
								// Collects the BROKER_NAME values of brokers that received cluster
								// security settings, comma-separated. For example, brokers A then
								// B give "A, B".
								String modifiedBrokers ="";
								
								// stash the default cluster security settings
								IAttributeMap clusterAttr = ((ConfigBeanModel)clusterPlugin.getModel(false)).getData();
								// The cluster's four security directories are read once, before
								// the loop, and reused as defaults for each affected broker.
								String defCLUSTER_USERS_DIR = (String) clusterAttr.getAttribute(ClusterPlugin.SECURITY_USERS_DIR);
								String defCLUSTER_GROUPS_DIR = (String) clusterAttr.getAttribute(ClusterPlugin.SECURITY_GROUPS_DIR);
								String defCLUSTER_ACLS_DIR = (String) clusterAttr.getAttribute(ClusterPlugin.SECURITY_ACLS_DIR);
								String defCLUSTER_QOPS_DIR = (String) clusterAttr.getAttribute(ClusterPlugin.SECURITY_QOPS_DIR);
								
								
								for (int i = 0; i < rowModels.length; i++)
								{
									IConfigBean deleteBean = (IConfigBean) ((ConfigBeanModel) rowModels[i]).getData();
								
									// Asks the agent manager whether a component with the bean's
									// name is active. Only active members trigger the extra
									// warning.
									if (getPlugin().getPluginContext().getConnectionInfo().getAgentManagerConnection().activeComponentExists(deleteBean.getName())) {
										
										String configType = deleteBean.getConfigType().getName();
										String txt =  DSToViewPathStringTableColumnAdapter.formatConfigName(deleteBean.getName(), getPlugin().getPluginContext().getViewManager());
										
										int rc = console.showConfirmDialog("'" + txt + "' is currently deployed and active.\nRemoving it from the cluster may result in message loss.\n\nAre you sure you want to remove this member?"
											, "Remove Cluster Member"
											, JOptionPane.WARNING_MESSAGE
											, JOptionPane.YES_NO_OPTION);
										// A NO answer means the user declined for this active
										// member. It is skipped, and the rest are still processed.
										if(rc == JOptionPane.NO_OPTION) {
											continue;
										}
											
									}
									// Only a bean actually removed from the list is queued for
									// storing and unlinked.
									if (members.removeAttribute(deleteBean))
									{
										IConfigBean parent = (IConfigBean) deleteBean.getAttribute(BrokerPlugin.REF_CLUSTER);
										// The back-reference is cleared only when it is the very
										// same object as this cluster's data map.
										if (parent == clusterAttr)
											deleteBean.removeAttribute(BrokerPlugin.REF_CLUSTER);
										removed.add(deleteBean);
					
									}	
									
									// check if broker requires security settings to be populated
									// will occur if broker security overrides are on
									
									if(deleteBean.getAttribute(BrokerPlugin.ENABLE_SECURITY).equals(Boolean.TRUE) 
										&&
										(deleteBean.getAttribute(BrokerPlugin.SECURITY_USERS_DIR) == null || deleteBean.getAttribute(BrokerPlugin.SECURITY_ACLS_DIR) == null)) {
										
										// it is fixed if either the users or the ACLs directory is null
										
										deleteBean.setAttribute(BrokerPlugin.SECURITY_USERS_DIR, defCLUSTER_USERS_DIR);
										// All four cluster directories are copied, including
										// groups and QoPs, even though only the users and ACLs
										// directories are tested. This overwrites any group or QoP
										// value the broker already had.
										deleteBean.setAttribute(BrokerPlugin.SECURITY_GROUPS_DIR, defCLUSTER_GROUPS_DIR);
										deleteBean.setAttribute(BrokerPlugin.SECURITY_ACLS_DIR, defCLUSTER_ACLS_DIR);
										deleteBean.setAttribute(BrokerPlugin.SECURITY_QOPS_DIR, defCLUSTER_QOPS_DIR);
										
										// The first name is stored without a separator, and each
										// later name is appended with ", ".
										if (modifiedBrokers.length() == 0) {
											modifiedBrokers = (String) deleteBean.getAttribute(BrokerPlugin.BROKER_NAME);
										} else {
											modifiedBrokers += ", "+ (String) deleteBean.getAttribute(BrokerPlugin.BROKER_NAME);
										}
														
										
									}
									
								}
								
								if (modifiedBrokers.length() > 0) {
									console.notifyMessage(2, "The following brokers have been modified to have the same security settings as the cluster: \n" + modifiedBrokers, true);		
									
								}
								
								// The cluster bean is appended so its changed member list is
								// stored in the same call as the unlinked brokers.
								removed.add(configBean);
								// The whole array goes in a single store call, so either the
								// cluster and the removed brokers are all passed to the server
								// together or the exception is reported below.
								configService.storeConfigElements( (IConfigBean[])removed.toArray(new IConfigBean[removed.size()]), null);
								
								configPlugin.refresh();
							}
						}
						catch ( Exception e )
						{
							getPlugin().getPluginContext().getMgmtConsole().notifyMessage( 4, "Failed to remove member", e, true );
						}
					}
				});
		}

		/**
		 * Linear search that returns the index of the first non-null list entry whose name equals
		 * the bean's name by ==, or -1 if none matches.
		 */
		private int findDeleteIndex(IAttributeList attributeList, IConfigBean bean)
		{
			for ( int i = 0; i < attributeList.size(); i++ )
			{
				IConfigBean configBean = (IConfigBean) attributeList.get(i);
				if (configBean != null && configBean.getName() == bean.getName())
				{
					return i;		
				}
			}

			return -1;
		
		}
		/**
		 * The table pane that supplies the selected row models when the delete runs.
		 */
		ITableContentPane m_contentPane;
	}
	
 
}

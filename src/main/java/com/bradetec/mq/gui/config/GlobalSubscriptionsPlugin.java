/*
 * Provides the console view and editing for global subscription rules kept as entries in the
 * SUBSCRIPTIONS map of an MQ_GLOBAL_SUBSCRIPTIONS config element. The content pane shows one table
 * with a Topic column and a Nodes column, and its context menus open delete and properties actions
 * for the selected row. The plugin's own menu opens a "new" action, which fills a fresh entry in a
 * prop sheet. Every add, edit or delete stores the whole config element through the config server
 * and then refreshes the plugin. When the parent's element is an MQ_BROKER with a cluster
 * reference, a message pane is shown and no menu items are offered.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanPropagator;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableColumnAdapter;
import com.bradetec.ma.gui.table.ConfigBeanTableContentPane;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.ITableContentPane;
import com.bradetec.ma.gui.table.MessageContentPane;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.util.swing.TableColumnAdapter;

/**
 * The parent is cast to RoutesNodePlugin in both getPluginContentPane and getMenuItems, so this
 * plugin only works under such a parent.
 */
public class GlobalSubscriptionsPlugin extends DefaultGUIConfigPlugin {

    public static final String RES_TOPIC = "global_subscription.topic";

    public static final IConfigPath SUBSCRIPTIONS=ConfigFactory.createConfigPath("SUBSCRIPTIONS");
    /**
     * Used to look up the attribute descriptions for one entry, while the entries themselves are
     * stored directly under SUBSCRIPTIONS, keyed by their view name.
     */
    public static final IConfigPath SUBSCRIPTIONS_ENTRY=ConfigFactory.createConfigPath(SUBSCRIPTIONS).append("entry");
    public static final IConfigPath NODES=ConfigFactory.createConfigPath("NODES");
    public static final IConfigPath SUBSCRIPTIONS_NODES=ConfigFactory.createConfigPath(SUBSCRIPTIONS_ENTRY).append(NODES);
    public static final IConfigPath TOPIC=ConfigFactory.createConfigPath("TOPIC");
    public static final IConfigPath SUBSCRIPTIONS_TOPIC=ConfigFactory.createConfigPath(SUBSCRIPTIONS_ENTRY).append(TOPIC);
    
    /**
     * Passed as the third argument to every GlobalSubscriptionPropSheet built by the new and
     * properties actions, and stays null until setParentConfigID is called.
     */
    String m_parentConfigID;
    
	public GlobalSubscriptionsPlugin(IGUIPluginContext context, String configID, IPluginFactory parentFactory) {
		super(context, configID, parentFactory);
	}
	
    /**
     * @see com.bradetec.ma.plugin.gui.IGUIPlugin#getPropSheetDialog()
     */
    public JPropSheetDialog getPropSheetDialog() {
        // No shared dialog is offered here; the new and properties actions each build their own
        // GlobalSubscriptionPropSheet.
        return null;
    }
	
    /**
     * set parent config ID
     * 
     * @param parentConfigID
     */
    public void setParentConfigID(String parentConfigID)
    {
        m_parentConfigID=parentConfigID;
    }
    
    public String getConfigTypeID() {
        // Matches the type the new action loads for entry descriptions and the factory's
        // PLUGIN_TYPE.
        return "MQ_GLOBAL_SUBSCRIPTIONS";
    }

    public String getDSLocationPattern() {
        return "/mq/globalSubscriptions/{0}";
    }

    /**
     * Builds the content pane from the config element of the parent RoutesNodePlugin; the cast
     * sits outside the try, so a different parent type throws instead of falling back.
     */
    public IContentPane getPluginContentPane(){
    	
    	//If this plugin is for a cluster member broker instance, 
    	//don't display anything!
		String id = ((RoutesNodePlugin)getParent()).getConfigID();
		try
		{
			IConfigServer server = getPluginContext().getConfigContext().getConfigServer();
			// Any failure while loading or inspecting the parent element is swallowed and the
			// normal table pane is returned.
			IConfigBean configBean = (IConfigBean) server.loadConfigElement (id);
			String configTypeName = configBean.getConfigType().getName();
			
			if (configTypeName.equals("MQ_BROKER"))
			{
				// A non-null cluster reference on a broker means the rules belong to the cluster,
				// so only a message pane is shown.
				Object configAttribute = configBean.getAttribute (BrokerPlugin.REF_CLUSTER);
				if (configAttribute != null)
				{
					return new MessageContentPane(this, "Cluster Member - Global Subscriptions are at cluster level");
				}
			}					
		}
		catch (Exception e)
		{
		}
        return new GlobalSubscriptionsContentPane(this,this);
    }

    public String getName() {
    	return "Global Subscriptions";
    } 
    
    /**
     * Runs the same cluster-member check as getPluginContentPane, but it reaches the config server
     * through the plugin's own config bean instead of the plugin context.
     */
    public JComponent[] getMenuItems(int contextId) {
    	
    	//If this plugin is for a cluster member broker instance, 
    	//don't display anything!
		try
		{
			IConfigServer server = ((IConfigBean)((ConfigBeanModel)getModel(false)).getData()).getConfigServer();
			String id = ((RoutesNodePlugin)getParent()).getConfigID();
			IConfigBean configBean = (IConfigBean) server.loadConfigElement (id);
			String configTypeName = configBean.getConfigType().getName();
			
			if (configTypeName.equals("MQ_BROKER"))
			{
				Object configAttribute = configBean.getAttribute (BrokerPlugin.REF_CLUSTER);
				if (configAttribute != null)
				{
					// A cluster member gets no menu at all, whatever contextId was asked for.
					return null;
				}
			}					
		}
		catch (Exception e)
		{
		}
		
        // Context 1 offers only the "new" item, context 5 falls back to the superclass items, and
        // every other context returns null.
        if(contextId == 1)
        {
            return new javax.swing.JComponent[]
            {
                new JBasicMenuItem(new GlobalSubscriptionNewAction(this))
            };
        }
        else if(contextId == 5)
        {
            return super.getMenuItems(contextId);
        }
        return null;
    }
    
    
    
    /***************** Actions *********************************************/
    
    static class GlobalSubscriptionNewAction extends BasicGuiAction {
        
        /**
         * Plugin whose config bean receives the new entry and whose refresh is called after
         * storing.
         */
        final GlobalSubscriptionsPlugin subscriptionsPlugin;
        
        public GlobalSubscriptionNewAction(GlobalSubscriptionsPlugin subscriptionsPlugin) {
            super( "GlobalSubscriptionsPlugin.new" );
            this.subscriptionsPlugin=subscriptionsPlugin;
        }

        /**
         * Invoked when an action occurs.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            
            // The whole add flow runs later on the Swing event thread, so actionPerformed returns
            // before the dialog opens.
            SwingUtilities.invokeLater(new Runnable() {

                /* (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                public void run() {
                    
                    // Any failure is printed and the flow stops; nothing is stored unless the code
                    // reaches the store call.
                    try {
                        // we need the subscriptions entry property descriptions
                        IConfigType type=subscriptionsPlugin.getPluginContext().getConfigContext().getConfigServer().loadConfigType("MQ_GLOBAL_SUBSCRIPTIONS", subscriptionsPlugin.getReleaseVersion());

                        // get attribute description map 
                        IAttributeDescriptionMap subscriptionsEntryDescriptions=type.getAttributeDescription(SUBSCRIPTIONS_ENTRY).getAttributeDescriptions(); 
                        
                        ((IConfigBean)(((ConfigBeanModel)subscriptionsPlugin.getModel(false)).getData())).getName();

                        // The dialog is built from the entry descriptions of the
                        // SUBSCRIPTIONS/entry path, so its fields are the per-entry attributes
                        // such as TOPIC and NODES.
                        GlobalSubscriptionPropSheet propSheet = new GlobalSubscriptionPropSheet(
                                MgmtConsole.getMgmtConsole(), 
                                subscriptionsEntryDescriptions,
                                subscriptionsPlugin.m_parentConfigID);
                        
                        // The validator names the new model "Subscription_<topic>" on creation,
                        // and that name becomes the entry's key when it is stored below.
                        propSheet.setValidator(new GlobalSubscriptionsEntryValidator(subscriptionsPlugin));
                        propSheet.setPropagator(new ConfigBeanPropagator(subscriptionsPlugin));
                        
                        // This is the plugin's whole config element; the new entry map is created
                        // from its SUBSCRIPTIONS map but is only set into it after OK.
                        IConfigBean ds = ((IConfigBean)(((ConfigBeanModel)subscriptionsPlugin.getModel(false)).getData()));
                        
                        // get subscriptions attribute map
                        IAttributeMap envelope=(IAttributeMap)(ds.getAttribute(SUBSCRIPTIONS));
                        
                        // create subscription entry attribute map
                        IAttributeMap attributeMap=envelope.createAttributeMap("entry");
                        
                        // create nodes attribute list
                        IAttributeList nodesList=attributeMap.createAttributeList(NODES.toString());
                        // The new entry starts with an empty NODES list, so the dialog and the
                        // Nodes column have a list to work with.
                        attributeMap.setAttribute(NODES, nodesList);

                        // The view name starts as null and is filled in by the validator when the
                        // model is created.
                        ConfigBeanModel configBeanModel = new ConfigBeanModel(attributeMap, subscriptionsEntryDescriptions, null);
                        
                        // edit new attribute map
                        propSheet.editInstance(subscriptionsPlugin, configBeanModel, true);
                        
                        propSheet.setVisible(true);
                        
                        // Only an OK close stores anything; any other close leaves the config
                        // element as it was.
                        if(propSheet.getCloseCommand()==JMADialog.CLOSE_OK)
                        {
                            // store new subscription entry
                            envelope.setAttribute(configBeanModel.getViewName(), attributeMap);
                            subscriptionsPlugin.getPluginContext().getConfigContext().getConfigServer().storeConfigElement(ds);

                            // refresh plugin
                            subscriptionsPlugin.refresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    
    static class GlobalSubscriptionDeleteAction extends BasicPluginAction {

        final GlobalSubscriptionsPlugin subscriptionsPlugin;

        /** content pane **/
        ITableContentPane m_contentPane;

        /**
         * The content pane is kept so that the selected table row can be read when the action
         * fires.
         */
        GlobalSubscriptionDeleteAction(GlobalSubscriptionsPlugin subscriptionsPlugin, IGUIPlugin plugin, ITableContentPane contentPane) {
            super(plugin, "edit.delete");
            this.subscriptionsPlugin=subscriptionsPlugin;
            m_contentPane = contentPane;
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            // The confirmation and the deletion run later on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {

                /* (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                public void run() {
                    try {
                        // Only a YES answer deletes; any other answer does nothing.
                        int result=MgmtConsole.getMgmtConsole().showConfirmDialog("Are you sure you want to delete this Global Subscription rule?", "Remove Global Subscription Rule", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                        if(result==JOptionPane.YES_OPTION) {
		        			IGUIConfigPlugin plugin = (IGUIConfigPlugin) getPlugin();
                            // get content pane
                            JRowTable table = m_contentPane.getTable();
                            
                            // get selected row									
                        	int row = table.getSelectedRow();
                        	
                        	// The row model of the selected row supplies the view name under which
                        	// the entry is stored.
                        	ConfigBeanModel model = (ConfigBeanModel) table.getModelListTableModel().getRowModel(row);															
                        	
	                        IConfigBean ds = ((IConfigBean)(((ConfigBeanModel)plugin.getModel(false)).getData()));
	                        
	                        // remove the selected subscription entry
	                        String entryName=model.getViewName();
	                        
	                        // Removes SUBSCRIPTIONS/<viewName>, the same key the new action used
	                        // to store the entry, and then the whole element is stored.
	                        ds.removeAttribute(ConfigFactory.createConfigPath(SUBSCRIPTIONS).append(entryName));
	                        
	                        // store config
	                        plugin.getPluginContext().getConfigContext().getConfigServer().storeConfigElement(ds);
	                        
	                        // refresh plugin
	                        plugin.refresh();
                        } 
                    } catch (Exception e) {
                        // Failures, including the confirm dialog or the store call, are only
                        // printed, and in that case no refresh happens.
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    static class GlobalSubscriptionPropertiesAction extends BasicPluginAction {

        /** content pane **/
        ITableContentPane m_contentPane;
        
        final GlobalSubscriptionsPlugin subscriptionsPlugin;

        /**
         * Same wiring as the delete action: the content pane is the source of the row being
         * edited.
         */
        GlobalSubscriptionPropertiesAction(GlobalSubscriptionsPlugin subscriptionsPlugin, IGUIPlugin plugin, ITableContentPane contentPane) {
            super(plugin, "edit.properties");
            this.subscriptionsPlugin=subscriptionsPlugin;
            m_contentPane = contentPane;
        }

        /**
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            // The edit dialog is opened later on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {

                /* (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                public void run() {
                    try {
	        			IGUIConfigPlugin plugin = (IGUIConfigPlugin) getPlugin();

                        // get content pane
                        JRowTable table = m_contentPane.getTable();
                        
                        // get selected row									
                        int row = table.getSelectedRow();
                        	
                        // The dialog edits this row model in place instead of a copy made by this
                        // action.
                        ConfigBeanModel model = (ConfigBeanModel) table.getModelListTableModel().getRowModel(row);															
	                    
	                    ((IConfigBean)(((ConfigBeanModel)subscriptionsPlugin.getModel(false)).getData())).getName();
	            		
	                    IConfigServer cfgServer = plugin.getPluginContext().getConfigContext().getConfigServer();
	                    IConfigBean config = (IConfigBean)(((ConfigBeanModel)plugin.getModel(false)).getData());
                        
                        // The dialog is built from the row model's own type, with the parent
                        // config ID shared with the new action.
                        JPropSheetDialog propSheet = new GlobalSubscriptionPropSheet(MgmtConsole.getMgmtConsole(), model.getType(), subscriptionsPlugin.m_parentConfigID );
                        // The false flag opens the dialog in edit mode rather than for a new
                        // instance, so the validator's creation hook is not set up here.
                        propSheet.editInstance(plugin, model, false);
                        propSheet.setVisible(true);
                        // On OK the plugin's whole config element is stored and the plugin is
                        // refreshed; on any other close nothing is stored.
                        if(propSheet.getCloseCommand()==JMADialog.CLOSE_OK)
                        {
                            // store config
                            cfgServer.storeConfigElement(config);
                            // refresh plugin
                            plugin.refresh();
                        }
                    } catch (Exception e) {
                        // Any failure is printed and the dialog result is discarded.
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /***************** ConfigBeanModelValidator ****************************/
    
    static class GlobalSubscriptionsEntryValidator extends ConfigBeanValidator
    {

        private final GlobalSubscriptionsPlugin subscriptionsPlugin;
        
        /**
         * @param subscriptionsPlugin
         */
        GlobalSubscriptionsEntryValidator(GlobalSubscriptionsPlugin subscriptionsPlugin) {
            this.subscriptionsPlugin=subscriptionsPlugin;
        }

        /**
         * Validates the new modelObject creation callback. 
         *
         * @param modelObjectAdaptor the model object adaptor for the modelObject
         */
        public void validateModelCreation(ModelObjectAdapter modelObjectAdaptor) throws ModelValidationException {
            // Runs the base checks first; only if they pass is the view name derived from the
            // topic.
            super.validateModelCreation(modelObjectAdaptor);
            try {
                ConfigBeanModel cbm=(ConfigBeanModel)(modelObjectAdaptor.getModelObject());
                // A missing topic is not rejected: string concatenation then makes the view name
                // "Subscription_null".
                String topic=(String)(cbm.getData().getAttribute(TOPIC));
                cbm.setViewName("Subscription_"+topic);
            } catch (Exception e) {
                // Any failure here, such as a non-String topic, is reported as a validation error
                // without the original cause.
                throw new ModelValidationException("Could not set hidden attribute");
            }                
        }
        
        

    }
    
    
    /**
     * A table column that shows list attributes, such as NODES, as one comma-separated string.
     */
    static class NodesListTableColumnAdapter extends ConfigBeanTableColumnAdapter
    {
        private final GlobalSubscriptionsPlugin subscriptionsPlugin;
        
        /**
         * @param configPath
         * @param columnName
         * @param min
         * @param pref
         * @param max
         */
        public NodesListTableColumnAdapter(
                GlobalSubscriptionsPlugin subscriptionsPlugin, 
                IConfigPath configPath, String columnName, 
                int min, int pref, int max) 
        {
            super(configPath, columnName, min, pref, max);
            this.subscriptionsPlugin=subscriptionsPlugin;
        }

        /**
         * 
         * Overriding this so that list values are shown as a comma separated string
         * 
         * @see modelobjects.util.swing.TableColumnAdapter#getColumnValue(java.lang.Object, int)
         */
        public Object getColumnValue(Object rowModel, int columnIndex)
        {
            Object value = null;
            ConfigBeanModel cbm=(ConfigBeanModel)rowModel;
            // The NAME path shows the model's view name, for example "Subscription_orders",
            // instead of reading an attribute.
            if(m_configPath.equals(ConfigBeanModel.NAME))
            {
                value=cbm.getViewName();
            }
            else 
            {
                // get value from config
                value = cbm.getData().getAttribute(m_configPath);
                // Values that are not lists are returned unchanged; a list is joined, for example
                // ["n1","n2"] becomes "n1,n2," and then "n1,n2".
                if(value instanceof IAttributeList)
                {
                    // concat list elements into a string buffer
                    Iterator it=((IAttributeList)value).iterator();
                    StringBuffer sb=new StringBuffer();
                    while(it.hasNext())
                    {
                        // Each list element is cast to String, so a list holding other kinds of
                        // values would throw here.
                        sb.append(((String)(it.next()))).append(",");
                    }
                    
                    // get string
                    String s=sb.toString();
                    
                    // remove trailing comma
                    if(s.length()==0)
                    {
                        s="";
                    }
                    else
                    {
                        // Cuts at the last comma, which is always the trailing one appended after
                        // the final element, so commas inside elements are kept.
                        s=s.substring(0,(s.lastIndexOf(",")));
                    }
                    value=s;
                }
                return value;
            }            
            return value;
        }
    }

    /**
     * A table pane listing the subscription entries, with row menus for deleting and editing an
     * entry.
     */
    static class GlobalSubscriptionsContentPane extends ConfigBeanTableContentPane
    {
        private final GlobalSubscriptionsPlugin subscriptionsPlugin;
        
        GlobalSubscriptionsContentPane(GlobalSubscriptionsPlugin subscriptionsPlugin, IGUIPlugin plugin)
        {
            super(plugin);
            this.subscriptionsPlugin=subscriptionsPlugin;
        }
        
        public TableColumnAdapter[] getTableColumnAdapters()
        {
            ArrayList columnAdapters = new ArrayList();
            // Columns are Topic and Nodes, each with minimum, preferred and maximum widths of 100,
            // 400 and 600.
            columnAdapters.add(new ConfigBeanTableColumnAdapter(TOPIC, "Topic", 100, 400, 600));
            columnAdapters.add(new NodesListTableColumnAdapter(subscriptionsPlugin, NODES, "Nodes", 100, 400, 600));
            // The cast is valid because the array is created as ConfigBeanTableColumnAdapter[],
            // and TOPIC uses the plain adapter while NODES uses the list-joining one.
            return (ConfigBeanTableColumnAdapter[])columnAdapters.toArray(new ConfigBeanTableColumnAdapter[columnAdapters.size()]);
        }
        
        /**
         * Wraps the SUBSCRIPTIONS map of the plugin's config bean in a model that uses the
         * per-entry descriptions and is named after the path's last component.
         */
        protected ConfigBeanModel getRowModel(IGUIPlugin plugin)
        {
            // get subscriptions configuration
            ConfigBeanModel plugModel = (ConfigBeanModel)(((IGUIConfigPlugin)plugin).getModel(false));
            IAttributeMap configData = (IAttributeMap) plugModel.getData().getAttribute(SUBSCRIPTIONS);
            IAttributeDescriptionMap attrDescs = plugModel.getType().getAttributeDescription(SUBSCRIPTIONS_ENTRY).getAttributeDescriptions();
            return new ConfigBeanModel(configData, attrDescs, SUBSCRIPTIONS.getLastComponent());
        }

        /**
         * Context 4 gives the delete item and context 6 the properties item; both act on this
         * pane's selected row, and other contexts get null.
         */
        public JComponent[] getMenuItems(int contextID) {
            if (contextID == 4)
                return new JComponent[]{new JBasicMenuItem(new GlobalSubscriptionDeleteAction(this.subscriptionsPlugin, this.getPlugin(), this))};
            else if (contextID == 6)            
                return new JComponent[]{new JBasicMenuItem(new GlobalSubscriptionPropertiesAction(this.subscriptionsPlugin, this.getPlugin(), this))};
            else
                return null;
        }
    }
}

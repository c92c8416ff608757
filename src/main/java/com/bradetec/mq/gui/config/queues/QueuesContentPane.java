/*
 * Shows the queue entries of a queues config bean as a table and offers delete and properties
 * actions on the selected rows. getRowModel loads the config element for the plugin's config ID
 * and wraps its queues attribute map, together with the matching attribute descriptions, in a
 * ConfigBeanModel. getTableColumnAdapters maps five queue attributes to columns and renders the
 * two boolean ones as yes/no. canAddRowToModel hides rows whose view name starts with a fixed
 * prefix unless the parent node's system-queue view is on, and the same test disables deleting
 * such rows. Both actions do their work later on the Swing event thread, store a reloaded config
 * element and then refresh the pane.
 */
package com.bradetec.mq.gui.config.queues;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableContentPane;
import com.bradetec.ma.gui.table.YesNoTableCellRenderer;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.gui.util.TableAttributeMapColumnAdapter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import modelobjects.util.swing.TableColumnAdapter;

public class QueuesContentPane extends ConfigBeanTableContentPane
{
    /**
     * Path built by appending a QUEUES segment to BrokerPlugin.REF_QUEUES.
     */
    public static final IConfigPath QUEUES_REF         = 
            ConfigFactory.createConfigPath(BrokerPlugin.REF_QUEUES).append("QUEUES");
    
    public QueuesContentPane(IGUIPlugin plugin)
    {
        super(plugin);
    }
    
    /**
     * The columns come in a fixed order, and the yes/no renderer below is assigned by array index,
     * so inserting or reordering entries here changes which columns get it.
     */
    public TableColumnAdapter[] getTableColumnAdapters()
	{
        String cbTypeName = "MQ_QUEUES";
        // build column labels
        String nameLabel = getColumnLabel(QueuePropSheet.CP_QUEUE_NAME);
        String globalLabel = getColumnLabel(QueuePropSheet.CP_GLOBAL);
        String readExclusiveLabel = getColumnLabel(QueuePropSheet.CP_READ_EXCLUSIVE);
        String saveThresholdLabel = getColumnLabel(QueuePropSheet.CP_QUEUE_SAVE_THRESHOLD);
        String maxSizeLabel = getColumnLabel(QueuePropSheet.CP_QUEUE_MAX_SIZE);
        

        TableColumnAdapter[] adapters = new TableColumnAdapter[]
                       {
                           new TableAttributeMapColumnAdapter(
                                   QueuePropSheet.CP_QUEUE_NAME,
                                   nameLabel,
									5,
									200, 1000),
                           new TableAttributeMapColumnAdapter(
                                   QueuePropSheet.CP_GLOBAL,
                                   globalLabel,
                                   Boolean.class,
									5,
									100, 1000),
						   new TableAttributeMapColumnAdapter(
								   QueuePropSheet.CP_READ_EXCLUSIVE,
								   readExclusiveLabel,
								   Boolean.class,
									5,
									100, 1000),
						   new TableAttributeMapColumnAdapter(
								   QueuePropSheet.CP_QUEUE_SAVE_THRESHOLD,
								   saveThresholdLabel,
								   Number.class,
								   5,
								   100, 1000),
						   new TableAttributeMapColumnAdapter(
								   QueuePropSheet.CP_QUEUE_MAX_SIZE,
								   maxSizeLabel,
								   Number.class,
								   5,
								   100, 1000)
					   };
        
		// Indexes 1 and 2 are the global and read-exclusive columns; the other three keep the
		// adapter's default rendering.
		adapters[1].setCellRenderer(YesNoTableCellRenderer.getInstance());
		adapters[2].setCellRenderer(YesNoTableCellRenderer.getInstance());
								   	
        return adapters;
	}

    /**
     * Obtain column label related to the attributeDescription passed in.
     *
     * As mix of configuration item paths is used, the column label lookup within
     * the resource file goes through the config path translation.
     */
    private String getColumnLabel(IConfigPath path)
    {
        // The key is built from the path's string form, so a path that prints as QUEUE_NAME looks
        // up config.QUEUE_NAME.label among the resources tied to this class.
        String label = ResourceManager.getString(
            getClass(),
            "config." + path.toString() + ".label");
        return label;
    }

    /**
     * Implement method defined in <CODE>ConfigBeanTableContentPane</CODE>.
     *
     * Create a row model for given plugin.
     * Use attribute map extracted from plugin's config bean passed in
     * as a model data.
     */
    protected ConfigBeanModel getRowModel(IGUIPlugin plugin) 
	{
    	// Returns null when anything in the lookup fails, after telling the user; callers must
    	// cope with a null model.
    	ConfigBeanModel model = null;
    	try
    	{
    		// The cast means only a QueuesPlugin can back this pane; any other plugin type lands
    		// in the catch block and gives a null model.
    		QueuesPlugin parent = (QueuesPlugin)plugin;
    		IConfigBean data = (IConfigBean)parent.getPluginContext().getConfigContext().getConfigServer().loadConfigElement(parent.getConfigID());
    		// The descriptions are looked up under QueuesNodePlugin.QUEUES in the bean's own type,
    		// while the data is read through QueuesPlugin.QUEUES.
    		IAttributeDescriptionMap attrs = data.getConfigType().getAttributeDescription(QueuesNodePlugin.QUEUES).getAttributeDescriptions();
    		IAttributeMap attribute = (IAttributeMap)data.getAttribute(QueuesPlugin.QUEUES);

    		model = new ConfigBeanModel (attribute, attrs, null);
    	}
    	catch(Exception  e)
    	{
    		MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot load the queues", e, true);
    	}

        return model;
	}


	/**
	 * Called for each candidate row. With the parent node's system-queue view off, rows that
	 * isProtected flags are dropped; with it on, every row is kept. The parent is reached by
	 * casting, so the plugin must be a QueuesPlugin whose parent was set to a QueuesNodePlugin, as
	 * QueuesNodePlugin.getPluginContentPane does.
	 */
	protected boolean canAddRowToModel(ConfigBeanModel modelData)
    {
		QueuesNodePlugin qnp = (QueuesNodePlugin)((QueuesPlugin)getPlugin()).getParent();
    	if ( !qnp.isViewSystemQueues())
    		return !isProtected(modelData);
    	else
			return true;
    }
	
    /**
     * Only ConfigBeanModel rows can be protected; any other object gives false. A row is protected
     * when its view name starts with the fixed prefix below, so a name equal to the prefix itself
     * counts too.
     */
    private boolean isProtected(Object object)
    {
    	boolean result = false;
    	if (object instanceof ConfigBeanModel)
    	{
    		ConfigBeanModel cb = (ConfigBeanModel) object;
    		String name = cb.getViewName();

    		String prefix = "SonicMQ";

    		if (name.startsWith(prefix))
    		{
    			result = true;
    		}
    	}

    	return result;
    }
    
    /**
     * Context 4 gives only the delete item and context 6 only the properties item; any other
     * context returns null.
     */
    public JComponent [] getMenuItems(int ctx)
    {   
        JComponent [] menuItems = null;
        switch(ctx)
        {
            case 4:
                menuItems = new JComponent[] {                
                        new JBasicMenuItem(new QueuesDeleteAction(this, (IGUIConfigPlugin)getPlugin()))
                    };
                break;
 
            case 6:
                menuItems = new JComponent[] {
                        new JBasicMenuItem(new QueuesPropertiesAction(this, (IGUIConfigPlugin)getPlugin()))
                    };
                break;
        }
        return menuItems;
    }
	
    /*-------           Menu Items         -- */
	static class QueuesDeleteAction extends BasicPluginAction
	{
		/**
		 * Pane whose selection the action reads and which it refreshes after deleting.
		 */
		final QueuesContentPane contentPane;

		public QueuesDeleteAction(QueuesContentPane contentPane, IGUIConfigPlugin plugin)
		{		
			super(plugin, "edit.delete");
			this.contentPane = contentPane;
		}

		/**
		 * Deletion runs later on the event thread, after a yes/no confirmation; any answer other
		 * than yes leaves the configuration untouched.
		 */
		public void actionPerformed(ActionEvent ae)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						MgmtConsole mgmt = MgmtConsole.getMgmtConsole();
						int result = mgmt.showConfirmDialog("Are you sure you want to delete the selected queue(s)?", "Delete Queues", JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
						if (result == JOptionPane.YES_OPTION)
						{
							Object[] modelData = contentPane.getSelectedRowModels();

							IConfigServer czServer = getPlugin().getPluginContext().getConfigContext().getConfigServer();

							// The root is reloaded here rather than taken from the row data, and
							// each queue is removed from its QUEUES map by the row's QUEUE_NAME
							// value.
							IConfigBean root = (IConfigBean)czServer.loadConfigElement(((IGUIConfigPlugin)getPlugin()).getConfigID());
							IAttributeMap queuesAttrMap = (IAttributeMap)root.getAttribute(ConfigFactory.createConfigPath("QUEUES"));

							// delete all selected queues
							for (int idx = 0; idx < modelData.length; idx++)
							{
								ConfigBeanModel model = (ConfigBeanModel)modelData[idx];
								IAttributeMap attrs = model.getData();
								String queueName = (String)attrs.getAttribute("QUEUE_NAME");
								queuesAttrMap.removeAttribute(queueName);
							}			
							// A single store after the loop writes all removals together; with an
							// empty selection nothing is removed, but the element is still stored
							// and the pane refreshed.
							czServer.storeConfigElement(root);
							contentPane.refresh();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		
		/**
		 * Enabled unless a selected row is protected; an empty selection leaves it enabled, since
		 * the loop never runs.
		 */
		public boolean isEnabled()
		{
			Object[] modelData = contentPane.getSelectedRowModels();
			boolean result = true;
			for (int idx = 0; idx < modelData.length; idx ++)
			{
				Object value = modelData[idx];
				if(contentPane.isProtected(value))
				{
					result = false;
					break;
				}
			}
			return result;
		}
	}

	static class QueuesPropertiesAction extends BasicGuiAction
	{
		final QueuesContentPane contentPane;
		protected IGUIConfigPlugin m_plugin;

		public QueuesPropertiesAction(QueuesContentPane contentPane, IGUIConfigPlugin plugin)
		{
			// Unlike the delete action, this one keeps its own plugin reference and uses it to
			// load and store the root element.
			super("edit.properties");
			this.contentPane = contentPane;
			m_plugin = plugin;
		}

		public void actionPerformed(ActionEvent ae)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						JRowTable table = contentPane.getTable();
						int selectedRow = table.getSelectedRow();	
						// Reads the model of the single selected row; isEnabled below restricts
						// the action to exactly one selected row.
						ConfigBeanModel model = (ConfigBeanModel)table.getModelListTableModel().getRowModel(selectedRow);
						IAttributeMap attrMap = model.getData();

						IConfigServer czServer = m_plugin.getPluginContext().getConfigContext().getConfigServer();
						IConfigBean root = (IConfigBean)czServer.loadConfigElement(m_plugin.getConfigID());
						String typeName = contentPane.getPlugin().getType();

						IConfigServer czSrv = contentPane.getPlugin().getPluginContext().getConfigContext().getConfigServer();
						// The attribute descriptions for one queue come from the QUEUES.queue
						// entry of the content pane plugin's type at its release version.
						IConfigType type = czSrv.loadConfigType(typeName, contentPane.getPlugin().getReleaseVersion());
						IAttributeDescriptionMap attrs = type.getAttributeDescription(ConfigFactory.createConfigPath("QUEUES.queue")).getAttributeDescriptions();
						Boolean queueClustered = (Boolean)attrMap.getAttribute(QueuesPlugin.CLUSTERED);
						// A missing clustered attribute is treated as false when the sheet opens.
						JPropSheetDialog dlg = new QueuePropSheet(MgmtConsole.getMgmtConsole(), attrs, queueClustered == null ? false : queueClustered.booleanValue());


						dlg.editInstance(contentPane.getPlugin(), model, false);
						dlg.setVisible(true);

						// The root loaded above is stored and the pane refreshed only when the
						// dialog closes with OK; cancelling writes nothing.
						if (dlg.getCloseCommand() == JMADialog.CLOSE_OK)
						{   
							czServer.storeConfigElement(root);						
							contentPane.refresh();
						}
					}
					catch (Exception e)
					{
						MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot edit queue", e, true);
					}

				}
			});


		}
		
		public boolean isEnabled()
		{
			return contentPane.getTable().getSelectedRowCount() == 1;
		}
	}
	
}

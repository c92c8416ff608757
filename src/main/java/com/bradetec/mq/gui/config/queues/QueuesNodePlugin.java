/*
 * Stands for the queues node: it loads its config element as a ConfigBeanModel, builds the queue
 * table through a child QueuesPlugin, and supplies menu items to create queues and to toggle
 * whether system queues are shown. The constructor reads the loaded bean's type name once to set
 * m_clustered. That flag picks the child plugin variant and decides whether new queues are marked
 * clustered. viewSystem is flipped by ViewSystemQueuesAction and read by QueuesContentPane through
 * isViewSystemQueues when it filters rows. Adding a queue edits a fresh attribute map in a
 * property sheet, validates the queue's name, inserts the map keyed by that name and stores the
 * queues bean.
 */
package com.bradetec.mq.gui.config.queues;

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
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mq.gui.config.InterPluginValidation;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import modelobjects.framework.model.ModelValidationException;

public class QueuesNodePlugin extends DefaultGUIConfigPlugin
{
    public static final IConfigPath QUEUES =
        ConfigFactory.createConfigPath("QUEUES");
    /**
     * Whether protected system queues appear in the table; it starts false, and only
     * ViewSystemQueuesAction changes it.
     */
    private boolean viewSystem =false; 
    /**
     * Set once in the constructor; true only when this node's bean type name is MQ_CLUSTER.
     */
    boolean m_clustered = false;
    
    public QueuesNodePlugin(IGUIPluginContext ctx, String name, IPluginFactory factory)
    {
        super(ctx, name, factory);
        // Relies on getModel, overridden below, to load the bean for this node's config ID as soon
        // as the superclass constructor returns.
        m_clustered = ((IConfigBean)((ConfigBeanModel)getModel(false)).getData()).getConfigType().getName().equals("MQ_CLUSTER");
    }
    
    
    public JPropSheetDialog getPropSheetDialog()
    {
	    JPropSheetDialog dlg = null;
	    
		try
		{
			IGUIPluginContext ctx = m_context;
			IConfigServer cfgServer = ctx.getConfigContext().getConfigServer();
			// The sheet is built from the type the loaded root actually has, at this plugin's
			// release version; on failure the user is told and null is returned.
			IConfigBean root = (IConfigBean)cfgServer.loadConfigElement(getConfigID());
			String typeName = root.getConfigType().getName();
			IConfigType type = cfgServer.loadConfigType(typeName, getReleaseVersion());
			dlg = new QueueNodePropSheet(MgmtConsole.getMgmtConsole(), type);
		}
		catch (Exception e)
		{
			MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot create Queue Node property sheet", e, true);
		}

		return dlg; 
	}
    
    public String getDSLocationPattern()
    {
        return null;
    }
    
    /*
     * @see com.bradetec.ma.plugin.gui.IGUIPlugin#getModel(boolean)
     */
    public Object getModel(boolean forceReload)
    {
        // Every call loads the bean for this node's config ID and wraps it under the node's name;
        // on any failure the user is notified and null is returned.
        Object reply = null;
        
    	try
    	{
    		IConfigServer srv = getPluginContext().getConfigContext().getConfigServer();
    		IConfigBean cs = (IConfigBean)srv.loadConfigElement(getConfigID());
    		reply = new ConfigBeanModel(cs, getName());
    	}
    	catch(Exception e)
    	{
    		MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot load " + getConfigID(), e, true);
    	}
    	return reply;
    }

    public JComponent[] getMenuItems(int ctx)
    {  
	    // Context 6 gives the inherited items only for a node of type MQ_BROKER, context 1 the
	    // new-queue item, and context 5 the system-queue toggle ahead of the inherited items;
	    // other contexts return null.
	    JComponent[] menuItems = null;
        ConfigBeanModel cb = (ConfigBeanModel)getModel(false);
        IConfigBean data = (IConfigBean)cb.getData();
        
        switch(ctx)
        {
        	case 6:
			{
				if (data.getConfigType().getName().equals("MQ_BROKER"))
				{
					menuItems = super.getMenuItems(ctx);
				}
				break;
			}
			case 1:
			{ 
				menuItems = new JComponent[] {new JBasicMenuItem(new QueueMenuNewAction(this, this))};
				break;
			}
			case 5: 
			{
				JBasicCheckBoxMenuItem viewSys = new JBasicCheckBoxMenuItem(new ViewSystemQueuesAction(this, this));
				// The check box shows viewSystem as it is when the menu is built.
				viewSys.setSelected(viewSystem);
				JComponent[] inheritedItems = super.getMenuItems(ctx);
				menuItems = Helper.combineMenu(new JMenuItem[]{viewSys}, inheritedItems, true);
				break;
			}
        }	
        
	    return menuItems;
    }

    /*
     * <code>getPluginContentPane</code> method 
     * defined in <code>IGUIPlugin</code> interface.
     */
    public IContentPane getPluginContentPane()
    {
        QueuesContentPane result = null;
        
		try
		{
		    IAttributeMap attrs = ((ConfigBeanModel)getModel(false)).getData();
		    // The queues bean is found through BrokerPlugin.REF_QUEUES on this node's data, and
		    // its name identifies the child plugin.
		    IConfigBean queuesBean = (IConfigBean)attrs.getAttribute(BrokerPlugin.REF_QUEUES);
		    
		    QueuesPluginFactory factory = new QueuesPluginFactory();
		    // m_clustered selects the plugin variant the factory creates.
		    QueuesPlugin queuesPlugin = (QueuesPlugin)factory.createPlugin(m_context, queuesBean.getName(), m_clustered);
		    // Setting the parent is required, because QueuesContentPane.canAddRowToModel casts the
		    // child's parent back to QueuesNodePlugin to read isViewSystemQueues.
		    queuesPlugin.setParent(this);
		    result = new QueuesContentPane(queuesPlugin);
		}
		catch (Exception e)
		{
		    MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot show the queues", e, true);
		}
        return result;
    }
    
    public String getConfigTypeID()
    {
        return "MQ_QUEUES";
    }
    
    public String getName()
    {
        return getFactory().getDisplayType();
    }
    
    public boolean isViewSystemQueues()
    {
    	return viewSystem;
    }

	static class ViewSystemQueuesAction extends BasicPluginAction
	{
	    private final QueuesNodePlugin nodePlugin;
	    
		public ViewSystemQueuesAction(QueuesNodePlugin plugin, IGUIPlugin target)
		{
			super(target, "queues.view-system");
			this.nodePlugin = plugin;
		}
		
		/*
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent ae)
		{
			// Toggling and then refreshing makes the content pane filter its rows again with the
			// new setting.
			nodePlugin.viewSystem = !nodePlugin.viewSystem;
			getPlugin().refresh();
		}
	}

	/**
	 * Menu action that creates a new queue.
	 *  
	 */
	public static class QueueMenuNewAction extends BasicPluginAction
	{
		final QueuesNodePlugin nodePlugin;
	    
		public QueueMenuNewAction(QueuesNodePlugin plugin, IGUIConfigPlugin p)
		{
			super(p, "QueuesNodePlugin.new");
			this.nodePlugin = plugin;
		}

		public void actionPerformed(ActionEvent ae)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					try
					{
						IConfigServer srv = nodePlugin.getPluginContext().getConfigContext().getConfigServer();
						// The descriptions for a single queue come from the QUEUES.queue entry of
						// the MQ_QUEUES type at this plugin's release version.
						IAttributeDescriptionMap attrs = nodePlugin.getPluginContext().getConfigContext().getConfigServer().loadConfigType("MQ_QUEUES", nodePlugin.getReleaseVersion()).getAttributeDescription(ConfigFactory.createConfigPath("QUEUES.queue")).getAttributeDescriptions();
						IConfigBean node = (IConfigBean)((ConfigBeanModel)nodePlugin.getModel(false)).getData();
						JPropSheetDialog dlg = new QueuePropSheet(MgmtConsole.getMgmtConsole(), attrs, nodePlugin.m_clustered);
						IConfigBean queues = (IConfigBean)node.getAttribute(BrokerPlugin.REF_QUEUES);
						IAttributeMap queuesAttr = (IAttributeMap)queues.getAttribute(QUEUES);
						// The map is created from the queues map, but it is only inserted into it
						// below, after the dialog closes with OK and the name passes validation.
						IAttributeMap newQueue = queuesAttr.createAttributeMap("queue");
						ConfigBeanModel cb = new ConfigBeanModel(newQueue, attrs, null);

						dlg.editInstance(getPlugin(),cb ,true);
						dlg.setVisible(true);
						
						if (dlg.getCloseCommand() == JMADialog.CLOSE_OK)
						{
							String name = (String)newQueue.getAttribute("QUEUE_NAME");
							// A name that fails validation throws ModelValidationException, whose
							// message the first catch block shows, so nothing is inserted or
							// stored.
							InterPluginValidation.validateNewQueue(node, name);	
							if(nodePlugin.m_clustered)
							{
								newQueue.setAttribute(QueuesPlugin.CLUSTERED, Boolean.TRUE);
							}
											
							// The queue is keyed by its QUEUE_NAME, the same key the delete action
							// in QueuesContentPane removes by; it is the queues bean, not the
							// node, that gets stored.
							queuesAttr.setAttribute(name, newQueue);	
							srv.storeConfigElement(queues);
							getPlugin().refresh();
						}
					}
					catch(ModelValidationException e)
					{
						MgmtConsole.getMgmtConsole().notifyMessage(4, e.getMessage(), e, true);
					}
					catch(Exception e)
					{
						MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot add queue", e, true);
					}
				}
			});
		}
	}

}

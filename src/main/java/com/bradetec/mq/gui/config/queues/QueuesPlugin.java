/*
 * Provides the queues configuration plugin for the management GUI. It declares the config paths
 * for queue attributes and, unless the plugin was built for a cluster, fills a new config bean
 * with the default queues from defaultQueues. Menu items are taken from the parent node when that
 * parent is a QueuesNodePlugin, and the plugin supplies no property sheet dialog of its own.
 */
package com.bradetec.mq.gui.config.queues;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

public class QueuesPlugin extends DefaultGUIConfigPlugin
{		
	public static final IConfigPath QUEUES = ConfigFactory.createConfigPath("QUEUES");
	public static final IConfigPath CLUSTERED = ConfigFactory.createConfigPath("CLUSTERED");
	public static final IConfigPath QUEUE_NAME = ConfigFactory.createConfigPath("QUEUE_NAME");
	public static final IConfigPath QUEUE_TYPE = ConfigFactory.createConfigPath("QUEUE_TYPE");
	public static final IConfigPath QUEUE_MAX_SIZE = ConfigFactory.createConfigPath("QUEUE_MAX_SIZE");
	public static final IConfigPath QUEUE_SAVE_THRESHOLD = ConfigFactory.createConfigPath("QUEUE_SAVE_THRESHOLD");
	public static final IConfigPath READ_EXCLUSIVE = ConfigFactory.createConfigPath("READ_EXCLUSIVE");
	public static final IConfigPath GLOBAL = ConfigFactory.createConfigPath("GLOBAL");

	/**
	 * Each row holds a name, an optional maximum size and an optional type, and missing trailing
	 * entries leave those attributes unset. For example, {"SampleQ1"} sets only QUEUE_NAME, while
	 * the dead-message row also sets QUEUE_MAX_SIZE to 16 * 1024 = 16384 and QUEUE_TYPE to
	 * "System".
	 */
	static final Object[][] defaultQueues = { 	{"SampleQ1"},
										{"SampleQ2"},
										{"SampleQ3"},
										{"SampleQ4"},
										{"SonicMQ.deadMessage", new Integer(16 * 1024), "System"},
										{"SonicMQ.routingQueue", new Integer(1024), "System"}
									};

	/**
	 * Set once in the constructor; when true, buildModelInternalDefaults adds no queues.
	 */
	private boolean m_clustered;

	public QueuesPlugin(IGUIPluginContext context, String configType, IPluginFactory factory, boolean clustered)
	{
		super(context,configType,factory);
		m_clustered = clustered; 
	}

	public String getDSLocationPattern(){
		return "/mq/queues/{0}";
	}	
	
	public JPropSheetDialog getPropSheetDialog() 
	{
		return null;
	}
	
	/**
	 * Returns null when there is no parent or the parent is not a QueuesNodePlugin.
	 */
	public JComponent[] getMenuItems(int pluginNodeType) {
		
		//delegate
		TreeNode node = getParent();
		if ( node != null && node instanceof QueuesNodePlugin ) {
			return ((QueuesNodePlugin)node).getMenuItems( pluginNodeType );
		}
		return null;
	}	
	
	public String getConfigTypeID()
	{
		return QueuesPluginFactory.PLUGIN_TYPE;
	}
	
	protected void buildModelInternalDefaults(IConfigBean aBean) 
	{
		if (! m_clustered) 
		{
			try 
			{
				// Expects QUEUES to hold an attribute map. Any exception, here or in the loop, is
				// printed and stops seeding, and queues already added stay in the map.
				IAttributeMap queues = (IAttributeMap)aBean.getAttribute(QUEUES);
	  			int length = defaultQueues.length;
	  			for (int i = 0; i < length; i++) 
	  			{
	  				IAttributeMap queue = queues.createAttributeMap("queue");
	  				queue.setAttribute(QUEUE_NAME, defaultQueues[i][0]);

	  				if (defaultQueues[i].length > 1) 
	  				{
	  					queue.setAttribute(QUEUE_MAX_SIZE, defaultQueues[i][1]);
	  				}
	  				
	  				if (defaultQueues[i].length > 2) 
	  				{
	  					queue.setAttribute(QUEUE_TYPE, defaultQueues[i][2]);
	  				}

	  				// Each queue entry is stored under its own name string.
	  				queues.setAttribute((String)defaultQueues[i][0], queue);
	  			}	  				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}

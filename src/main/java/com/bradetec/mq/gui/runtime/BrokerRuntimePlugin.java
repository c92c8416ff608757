/*
 * Runtime tree node for a broker. It builds a fixed set of child plugins from the CHILD_FACTORY
 * classes in array order, and it supplies a content pane and a BrokerRuntimePropertySheet. It also
 * hooks storage initialization menus into the inherited operations menu. Each storage item is an
 * InitStorageAction, which asks for confirmation and then invokes the named runtime method with a
 * Short code for create, recreate or delete. The enclosing menus use InitStoragePluginAction,
 * which is enabled only while isComponentAvailable() returns false.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicMenu;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.IRuntimePluginFactory;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.runtime.IComponentState;
import com.bradetec.mf.gui.runtime.ComponentPlugin;
import com.bradetec.mf.gui.runtime.RuntimeAction;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

public class BrokerRuntimePlugin
    extends ComponentPlugin
{

    /**
     * Attribute names shared with BrokerRuntimePropertySheet, which binds its widgets to them as
     * ModelAspectId names.
     */
    public static final String ATTRIBUTE_BROKER_NAME                = "BrokerName";
    public static final String ATTRIBUTE_ROUTING_NODE_NAME          = "RoutingNodeName";
    public static final String ATTRIBUTE_CLUSTER_NAME               = "ClusterName";
    public static final String ATTRIBUTE_SECURITY_ENABLED           = "SecurityEnabled";
    
    public static final String ATTRIBUTE_METRICS_REFRESH_INTERVAL       = "MetricsRefreshInterval";
    public static final String ATTRIBUTE_METRICS_COLLECTION_INTERVAL    = "MetricsCollectionInterval";

	
	// NOTE: THIS ARRAY CONTROLS THE ORDER OF THE CHILDREN IN THE RUNTIME TREE
	private static final Class[]	CHILD_FACTORY =
		{
			QueuesRuntimePluginFactory.class,
			ConnectionsRuntimePluginFactory.class,
			XATransactionsRuntimePluginFactory.class,
			GlobalQueueAdvertisementsRuntimePluginFactory.class,
			GlobalSubscriptionsRuntimePluginFactory.class,
			DurableSubscriptionsRuntimePluginFactory.class,
			RoutingQueueRuntimePluginFactory.class
		};
        
	public BrokerRuntimePlugin( IGUIPluginContext context, String name, IPluginFactory factory )
	{
		super( context, name, factory );
	}
	
	public BrokerRuntimePlugin( IGUIPluginContext context, IPluginFactory factory,  IComponentState state )
	{
		super( context, factory, state );
	}

	/**
	 * Always true, so the tree can show the node as expandable without first building its
	 * children.
	 */
	public boolean hasChildren()
	{
		return true;
	}
  

	/**
	 *@return                   The children array
	 *@see                      IPlugin#getChildren
	 */
	public IPlugin[] getChildren()
	{
		IPlugin[] plugins = null;
		try
		{
			// The array is allocated before the loop, so if any factory fails, the partly filled
			// array is returned with nulls in the remaining slots.
			plugins = new IPlugin[CHILD_FACTORY.length];
			for ( int ix = 0; ix < CHILD_FACTORY.length; ++ix )
			{
				// Each listed class needs a public no-argument constructor and must implement
				// IRuntimePluginFactory; the factory's display type is used as the child's name.
				IRuntimePluginFactory factory = ( IRuntimePluginFactory ) CHILD_FACTORY[ix].newInstance();
				plugins[ix] = factory.createPlugin( getPluginContext(), factory.getDisplayType() );
			}
		
			return plugins;
		}
		catch ( Exception e )
		{
			// Failures are printed, not rethrown, so callers must tolerate null entries or a null
			// array.
			e.printStackTrace();
		}
		return plugins;
	}
  
	/**
	 *@return                   The Content Pane
	 *@see                      IPlugin#getPluginContentPane
	 */
	public IContentPane getPluginContentPane()
	{
		return new PluginContentPane( this );
	}

	/**
	 *@return                   The PropSheetDialog
	 *@see                      IPlugin#getPropSheetDialog
	 */
	public JPropSheetDialog getPropSheetDialog()
	{
		return new BrokerRuntimePropertySheet( MgmtConsole.getMgmtConsole() );
	}
	
    /*
     * create a storage initialization submenu for the broker
     */
	protected JBasicMenu createStorageMenu( String resPrefix, String method )
        {
            // The submenu's own action is InitStoragePluginAction, so its enabled state follows
            // the component's availability; all three items call the same runtime method and
            // differ only in the init code.
            JBasicMenu menu = 
                new JBasicMenu( new InitStoragePluginAction( this, this, resPrefix ) ); 

            menu.add( new JBasicMenuItem( new InitStorageAction( this, this, "BrokerRuntimePlugin.Create",
                                                          method, InitStorageAction.INIT_STORAGE_CREATE ) ) );
            menu.add( new JBasicMenuItem( new InitStorageAction( this, this, "BrokerRuntimePlugin.Recreate",
                                                          method, InitStorageAction.INIT_STORAGE_RECREATE ) ) );
            menu.add( new JBasicMenuItem( new InitStorageAction( this, this, "BrokerRuntimePlugin.Delete",
                                                          method, InitStorageAction.INIT_STORAGE_DELETE ) ) );

            return menu; 
        }
        
	public JComponent[] getMenuItems( int menuType )
	{
		switch ( menuType )
		{
			// operations menu
			case 2:

                                // Builds an InitStorage menu that holds the full message-store
                                // submenu (initMessageStore), a separator, and the
                                // duplicate-detection submenu (initDuplicateDetectionStore).
                                JBasicMenu storageMenu = 
                                    new JBasicMenu( new InitStoragePluginAction( this, this, "BrokerRuntimePlugin.InitStorage" ) ); 
                                JBasicMenu allStorageSubMenu = 
                                    createStorageMenu("BrokerRuntimePlugin.InitAllStorage", "initMessageStore");
                                JBasicMenu dupSubMenu = 
                                    createStorageMenu("BrokerRuntimePlugin.InitDupStorage", "initDuplicateDetectionStore");

                                storageMenu.add(allStorageSubMenu);
                                storageMenu.addSeparator();
                                storageMenu.add(dupSubMenu);

                                boolean added = false;

				// The inherited items are scanned for the first JMenu whose action command is
				// "operations", and the storage menu is appended inside it.
				JComponent[] inheritedItems = super.getMenuItems( menuType );
                                if ( inheritedItems != null ) 
                                {
                                    for ( int i=0; i<inheritedItems.length; i++ )
                                    {
                                        if ( inheritedItems[i] instanceof JMenu )
                                        {
                                            JMenu m = (JMenu)inheritedItems[i];
                                            if ( m.getActionCommand().equals("operations") )
                                            {
                                                m.add( storageMenu );
                                                added = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                
                                // When no operations menu exists, the storage menu is returned
                                // alone or joined to the inherited items through
                                // Helper.combineMenu.
                                if ( !added )
                                {
                                    if ( inheritedItems == null)
                                    {
                                        return new JComponent[] { storageMenu };
                                    }
                                    else
                                    {
                                        return Helper.combineMenu( inheritedItems, new JComponent[] { storageMenu }, false );
                                    }
                                }
								
                                // The storage menu now sits inside the inherited operations menu,
                                // so the inherited array is returned as is.
                                return inheritedItems;
						
			default:
				return super.getMenuItems( menuType );
		}
	}

    /********************************************************************
     ** class InitStorageAction, implements the InitStorage method invocation
     ** for a broker
     */
   
    static class InitStorageAction extends RuntimeAction
    {
        /**
         * Codes sent to the server as the single Short argument; createStorageMenu builds items
         * only for codes 0 to 2.
         */
        public static final short INIT_STORAGE_CREATE = 0;
        public static final short INIT_STORAGE_RECREATE = 1;
        public static final short INIT_STORAGE_DELETE = 2;
        public static final short INIT_STORAGE_UPGRADE = 3;
        
        protected short m_initType;
        
        public InitStorageAction( BrokerRuntimePlugin plugin, IRuntimePlugin target, String nameId, String method, short initType )
        {
            super( target, nameId, method );
            m_initType = initType;
            brokerPlugin = plugin;
        }
        

	public void actionPerformed( ActionEvent evt )
	{
            String storageTypeString = null;
            // Maps the code to the verb used in the confirmation text; an unknown code leaves it
            // null and the action does nothing.
            switch ( m_initType )
            {
                case INIT_STORAGE_CREATE:
                    storageTypeString = "create";
                    break;
                    
                case INIT_STORAGE_RECREATE:
                    storageTypeString = "recreate";
                    break;
                    
                case INIT_STORAGE_DELETE:
                    storageTypeString = "delete";
                    break;
                   
                case INIT_STORAGE_UPGRADE:
                    storageTypeString = "upgrade";
                    break;
                   
                default:
                    break;
            }

            if ( storageTypeString == null )
            {
                // invalid storage action
                return;
            }
            
            String title = "Perform operation";
            // For example, RECREATE gives "Are you sure you want to recreate the database?".
            String msg = "Are you sure you want to "
               + storageTypeString
               + " the database?";
            int	again = MgmtConsole.getMgmtConsole().showConfirmDialog 
               ( msg, title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION );
            // Any answer other than Yes cancels before anything is invoked.
            if ( again != JOptionPane.YES_OPTION )
            {
                return;
            }

            // The signature is built from the argument itself, so it names java.lang.Short to
            // match the single boxed code.
            Short type = new Short(m_initType);
            String types[] = { type.getClass().getName() };
                
            // operation kind 4
            invokeAction( new Object[]{ type },
                          types,
                          4);
	}
 
       private BrokerRuntimePlugin brokerPlugin;
    }

    /**
     * Action behind the storage menu headers; the menus are enabled only while the broker plugin
     * reports its component as not available.
     */
    public static class InitStoragePluginAction extends BasicPluginAction
    {
        public InitStoragePluginAction( BrokerRuntimePlugin plugin, IGUIPlugin target, String nameId )
           { 
               super( target, nameId );
               brokerPlugin = plugin;
           }
           
        public boolean isEnabled()
           {
               return !brokerPlugin.isComponentAvailable();
           }
        private BrokerRuntimePlugin brokerPlugin;
        
    }
}

/*
 * Shows durable subscriptions in two linked tables. The upper table lists user names returned by
 * the plugin for the current prefix filter, and selecting one fills the lower table with that
 * user's DurableSubscriptionData rows. Column adapters turn each row object into cell values. A
 * popup menu on the lower table offers browse, delete and properties actions, which read the
 * current selections of both tables through the pane reference they hold. Refreshing reloads the
 * user list, and the refresh action restores both selections afterwards. Topics with the system
 * prefix tested in displaySubscriptions are hidden unless the plugin is in view-system mode.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.runtime.propsheets.RuntimeBean;
import com.bradetec.ma.gui.table.ObjectColumnAdapter;
import com.bradetec.ma.gui.table.YesNoTableCellRenderer;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.CommonPopupMenuShower;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicMenu;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.ma.plugin.gui.IGUIRuntimePlugin;
import com.bradetec.mq.common.runtime.impl.DurableSubscriptionData;
import com.bradetec.mq.gui.runtime.browser.BrowserException;
import com.bradetec.mq.gui.runtime.browser.DSBrowser;
import com.bradetec.mq.gui.runtime.browser.JBrowserInternalFrame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeNode;

import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.PopupMenuShower;
import modelobjects.util.swing.TableColumnAdapter;

/**
 * Listens to the user table's selection, so each change of selected user reloads the subscription
 * table.
 */
public class DurableSubscriptionsRuntimePluginContentPane 
    extends ChildRuntimePluginContentPane 
    implements ListSelectionListener
{
    /**
     * Lower table whose row models are DurableSubscriptionData objects. The nested actions read
     * its selection directly. It is null until createSubscriptionsPanel runs, which
     * displaySubscriptions and getRowModel check for.
     */
    protected JRowTable                     m_dsTable;
    
    public DurableSubscriptionsRuntimePluginContentPane( IGUIPlugin plugin )
    {
        super( plugin );
    }
    
    /**
     * Puts the user table and the prefix filter on top and the subscriptions below, in a vertical
     * split whose divider starts 200 pixels down. The filter panel gets a RefreshAction, so
     * refreshing from there keeps the current selections.
     */
    protected void initUI()
    {
        setLayout( new BorderLayout() );

        JPartitionPanel topPanel
            = new JPartitionPanel( true, "r,p", null, 0 );
        topPanel.add( createUsersPanel() );
        topPanel.add( createFilterPanel( new RefreshAction( this, getPlugin() ) ) );

        JSplitPane splitter = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true, topPanel, createSubscriptionsPanel() );
        splitter.setDividerLocation( 200 );

        add( splitter, BorderLayout.CENTER );
    }

    /**
     * Creates the user table from the inherited table model. Single selection is enforced because
     * displaySubscriptions shows the subscriptions of one user, and this pane is registered as the
     * selection listener that drives it.
     */
    protected JPanel createUsersPanel()
    {
        JPartitionPanel pnlUsers
            = new JPartitionPanel( true, "r", null, 0 );
        
        m_table = new JRowTable( getTableModel() );
        m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        m_table.addMouseListener( getMenuShower() );
        m_table.getSelectionModel().addListSelectionListener( this );

        pnlUsers.add( new JScrollPane( m_table ) );
        
        return pnlUsers;
    }

    
    /**
     * Builds the subscription table with seven columns in the order name, topic, client ID,
     * message count, size, last connect and selector, each with a minimum, preferred and maximum
     * width. The name column must stay first, since RefreshAction looks up the saved subscription
     * by its name in column 0.
     */
    protected JPanel createSubscriptionsPanel()
    {
        JPartitionPanel pnlSubs
            = new JPartitionPanel( true, "r", null, 0 );
        
        String sColName =
            ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.name" );
        String sColTopic =
            ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.topic" );
        String sColID =
            ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.id" );
        String sColCount =
            ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.count" );
        String sColSize =
            ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.size" );
        String sColLastConnect =
                ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.last-connect" );
        String sColSelector =
                ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.selector" );

        TableColumnAdapter[] columns = {
                    new StringTableColumnAdapter( this, sColName, StringTableColumnAdapter.NAME, 10, 100, 1000 ),
                    new StringTableColumnAdapter( 
                            this,
                            sColTopic, 
                            StringTableColumnAdapter.TOPIC, 
                            10, 200, 1000 ),
                    new StringTableColumnAdapter( this,
                            sColID,
                            StringTableColumnAdapter.ID,
                            10, 100, 1000 ),                
                    new StringTableColumnAdapter( this,
                            sColCount, 
                            StringTableColumnAdapter.COUNT,
                            10, 50, 1000 ),
                    new StringTableColumnAdapter( this,
                            sColSize,
                            StringTableColumnAdapter.SIZE,
                            10, 50, 1000 ),
                    new StringTableColumnAdapter( this,
                            sColLastConnect,
                            StringTableColumnAdapter.CONNECT,
                            10, 100, 1000 ),
                    new StringTableColumnAdapter( this,
                            sColSelector,
                            StringTableColumnAdapter.SELECTOR,
                            10, 50, 1000 )
                    };

        m_dsTable = new JRowTable( columns );        
        
        // This popup is filled from getSubscriptionsMenuItems, not from the getMenuItems used for
        // the user table.
        m_dsTable.addMouseListener( getSubscriptionsMenuShower( m_dsTable ) );

        pnlSubs.add( new JScrollPane( m_dsTable ) );
        
        return pnlSubs;
    }

    
    /**
     * Wraps the given table with a shower that starts from an empty popup and fills it from
     * SubscriptionsPaneMenuShower.getMenuItems.
     */
    protected PopupMenuShower getSubscriptionsMenuShower( JTable table )
    {
        return new SubscriptionsPaneMenuShower(
                this, 
                table, 
                new JPopupMenu() );
    }
    
    /**
     * Maps a row object to one cell value chosen by m_index. String rows, as used in the user
     * table, are shown as themselves whatever the index. DurableSubscriptionData rows yield the
     * field for the index, and any other row type or a null row gives null.
     */
    static class StringTableColumnAdapter extends ObjectColumnAdapter
    {
        /**
         * USER has no branch for subscription data, so it only produces a value for String rows.
         */
        public final static int USER        = 0;
        public final static int ID          = 1;
        public final static int NAME        = 2;
        public final static int TOPIC       = 3;
        public final static int COUNT       = 4;
        public final static int SIZE        = 5;
        public final static int CONNECT     = 6;
        public final static int SELECTOR    = 7;
        
        protected int  m_index;

        private final DurableSubscriptionsRuntimePluginContentPane pane;
        
        public StringTableColumnAdapter(
                DurableSubscriptionsRuntimePluginContentPane pane,
                String name,
                int index,
                int minWidth,
                int prefWidth,
                int maxWidth )
        {
            super( name, minWidth, prefWidth, maxWidth );
            this.pane = pane;
            m_index = index;
            // The selector column holds Boolean values and is drawn as yes or no instead of as
            // text.
            if ( m_index == SELECTOR )
            {
            	setColumnClass( Boolean.class );
            	setCellRenderer( YesNoTableCellRenderer.getInstance() );
            }
        }

        public Object getColumnValue( Object o, int rowIndex )
        {
            Object result = null;
            if ( o != null )
            {
                if ( o instanceof String )
                {
                    result = o;
                }
                else if ( o instanceof DurableSubscriptionData )
                {
                    DurableSubscriptionData dsData = (DurableSubscriptionData)o;
                    if ( m_index == ID )
                    {
                        result = dsData.getClientID();
                    }
                    else if ( m_index == NAME )
                    {
                        result = dsData.getSubscriptionName();
                    }
                    else if ( m_index == TOPIC )
                    {
                        result = dsData.getTopicName();
                    }
                    else if ( m_index == COUNT )
                    {
                        // A negative count is shown as the text Calculating. For example, -1 gives
                        // Calculating while 42 gives "42", and 0 is shown as "0".
                        long count = dsData.getMessageCount();
                        result = count > -1 ? Long.toString( count ) 
                                : "Calculating";
                    }
                    else if ( m_index == SIZE )
                    {
                        // Size follows the same rule as count: any negative value is shown as
                        // Calculating.
                        long size = dsData.getMessageSize();
                        result = size > -1 ? Long.toString( size ) 
                                : "Calculating";
                    }
                    else if ( m_index == CONNECT )
                    {
                        long lastConnect = dsData.getLastConnectedTime();
                        // Only exactly -1 is shown as Connected. Every other value, including
                        // other negative ones, is passed to the date and time formatter.
                        if ( lastConnect == -1 )
                            result = "Connected";
                        else                     
                            result = Helper.getDateTimeString( 
                                    new Long( lastConnect) );
                    }
                    else if ( m_index == SELECTOR )
                    {
                        // True whenever getSelector returns non-null; the selector text itself is
                        // not shown in the table.
                        result = new Boolean( dsData.getSelector() != null );
                    }
                }
            }
            return result;
        }
    }
    
    /**
     * Refresh for the filter panel that keeps the selected user and subscription across a reload.
     */
    static class RefreshAction
        extends BasicPluginAction
    {
        final DurableSubscriptionsRuntimePluginContentPane pane;
        public RefreshAction( DurableSubscriptionsRuntimePluginContentPane pane,
                IGUIPlugin plugin )
        {
            super( plugin, "view.refresh" );
            this.pane = pane;
        }
        public void actionPerformed( ActionEvent ev )
        {
            // Queued on the event thread, so the refresh and the selection restore run after the
            // current event has been handled.
            SwingUtilities.invokeLater( new Runnable()
            {
                public void run()
                {
                    //  the inherited refresh clears the selection, we save it, fire
                    //  the refresh to the model and then reset the selection to what
                    //  was originally set.

                    //  Save user selection in table
                    ModelListTableModel mdl = pane.m_table.
                                                        getModelListTableModel();
                    // The user row object is saved, not its index, because the reloaded list may
                    // hold the user at a different row or not at all.
                    Object value = mdl.getRowModel( pane.m_table.getSelectedRow() );
                    
                    //  Save subscription selection in table
                    ModelListTableModel dsMdl = pane.m_dsTable.
                                                getModelListTableModel();
                    // Saved as the data object so its name can be searched for after the reload.
                    DurableSubscriptionData dsValue = (DurableSubscriptionData)
                                          dsMdl.getRowModel( pane.m_dsTable.getSelectedRow());
                    
                    
                    // Everything read from the tables must be captured before this call; row
                    // indices from before the reload do not apply afterwards.
                    getPlugin().refresh();
                    
                    // Looks up the saved user in the reloaded model. A negative result means the
                    // user is no longer listed, and no user row is selected.
                    int row = mdl.findCell( 0, 0, value );
                    if ( row >= 0 )
                    {
                        // Selecting the user fires valueChanged, which refills the subscription
                        // table. This must happen before the subscription search below, which runs
                        // against that refilled table.
                        pane.m_table.setRowSelectionInterval( row, row );
                    }
                    
                    if (null != dsValue)
                    {
                        // Matched by subscription name in column 0, so this depends on the name
                        // column staying first in createSubscriptionsPanel.
                        row = dsMdl.findCell( 0, 0, dsValue.getSubscriptionName());
                        if (row >= 0)
                            pane.m_dsTable.setRowSelectionInterval( row, row );
                    }
                }
            });
        }
    }

    /**
     * Builds the single user-name column once and caches it in the inherited m_colAdapters field;
     * later calls return the same array.
     */
    public TableColumnAdapter[] getTableColumnAdapters()
    {
        if ( m_colAdapters == null )
        {
            String sColUser =
                ResourceManager.getString( getClass(), "runtime.ds.table.column.heading.user" );
            m_colAdapters = new TableColumnAdapter[] {
                new StringTableColumnAdapter( this, sColUser, StringTableColumnAdapter.USER, 10, 400, 1000 ),
                };
        }
        return m_colAdapters;
    }

    /**
     * Returns no items for any selection size, so this method adds nothing to the user table's
     * popup.
     */
    public JComponent[] getMenuItems( int selectionSize )
    {
        return null;
    }
    
    /**
     * Maps a menu group code to its items: 2 gives the Browse submenu, 3 the delete item, 6 the
     * properties item, and every other code gives null. SubscriptionsPaneMenuShower asks for codes
     * 1 to 6 and joins the non-null groups. Each call creates new action objects.
     */
    public JComponent[] getSubscriptionsMenuItems( int selectionSize )
    {
        JComponent[] menuItems = null;
        
        switch (selectionSize)
        {
        case 2:
            {
                // Counted at call time, so the submenu's enabled state reflects the subscription
                // selection when the items are built. For example, with two rows selected it is
                // built disabled.
                int selCount = m_dsTable.getSelectedRows().length;

                // browse is only enabled when exactly one subscription is selected
                JBasicMenu mnuBrowse = new JBasicMenu( new BrowseAction( this, getPlugin() ) );
                // The parent menu's BrowseAction has no postfix, so it only labels the submenu and
                // does nothing when fired. The local and global items pass true and false as the
                // local flag given to the browser.
                mnuBrowse.add( new JBasicMenuItem( new BrowseAction( this, true, "local", getPlugin() ) ) );
                mnuBrowse.add( new JBasicMenuItem( new BrowseAction( this, false, "global", getPlugin() ) ) );
                mnuBrowse.setEnabled( selCount == 1 );
    
                menuItems = new JComponent[] {
                    mnuBrowse,
                };
            }
            break;
        case 3:
            menuItems = new JComponent[] {
                    new JBasicMenuItem( new DeleteSubscriptionsAction( this, getPlugin() ) ),
                    };
            break;
        case 6:
            menuItems = new JComponent[] {
                    new JBasicMenuItem( new DSPropertiesAction( this, getPlugin() ) ),
                    };
            break;
        default:
            break;
        }
        return menuItems;
    }
    
    /**
     * After the inherited reload, moves the lead selection index to the selected row, or to row 0
     * when none is selected. An empty table is left alone, so no index past the end is set.
     */
    public void setTableData( IGUIPlugin plugin )
    {
        super.setTableData( plugin );
        if ( getTable().getRowCount() > 0 )
        {
            int nIndex = getTable().getSelectedRow();
            if ( nIndex == -1 )
            {
                nIndex = 0;
            }
            getTable().getSelectionModel().setLeadSelectionIndex( nIndex );
        }
    }

    /**
     * Supplies the user list for the reload. The subscription table is emptied first so
     * subscriptions from the old list do not stay visible. The prefix comes from the filter field,
     * or stays null when there is no field, and focus returns to that field.
     */
    protected List getRowModel( IGUIPlugin plugin )
    {
        if ( m_dsTable != null )
        {
            m_dsTable.getModelListTableModel().clear();            
        }
        String prefix = null;
        if ( m_prefixTextField != null )
        {
            prefix = m_prefixTextField.getText();
            m_prefixTextField.requestFocus();
        }
        return ((DurableSubscriptionsRuntimePlugin)plugin).getUsersWithDurableSubscriptions( prefix );
    }
   
    /**
     * Reacts only to the user table's selection model, and only to the final event of a change, so
     * dragging across rows does not reload subscriptions for every intermediate row. With no
     * selection a null row is passed, and the subscription table is just cleared.
     */
    public void valueChanged( ListSelectionEvent e )
    {
        if (  e.getSource() == getTable().getSelectionModel()
            && !e.getValueIsAdjusting() )
        {
            int nIndex = getTable().getSelectedRow();
            Object rowModel = nIndex >= 0 ?
                             getTable().getModelListTableModel().getRowModel( nIndex )
                             : null;
            displaySubscriptions( rowModel );
        }
    }
        
    /**
     * Replaces the subscription table contents with the given user's subscriptions, fetched from
     * the plugin. It does nothing before the table exists, and leaves the table empty for a null
     * user or a null or empty list.
     */
    protected void displaySubscriptions( Object userRowModel )
    {
        if (m_dsTable == null)
            return;
        
        // Clear the sub matrix
        m_dsTable.getModelListTableModel().clear();
        
        if (null != userRowModel)
        {
            List dsList = ((DurableSubscriptionsRuntimePlugin)getPlugin()).getDurableSubscriptions( (String)userRowModel );
    
            if (null != dsList && dsList.size() > 0)
            {
                boolean viewSystem = ((DurableSubscriptionsRuntimePlugin) getPlugin()).isViewSystem();
                Iterator i = dsList.iterator();
                while ( i.hasNext() )
                {
                    DurableSubscriptionData data = ((DurableSubscriptionData)i.next());
                    String topicName = data.getTopicName();
                    // Keeps a subscription when view-system mode is on, when its topic is null, or
                    // when its topic does not start with the prefix tested here. With view-system
                    // off, a topic starting with that prefix is skipped. Rows are inserted so the
                    // table's sort order is kept.
                    if (viewSystem || (null == topicName) || (!topicName.startsWith( "SonicMQ.mf" )))
                            m_dsTable.getModelListTableModel().insertRowMaintainSort( data );
                }
            }
        }
    }
    
    /**
     * Builds the subscription table's popup from the pane's menu groups.
     */
    public static class SubscriptionsPaneMenuShower
        extends CommonPopupMenuShower
    {
        private final DurableSubscriptionsRuntimePluginContentPane pane;
        
        public SubscriptionsPaneMenuShower(
                DurableSubscriptionsRuntimePluginContentPane pane,
                JTable table,
                JPopupMenu popupMenu )
        {
            super(table, popupMenu );
            this.pane = pane;
        }

        /**
         * Requests all six group codes and appends the groups in code order 1 to 6. A separator is
         * inserted only between non-empty groups, so none leads or trails. With the current groups
         * the list is Browse, separator, delete, separator, properties.
         */
        protected List getMenuItems()
        {
            JComponent[] listEmptyMenuItems = 
                pane.getSubscriptionsMenuItems( 1 );
            JComponent[] singleSelectMenuItems = 
                pane.getSubscriptionsMenuItems( 2 );
            JComponent[] anyMultiSelectMenuItems = 
                pane.getSubscriptionsMenuItems( 4 );
            JComponent[] anySelectMenuItems = 
                pane.getSubscriptionsMenuItems( 3 );
            JComponent[] multiSelectMenuItems = 
                pane.getSubscriptionsMenuItems( 5 );
            JComponent[] propertiesItems = 
                pane.getSubscriptionsMenuItems( 6 );
            
            List menuItems = new ArrayList();
            if ( listEmptyMenuItems != null && listEmptyMenuItems.length > 0 )
            {
                for( int idx = 0; idx < listEmptyMenuItems.length; idx++ )
                {
                    menuItems.add( listEmptyMenuItems[ idx ] );
                }
            }
            
            if ( singleSelectMenuItems != null && singleSelectMenuItems.length > 0 )
            {
                if ( menuItems.size() > 0 )
                {
                    menuItems.add( new JSeparator() );
                }
                for( int idx = 0; idx < singleSelectMenuItems.length; idx++ )
                {
                    menuItems.add( singleSelectMenuItems[ idx ] );
                }
            }
            
            if ( anySelectMenuItems != null && anySelectMenuItems.length > 0 )
            {
                if ( menuItems.size() > 0 )
                {
                    menuItems.add( new JSeparator() );
                }
                for( int idx = 0; idx < anySelectMenuItems.length; idx++ )
                {
                    menuItems.add( anySelectMenuItems[ idx ] );
                }
            }
            
            if ( anyMultiSelectMenuItems != null && anyMultiSelectMenuItems.length > 0 )
            {
                if ( menuItems.size() > 0 )
                {
                    menuItems.add( new JSeparator() );
                }
                for( int idx = 0; idx < anyMultiSelectMenuItems.length; idx++ )
                {
                    menuItems.add( anyMultiSelectMenuItems[ idx ] );
                }
            }
            
            if ( multiSelectMenuItems != null && multiSelectMenuItems.length > 0 )
            {
                if ( menuItems.size() > 0 )
                {
                    menuItems.add( new JSeparator() );
                }
                for( int idx = 0; idx < multiSelectMenuItems.length; idx++ )
                {
                    menuItems.add( multiSelectMenuItems[ idx ] );
                }
            }
            
            if ( propertiesItems != null && propertiesItems.length > 0 )
            {
                if ( menuItems.size() > 0 )
                {
                    menuItems.add( new JSeparator() );
                }
                for( int idx = 0; idx < propertiesItems.length; idx++ )
                {
                    menuItems.add( propertiesItems[ idx ] );
                }
            }
            
            return menuItems;
        }
    }

    /**
     * Deletes the selected subscriptions of the first selected user after a yes/no confirmation,
     * then refreshes the plugin.
     */
    public static class DeleteSubscriptionsAction
        extends BasicPluginAction
    {
        private final DurableSubscriptionsRuntimePluginContentPane pane;

        public DeleteSubscriptionsAction( DurableSubscriptionsRuntimePluginContentPane pane, IGUIPlugin plugin )
        {
            super( plugin, "runtime.ds.delete" );
            this.pane = pane;
        }

        public void actionPerformed( ActionEvent ev )
        {
            // Get target user name
            int[] selUserRows = pane.getTable().getSelectedRows();
            // Nothing happens without a selected user, since the delete call needs the user name.
            if (selUserRows.length > 0)
            {
                String userName = (String)pane.getTable().getModelListTableModel().getRowModel( selUserRows[0] );
                
                // Delete the selected subscriptions of that user
                int[] rows = pane.m_dsTable.getSelectedRows();
                if ( rows.length > 0 )
                {
                    // Any answer other than Yes, including closing the dialog, cancels the delete.
                    if (JOptionPane.showConfirmDialog( getContext().getMgmtConsole(), "Are you sure you want to delete the selected subscriptions?", "Delete Subscriptions", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION)
                        return;
                    
                    ModelListTableModel model = pane.m_dsTable.getModelListTableModel();
                    // The plugin receives the data objects, not row indices; they are gathered
                    // from the current selection before anything is deleted or reloaded.
                    List toDelete = new ArrayList( rows.length );
                    for ( int i = 0; i < rows.length; i++ )
                    {
                        DurableSubscriptionData dsData = (DurableSubscriptionData)model.getRowModel( rows[i] );
                        toDelete.add( dsData );
                    }
                    if ( toDelete.size() > 0 )
                    {
                        ((DurableSubscriptionsRuntimePlugin)getPlugin()).deleteDurableSubscriptions( userName, toDelete );
                        ((DurableSubscriptionsRuntimePlugin)getPlugin()).refresh();
                    }
                }
            }
        }
    }
    
    /**
     * Opens, or brings forward, a browser frame for the first selected subscription. Built without
     * a postfix, it serves only as the submenu label and does nothing. With a postfix, the
     * resource key becomes runtime.ds.browse, a dot and the postfix, for example
     * runtime.ds.browse.local.
     */
    public static class BrowseAction
        extends BasicPluginAction
    {
        private boolean m_local;
        private String m_resPostfix;
        private final DurableSubscriptionsRuntimePluginContentPane pane;
        
        public BrowseAction( DurableSubscriptionsRuntimePluginContentPane pane, IGUIPlugin plugin )
        {
            this(pane, true, null, plugin);
        }
        
        public BrowseAction( DurableSubscriptionsRuntimePluginContentPane pane, boolean local, String resPostfix, IGUIPlugin plugin )
        {
            super( plugin, "runtime.ds.browse" + ((resPostfix != null) ? ("." + resPostfix) : "") );
            this.pane = pane;
            m_resPostfix = resPostfix;
            m_local = local;
        }
        
        /**
         * Name of the selected user row, or null when no user is selected.
         */
        private String getUserName()
        {
            int index = pane.getTable().getSelectedRow();
            String result = null;
            
            if (index >= 0)
                    result = (String)pane.getTable().getModelListTableModel().getRowModel( index );

            return result;
        }

        private boolean isLocal()
        {
            return m_local;
        }
        

        public void actionPerformed( ActionEvent ev )
        {
            // The label-only instance has no postfix and stops here.
            if (m_resPostfix == null)
                    return;
            try
            {
                String userName = getUserName();
                int[] rows = pane.m_dsTable.getSelectedRows();
                if ((null != userName) && (rows.length > 0))
                {
                    IGUIPluginContext context = getPlugin().getPluginContext();
                    // assume a single row here, actions will have been handled 
                    // already by the menu items
                    DurableSubscriptionData dsData =  (DurableSubscriptionData)pane.m_dsTable.getModelListTableModel().getRowModel( rows[0] );
                    // The runtime name and ID come from this plugin's parent tree node, which must
                    // be an IGUIRuntimePlugin. The bean reaches that runtime over a server
                    // connection created from the plugin context.
                    IGUIRuntimePlugin parentPlugin = (IGUIRuntimePlugin) ((TreeNode) getPlugin()).getParent();
                    RuntimeBean bean = new RuntimeBean( 
                                context.getConnectionInfo().createMBeanServerConnection(), 
                                parentPlugin.getRuntimeName(), 
                                parentPlugin.getRuntimeID() );
                    try
                    {
                        String browserTitle = DSBrowser.toString( dsData, isLocal() );
                        // The title depends on the subscription and the local flag, so an open
                        // frame with the same title is reused instead of opening a second browser
                        // for it.
                        JInternalFrame frame = context.getMgmtConsole().getDesktopPane().getFrameWithTitle( browserTitle );
                        if ( frame == null )
                        {
                            DSBrowser vb = new DSBrowser( bean, dsData, isLocal() );
                            
                            frame = new JBrowserInternalFrame( bean, vb );
                            context.getMgmtConsole().showInternalFrame( frame, true );
                        }
                        else 
                        {
                            // An iconified frame is restored before it is selected, so it actually
                            // comes into view.
                            if ( frame.isIcon() )
                            {
                                frame.setIcon( false );
                            }
    
                            frame.setSelected( true );
                        }
                    }
                    catch (BrowserException e)
                    {
                        // Informational browser errors are reported with level 2 and all others
                        // with level 4. Any other exception, such as a failed connection or a
                        // vetoed frame selection, falls to the outer catch and is reported at
                        // level 4 with the exception attached.
                        int iType = e.isInformational() ? 2 : 4;
                        context.getMgmtConsole().notifyMessage(iType, e.getMessage(), true);
                    }
                }
            }
            catch (Exception e)
            {
                MgmtConsole.getMgmtConsole().notifyMessage(4, e.getMessage(), e, true);
            }
        }
    }
    
    /**
     * Shows a property dialog for the first selected subscription; with none selected it does
     * nothing.
     */
    static class DSPropertiesAction
        extends BasicPluginAction
    {
        private final DurableSubscriptionsRuntimePluginContentPane pane;

        public DSPropertiesAction( DurableSubscriptionsRuntimePluginContentPane pane, IGUIPlugin plugin )
        {
            super( plugin, "runtime.ds.properties" );
            this.pane = pane;
        }

        public void actionPerformed( ActionEvent ev )
        {
            int[] rows = pane.m_dsTable.getSelectedRows();
            if (rows.length > 0)
            {
                DurableSubscriptionData dsData =  (DurableSubscriptionData)pane.m_dsTable.getModelListTableModel().getRowModel( rows[0] );
                JDSPropertyDialog dlg = new JDSPropertyDialog( MgmtConsole.getMgmtConsole(), dsData );
                dlg.setVisible( true );
            }
        }
    }
}

/*
 * Shows a broker's connections as a table, filtered by the prefix typed into the filter panel that
 * the constructor adds at the bottom. getRowModel fetches ConnectionData rows through the plugin's
 * getConnections and removes routing and cluster rows unless the plugin's system-connections
 * toggle is on. The column adapter turns each row into user, ID, host and type strings. Menu type
 * 3 offers two actions on the selected rows: dropping them, which skips cluster connections and
 * then refreshes the plugin, and refreshing each one in place.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.table.ObjectColumnAdapter;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.impl.ConnectionData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSeparator;

import modelobjects.util.swing.TableColumnAdapter;

/**
 * ConnectionsRuntimePluginContentPane is a ContentPane class for Connections Runtime Plugins.
 */
public class ConnectionsRuntimePluginContentPane extends ChildRuntimePluginContentPane
{
	/**
	 * All six captions are resolved once at class load from this class's resources.
	 */
	public static final String CONNECTID_CAPTION = ResourceManager.getString(ConnectionsRuntimePluginContentPane.class, "ConnectionsRuntimePluginContentPane.ConnectIDCaption");
	public static final String NODE_CAPTION      = ResourceManager.getString(ConnectionsRuntimePluginContentPane.class, "ConnectionsRuntimePluginContentPane.NodeCaption");
	public static final String BROKER_CAPTION    = ResourceManager.getString(ConnectionsRuntimePluginContentPane.class, "ConnectionsRuntimePluginContentPane.BrokerCaption");
	public static final String APPLICATION_TYPE  = ResourceManager.getString(ConnectionsRuntimePluginContentPane.class, "ConnectionsRuntimePluginContentPane.ApplicationType");
	public static final String ROUTING_TYPE      = ResourceManager.getString(ConnectionsRuntimePluginContentPane.class, "ConnectionsRuntimePluginContentPane.RoutingType");
	public static final String CLUSTER_TYPE      = ResourceManager.getString(ConnectionsRuntimePluginContentPane.class, "ConnectionsRuntimePluginContentPane.ClusterType");

    /**
     * Creates a ConnectionsRuntimePluginContentPane for the specified plugin.
     *
     * @param plugin the IRuntimePlugin in which to contain this ContentPane.
     */
	public ConnectionsRuntimePluginContentPane(IGUIPlugin plugin)
	{
        // m_prefixTextField is set only when createFilterPanel runs on the next line, so any row
        // model built before then sees null and fetches with a null prefix.
        super(plugin);

        // add panel by default
        add(createFilterPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Returns the array of TableColumnAdapters associated with this contentpane.
	 *
	 * @return the array of TableColumnAdapters associated with this contentpane.
	 */
    public TableColumnAdapter[] getTableColumnAdapters()
    {
        // The adapters are built on the first call and cached in the inherited m_colAdapters, so
        // later calls return the same array and re-read no headings.
        if (m_colAdapters == null)
        {
            String userHeading = ResourceManager.getString(getClass(),
                "ConnectionsRuntimePluginContentPane.UserColumnHeading");
            String idHeading = ResourceManager.getString(getClass(),
                "ConnectionsRuntimePluginContentPane.IDColumnHeading");
            String hostHeading = ResourceManager.getString(getClass(),
                "ConnectionsRuntimePluginContentPane.HostColumnHeading");
            String typeHeading = ResourceManager.getString(getClass(),
                "ConnectionsRuntimePluginContentPane.TypeColumnHeading");

            // Each adapter's index constant chooses which ConnectionData field getColumnValue
            // shows. The three numbers are the minimum, preferred and maximum widths; the ID
            // column prefers 300 because it can hold node and broker text together.
            m_colAdapters = new TableColumnAdapter[]
            {
                new StringTableColumnAdapter(this, userHeading, StringTableColumnAdapter.USER_COLUMN_HEADING, 10,  175, 1000),
                new StringTableColumnAdapter(this, idHeading, StringTableColumnAdapter.ID_COLUMN_HEADING,   10,  300, 1000),
                new StringTableColumnAdapter(this, hostHeading, StringTableColumnAdapter.HOST_COLUMN_HEADING, 10,  125, 1000),
                new StringTableColumnAdapter(this, typeHeading, StringTableColumnAdapter.TYPE_COLUMN_HEADING, 10,  175, 1000)
            };
        }
		return m_colAdapters;
    }

    /**
     * Creates a model of ConnectionData objects as returned by
     * the getConnections method of the ConnectionsRuntimePlugin
     * for use by this ContentPane.
     *
     * @param plugin the plugin from which the model is being created.
     *
     * @return a list of ConnectionData objects.
     */
    protected List getRowModel(IGUIPlugin plugin)
    {
        // With no text field yet, the fetch is made with a null prefix.
        String prefix = null;
        if (m_prefixTextField != null)
        {
            prefix = m_prefixTextField.getText();
            // Focus goes back to the prefix field after each load, so the user can edit the filter
            // again straight away.
            m_prefixTextField.requestFocus();
        }

        // The returned list is filtered in place below, so it must support removal; a null or
        // empty result is returned unchanged.
        List res = ((ConnectionsRuntimePlugin)plugin).getConnections(prefix);
        boolean showSystem = ((ConnectionsRuntimePlugin)plugin).isSystemConnections();

        // hide routing and cluster connections unless system connections are shown
        if (res != null && res.size() > 0)
        {
            // Rows are removed through the iterator so the list can shrink while it is being
            // walked.
            for (Iterator it = res.iterator(); it.hasNext(); )
            {
                ConnectionData conn = (ConnectionData)it.next();
                // With system connections shown, nothing is removed. With them hidden, a result of
                // an application, a routing and a cluster connection comes back as the application
                // connection alone.
                if (!showSystem)
                {
                    if (conn.isRoutingConnection()
                    || conn.isClusterConnection())
                    {
                        it.remove();
                    }
                }
            }
        }

        return res;
    }

    /**
     * Returns the table menu items for menu type 3; other menu types get no items.
     */
    public JComponent[] getMenuItems(int menuType)
    {
        JComponent[] items = null;

        // Only menu type 3 gets items; every other type gets null.
        if (menuType == 3)
        {
            JComponent[] tableItems = 
            {
                new JBasicMenuItem(
                    new DropConnectionsAction(
                        this,
                        getPlugin(),
                        "ConnectionsRuntimePluginContentPane.DropConnections")
                ),
                new JSeparator(),
                new JBasicMenuItem(
                    new RefreshSelectionsAction(
                        this,
                        getPlugin(),
                        "ChildRuntimePluginContentPane.RefreshSelections",
						getTable())
                )
            };

            items = tableItems;
        }

        return items;
    }

/**
 * Re-fetches each selected row from the broker and swaps the fresh ConnectionData into the same
 * table position, leaving the other rows untouched.
 */
public static class RefreshSelectionsAction extends BasicPluginAction
{
    private final ConnectionsRuntimePluginContentPane m_contentPane;
    protected JRowTable m_table;

    public RefreshSelectionsAction(ConnectionsRuntimePluginContentPane contentPane, IGUIPlugin plugin, String propKey, JRowTable table)
    {
        super(plugin, propKey);
        m_contentPane = contentPane;
        m_table = table;
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        if (m_table != null)
        {
            int [] rowIndices = m_table.getSelectedRows();

            if (rowIndices.length > 0)
            {
                for (int i=0;i<rowIndices.length;i++)
                {
                    // Each selected row costs one getConnections call, queried by that row's user
                    // name.
                    ConnectionData connData = (ConnectionData)m_contentPane.getTable().getModelListTableModel().getRowModel(rowIndices[i]);

                    // The user name is used as a prefix, so the results may hold other connections of
                    // that user or of users sharing that prefix; the row takes the one with its connect ID.
                    List results = ((ConnectionsRuntimePlugin)getPlugin()).getConnections(connData.getUser());
                    Object fresh = null;
                    for (int j = 0; results != null && j < results.size(); j++)
                    {
                        // The last result with the same connect ID wins; if none matches, fresh
                        // stays null and the row is left as it was.
                        if (((ConnectionData)results.get(j)).getConnectID() == connData.getConnectID())
                        {
                            fresh = results.get(j);
                        }
                    }

                    if (fresh != null)
                    {
                        // The index is looked up by the row object, and the delete is followed by
                        // an insert at that same index, so the row keeps its place in the table.
                        int insertedIndex = m_contentPane.getTable().getModelListTableModel().getIndexOf(connData);

                        m_contentPane.getTable().getModelListTableModel().deleteRow(insertedIndex);
                        m_contentPane.getTable().getModelListTableModel().insertRow(fresh, insertedIndex);
                    }
                }
            }
        }
    }
}


    /**
     * Drops the selected connections, skipping cluster connections.
     */
    public static class DropConnectionsAction extends BasicPluginAction
    {
		private final ConnectionsRuntimePluginContentPane m_contentPane;

        public DropConnectionsAction(ConnectionsRuntimePluginContentPane contentPane, IGUIPlugin plugin, String propKey)
        {
            super(plugin, propKey);
			m_contentPane = contentPane;
        }

        public void actionPerformed(ActionEvent actionEvent)
        {
			// The selection is read from the content pane's table when the action fires, not when
			// the menu was built.
			int [] rowIndices = m_contentPane.getTable().getSelectedRows();

			if (rowIndices.length > 0)
			{
                // Sized for every selected row, although cluster rows are left out.
                List connList = new ArrayList(rowIndices.length);
                boolean detectClusteredConns = false;

				for (int i=0;i<rowIndices.length;i++)
				{
                    ConnectionData connData = (ConnectionData)m_contentPane.getTable().getModelListTableModel().getRowModel(rowIndices[i]);

                    // Cluster connections are never sent to dropConnections; the flag only records
                    // that one was seen.
                    if (connData.isClusterConnection())
                    {
                        detectClusteredConns = true;
                        continue;
                    }

					connList.add(connData);
				}

                if (detectClusteredConns)
                {
                    // One warning is shown however many cluster rows were selected.
                    MgmtConsole.getMgmtConsole().notifyMessage(2, "Selected cluster connection(s) will be ignored", true);
                }

                // If every selected row was a cluster connection, nothing is dropped and no
                // refresh happens. For example, two cluster rows and one application row give one
                // warning, one connection dropped and one refresh.
                if (connList.size() > 0)
                {
                    ((ConnectionsRuntimePlugin)getPlugin()).dropConnections(connList);
                    ((ConnectionsRuntimePlugin)getPlugin()).refresh();
                }
			}
        }
    }

    /**
     * Column adapter that shows ConnectionData fields as strings.
     */
    static class StringTableColumnAdapter extends ObjectColumnAdapter
    {
		private final ConnectionsRuntimePluginContentPane m_contentPane;

        /**
         * These index values match the constants passed in getTableColumnAdapters and pick the
         * branch taken in getColumnValue.
         */
        public static final int USER_COLUMN_HEADING = 0;
        public static final int ID_COLUMN_HEADING = 1;
        public static final int HOST_COLUMN_HEADING = 2;
        public static final int TYPE_COLUMN_HEADING = 3;

        protected int m_index;

        public StringTableColumnAdapter(ConnectionsRuntimePluginContentPane contentPane, String columnName, int index, int min, int pref, int max)
        {
            super(columnName, min, pref, max);
			m_contentPane = contentPane;
            m_index = index;
        }

        /**
         * Returns the value displayed for the specified column index of the table.
         *
         * @param param the object that represented by this row.
         * @param index the index of the column in the table.
         *
         * @return the String representation of the object.
         */
        public Object getColumnValue(Object param, int index)
        {
            // val starts empty, so a null row, a non-ConnectionData row, or a connection of none
            // of the three kinds shows an empty cell.
            String val = "";

            if (param != null)
            {
                if (param instanceof ConnectionData)
                {
                    ConnectionData connectionData = (ConnectionData)param;

                    if (m_index == USER_COLUMN_HEADING)
                    {
                        val = connectionData.getUser();
                    }
                    else if (m_index == ID_COLUMN_HEADING)
                    {
                        if (connectionData.isApplicationConnection())
                        {
						    // An application connection with connect ID 42 shows the connect-ID
						    // caption, then '=', then 42.
						    val = CONNECTID_CAPTION + '=' + String.valueOf(connectionData.getConnectID());
                        }
                        else if (connectionData.isRoutingConnection())
                        {
						    // A routing connection shows the node and broker captions, each with
						    // its value, joined by a comma and a space.
						    val = NODE_CAPTION + '=' + connectionData.getNode() + ", " + BROKER_CAPTION + '=' + connectionData.getBroker();
                        }
                        else if (connectionData.isClusterConnection())
                        {
						    val = BROKER_CAPTION + '=' + connectionData.getBroker();
                        }
                    }
                    else if (m_index == HOST_COLUMN_HEADING)
                    {
                        val = connectionData.getHost();
                    }
                    else if (m_index == TYPE_COLUMN_HEADING)
                    {
                        // The checks run in the same order as for the ID column, so a connection
                        // that matches several kinds gets the type of the first one matched.
                        if (connectionData.isApplicationConnection())
                        {
                            val = APPLICATION_TYPE;
                        }
                        else if (connectionData.isRoutingConnection())
                        {
                            val = ROUTING_TYPE;
                        }
                        else if (connectionData.isClusterConnection())
                        {
                            val = CLUSTER_TYPE;
                        }
                    }
                }
            }

            return val;
		}
	}
}

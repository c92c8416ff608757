/*
 * Shows global subscriptions as two linked tables: nodes with message count and size above, and
 * the selected node's topics below. The base pane fills the nodes table through getRowModel, which
 * first empties the topic table and then asks the plugin for summaries filtered by the prefix
 * field. The pane listens to the nodes selection, so valueChanged runs displayTopics, which
 * fetches the selected node's topics and inserts them in sorted order. After each reload,
 * setTableData selects a row again so that the topics reappear. The context menu offers delete and
 * reconcile actions. Each asks for confirmation, acts on the first selected node, then refreshes
 * the plugin.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.table.ObjectColumnAdapter;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.IRemoteSubscriptionSummary;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

public class GlobalSubscriptionsRuntimePluginContentPane extends ChildRuntimePluginContentPane implements ListSelectionListener {
	
    protected JRowTable m_gsTable;	


	public GlobalSubscriptionsRuntimePluginContentPane(IGUIPlugin plugin)
	{
		super(plugin);
	}
	
	
	protected void initUI()
	{
		setLayout(new BorderLayout());				

        // The top part holds the nodes table and the filter panel. createNodesPanel has to run
        // before createSubscriptionsPanel, because the latter reads m_table's background.
        JPartitionPanel topScreenPane = new JPartitionPanel(true, "r,p", null, 0);
		
		// Create nodes table
		topScreenPane.add(createNodesPanel());

		// Create filter panel		
		topScreenPane.add(createFilterPanel());

		// Create subscriptions table below the nodes
		JPanel bottomScreenPane = createSubscriptionsPanel();

		// The nodes table and filter sit above the topic table, with the divider 200 pixels from
		// the top. The true argument makes the panes redraw while the divider is dragged.
		JSplitPane splitPaneInset = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, topScreenPane, bottomScreenPane);
		splitPaneInset.setDividerLocation(200);
		add(splitPaneInset, BorderLayout.CENTER);
		
	}	
	
	
	protected JPanel createNodesPanel() {
		
		JPartitionPanel panel = new JPartitionPanel(true, "r", null, 0);

		// m_table is the nodes table. Its rows come from the pane's table model, built by
		// getTableModel().
		m_table = new JRowTable(getTableModel());
		// Single selection means at most one node is selected. The delete and reconcile actions
		// rely on this when they read only the first selected row.
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.addMouseListener(getMenuShower());
		// This listener drives the topic table: each settled selection change calls valueChanged.
		m_table.getSelectionModel().addListSelectionListener(this);
		
		JScrollPane scrollPane = new JScrollPane(m_table);
		scrollPane.getViewport().setBackground(m_table.getBackground());
		panel.add(scrollPane);

		return(panel);	
	}


	protected JPanel createSubscriptionsPanel() {
				
		JPartitionPanel panel = new JPartitionPanel(true, "r", null, 0);
		
		String topicHeading = ResourceManager.getString(getClass(), "runtime.gs.table.column.heading.topic");
		TableColumnAdapter[] colAdapters = new TableColumnAdapter[] {
				new StringTableColumnAdapter(this, topicHeading, StringTableColumnAdapter.TOPIC, 10, 100, 1000)};

		// The topic table has its own single-column adapter array, and only displayTopics fills
		// it.
		m_gsTable = new JRowTable(colAdapters);
		m_gsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JScrollPane scrollPane = new JScrollPane(m_gsTable);
		// The nodes table's background is reused here, so m_table must already exist.
		scrollPane.getViewport().setBackground(m_table.getBackground());
		panel.add(scrollPane);	
				
		return(panel);	
	}


	public TableColumnAdapter[] getTableColumnAdapters()
	{
		// The array is built once and then cached. All three columns have a minimum width of 10, a
		// preferred width of 400 and a maximum of 1000.
		if (m_colAdapters == null) {
			String nodeHeading	= ResourceManager.getString(getClass(), "runtime.gs.table.column.heading.node");
			String countHeading	= ResourceManager.getString(getClass(), "runtime.gs.table.column.heading.count");
			String sizeHeading	= ResourceManager.getString(getClass(), "runtime.gs.table.column.heading.size");

			m_colAdapters = new TableColumnAdapter[] {
								new StringTableColumnAdapter(this, nodeHeading, StringTableColumnAdapter.NODE, 10, 400, 1000),
								new StringTableColumnAdapter(this, countHeading, StringTableColumnAdapter.COUNT, 10, 400, 1000),
								new StringTableColumnAdapter(this, sizeHeading, StringTableColumnAdapter.SIZE, 10, 400, 1000)};
		}

		return m_colAdapters;
	}

	
	public void setTableData(IGUIPlugin plugin)
	{
		super.setTableData(plugin);
		
		// After a reload, the current row is kept, or row 0 is chosen if nothing is selected, and
		// the selection shows that row's topics.
		if (getTable().getRowCount() > 0) {
			int selectedRow = getTable().getSelectedRow();
			// getSelectedRow returns -1 when nothing is selected, and -1 is replaced by 0 so the
			// first node gets selected.
			selectedRow = selectedRow == -1 ? 0 : selectedRow;
			getTable().setRowSelectionInterval(selectedRow, selectedRow);
		}
	}
	

	protected List getRowModel(IGUIPlugin plugin)
	{
		// clear the Topics table when nodes are refreshed
		if (m_gsTable != null) {
			m_gsTable.getModelListTableModel().clear();
		}
		
		// The prefix text is passed as the filter, or null while no prefix field exists. Focus
		// returns to the field after each load.
		String filter = null;

		if (m_prefixTextField != null) {
			filter = m_prefixTextField.getText();
			m_prefixTextField.requestFocus();
		}				


		// The plugin is cast to GlobalSubscriptionsRuntimePlugin, so any other plugin type throws
		// ClassCastException here.
		return ((GlobalSubscriptionsRuntimePlugin)plugin).getSubscriptionSummary(filter);
	}


	public JComponent[] getMenuItems(int eventID)
	{
		JComponent[] items = null;
		switch (eventID) {
			case 3 : { // row selected

				// The list holds at most two items: delete, offered only for a node with a remote
				// subscription, then reconcile.
				ArrayList list = new ArrayList(2);
				
				Object[] selectedRows = getSelectedRowModels();
				
				
				// With no selection the list stays empty. Event 3 then returns an empty array
				// rather than null.
				if(selectedRows != null && selectedRows.length > 0) {
					
					// Only the first selected row decides which items appear.
					IRemoteSubscriptionSummary summary = (IRemoteSubscriptionSummary) selectedRows[0];
					
					boolean remote = summary.hasRemoteSubscription();
					
					if (remote)
						list.add(new JBasicMenuItem(new DeleteNodesAction(this, getPlugin())));
					
					list.add(new JBasicMenuItem(new ReconcileNodesAction(this, getPlugin())));
	
				}
				items = (JComponent[]) list.toArray(new JComponent[ list.size() ]);
			}			
			break;			
			default:
				// DO Nothing
			break;
		}

		return items;
	}
	



	///////////////////////////////////////////////////////////////////////////////
	// Handle selections in the nodes table
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public void valueChanged(ListSelectionEvent event ) {

		// Only events from the nodes table's selection model are handled, and only once the
		// selection has settled. A drag across rows therefore loads topics once, at the end.
		if (event.getSource() == getTable().getSelectionModel() && (!event.getValueIsAdjusting())) {

			int selectedRow = getTable().getSelectedRow();
			// With no selection (-1) the row model is null, which leaves the topic table cleared.
			Object rowModel = (selectedRow >= 0) ? getTable().getModelListTableModel().getRowModel(selectedRow) : null;
			displayTopics(rowModel);
		}
	} // end valueChanged()
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
			


	protected void displayTopics(Object rowModel) {
		
		// The nodes listener is registered in createNodesPanel before the topic table exists, so a
		// selection event arriving in that gap returns here.
		if (m_gsTable == null) {
			return;
		}
		
		// The table is cleared before every lookup, so the previous node's topics never remain,
		// even when the new node has none.
		m_gsTable.getModelListTableModel().clear();
		
		if (rowModel == null) {
			return;
		}

		// Topics are fetched by the selected summary's node name, with null as the second
		// argument.
		List topics = ((GlobalSubscriptionsRuntimePlugin)getPlugin()).getSubscriptionTopics(((IRemoteSubscriptionSummary)rowModel).getNodeName(), null);

		if(topics == null || topics.size() <= 0) {
			return;
		}
		
		// Add to table
		ModelListTableModel model = m_gsTable.getModelListTableModel();
		
		Iterator iter = topics.iterator();
		
		String topic;
		
		while (iter.hasNext()) {
			
			topic = (String)iter.next();
			
			// Each topic is inserted at its place in the table's sort order rather than appended.
			model.insertRowMaintainSort(topic);
		}
		
	}


    // String table column adapter.
    static class StringTableColumnAdapter extends ObjectColumnAdapter {

    	/**
    	 * NODE, COUNT and SIZE are used by the nodes table and TOPIC by the topic table. REMOTE
    	 * selects the remote-flag text.
    	 */
    	public static final int NODE 	= 0;
        public static final int COUNT   = 1;
        public static final int SIZE    = 2;
        public static final int TOPIC  	= 3;         
        public static final int REMOTE  = 4;   
                                                                  			    
		private final GlobalSubscriptionsRuntimePluginContentPane contentPane;

	    protected int	m_index;

		public StringTableColumnAdapter(final GlobalSubscriptionsRuntimePluginContentPane contentPane,
    		String heading, int index, int min, int pref, int max)
			{
				super(heading, min, pref, max);
                this.contentPane = contentPane;
				m_index = index;
				
				// Count and size columns are typed as Number.
				if ((m_index == COUNT)  || (m_index == SIZE)) {
					setColumnClass(Number.class);
				}
			}


		public Object getColumnValue(java.lang.Object rowObject, int col)
		{
			// Null is returned for a null row, for an unknown row type, and for a summary row
			// whose index matches no branch, such as TOPIC.
			Object colVal = null;

			if (rowObject != null) {
							
				if (rowObject instanceof String) {

					// Topic rows are plain strings and are shown as they are, whatever the index;
					// this is how the TOPIC column gets its value.
					colVal = rowObject;
										
				} else if (rowObject instanceof IRemoteSubscriptionSummary) {
				
					IRemoteSubscriptionSummary summary = (IRemoteSubscriptionSummary) rowObject;

					if (m_index == NODE) {
						colVal = summary.getNodeName();
	                } else if (m_index == COUNT) {
	                	// Count and size are boxed as Long to match the Number column class set in
	                	// the constructor.
	                	colVal = new Long(summary.getMessageCount());
	                } else if (m_index == SIZE) {
	                	colVal = new Long(summary.getMessageSize());
					} else if (m_index == REMOTE) {
						// For REMOTE, the text Remote is shown when the summary has a remote
						// subscription, and an empty string otherwise.
						colVal = summary.hasRemoteSubscription() ? "Remote" : "";
					}	
				}
			}			
			return colVal;
		} // end getColumnValue()
	} // end class StringTableColumnAdapter
    
    
    public static class DeleteNodesAction extends BasicPluginAction {

		private final GlobalSubscriptionsRuntimePluginContentPane contentPane;

    	public DeleteNodesAction(final GlobalSubscriptionsRuntimePluginContentPane contentPane, IGUIPlugin plugin) {
            super(plugin, "runtime.gs.delete");
            this.contentPane = contentPane;
        }
    	            
        public void actionPerformed(ActionEvent actionEvent) {
            final int[] selectedRows = contentPane.getTable().getSelectedRows();
            if (selectedRows.length > 0) {
            	
				// The management console frame is the parent of the confirmation dialog. Any
				// answer but Yes, including closing the dialog, cancels the delete.
				Frame frame = getContext().getMgmtConsole();

				// Show confirmation box
				if (JOptionPane.showConfirmDialog(frame, "Are you sure you want to delete the selected subscription?", 
						"Delete Global Subscription", 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					return;
				}
             	    	
            	ArrayList nodeNames = new ArrayList();
            	
            	// Only the first selected row is used. Its node name goes into a one-element list
            	// for deleteSubscription, and refresh then reloads the nodes table.
            	IRemoteSubscriptionSummary summary = (IRemoteSubscriptionSummary)contentPane.getTable().getModelListTableModel().getRowModel(selectedRows[0]);

	            nodeNames.add(summary.getNodeName());

	            ((GlobalSubscriptionsRuntimePlugin)getPlugin()).deleteSubscription(nodeNames);            	            	

                ((GlobalSubscriptionsRuntimePlugin)getPlugin()).refresh();
            }
        }    	
    } // end class DeleteNodesAction


    // Reconcile the subscriptions of the selected node.
    public static class ReconcileNodesAction extends BasicPluginAction {

		private final GlobalSubscriptionsRuntimePluginContentPane contentPane;

    	public ReconcileNodesAction(final GlobalSubscriptionsRuntimePluginContentPane contentPane, IGUIPlugin plugin) {
            super(plugin, "runtime.gs.reconcile");
            this.contentPane = contentPane;
        }
    	            
        public void actionPerformed(ActionEvent actionEvent) {        	        	

        	
            final int[] selectedRows = contentPane.getTable().getSelectedRows();
            if (selectedRows.length > 0) {
            	

				// The confirmation works as in DeleteNodesAction: any answer but Yes returns
				// without reconciling.
				Frame frame = getContext().getMgmtConsole();

				// Show confirmation box
				if (JOptionPane.showConfirmDialog(frame, "Are you sure you want to reconcile the selected subscription?", 
						"Reconcile Global Subscription", 
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					return;

				}

            	
            	// As in DeleteNodesAction, a one-element list holding the first selected node's
            	// name is sent, here to reconcileSubscription, and a refresh follows.
            	ArrayList nodeNames = new ArrayList();
            	
            	IRemoteSubscriptionSummary summary = (IRemoteSubscriptionSummary)contentPane.getTable().getModelListTableModel().getRowModel(selectedRows[0]);

	            nodeNames.add(summary.getNodeName());

	            ((GlobalSubscriptionsRuntimePlugin)getPlugin()).reconcileSubscription(nodeNames);            	            	

                ((GlobalSubscriptionsRuntimePlugin)getPlugin()).refresh();
            }
        }    	
    }   
    
} // end class GlobalSubscriptionsRuntimePluginContentPane

/*
 * Shows global queue advertisements as a table, one GlobalQueueRouteData per row with its routing
 * node and global queue name, and lets the user delete or re-fetch selected rows. The base pane
 * loads rows through getRowModel, which passes the prefix field's text to the plugin's
 * getGlobalQueueAdvertisements. getTableColumnAdapters supplies two StringTableColumnAdapter
 * columns, and each picks one field of the row by its index. For a selected row, getMenuItems
 * offers two actions. The delete action sends all selected rows to the plugin in one call and then
 * reloads the table. The refresh action queries the plugin again for each selected row by queue
 * name and replaces that row in place.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.table.ObjectColumnAdapter;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.impl.GlobalQueueRouteData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSeparator;

import modelobjects.util.swing.TableColumnAdapter;

public class GlobalQueueAdvertisementsRuntimePluginContentPane extends ChildRuntimePluginContentPane {

	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public GlobalQueueAdvertisementsRuntimePluginContentPane(IGUIPlugin plugin) {
		super(plugin);
		
		// The filter panel goes along the bottom edge once the base constructor has run.
		// getRowModel reads m_prefixTextField only when it is non-null.
		add(createFilterPanel(), BorderLayout.SOUTH);
		
	} // end GlobalQueueAdvertisementsRuntimePluginContentPane()
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public TableColumnAdapter[] getTableColumnAdapters() {
		
		// The array is built on the first call and cached in m_colAdapters, so later calls return
		// the same array. The headings are looked up in the resource bundle for this class.
		if (m_colAdapters == null) {
			
			String routingNodeString 	= ResourceManager.getString(getClass(), "GlobalQueueAdvertisementsRuntimePluginContentPane.RoutingNodeColumnHeading");
			String globalQNameString 	= ResourceManager.getString(getClass(), "GlobalQueueAdvertisementsRuntimePluginContentPane.GlobalQueueColumnHeading");
															 
			// Both columns have a minimum width of 10, a preferred width of 200 and a maximum of
			// 1000. The index argument, 0 or 1, decides which field of each row the column shows.
			m_colAdapters = new TableColumnAdapter[] {
					new StringTableColumnAdapter(this, routingNodeString, StringTableColumnAdapter.ROUTINGNODE_COLUMN_HEADING, 10, 200, 1000),
					new StringTableColumnAdapter(this, globalQNameString, StringTableColumnAdapter.GLOBALQUEUE_COLUMN_HEADING, 10, 200, 1000)};
			
		}

		return m_colAdapters;		
		
	} // end getTableColumnAdapters()	
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	protected List getRowModel(IGUIPlugin plugin) {	

		// A null filter is passed while the pane has no prefix field. Otherwise the field's text
		// is passed to the plugin unchanged.
		String filter = null;

		if (m_prefixTextField != null) {
			filter = m_prefixTextField.getText();
			// Each load also moves keyboard focus back to the prefix field.
			m_prefixTextField.requestFocus();
		}				
			
		// The plugin is cast to GlobalQueueAdvertisementsRuntimePlugin, so any other plugin type
		// throws ClassCastException here.
		return(((GlobalQueueAdvertisementsRuntimePlugin)plugin).getGlobalQueueAdvertisements(filter));

	} // end getRowModel()
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	// getMenuItems() return the plugin specific menu items for the
	// table contents.
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public JComponent[] getMenuItems(int eventID) {
		// Any event other than 3 leaves items null, so no plugin-specific entries are offered.
		JComponent[] items = null;
		switch (eventID) {
			case 3 : // row selected
				// The menu has three entries: delete, a separator, then refresh. The refresh
				// action is handed this pane's own table, and it reads the selected rows from that
				// table.
				items = new JComponent[] {
						new JBasicMenuItem(new DeleteAdvertisementsAction(
								this,
					        	getPlugin(),
					        	"GlobalQueueAdvertisementsRuntimePluginContentPane.DeleteAdvertisements")),					        	
						new JSeparator(),
						new JBasicMenuItem(new RefreshSelectionsAction(
								this,								
					        	getPlugin(),
					        	"ChildRuntimePluginContentPane.RefreshSelections",
								getTable())),
						};			 
			break;			
			default:
				// DO Nothing
			break;
		}

		return items;

	} // end getMenuItems()
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	// String table column adapter.
	static class StringTableColumnAdapter extends ObjectColumnAdapter {

		private final GlobalQueueAdvertisementsRuntimePluginContentPane contentPane;

		/**
		 * getColumnValue compares m_index with these values: 0 picks the routing node and 1 picks
		 * the global queue name.
		 */
		public static final int ROUTINGNODE_COLUMN_HEADING 	= 0;
		public static final int GLOBALQUEUE_COLUMN_HEADING	= 1;

		protected int m_index;

		///////////////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////////////
		public StringTableColumnAdapter(final GlobalQueueAdvertisementsRuntimePluginContentPane contentPane, String heading, int index, int min, int pref, int max) {
			super(heading, min, pref, max);
			
			this.contentPane = contentPane;
			
			this.m_index = index;			
		}
		///////////////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////////////


		///////////////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////////////
		public Object getColumnValue(java.lang.Object rowObject, int col) {
			
			// The empty string is returned for a null row, for a row that is not a
			// GlobalQueueRouteData, or for an index other than the two constants. The col argument
			// plays no part.
			String colVal="";

			if(rowObject != null) {
				
				if(rowObject instanceof GlobalQueueRouteData) {
					GlobalQueueRouteData rData = (GlobalQueueRouteData)rowObject;
					if(m_index == ROUTINGNODE_COLUMN_HEADING) {
						colVal = rData.getRoutingNode();
					}
					else if( m_index == GLOBALQUEUE_COLUMN_HEADING) {
						colVal = rData.getGlobalQueueName();
					}
					
				}
			}		
	
			return(colVal);
		
		} // end getColumnValue() 
		///////////////////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////////////

	} // end class StringTableColumnAdapter		


	///////////////////////////////////////////////////////////////////////////////
	// Delete the selected Global Queue Advertisements.
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////
	public static class DeleteAdvertisementsAction extends BasicPluginAction {

		/**
		 * The pane whose table supplies both the selected indices and the row objects to delete.
		 */
		private final GlobalQueueAdvertisementsRuntimePluginContentPane contentPane;

		public DeleteAdvertisementsAction(final GlobalQueueAdvertisementsRuntimePluginContentPane contentPane, IGUIPlugin plugin, String resourceID) {
			super(plugin, resourceID);
			this.contentPane = contentPane;
		}

		public void actionPerformed(ActionEvent actionEvent) {
			// Each selected index is turned into its row object through the table's
			// ModelListTableModel.getRowModel.
			final int[] selectedRows = contentPane.getTable().getSelectedRows();
			if (selectedRows.length > 0) {
								
				// Every selected row is collected first, so the plugin gets one delete call for
				// the whole selection. For example, three selected rows give one list of three
				// entries.
				List deleteList = new ArrayList(selectedRows.length);				
				
				for(int i=0; i<selectedRows.length; ++i) {	
					deleteList.add((GlobalQueueRouteData)contentPane.getTable().getModelListTableModel().getRowModel(selectedRows[i]));
				}
				
				// The rows are not removed from the model one by one; the plugin's refresh
				// afterwards reloads the whole table, which drops the deleted rows.
				if(deleteList.size() > 0) {
					((GlobalQueueAdvertisementsRuntimePlugin)getPlugin()).deleteGlobalQueueAdvertisements(deleteList);
					((GlobalQueueAdvertisementsRuntimePlugin)getPlugin()).refresh();
				}
			}
		} // end actionPerformed()
	} // end class DeleteAdvertisementsAction
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


	///////////////////////////////////////////////////////////////////////////////
	// Refresh the selected Global Queue Advertisements.
	///////////////////////////////////////////////////////////////////////////////
	public static class RefreshSelectionsAction extends BasicPluginAction {

		private final GlobalQueueAdvertisementsRuntimePluginContentPane contentPane;

		/**
		 * Selected indices are read from this table but resolved against the pane's table model.
		 * getMenuItems passes the pane's own table, so both refer to the same rows.
		 */
		protected JRowTable m_table = null;

		public RefreshSelectionsAction(final GlobalQueueAdvertisementsRuntimePluginContentPane contentPane, IGUIPlugin plugin, String resourceID, JRowTable table) {
			super(plugin, resourceID);
			
			this.contentPane = contentPane;
			
			m_table = table;
		}
		
		public void actionPerformed(ActionEvent actionEvent) {
			// With a null table the action does nothing.
			if(m_table != null) {				
				int[] selectedRows = m_table.getSelectedRows();
				if (selectedRows.length > 0) {
									
					for(int i=0; i<selectedRows.length; ++i) {
											
						// Rows are re-fetched one at a time, so n selected rows cause n plugin
						// queries.
						GlobalQueueRouteData rData = (GlobalQueueRouteData)contentPane.getTable().getModelListTableModel().getRowModel(selectedRows[i]);	
	
						// The plugin is asked again using the row's global queue name as the
						// filter, and the entry of the row's own node and queue replaces the row.
						List entries = ((GlobalQueueAdvertisementsRuntimePlugin)getPlugin()).getGlobalQueueAdvertisements(rData.getGlobalQueueName());
						// A null result list ends the loop at once and leaves fresh null. If
						// several entries match both node and queue name, the last one wins,
						// because the loop keeps overwriting fresh.
						GlobalQueueRouteData fresh = null;
						for(int j=0; (entries != null) && (j < entries.size()); ++j) {
							GlobalQueueRouteData entry = (GlobalQueueRouteData)entries.get(j);
							if(entry.getRoutingNode().equals(rData.getRoutingNode()) && entry.getGlobalQueueName().equals(rData.getGlobalQueueName())) {
								fresh = entry;
							}
						}
											
						// If that entry does not come back, the old row is kept unchanged rather
						// than removed.
						if(fresh != null) {						
							// The old row is found again by object and replaced at the same
							// position, by deleting it and inserting the fresh entry at that
							// index. For example, a stale row at index 4 is removed and the new
							// entry becomes row 4, so the row order is kept.
							int index = contentPane.getTable().getModelListTableModel().getIndexOf(rData);
							contentPane.getTable().getModelListTableModel().deleteRow(index);
							contentPane.getTable().getModelListTableModel().insertRow(fresh, index);						
						}
					}
											
				}
			}				
		} // end actionPerformed()
	} // end class RefreshSelectionsAction
	///////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////


} // end class GlobalQueueAdvertisementsRuntimePluginContentPane

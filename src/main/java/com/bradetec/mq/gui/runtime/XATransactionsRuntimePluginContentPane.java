/*
 * Lists prepared XA transaction branches in a table and lets the user commit or roll them back.
 * The row list comes from the owning XATransactionsRuntimePlugin through getRowModel, and each row
 * is a PreparedXABranchData. Three StringTableColumnAdapter columns read each row's branch XID,
 * user and application ID. For menu type 3 the pane offers Commit and Rollback actions. Each
 * action reads the table's selected rows, asks the user to confirm, collects each row's TID,
 * passes the batch to the plugin and then asks the plugin to refresh.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.table.ObjectColumnAdapter;
import com.bradetec.ma.gui.table.ObjectListContentPane;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.impl.PreparedXABranchData;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import modelobjects.util.swing.TableColumnAdapter;

public class XATransactionsRuntimePluginContentPane extends ObjectListContentPane {

    public XATransactionsRuntimePluginContentPane(IGUIPlugin plugin)
    {
        // getRowModel and both actions cast the plugin to XATransactionsRuntimePlugin, so the pane
        // only works with that plugin type.
        super(plugin);
    }

    /**
     * Returns default table column adapters.
     * 
     * @return Array of column adapters. 
     */
    public TableColumnAdapter[] getTableColumnAdapters() 
    {
        // The adapters are built on the first call and cached in m_colAdapters. Later calls return
        // the same array, so the headings are looked up once per pane.
        if (m_colAdapters == null) {
            String branchIDHeading = 
                                  ResourceManager.getString(getClass(), 
                                          "XATransactionsRuntimePluginContentPane.BranchIDColumnHeading");

            String userHeading = 
                                ResourceManager.getString(getClass(), 
                                        "XATransactionsRuntimePluginContentPane.UserColumnHeading");
            
            String appIDHeading = 
                                  ResourceManager.getString(getClass(), 
                                          "XATransactionsRuntimePluginContentPane.ApplicationIDColumnHeading");

            // The index constant, not the array position, decides which PreparedXABranchData field
            // a column shows. Each column is at least 10 and at most 1000 wide, with 200
            // preferred.
            m_colAdapters = new TableColumnAdapter[] {
				new StringTableColumnAdapter(this, branchIDHeading, StringTableColumnAdapter.BRANCHID_COLUMN_HEADING, 10, 200, 1000),
				new StringTableColumnAdapter(this, userHeading, StringTableColumnAdapter.USER_COLUMN_HEADING, 10, 200, 1000),
				new StringTableColumnAdapter(this, appIDHeading, StringTableColumnAdapter.APPLICATIONID_COLUMN_HEADING, 10, 200, 1000)
            };
        }
        
        return m_colAdapters;
    }


    protected List getRowModel(IGUIPlugin plugin) {
        // A plugin of any other type throws ClassCastException here. The returned list supplies
        // the row objects that getColumnValue and both actions cast to PreparedXABranchData.
        return ((XATransactionsRuntimePlugin)plugin).getPreparedXABranches();
    }

    /**
     * Returns menu items for this pane
     */
    public JComponent[] getMenuItems(int menuType) 
    {
        // Only menu type 3 yields items, Commit then Rollback, and both are given this pane so
        // they can read its table selection. Any other menu type gets null.
        switch(menuType) {
        case 3:
            return new JComponent[] { 
                    new JBasicMenuItem(new CommitAction(this, getPlugin(), "XATransactionsRuntimePluginContentPane.Commit")),
                    new JBasicMenuItem(new RollbackAction(this, getPlugin(), "XATransactionsRuntimePluginContentPane.Rollback")),
            };
        }
        
        return null;
    }
    

    //-----------------------------------------------------------------------------------
    // Inner class: StringTableColumnAdapter
    // Column adapter for string table column.
    //-----------------------------------------------------------------------------------

    
    static class StringTableColumnAdapter extends ObjectColumnAdapter {
    	
    	/**
    	 * These values are stored in m_index and compared in getColumnValue. A value other than 0,
    	 * 1 or 2 matches no branch, so the cell stays empty.
    	 */
    	public static final int BRANCHID_COLUMN_HEADING=0;
    	public static final int USER_COLUMN_HEADING=1;
    	public static final int APPLICATIONID_COLUMN_HEADING=2;

        protected int m_index;
		private final XATransactionsRuntimePluginContentPane contentPane;

        /**
         * Constructor.
         * 
         * @param columnName Column name
         * @param index Index of the column (one of the *_COLUMN_HEADING constants). 
         * @param minWidth Minimum column width
         * @param prefWidth Preferred column width
         * @param maxWidth Maximum column width.
         */
        public StringTableColumnAdapter(XATransactionsRuntimePluginContentPane contentPane,String columnName, int index, int minWidth, int prefWidth, int maxWidth) 
        {
            super(columnName, minWidth, prefWidth, maxWidth);
			this.contentPane=contentPane;
            
            m_index = index;
        }

        /**
         * Returns value of this column.
         * 
         * @param  rowModel Reference to a PreparedXABranchData object.
         * @param  row      Row index  
         * @return Column value.
         */
        public Object getColumnValue(Object rowModel, int row)
        {
            // Starting from the empty string means a null row, a row of another class or an
            // unmatched index all return "" instead of throwing.
            String colVal = "";
            
            if (rowModel != null) {
                if (!(rowModel instanceof PreparedXABranchData)) {
                    return colVal;
                }

                PreparedXABranchData branch = (PreparedXABranchData)rowModel;
                
                // For example, an adapter built with USER_COLUMN_HEADING (1) skips this branch and
                // returns branch.getUser() for every row.
                if(m_index==BRANCHID_COLUMN_HEADING){
                	colVal= branch.getBranchXID();
                } else if(m_index==USER_COLUMN_HEADING){
                	colVal= branch.getUser();
                }else if(m_index==APPLICATIONID_COLUMN_HEADING){
                	colVal= branch.getAppID();
                }
            }
            
            return colVal;
        }        

    }



	public static class CommitAction extends BasicPluginAction{
		
		private final XATransactionsRuntimePluginContentPane contentPane;
		
		public CommitAction(XATransactionsRuntimePluginContentPane contentPane, IGUIPlugin plugin, String nameKey)
	    {
	        super(plugin, nameKey);
			this.contentPane=contentPane;
	    }
		
		public void actionPerformed(ActionEvent event) {
			// The indices come from the pane's table selection, and nothing happens when no row is
			// selected.
			int[] selectedRows = contentPane.getTable().getSelectedRows();
			if(selectedRows.length>0){
				String message;
				// The only difference between one and several selected branches is the wording;
				// the confirmation and commit steps are the same.
				if(selectedRows.length>1){
					message=
						"You should coordinate with any transaction manager that might have control of these transaction branches before commiting them from this tool.\n"+
						"Commiting these transaction branches might cause conflict with the transaction manager.\n"+
						"Are you sure you want to commit these transaction branches?";
				}else{ //selectedRows.legth==1
					message=
						"You should coordinate with any transaction manager that might have control of this transaction branch before commiting it from this tool.\n"+
						"Commiting this transaction branch might cause conflict with the transaction manager.\n"+
						"Are you sure you want to commit this transaction branch?";
				}
					
				// Proceeds only when the dialog result equals JOptionPane.OK_OPTION. That constant
				// has the same value, 0, as YES_OPTION, so answering Yes confirms.
				if(MgmtConsole.getMgmtConsole().showConfirmDialog(
						message,
						"Commit transaction",
						JOptionPane.QUESTION_MESSAGE, 
						JOptionPane.YES_NO_OPTION)==JOptionPane.OK_OPTION){
					
					// Holds one TID per selected row, in selection order. For example, selecting
					// rows 0 and 2 sends a two-element array with the TIDs of those two row
					// objects.
					Integer[] tids = new Integer[selectedRows.length];
				
					for (int i = 0; i < selectedRows.length; i++) {
						// Each selected index is resolved through the table's model list to the
						// PreparedXABranchData object behind that row.
						PreparedXABranchData rowModel = (PreparedXABranchData) (contentPane.getTable().getModelListTableModel().getRowModel(selectedRows[i]));
					
						tids[i] = new Integer(rowModel.getTID());
					}
				
					
					// All selected branches are committed in one call, and then refresh is
					// requested on the plugin so the table can be reloaded.
					if(tids.length>0){
						((XATransactionsRuntimePlugin)this.getPlugin()).commitPreparedXABranches(tids);
						((XATransactionsRuntimePlugin)this.getPlugin()).refresh();
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors CommitAction step for step, with different messages and a call to
	 * rollbackPreparedXABranches. A change to the selection or confirmation logic in one action
	 * should be checked against the other.
	 */
	public static class RollbackAction extends BasicPluginAction{
		
		private final XATransactionsRuntimePluginContentPane contentPane;
		
		public RollbackAction(XATransactionsRuntimePluginContentPane contentPane, IGUIPlugin plugin, String nameKey)
	    {
	        super(plugin, nameKey);
			this.contentPane=contentPane;
	    }
		
		public void actionPerformed(ActionEvent event) {
			int[] selectedRows = contentPane.getTable().getSelectedRows();
			if(selectedRows.length>0){
				String message;
				if(selectedRows.length>1){
					message=
						"You should coordinate with any transaction manager that might have control of these transaction branches before rolling them back from this tool.\n"+
						"Rolling back these transaction branches might cause conflict with the transaction manager.\n"+
						"Are you sure you want to rollback these transaction branches?";
				}else{ //selectedRows.legth==1
					message=
						"You should coordinate with any transaction manager that might have control of this transaction branch before rolling it back from this tool.\n"+
						"Rolling back this transaction branch might cause conflict with the transaction manager.\n"+
						"Are you sure you want to rollback this transaction branch?";
				}
					
				if(MgmtConsole.getMgmtConsole().showConfirmDialog(
						message,
						"Rollback transaction",
						JOptionPane.QUESTION_MESSAGE, 
						JOptionPane.YES_NO_OPTION)==JOptionPane.OK_OPTION){
					
					Integer[] tids = new Integer[selectedRows.length];
				
					for (int i = 0; i < selectedRows.length; i++) {
						PreparedXABranchData rowModel = (PreparedXABranchData) (contentPane.getTable().getModelListTableModel().getRowModel(selectedRows[i]));
					
						tids[i] = new Integer(rowModel.getTID());
					}
				
					
					if(tids.length>0){
						((XATransactionsRuntimePlugin)this.getPlugin()).rollbackPreparedXABranches(tids);
						((XATransactionsRuntimePlugin)this.getPlugin()).refresh();
					}
				}
			}
		}
	}

}

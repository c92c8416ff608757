/*
 * Table view of a broker's queues. getRowModel fetches QueueData through the owning
 * QueuesRuntimePlugin, using the filter field's text as a name prefix, and drops system queues
 * unless the plugin's toggle is on. Column adapters turn each row into a name, a comma-joined type
 * label and a message count. A context menu at location 3 offers two actions on the selected
 * queues: clearing their messages followed by a full refresh, or re-querying them and replacing
 * just those rows in place.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.table.ObjectColumnAdapter;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.impl.QueueData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;

import modelobjects.util.swing.TableColumnAdapter;

/*-----------------------------------------------------------------------------*/

/**
 * Implements a TablePane for MQ Queue Plugin.  
 */                                

public class QueuesRuntimePluginContentPane extends ChildRuntimePluginContentPane
{

/*-----------------------------------------------------------------------------*/

    public QueuesRuntimePluginContentPane(IGUIPlugin plugin)
    {
		super(plugin);
        // getRowModel reads m_prefixTextField and uses a null prefix when that field is null.
        add(createFilterPanel(), BorderLayout.SOUTH);
	}

/*-----------------------------------------------------------------------------*/

	public TableColumnAdapter[] getTableColumnAdapters()
	{
        // The adapters are built once and cached in m_colAdapters, so the headings are read from
        // resources only on the first call.
        if (m_colAdapters == null)
        {
            final int nameWidth = 400;
            final int typeWidth = 200;
            final int messagesWidth = 150;

            String name = ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.QueueColumnHeading");
            String messages = ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.MessagesColumnHeading");
            String type = ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.TypeColumnHeading");
            // Constructor arguments run min, max, width after the index. The name column therefore
            // gets min 10, max 400 and width 1000, and all three columns share min 10 and width
            // 1000.
            this.m_colAdapters = 
                new TableColumnAdapter[] {
                    new StringTableColumnAdapter(this, name, StringTableColumnAdapter.QUEUE_COLUMN_HEADING, 10, nameWidth, 1000), 
                    new StringTableColumnAdapter(this, type, StringTableColumnAdapter.TYPE_COLUMN_HEADING, 10, typeWidth, 1000), 
                    new IntegerTableColumnAdapter(this, messages, IntegerTableColumnAdapter.MESSAGES_COLUMN_HEADING, 10, messagesWidth, 1000)
                };
        }
        return this.m_colAdapters;
	}

	protected List getRowModel(IGUIPlugin guiPlugin)
	{
        String prefix = null;
		// Without a filter field the prefix stays null and is passed on as is; with one, each load
		// also moves focus to it.
		if (m_prefixTextField != null)
        {
            prefix = m_prefixTextField.getText();
            m_prefixTextField.requestFocus();
        }
		
        List queues = ((QueuesRuntimePlugin)guiPlugin).getQueues(prefix);
             
        // A null or empty result is returned unchanged. Otherwise the iterator's remove edits the
        // returned list itself, so that list must support removal. Example: rows A (system) and B
        // with the toggle off leave only B.
        if (queues != null && queues.size() > 0)
        {
            Iterator it = queues.iterator();
            while (it.hasNext())
            {
               QueueData qData = (QueueData)it.next();
                // Every element is cast to QueueData, so an element of another type would throw
                // ClassCastException.
                if ((qData.isSystemQueue()) && !((QueuesRuntimePlugin)guiPlugin).isSystemQueues())
                {
                    it.remove();
                }
            }
            
            return queues;
        }
        else
        {
            return queues;
        }
	}
    
/*-----------------------------------------------------------------------------*/

    public JComponent[] getMenuItems(int location)
    {
       	// This pane's own table is handed to the refresh action, so it refreshes the rows selected
       	// here.
       	if (location == 3)
		{			
			return new JComponent[] { new JBasicMenuItem(new DeleteMessagesAction(this, getPlugin(), "QueuesRuntimePluginContentPane.DeleteMessages")),
			                          new JSeparator(),
			                          new JBasicMenuItem(new RefreshSelectionsAction(this, getPlugin(), "ChildRuntimePluginContentPane.RefreshSelections", getTable())) };
		}
        else
            return null;
    }

/*-----------------------------------------------------------------------------*/

    static class StringTableColumnAdapter extends ObjectColumnAdapter
    {
		public static final int QUEUE_COLUMN_HEADING = 0;
		public static final int TYPE_COLUMN_HEADING = 1;

        protected int			m_index;
        private final QueuesRuntimePluginContentPane owner;

		public StringTableColumnAdapter(QueuesRuntimePluginContentPane pane, String name, int index, int min, int max, int width)
		{ 
            super(name, min, max, width); 
            owner = pane;
            m_index = index;
        }

		public Object getColumnValue(Object rowModel, int identifier)
		{
            // Starting from the empty string means a null row, a non-QueueData row or an unknown
            // index all yield an empty cell.
            String s = "";
			if (rowModel != null)
			{
                if (!(rowModel instanceof QueueData)) return s;
                
                QueueData data = (QueueData) rowModel;
                if (m_index == QUEUE_COLUMN_HEADING)
                {
                    s = data.getQueueName();
                }
                else if (m_index == TYPE_COLUMN_HEADING)
                {
                   // Type labels are appended in the fixed order system, temporary, clustered,
                   // global, with ", " only between labels. A system global queue shows "<system
                   // label>, <global label>", and a queue with no flags shows an empty cell.
                   if (data.isSystemQueue()) {
                       s = ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.SystemQueueType");
                   }
                   if (data.isTemporaryQueue()) {
                       if (s.equals("")) {
                           s += ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.TemporaryQueueType");
                       } else{
                           s += ", " + ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.TemporaryQueueType");
                       }
                   }
                   if (data.isClusteredQueue()) {
                        if (s.equals("")) {
                            s += ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.ClusteredQueueType");
                        } else{
                            s += ", " + ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.ClusteredQueueType");
                        }
                    }
                    if (data.isGlobalQueue()) {
                        if (s.equals("")) {
                            s += ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.GlobalQueueType");
                        } else{
                            s += ", " + ResourceManager.getString(this.getClass(), "QueuesRuntimePluginContentPane.GlobalQueueType");
                        }
                    }
                }
            } 
			return s;
		}
	}

/*-----------------------------------------------------------------------------*/

    static class IntegerTableColumnAdapter extends TableColumnAdapter
	{
		/**
		 * Only index 0 is handled; any other index leaves the cell null.
		 */
		public static final int MESSAGES_COLUMN_HEADING = 0;

        protected int m_index;
        private final QueuesRuntimePluginContentPane owner;

		public IntegerTableColumnAdapter(QueuesRuntimePluginContentPane pane, String name, int index, int min, int max, int width)
		{ 
            super(name, 
                  false, 
                  Integer.class, 
                  min, max, width); 
            owner = pane;
            m_index = index;
        }

		public Object getColumnValue(Object rowModel, int identifier)
		{
			Integer num = null;
			if (rowModel != null)
			{
                if (!(rowModel instanceof QueueData)) return num;

                QueueData data = (QueueData) rowModel;
                if (m_index == MESSAGES_COLUMN_HEADING)
                    num = new Integer(data.getMessageCount());
            }
            return num;
		}

        /**
         * Empty body, so values set on this column are dropped.
         */
        public void setColumnValue(Object rowModel, Object columnModel)
        {}
	}

/*-----------------------------------------------------------------------------*/

	public static class DeleteMessagesAction extends BasicPluginAction
	{
        private final QueuesRuntimePluginContentPane owner;

        public DeleteMessagesAction(QueuesRuntimePluginContentPane pane, IGUIPlugin plugin, String key)
		{ 
            super(plugin, key); 
            owner = pane;
        }

        public void actionPerformed(ActionEvent e)
        { 
            // Nothing happens unless the user answers Yes, and a confirmed dialog with no rows
            // selected also does nothing.
            if (MgmtConsole.getMgmtConsole().showConfirmDialog("Are you sure you want to clear messages?", 
                                                                "Clear Messages", 
                                                                 JOptionPane.QUESTION_MESSAGE, 
                                                                 JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                int[] rows = owner.getTable().getSelectedRows();
                if (rows.length > 0)
                {
                    ArrayList queues = new ArrayList(rows.length);
                    for (int i = 0; i < rows.length; i++)
                    {
                        // Each selected index is looked up in the table's model to get its
                        // QueueData, and only a copy of the queue name is sent.
                        QueueData data = (QueueData)owner.getTable().getModelListTableModel().getRowModel(rows[i]);
                        queues.add(new String(data.getQueueName()));
                    }
                    // After the deletion, refresh reloads the whole table through getRowModel so
                    // the message counts are read again.
                    if (queues.size() > 0)
                    {
                        ((QueuesRuntimePlugin)getPlugin()).deleteQueueMessages(queues);
                        
                        // now just refresh table
                        ((QueuesRuntimePlugin)getPlugin()).refresh();
                    }
                                      
                }           
            }
        } 
	}
    
/*-----------------------------------------------------------------------------*/

    public static class RefreshSelectionsAction extends BasicPluginAction
    {
        private final QueuesRuntimePluginContentPane owner;
        
        /**
         * Table whose selected rows are refreshed
         */
        protected JRowTable m_table;

        public RefreshSelectionsAction(QueuesRuntimePluginContentPane pane, IGUIPlugin plugin, String key, JRowTable table)
        { 
            super(plugin, key); 
            owner = pane;
            m_table = table;
        }

        public void actionPerformed(ActionEvent e)
        {
            // With a null table the action does nothing. Selection is read from m_table, but rows
            // are resolved through owner.getTable(); getMenuItems passes that same table.
            if (m_table != null)
            {
                int[] rows = m_table.getSelectedRows();
                if (rows.length > 0)
                {                    
                    // for each of the selected row, query the queue data service
                    // and update the corresponding row data.
                    for (int i = 0; i < rows.length; i++)
                    {
                        QueueData data = (QueueData)owner.getTable().getModelListTableModel().getRowModel(rows[i]);
                        // The queue name is used as a prefix filter, which also returns the queues
                        // whose names it prefixes; the result of the same name is the fresh row.
                        List qList = ((QueuesRuntimePlugin)getPlugin()).getQueues(data.getQueueName());
                        Object fresh = null;
                        // If several returned entries match the name exactly, the last one wins. A
                        // null list or no exact match leaves the row unchanged. Example: selecting
                        // Q1 may return Q1 and Q10, and only Q1 is used.
                        for (int j = 0; qList != null && j < qList.size(); j++)
                        {
                            if (((QueueData)qList.get(j)).getQueueName().equals(data.getQueueName()))
                            {
                                fresh = qList.get(j);
                            }
                        }
                        if (fresh != null)
                        {
                            // Replace the row by removing it and re-inserting the fresh data
                            int index = owner.getTable().getModelListTableModel().getIndexOf(data);
                            // Deleting and inserting at the index getIndexOf found keeps the row
                            // in its old position.
                            owner.getTable().getModelListTableModel().deleteRow(index);
                            owner.getTable().getModelListTableModel().insertRow(fresh, index);
                        }
                    } 
                }
            } 
        } 
    }
}

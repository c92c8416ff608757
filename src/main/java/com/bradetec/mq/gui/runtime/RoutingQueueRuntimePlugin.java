/*
 * Routing-statistics node under a broker. The plugin fetches statistics by naming an operation on
 * its parent broker plugin. Its nested content pane lists them in two columns, routing node name
 * and message count, using the filter field's text as a name prefix. The plugin and the pane both
 * contribute menu items only at location 5.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.common.runtime.IRoutingStatistic;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;

import modelobjects.util.swing.TableColumnAdapter;

/*-----------------------------------------------------------------------------*/

/**
 * Implements a Child Plugin for MQ routing statistics.  
*/                                

public class RoutingQueueRuntimePlugin extends DefaultGUIRuntimePlugin
{
	public RoutingQueueRuntimePlugin(IGUIPluginContext context, String uniqueName, IPluginFactory factory)
	{
		super(context, uniqueName, factory);
	}
    
/*-----------------------------------------------------------------------------*/

    public JPropSheetDialog getPropSheetDialog()
    { return null; }	
        
/*-----------------------------------------------------------------------------*/

    public IContentPane getPluginContentPane()
    { 
        // No pane when the parent state is 1. The plugin is passed twice: as the typed owner for
        // the column adapters and as the IGUIPlugin the base pane needs.
        return ((BrokerRuntimePlugin)this.getParent()).getState().getState() == 1 ? 
                  null : new RoutingQueueRuntimeContentPane(this, this); 
    }
	
/*-----------------------------------------------------------------------------*/

    public List getStatistics(String prefix)
    {	
        // The operation "getRoutingStatistics" and one String type name identify the call on the
        // parent. A null prefix is passed through, and the result is cast to List.
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "getRoutingStatistics",
            new Object[] {prefix},
            new String[] {String.class.getName()}
        );
    }

/*-----------------------------------------------------------------------------*/
    
    public JComponent[] getMenuItems(int location)
    {
        // Inherited items at location 5, null everywhere else.
        return (location == 5) ? super.getMenuItems(location) : null;
    }

/*-----------------------------------------------------------------------------*/

    public static class RoutingQueueRuntimeContentPane extends ChildRuntimePluginContentPane
    {
        private final RoutingQueueRuntimePlugin owner;

        public RoutingQueueRuntimeContentPane(RoutingQueueRuntimePlugin plugin, IGUIPlugin guiPlugin)
        { 
            super(guiPlugin);
            // The typed owner is kept so the column adapters can receive it.
            this.owner = plugin;
            add(createFilterPanel(), BorderLayout.SOUTH);
        }

        public TableColumnAdapter[] getTableColumnAdapters()
        {
            // Built once per pane and cached. Both columns get min 10, max 400 and width 1000, in
            // the argument order min, max, width.
            if (m_colAdapters == null)
            {
                String name = ResourceManager.getString(this.getClass(), "runtime.routing_queue.table.column.name");
                String count = ResourceManager.getString(this.getClass(), "runtime.routing_queue.table.column.count");
                m_colAdapters = 
                    new TableColumnAdapter[] {
                        new NameTableColumnAdapter(this.owner, name, 10, 400, 1000),
                        new CountTableColumnAdapter(this.owner, count, 10, 400, 1000)
                    };
            }
            return m_colAdapters;
        }

/*-----------------------------------------------------------------------------*/

        private String getPrefix()
        {
            String prefix = null;
            // Returns null when there is no filter field; otherwise it reads the field's text and
            // moves focus to it.
            if (m_prefixTextField != null)
            {
                prefix = m_prefixTextField.getText();
                m_prefixTextField.requestFocus();
            }
            return prefix;
        }

/*-----------------------------------------------------------------------------*/

        protected List getRowModel(IGUIPlugin guiPlugin)
        {
            // getPrefix runs twice, each time reading the field and requesting focus; the prefix
            // passed on is the second reading.
            getPrefix();
            return ((RoutingQueueRuntimePlugin)guiPlugin).getStatistics(getPrefix());
        }

/*-----------------------------------------------------------------------------*/

        public JComponent[] getMenuItems(int location)
        {
            // The pane adds inherited items only at location 5.
            return (location == 5) ? super.getMenuItems(location) : null;
        }
    }

/*-----------------------------------------------------------------------------*/

    static class NameTableColumnAdapter extends TableColumnAdapter
    {
        private final RoutingQueueRuntimePlugin owner;
        public NameTableColumnAdapter(RoutingQueueRuntimePlugin plugin, String name, int min, int max, int width)
        { 
            super(name, 
                  false, 
                  String.class, 
                  min, max, width); 
            owner = plugin;
        }

        public Object getColumnValue(Object rowModel, int identifier)
        {
            String name = null;
            // Rows that are not IRoutingStatistic, including null, give a null cell.
            if (rowModel != null && rowModel instanceof IRoutingStatistic)
                name = ((IRoutingStatistic)rowModel).getRoutingNodeName();
            return name;
        }

        /**
         * Empty body, so the name cells are never written.
         */
        public void setColumnValue(Object rowModel, Object columnModel)
        {}
    }

/*-----------------------------------------------------------------------------*/

    static class CountTableColumnAdapter extends TableColumnAdapter
    {
        private final RoutingQueueRuntimePlugin owner;
        public CountTableColumnAdapter(RoutingQueueRuntimePlugin plugin, String name, int min, int max, int width)
        { 
            super(name, 
                  false, 
                  Integer.class, 
                  min, max, width); 
            owner = plugin;
        }

        public Object getColumnValue(Object rowModel, int identifier)
        {
            Integer num = null;
            if (rowModel != null && rowModel instanceof IRoutingStatistic)
                num = new Integer(((IRoutingStatistic)rowModel).getMessageCount());

            return num;
        }

        /**
         * Empty body, so the count cells are never written.
         */
        public void setColumnValue(Object rowModel, Object columnModel)
        {}
    }

/*-----------------------------------------------------------------------------*/

}

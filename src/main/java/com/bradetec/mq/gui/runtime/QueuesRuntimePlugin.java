/*
 * Queue node of the runtime tree that works through its parent broker plugin. Queue listing and
 * message clearing are sent to the parent's invokeAction by operation name. A system-queue toggle,
 * flipped from a check-box menu item, is read by the content pane to filter rows.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicCheckBoxMenuItem;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/*-----------------------------------------------------------------------------*/

/**
 * Implements a Child Plugin for MQ Queues.  
 */                                
                        
public class QueuesRuntimePlugin extends DefaultGUIRuntimePlugin
{
    /**
     * Starts false, so system queues stay hidden until the menu toggle is used; only
     * SystemQueuesAction writes it.
     */
    protected boolean           m_systemQueues = false;

/*-----------------------------------------------------------------------------*/

    public QueuesRuntimePlugin(IGUIPluginContext context, String uniqueName, IPluginFactory factory) 
    {
		super(context, uniqueName, factory);
	}

/*-----------------------------------------------------------------------------*/

	public JPropSheetDialog getPropSheetDialog()
	{ return null; }

/*-----------------------------------------------------------------------------*/

	public IContentPane getPluginContentPane()
	{ 
	    // When the parent broker's state value is 1, no pane is built and null is returned;
	    // otherwise a fresh pane is created on each call.
	    return ((BrokerRuntimePlugin)this.getParent()).getState().getState() == 1 ? 
	               null : new QueuesRuntimePluginContentPane(this); 
	}
    
/*-----------------------------------------------------------------------------*/

    public List getQueues(String prefix)
    {	
        // The single String type name lets the parent match the operation. The prefix may be null
        // when the pane has no filter field, and the content pane checks the returned list for
        // null.
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "getQueues",
            new Object[] {prefix},
            new String[] {String.class.getName()}
        );
    }

    /**
     * The type name given is ArrayList, and the delete action builds an ArrayList of queue names
     * to match.
     */
    public void deleteQueueMessages(List queues)
    {	
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "deleteQueueMessages",
            new Object[] {queues},
            new String[] {ArrayList.class.getName()}
        );
    }

/*-----------------------------------------------------------------------------*/

    public JComponent[] getMenuItems(int location)
    {
       	// Only location 5 gets items: the toggle is combined with the inherited items through
       	// Helper.combineMenu.
       	if (location == 5)
		{
			JMenuItem[] items;		 
			JMenuItem       menuItem1 = new JBasicCheckBoxMenuItem(new SystemQueuesAction(this, this, "QueuesRuntimePlugin.SystemQueues"));
			menuItem1.setSelected(m_systemQueues);
			items = new JMenuItem[] { menuItem1 };
			
			JComponent[] component = super.getMenuItems(location);
			return Helper.combineMenu(items, component, true);
		}

		return null;
    }
    
    public boolean isSystemQueues()
    {
        return m_systemQueues;
    }

/*-----------------------------------------------------------------------------*/

	public static class SystemQueuesAction extends BasicPluginAction
	{
        private final QueuesRuntimePlugin owner;

        public SystemQueuesAction(QueuesRuntimePlugin plugin, IGUIPlugin guiPlugin, String key)
		{ 
            super(guiPlugin, key); 
            this.owner = plugin;
        }

        public void actionPerformed(ActionEvent e)
        { 
            // The flag is flipped before the refresh so the reload applies the new filter.
            owner.m_systemQueues = !owner.m_systemQueues; 
            getPlugin().refresh();
        } 
	}

/*-----------------------------------------------------------------------------*/

}

/*
 * XA transaction node under a broker. It lists prepared XA branches and commits or rolls back
 * branches by id, each by naming an operation on the parent broker plugin's invokeAction. Its
 * content pane is built only while the parent state is not 1, and it adds inherited menu items
 * only at location 5.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

import java.util.List;

import javax.swing.JComponent;

/*-----------------------------------------------------------------------------*/

/**
 * Implements a Child Plugin for MQ XA. 
 */                                
                        
public class XATransactionsRuntimePlugin extends DefaultGUIRuntimePlugin
{

/*-----------------------------------------------------------------------------*/

    public XATransactionsRuntimePlugin(IGUIPluginContext context, String uniqueName, IPluginFactory factory) 
    {
		super(context, uniqueName, factory);
	}

/*-----------------------------------------------------------------------------*/

	public JPropSheetDialog getPropSheetDialog()
	{ return null; }

/*-----------------------------------------------------------------------------*/

	public IContentPane getPluginContentPane()
	{ 
	    // A fresh pane is created on each call, and null is returned when the broker state is 1.
	    return ((BrokerRuntimePlugin)this.getParent()).getState().getState() == 1 ? 
                      null : new XATransactionsRuntimePluginContentPane(this); 
	}

/*-----------------------------------------------------------------------------*/

    public List getPreparedXABranches()
    {
        // Both arrays are empty, so the parent matches this operation by name with no arguments;
        // the result is cast to List.
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "getPreparedXABranches",
            new Object[] {},
            new String[] {}
        );
    }

/*-----------------------------------------------------------------------------*/

    public void commitPreparedXABranches(Integer[] ids)
    {	
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "commitPreparedXABranches",
            new Object[] {ids},
            new String[] {Integer[].class.getName()}
        );
    }

/*-----------------------------------------------------------------------------*/

    public void rollbackPreparedXABranches(Integer[] ids)
    {	
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "rollbackPreparedXABranches",
            new Object[] {ids},
            new String[] {Integer[].class.getName()}
        );
    }

/*-----------------------------------------------------------------------------*/

    public JComponent[] getMenuItems(int location)
    {
       	// Inherited items only at location 5, null everywhere else.
       	if (location == 5)
            return super.getMenuItems(location);
		else
            return null;
    }

/*-----------------------------------------------------------------------------*/

}

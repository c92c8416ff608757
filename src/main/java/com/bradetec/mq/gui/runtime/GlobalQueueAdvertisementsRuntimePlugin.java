/*
 * Runtime child plugin for the global queue advertisements routing nodes have sent to a broker. It
 * holds no data itself: each list or delete request becomes a named action invoked on the parent
 * plugin, with the argument types given as class names. The parent is also cast to
 * BrokerRuntimePlugin to read its state, which decides whether a content pane is offered. There is
 * no property sheet, and the inherited menu items appear only at location 5.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/*-----------------------------------------------------------------------------*/

/**
 * Implements a Child Plugin for the global queues advertised to the broker by routing nodes.
 */

public class GlobalQueueAdvertisementsRuntimePlugin extends DefaultGUIRuntimePlugin
{

/*-----------------------------------------------------------------------------*/

    public GlobalQueueAdvertisementsRuntimePlugin(IGUIPluginContext context, String uniqueName, IPluginFactory factory)
    {
        super(context, uniqueName, factory);
    }

/*-----------------------------------------------------------------------------*/

    public JPropSheetDialog getPropSheetDialog()
    { return null; }

/*-----------------------------------------------------------------------------*/

    public IContentPane getPluginContentPane()
    {
        // When the parent broker's state value is 1 no pane is returned; any other state gets a
        // new content pane bound to this plugin.
        return ((BrokerRuntimePlugin)this.getParent()).getState().getState() == 1 ?
                  null : new GlobalQueueAdvertisementsRuntimePluginContentPane(this);
    }

/*-----------------------------------------------------------------------------*/

    public List getGlobalQueueAdvertisements(String filter)
    {
        // The filter is the single argument, typed String in the signature; the parent's result is
        // cast to List.
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "getGlobalQueueAdvertisements",
            new Object[] {filter},
            new String[] {String.class.getName()}
        );
    }

    /**
     * The content pane passes an ArrayList, which the signature names.
     */
    public void deleteGlobalQueueAdvertisements(List advertisements)
    {
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "deleteGlobalQueueAdvertisements",
            new Object[] {advertisements},
            new String[] {ArrayList.class.getName()}
        );
    }

/*-----------------------------------------------------------------------------*/

    public JComponent[] getMenuItems(int location)
    {
        // Menu items come from the superclass only for location 5; every other location gets null.
        return (location == 5) ? super.getMenuItems(location) : null;
    }

/*-----------------------------------------------------------------------------*/

}

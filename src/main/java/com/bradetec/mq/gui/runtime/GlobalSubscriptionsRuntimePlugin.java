/*
 * Runtime child plugin for the subscriptions that remote routing nodes hold on a broker. Listing
 * the summary or a node's topics, deleting and reconciling are each forwarded to the parent plugin
 * as a named action, with argument types given as class names. The parent is also cast to
 * BrokerRuntimePlugin, whose state decides whether a content pane is offered. There is no property
 * sheet, and the inherited menu items appear only at location 5.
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
 * Implements a Child Plugin for the subscriptions remote routing nodes hold on the broker.
 */

public class GlobalSubscriptionsRuntimePlugin extends DefaultGUIRuntimePlugin
{

/*-----------------------------------------------------------------------------*/

    public GlobalSubscriptionsRuntimePlugin(IGUIPluginContext context, String uniqueName, IPluginFactory factory)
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
                  null : new GlobalSubscriptionsRuntimePluginContentPane(this);
    }

/*-----------------------------------------------------------------------------*/

    public List getSubscriptionSummary(String filter)
    {
        // The filter is the single String argument; the parent's result is cast to List.
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "getSubscriptionSummary",
            new Object[] {filter},
            new String[] {String.class.getName()}
        );
    }

    /**
     * Lists the topics of one node; the two arguments go in the order nodeName, filter, both typed
     * String.
     */
    public List getSubscriptionTopics(String nodeName, String filter)
    {
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "getSubscriptionTopics",
            new Object[] {nodeName, filter},
            new String[] {String.class.getName(), String.class.getName()}
        );
    }

    /**
     * The signature names ArrayList as the argument type whatever List implementation is passed
     * in.
     */
    public void deleteSubscription(List nodeNames)
    {
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "deleteSubscription",
            new Object[] {nodeNames},
            new String[] {ArrayList.class.getName()}
        );
    }

    /**
     * Same single-argument shape as deleteSubscription, under the action name
     * reconcileSubscription.
     */
    public void reconcileSubscription(List nodeNames)
    {
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction(
            "reconcileSubscription",
            new Object[] {nodeNames},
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

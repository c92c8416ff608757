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

/**
 * The DurableSubscriptions plugin represents all the DurableSubscriptions made to a broker container.
 * It spawns its own ContentPane so that the tree relationship is
 * as follows:
 *   DurableSubscriptionsRuntimePlugin
 *   |
 *   +-- DurableSubscriptionsRuntimePluginContentPane
 */
public class DurableSubscriptionsRuntimePlugin extends DefaultGUIRuntimePlugin
{
    protected boolean m_viewSystem = false;

    /**
     * Public constant name for a system filter value; it is not referenced in the code of this
     * class.
     */
    public static final String SYSTEM_FILTER = "SonicMQ.mf";

    /***
     * Constuctor associates this plugin with a particular name and registered plugin factory.
     *
     * @param context the IGUIPluginContext.
     * @param name the name of this RuntimePlugin.
     * @param factory the factory from which this RuntimePlugin was created.
     */
    public DurableSubscriptionsRuntimePlugin(IGUIPluginContext context, String name, 
                                             IPluginFactory factory)
    {
        super(context, name, factory);
    }

    /**
     * Returns the JPropSheetDialog associated with this plugin.
     *
     * @return the JPropSheetDialog associated with this plugin.
     */
    public JPropSheetDialog getPropSheetDialog()
    {
        // none
        return null;
    }

	/**
	 * Returns the IContentPane associated with this plugin.
     * Returns a new instance of this IContentPane.
     *
	 * @return The contentpane associated with this instance.
	 */
    public IContentPane getPluginContentPane()
	{
        // The parent must be a BrokerRuntimePlugin; no content pane while the broker is in state
        // 1.
        if (((BrokerRuntimePlugin)getParent()).getState().getState() == 1)
        {
            return null;    // no content pane while the broker is in state 1
        }
        return new DurableSubscriptionsRuntimePluginContentPane(this);
    }

    /**
     * Returns the users owning durable subscriptions whose names match the prefix, as reported by
     * the broker.
     */
    public List getUsersWithDurableSubscriptions(String prefix)
    {
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction("getUsersWithDurableSubscriptions",
                            new Object[] {prefix},
                            new String[] {String.class.getName()});
    }

    /**
     * The signature is sent as class names, so the argument must match the remote method's String
     * parameter.
     */
    public List getDurableSubscriptions(String username)
    {
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction("getDurableSubscriptions",
                            new Object[] {username},
                            new String[] {String.class.getName()});
    }

    /**
     * The broker signature names java.util.ArrayList, so durables should be an ArrayList; the
     * extra argument 3 is passed through to invokeAction unchanged.
     */
    public void deleteDurableSubscriptions(String username, List durables)
    {
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction("deleteDurableSubscriptions",
                            new Object[] {username, durables},
                            new String[] {String.class.getName(),
                                          ArrayList.class.getName()},
                            3);
    }

    /**
     * Adds the view system toggle to menu type 5; other menu types get no items.
     */
    public JComponent[] getMenuItems(int menuType)
    {
        JComponent[] result = null;
        // Returns null for every menu type other than 5.
        if(menuType == 5)
        {
            JBasicCheckBoxMenuItem menuItem = new JBasicCheckBoxMenuItem(
                                                new ViewSystemAction(this, this) );
            menuItem.setSelected(m_viewSystem);
            result = Helper.combineMenu(new JMenuItem[] { menuItem }, super.getMenuItems(menuType), true);
        }
        return result;
    }

    ///////////////////// internal stuff /////////////////////////////////////

    public boolean isViewSystem()
    {
        return m_viewSystem;
    }

    static class ViewSystemAction extends BasicPluginAction
    {
		private final DurableSubscriptionsRuntimePlugin m_plugin;

        public ViewSystemAction(DurableSubscriptionsRuntimePlugin plugin, IGUIPlugin it)
        {
            // The action's label and settings come from the fixed resource key rather than a
            // caller-supplied one.
            super(it, "runtime.ds.view-system");
			m_plugin = plugin;
        }

        public void actionPerformed(ActionEvent ev)
        {
            // Toggles the flag on the owning plugin; refresh rebuilds the content so the new view
            // applies.
            m_plugin.m_viewSystem = !m_plugin.m_viewSystem;
            getPlugin().refresh();
        }
    }
}

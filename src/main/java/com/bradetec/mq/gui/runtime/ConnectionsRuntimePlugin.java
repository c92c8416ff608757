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
 * The Connections plugin represents all the connections made to a broker container.
 * It spawns its own ContentPane so that the tree relationship is
 * as follows:
 *   ConnectionsRuntimePlugin
 *   |
 *   +-- ConnectionsRuntimePluginContentPane
 */
public class ConnectionsRuntimePlugin extends DefaultGUIRuntimePlugin
{
    protected boolean m_systemConnections = false;


    /***
     * Constuctor associates this plugin with a particular name and registered plugin factory.
     *
     * @param context the IGUIPluginContext.
     * @param name the name of this RuntimePlugin.
     * @param factory the factory from which this RuntimePlugin was created.
     */
    public ConnectionsRuntimePlugin(IGUIPluginContext context, String name, 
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
        // The parent must be a BrokerRuntimePlugin or this cast throws ClassCastException.
        if (((BrokerRuntimePlugin)getParent()).getState().getState() == 1)
        {
            return null;    // no content pane while the broker is in state 1
        }
        return new ConnectionsRuntimePluginContentPane(this);
    }

    /**
     * A null prefix is passed through unchanged to the broker action.
     */
    public List getConnections(String prefix)
    {
        // The signature is sent as class names, so the argument type must match the remote method
        // exactly.
        return (List)((DefaultGUIRuntimePlugin)getParent()).invokeAction("getConnections",
                            new Object[] {prefix},
                            new String[] {String.class.getName()});
    }

    /**
     * The broker action's signature names java.util.ArrayList, so callers should pass an
     * ArrayList, not just any List.
     */
    public void dropConnections(List conns)
    {
        ((DefaultGUIRuntimePlugin)getParent()).invokeAction("dropConnections",
                            new Object[] {conns},
                            new String[] {ArrayList.class.getName()});
    }

    /**
     * Adds the system connections toggle to menu type 5; other menu types get no items.
     */
    public JComponent[] getMenuItems(int menuType)
    {
        JComponent[] result = null;
        // Returns null for every menu type other than 5, including no items from the superclass.
        if(menuType == 5)
        {
            JBasicCheckBoxMenuItem menuItem = new JBasicCheckBoxMenuItem(
                                                new SystemConnectionsAction(
                                                    this, this,
                                                    "ConnectionsRuntimePluginContentPane.SystemConnections"));
            // The check box reflects the current flag each time the menu is built.
            menuItem.setSelected(m_systemConnections);
            result = Helper.combineMenu(new JMenuItem[] { menuItem }, super.getMenuItems(menuType), true);
        }
        return result;
    }

    ///////////////////// internal stuff /////////////////////////////////////

    public boolean isSystemConnections()
    {
        return m_systemConnections;
    }

    public static class SystemConnectionsAction extends BasicPluginAction
    {
        private final ConnectionsRuntimePlugin m_plugin;

        public SystemConnectionsAction(ConnectionsRuntimePlugin plugin, IGUIPlugin it, String propKey)
        {
            super(it, propKey);
            m_plugin = plugin;
        }

        public void actionPerformed(ActionEvent ev)
        {
            // Flips the flag on the owning plugin, then refresh rebuilds the row model so the
            // filter takes effect.
            m_plugin.m_systemConnections = !m_plugin.m_systemConnections;
            getPlugin().refresh();
        }
    }
}

// Stand-in for the management console's Refresh action on a plug-in node.
package com.bradetec.ma.gui.action;

import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.plugin.gui.IGUIPlugin;

import java.awt.event.ActionEvent;

public class RefreshPluginAction extends BasicPluginAction
{
    public RefreshPluginAction(IGUIPlugin plugin)
    {
        super(plugin, "view.refresh");
    }

    public void actionPerformed(ActionEvent e)
    {
        getPlugin().refresh();
    }
}

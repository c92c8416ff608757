// Stand-in for the management console's Rename action of a plug-in node: asks for the new name,
// lets the plug-in update its element (setName), then renames the element's view link.
package com.bradetec.ma.gui.action;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mx.config.IConfigBean;

import java.awt.event.ActionEvent;

public class RenamePluginAction extends BasicPluginAction
{
    public RenamePluginAction(IGUIPlugin plugin)
    {
        super(plugin, "edit.rename");
    }

    public void actionPerformed(ActionEvent e)
    {
        MgmtConsole console = MgmtConsole.getMgmtConsole();
        IGUIConfigPlugin plugin = (IGUIConfigPlugin) getPlugin();
        ViewManager vm = plugin.getPluginContext().getViewManager();
        String[] paths = vm.linkedObjectIDToPath(plugin.getConfigID());
        if (paths == null || paths.length == 0)
        {
            console.notifyMessage(4, "'" + plugin.getName() + "' has no name in the view to rename.", true);
            return;
        }
        String oldPath = paths[0];
        String folder = oldPath.substring(0, oldPath.lastIndexOf('/'));
        String oldName = oldPath.substring(oldPath.lastIndexOf('/') + 1);
        String newName = console.showInputDialog("New name:", ResourceManager.getString("edit.rename"), oldName);
        if (newName == null)
            return;
        newName = newName.trim();
        if (newName.equals(oldName))
            return;
        if (newName.length() == 0 || newName.indexOf('/') >= 0)
        {
            console.notifyMessage(4, "'" + newName + "' is not a valid name.", true);
            return;
        }
        if (vm.pathExists(folder + "/" + newName))
        {
            console.notifyMessage(4, "'" + newName + "' already exists.", true);
            return;
        }
        try
        {
            if (plugin instanceof DefaultGUIConfigPlugin)
            {
                Object changed = ((DefaultGUIConfigPlugin) plugin).setName(newName, false);
                if (changed instanceof IConfigBean)
                    plugin.getPluginContext().getConfigContext().getConfigServer().storeConfigElement((IConfigBean) changed);
            }
        }
        catch (UnsupportedOperationException declined)
        {
            return;
        }
        catch (Exception ex)
        {
            console.notifyMessage(4, "Cannot rename " + oldName, ex, true);
            return;
        }
        vm.renameLink(oldPath, folder + "/" + newName);
        console.notifyMessage(2, "Renamed " + oldPath + " to " + folder + "/" + newName, false);
    }
}

// Stand-in for the management console's Delete action of a plug-in node: asks for confirmation,
// then runs the hooks doDelete (whose default runs doModelDeletion, whose default deletes the
// element and its view link) and takes the node out of the tree.
package com.bradetec.ma.gui.action;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanPropagator;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class DeletePluginAction extends BasicPluginAction
{
    public DeletePluginAction(IGUIPlugin plugin)
    {
        super(plugin, "edit.delete");
    }

    public void actionPerformed(ActionEvent e)
    {
        MgmtConsole console = MgmtConsole.getMgmtConsole();
        IGUIConfigPlugin plugin = (IGUIConfigPlugin) getPlugin();
        String name = plugin.getName();
        int answer = console.showConfirmDialog("Are you sure you want to delete '" + name + "'?",
            ResourceManager.getString("edit.delete"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION)
            return;
        try
        {
            doDelete(plugin);
            console.pluginDeleted(plugin);
            console.notifyMessage(2, "Deleted " + name, false);
        }
        catch (Exception ex)
        {
            console.notifyMessage(4, "Cannot delete " + name + ": " + ex.getMessage(), ex, true);
        }
    }

    /** Hook: deletes the plug-in's element; the default runs doModelDeletion. */
    protected void doDelete(IGUIConfigPlugin plugin) throws Exception
    {
        doModelDeletion(plugin);
    }

    /** Hook: deletes the plug-in's model (its bean and view link). */
    protected void doModelDeletion(IGUIConfigPlugin plugin) throws Exception
    {
        ConfigBeanModel model = (ConfigBeanModel) plugin.getModel(false);
        if (model == null)
            throw new IllegalStateException("No configuration for " + plugin.getName());
        new ConfigBeanPropagator(plugin).performModelDeletion(model);
    }
}

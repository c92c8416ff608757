// Stand-in for the management console's GUI plug-in interface (a node of the console tree).
package com.bradetec.ma.plugin.gui;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;

import javax.swing.JComponent;

public interface IGUIPlugin extends IPlugin
{
    IGUIPluginContext getPluginContext();

    IPluginFactory getFactory();

    String getType();

    String getReleaseVersion();

    /**
     * @param forceNew true: a new model (a new bean) is made; false: the node's model is loaded
     */
    Object getModel(boolean forceNew);

    void refresh();

    /**
     * Menu items for a location: 1 New, 2 operations, 3 row context, 4 Delete/Rename, 5 View,
     * 6 Properties. null means none.
     */
    JComponent[] getMenuItems(int location);

    IContentPane getPluginContentPane();

    JPropSheetDialog getPropSheetDialog();
}

// Stand-in for the management console's GUI configuration plug-in interface.
package com.bradetec.ma.plugin.gui;

import com.bradetec.ma.plugin.IConfigPlugin;

public interface IGUIConfigPlugin extends IGUIPlugin, IConfigPlugin
{
    Object getModel(boolean forceNew, boolean isTemplate);

    Object clone(boolean recursive);

    boolean isTemplate();
}

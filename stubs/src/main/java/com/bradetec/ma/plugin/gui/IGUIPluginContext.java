// Stand-in for the management console's GUI plug-in context.
package com.bradetec.ma.plugin.gui;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.Workspace;
import com.bradetec.ma.plugin.IPluginContext;

public interface IGUIPluginContext extends IPluginContext
{
    MgmtConsole getMgmtConsole();

    MFLibraryMap getMFLibraryMap();

    Workspace getWorkspace();
}

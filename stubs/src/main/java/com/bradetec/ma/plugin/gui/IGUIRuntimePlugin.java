// Stand-in for the management console's GUI runtime plug-in interface.
package com.bradetec.ma.plugin.gui;

import com.bradetec.ma.plugin.IRuntimePlugin;

public interface IGUIRuntimePlugin extends IGUIPlugin, IRuntimePlugin
{
    /** The name of the running component this node belongs to. */
    String getRuntimeName();

    /** The management object name of the running component this node belongs to. */
    String getRuntimeID();
}

// Stand-in for the management console's runtime plug-in interface (a plug-in watching a running component).
package com.bradetec.ma.plugin;

public interface IRuntimePlugin extends IPlugin
{
}

// Stand-in for the management console's plug-in root interface (com.bradetec.ma.plugin.IPlugin).
package com.bradetec.ma.plugin;

public interface IPlugin
{
    String getName();

    boolean hasChildren();

    IPlugin[] getChildren();
}

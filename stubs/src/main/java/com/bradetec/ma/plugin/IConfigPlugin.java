// Stand-in for the management console's configuration plug-in interface.
package com.bradetec.ma.plugin;

public interface IConfigPlugin extends IPlugin
{
    String getConfigID();

    String getConfigTypeID();

    String getDSLocationPattern();
}

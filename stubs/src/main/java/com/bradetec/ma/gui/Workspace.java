// Stand-in for the management console's workspace (the type returned by
// IGUIPluginContext.getWorkspace(); its name never appears in the project): moves the console to
// a configuration element.
package com.bradetec.ma.gui;

public class Workspace
{
    private final MgmtConsole m_console;

    public Workspace(MgmtConsole console)
    {
        m_console = console;
    }

    /**
     * Selects the configuration node of the view path (or of the configuration ID).
     */
    public void goToConfiguration(String path, boolean select)
    {
        m_console.selectConfiguration(path);
    }
}

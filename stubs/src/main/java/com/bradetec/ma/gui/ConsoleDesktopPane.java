// Stand-in for the management console's desktop of internal frames (the type returned by
// MgmtConsole.getDesktopPane(); its name never appears in the project).
package com.bradetec.ma.gui;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

public class ConsoleDesktopPane extends JDesktopPane
{
    /**
     * The open internal frame with the title, or null. A frame found is shown on the desktop (whose tab
     * comes forward), so that the caller can select it: only a showing frame can be selected.
     */
    public JInternalFrame getFrameWithTitle(String title)
    {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++)
            if (title != null && title.equals(frames[i].getTitle()))
            {
                if (getParent() instanceof JTabbedPane)
                    ((JTabbedPane)getParent()).setSelectedComponent(this);
                return frames[i];
            }
        return null;
    }
}

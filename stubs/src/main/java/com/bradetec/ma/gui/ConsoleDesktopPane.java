// Stand-in for the management console's desktop of internal frames (the type returned by
// MgmtConsole.getDesktopPane(); its name never appears in the project).
package com.bradetec.ma.gui;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class ConsoleDesktopPane extends JDesktopPane
{
    /** The open internal frame with the title, or null. */
    public JInternalFrame getFrameWithTitle(String title)
    {
        JInternalFrame[] frames = getAllFrames();
        for (int i = 0; i < frames.length; i++)
            if (title != null && title.equals(frames[i].getTitle()))
                return frames[i];
        return null;
    }
}

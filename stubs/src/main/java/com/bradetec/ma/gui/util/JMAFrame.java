// Stand-in for the management console's frame type (the owner type of its dialogs).
package com.bradetec.ma.gui.util;

import javax.swing.JFrame;

public class JMAFrame extends JFrame
{
    public JMAFrame(String title)
    {
        super(title);
    }
}

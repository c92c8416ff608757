// Stand-in for the management console's JMenu built from an action.
package com.bradetec.ma.gui.util;

import javax.swing.Action;
import javax.swing.JMenu;

public class JBasicMenu extends JMenu
{
    public JBasicMenu(Action action)
    {
        super(action);
    }
}

// Stand-in for the management console's JCheckBoxMenuItem built from an action.
package com.bradetec.ma.gui.util;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class JBasicCheckBoxMenuItem extends JCheckBoxMenuItem
{
    public JBasicCheckBoxMenuItem(Action action)
    {
        super(action);
    }
}

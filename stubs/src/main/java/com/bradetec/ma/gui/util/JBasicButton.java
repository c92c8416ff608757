// Stand-in for the management console's button built from an action.
package com.bradetec.ma.gui.util;

import javax.swing.Action;
import javax.swing.JButton;

public class JBasicButton extends JButton
{
    public JBasicButton(Action action)
    {
        super(action);
    }
}

// Stand-in for the management console's small "..." browse button beside a field.
package com.bradetec.ma.gui.util;

import javax.swing.Action;
import javax.swing.JButton;

public class JBrowseButton extends JButton
{
    public JBrowseButton()
    {
        super("...");
    }

    public JBrowseButton(Action action)
    {
        super(action);
        setText("...");
        Object name = action == null ? null : action.getValue(Action.NAME);
        if (name != null)
            setToolTipText(name.toString());
    }

    public void setAction(Action action)
    {
        super.setAction(action);
        setText("...");
    }
}

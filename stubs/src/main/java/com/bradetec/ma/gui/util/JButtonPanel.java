// Stand-in for the management console's row of dialog buttons.
package com.bradetec.ma.gui.util;

import java.awt.FlowLayout;
import java.awt.Component;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class JButtonPanel extends JPanel
{
    private final boolean m_vertical;

    /**
     * @param vertical true: buttons stacked top to bottom; false: a right-aligned row
     */
    public JButtonPanel(boolean vertical)
    {
        m_vertical = vertical;
        if (vertical)
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        else
            setLayout(new FlowLayout(FlowLayout.RIGHT));
    }

    public JButton addButton(Object action)
    {
        JButton b = new JButton((Action) action);
        if (m_vertical)
        {
            b.setAlignmentX(Component.CENTER_ALIGNMENT);
            b.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, b.getPreferredSize().height));
            if (getComponentCount() > 0)
                add(Box.createVerticalStrut(4));
        }
        add(b);
        return b;
    }

    /**
     * Fills the rest of the panel (the buttons stay together).
     */
    public void addRemainder()
    {
        add(m_vertical ? Box.createVerticalGlue() : Box.createHorizontalGlue());
    }

    /**
     * The button of the action whose command key (its resource key) is given.
     */
    public JButton getButton(String actionKey)
    {
        for (int i = 0; i < getComponentCount(); i++)
        {
            if (getComponent(i) instanceof JButton)
            {
                JButton b = (JButton) getComponent(i);
                Action a = b.getAction();
                if (a != null && actionKey != null && actionKey.equals(a.getValue(Action.ACTION_COMMAND_KEY)))
                    return b;
            }
        }
        return null;
    }
}

// Stand-in for the management console's content pane that shows a message instead of a table.
package com.bradetec.ma.gui.table;

import com.bradetec.ma.plugin.gui.IGUIPlugin;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MessageContentPane extends JPanel implements IContentPane
{
    private final IGUIPlugin m_plugin;

    public MessageContentPane(IGUIPlugin plugin, String message)
    {
        super(new BorderLayout());
        m_plugin = plugin;
        add(new JLabel(message, SwingConstants.CENTER), BorderLayout.CENTER);
    }

    public IGUIPlugin getPlugin()
    {
        return m_plugin;
    }
}

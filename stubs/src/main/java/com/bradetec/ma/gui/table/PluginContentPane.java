// Stand-in for the management console's default content pane of a plug-in: lists the plug-in's
// child nodes.
package com.bradetec.ma.gui.table;

import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PluginContentPane extends JPanel implements IContentPane
{
    private final IGUIPlugin m_plugin;

    public PluginContentPane(IGUIPlugin plugin)
    {
        super(new BorderLayout());
        m_plugin = plugin;
        JLabel title = new JLabel(plugin.getName());
        title.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(title, BorderLayout.NORTH);
        DefaultListModel names = new DefaultListModel();
        if (plugin.hasChildren())
        {
            IPlugin[] children = plugin.getChildren();
            for (int i = 0; children != null && i < children.length; i++)
                if (children[i] != null)
                    names.addElement(children[i].getName());
        }
        add(new JScrollPane(new JList(names)), BorderLayout.CENTER);
    }

    public IGUIPlugin getPlugin()
    {
        return m_plugin;
    }
}

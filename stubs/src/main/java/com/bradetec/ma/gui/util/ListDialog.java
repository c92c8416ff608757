// Stand-in for the management console's modal list chooser: shows a list of values and returns the
// one chosen (or the initial value when the user cancels).
package com.bradetec.ma.gui.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ListDialog
{
    private static String[] s_values = new String[0];
    private static String s_title = "";
    private static String s_label = "";

    public static void initialize(Object owner, String[] values, String title, String label)
    {
        s_values = values == null ? new String[0] : values;
        s_title = title;
        s_label = label;
    }

    public static String showDialog(Object owner, String initial)
    {
        return showDialog(owner, s_values, s_title, s_label, initial);
    }

    public static String showDialog(Object owner, String[] values, String title, String label, String initial)
    {
        List shown = new ArrayList();
        for (int i = 0; values != null && i < values.length; i++)
            if (values[i] != null)
                shown.add(values[i]);
        final JList list = new JList(shown.toArray());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (initial != null)
            list.setSelectedValue(initial, true);
        Component parent = owner instanceof Component ? (Component) owner : null;
        final JDialog dialog = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), title);
        dialog.setModal(true);
        final String[] result = { initial };
        JButton ok = new JButton(ResourceManager.getString("dialog.ok"));
        JButton cancel = new JButton(ResourceManager.getString("dialog.cancel"));
        ok.addActionListener(e -> {
            if (list.getSelectedValue() != null)
                result[0] = list.getSelectedValue().toString();
            dialog.setVisible(false);
        });
        cancel.addActionListener(e -> dialog.setVisible(false));
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                    ok.doClick();
            }
        });
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        if (label != null && label.length() > 0)
            content.add(new JLabel(label), BorderLayout.NORTH);
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        if (dialog.getWidth() < 260)
            dialog.setSize(260, Math.max(dialog.getHeight(), 220));
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        dialog.dispose();
        return result[0];
    }

}

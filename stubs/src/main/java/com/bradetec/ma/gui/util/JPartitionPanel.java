// Stand-in for the management console's form panel: either rows of label, field(s) and unit
// (addRow), or parts laid out one after another along one direction, each part taking its
// preferred size ("p") or a share of the remaining space ("r").
package com.bradetec.ma.gui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JPartitionPanel extends JPanel
{
    private final boolean m_vertical;
    private final String[] m_parts;
    private final int m_gap;
    private int m_row;
    private int m_part;

    public JPartitionPanel(String title)
    {
        this(true, "p", title, 4, 0, 0);
    }

    public JPartitionPanel(boolean vertical, String spec, String title)
    {
        this(vertical, spec, title, 4, 0, 0);
    }

    public JPartitionPanel(boolean vertical, String spec, String title, int gap)
    {
        this(vertical, spec, title, gap, 0, 0);
    }

    public JPartitionPanel(boolean vertical, String spec, String title, int gap, int hMargin, int vMargin)
    {
        super(new GridBagLayout());
        m_vertical = vertical;
        m_parts = spec == null ? new String[] { "p" } : spec.replace(" ", "").split(",");
        m_gap = gap;
        if (title != null && title.length() > 0)
            setBorder(BorderFactory.createTitledBorder(title));
        else if (hMargin > 0 || vMargin > 0)
            setBorder(BorderFactory.createEmptyBorder(vMargin, hMargin, vMargin, hMargin));
    }

    /**
     * Components added one by one fill the parts of the partition in turn.
     */
    protected void addImpl(Component comp, Object constraints, int index)
    {
        if (comp instanceof JTextField)
        {
            // a field keeps a usable width: some columns when it has none, and 100 pixels (or its
            // preferred width) when the panel is narrower than preferred
            if (((JTextField) comp).getColumns() == 0)
                ((JTextField) comp).setColumns(15);
            Dimension d = comp.getPreferredSize();
            comp.setMinimumSize(new Dimension(Math.min(d.width, 100), d.height));
        }
        if (constraints != null)
        {
            super.addImpl(comp, constraints, index);
            return;
        }
        String part = m_parts[Math.min(m_part, m_parts.length - 1)];
        boolean remainder = part.startsWith("r");
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = m_vertical ? 0 : m_part;
        c.gridy = m_vertical ? m_row + m_part : 0;
        c.gridwidth = m_vertical ? 3 : 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = m_vertical || remainder ? 1.0 : 0.0;
        c.weighty = !m_vertical || remainder ? 1.0 : 0.0;
        c.insets = new Insets(m_gap / 2, m_gap / 2, m_gap / 2, m_gap / 2);
        m_part++;
        super.addImpl(comp, c, index);
    }

    public void addRow(Object label, Object component)
    {
        addRow(label, component, null);
    }

    /**
     * One form row: a label (a JLabel, a text or null), one component or an array of components
     * (the first one stretches) and an optional unit text.
     */
    public void addRow(Object label, Object component, String unit)
    {
        int row = m_row + m_part;
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        if (label != null)
        {
            c.gridx = 0;
            add(label instanceof Component ? (Component) label : new JLabel(label.toString()), c);
        }
        c.gridx = 1;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(asComponent(component), c);
        if (unit != null)
        {
            c.gridx = 2;
            c.weightx = 0.0;
            c.fill = GridBagConstraints.NONE;
            add(new JLabel(unit), c);
        }
        m_row = row + 1 - m_part;
    }

    private static Component asComponent(Object component)
    {
        if (component instanceof Object[])
        {
            Object[] comps = (Object[]) component;
            String[] spec = new String[comps.length];
            for (int i = 0; i < comps.length; i++)
                spec[i] = i == 0 ? "r" : "p";
            return merge(String.join(",", spec), false, 0, 0, 0, component);
        }
        return component == null ? new JPanel() : (Component) component;
    }

    /**
     * A panel holding the component at its top (a form does not stretch downwards).
     */
    public static JPartitionPanel wrap(Object component)
    {
        JPartitionPanel p = new JPartitionPanel(true, "p,r", null, 0, 4, 4);
        p.add((Component) component);
        p.add(new JPanel());
        return p;
    }

    public static JPanel merge(String spec, boolean vertical, Object components)
    {
        return merge(spec, vertical, 0, 0, 0, components);
    }

    public static JPartitionPanel merge(String spec, boolean vertical, int gap, int hMargin, int vMargin, Object components)
    {
        JPartitionPanel p = new JPartitionPanel(vertical, spec, null, gap, hMargin, vMargin);
        Object[] comps = (Object[]) components;
        for (int i = 0; i < comps.length; i++)
            p.add(comps[i] == null ? new JPanel() : (Component) comps[i]);
        return p;
    }

}

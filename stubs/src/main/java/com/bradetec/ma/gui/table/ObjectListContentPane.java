// Stand-in for the management console's generic table content pane: a table of the row objects a
// plug-in lists (getRowModel), with the columns it gives (getTableColumnAdapters) and a popup menu
// of its row items.
package com.bradetec.ma.gui.table;

import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.plugin.gui.IGUIPlugin;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.PopupMenuShower;
import modelobjects.util.swing.TableColumnAdapter;

public abstract class ObjectListContentPane extends JPanel implements ITableContentPane
{
    protected JRowTable m_table;
    protected TableColumnAdapter[] m_colAdapters;
    private final IGUIPlugin m_plugin;
    private MouseListener m_menuShower;

    public ObjectListContentPane(IGUIPlugin plugin)
    {
        m_plugin = plugin;
        initUI();
    }

    /** Hook: builds the pane; the default is the table filling the pane. */
    protected void initUI()
    {
        setLayout(new BorderLayout());
        m_table = new JRowTable(getTableModel());
        m_table.addMouseListener(getMenuShower());
        JScrollPane sp = new JScrollPane(m_table);
        add(sp, BorderLayout.CENTER);
    }

    public abstract TableColumnAdapter[] getTableColumnAdapters();

    /** Hook: the row objects of the plug-in (null means none). */
    protected abstract List getRowModel(IGUIPlugin plugin);

    /** A new table model with this pane's columns. */
    protected ModelListTableModel getTableModel()
    {
        TableColumnAdapter[] cols = getTableColumnAdapters();
        return new ModelListTableModel(cols == null ? new TableColumnAdapter[0] : cols);
    }

    /** Reloads the rows from the plug-in. */
    public void setTableData(IGUIPlugin plugin)
    {
        if (m_table == null)
            return;
        List rows = getRowModel(plugin);
        ModelListTableModel model = m_table.getModelListTableModel();
        model.clear();
        if (rows != null)
            for (int i = 0; i < rows.size(); i++)
                model.insertRow(rows.get(i), model.getRowCount());
    }

    public JRowTable getTable()
    {
        return m_table;
    }

    public IGUIPlugin getPlugin()
    {
        return m_plugin;
    }

    public Object[] getSelectedRowModels()
    {
        if (m_table == null)
            return new Object[0];
        int[] rows = m_table.getSelectedRows();
        Object[] models = new Object[rows.length];
        for (int i = 0; i < rows.length; i++)
            models[i] = m_table.getModelListTableModel().getRowModel(rows[i]);
        return models;
    }

    public JComponent[] getMenuItems(int location)
    {
        return null;
    }

    /** A mouse listener that pops up this pane's row items (locations 3, 4, 5 and 6). */
    public MouseListener getMenuShower()
    {
        if (m_menuShower == null)
            m_menuShower = new RowMenuShower(this, new JPopupMenu());
        return m_menuShower;
    }

    /**
     * Pops up the items a table pane gives for its selected rows.
     */
    public static class RowMenuShower extends PopupMenuShower
    {
        private final ITableContentPane m_pane;

        public RowMenuShower(ITableContentPane pane, JPopupMenu menu)
        {
            super(pane instanceof java.awt.Component ? (java.awt.Component) pane : null, menu);
            m_pane = pane;
        }

        protected boolean preparePopupMenu(JPopupMenu menu, MouseEvent e)
        {
            menu.removeAll();
            int[] locations = { 3, 4, 5, 6 };
            for (int l = 0; l < locations.length; l++)
            {
                JComponent[] items = m_pane.getMenuItems(locations[l]);
                if (items == null || items.length == 0)
                    continue;
                if (menu.getComponentCount() > 0)
                    menu.addSeparator();
                for (int i = 0; i < items.length; i++)
                    if (items[i] != null)
                        menu.add(items[i]);
            }
            return menu.getComponentCount() > 0;
        }
    }
}

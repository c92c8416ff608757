// Stand-in for the management console's table content pane over configuration data: the plug-in
// gives one model (getRowModel) wrapping an attribute map or list; each entry of it becomes a row
// (a ConfigBeanModel), filtered by canAddRowToModel.
package com.bradetec.ma.gui.table;

import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

public abstract class ConfigBeanTableContentPane extends JPanel implements ITableContentPane
{
    protected JRowTable m_table;
    private final IGUIPlugin m_plugin;
    private MouseListener m_menuShower;

    public ConfigBeanTableContentPane(IGUIPlugin plugin)
    {
        super(new BorderLayout());
        m_plugin = plugin;
        TableColumnAdapter[] cols = getTableColumnAdapters();
        m_table = new JRowTable(cols == null ? new TableColumnAdapter[0] : cols);
        m_table.addMouseListener(getMenuShower());
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    public abstract TableColumnAdapter[] getTableColumnAdapters();

    /** Hook: the model whose entries are the rows. */
    protected abstract ConfigBeanModel getRowModel(IGUIPlugin plugin);

    /** Hook: whether an entry is shown. */
    protected boolean canAddRowToModel(ConfigBeanModel row)
    {
        return true;
    }

    /** Reloads the rows from the plug-in. */
    public void refresh()
    {
        ModelListTableModel model = m_table.getModelListTableModel();
        model.clear();
        List rows = rowsOf(getRowModel(m_plugin));
        for (int i = 0; i < rows.size(); i++)
        {
            ConfigBeanModel row = (ConfigBeanModel) rows.get(i);
            if (canAddRowToModel(row))
                model.insertRow(row, model.getRowCount());
        }
    }

    private List rowsOf(ConfigBeanModel container)
    {
        List rows = new ArrayList();
        if (container == null)
            return rows;
        Object data = container.getDataObject();
        try
        {
            if (data instanceof IAttributeList)
            {
                IAttributeList list = (IAttributeList) data;
                for (int i = 0; i < list.size(); i++)
                    rows.add(rowOf(list.get(i), container, null));
            }
            else if (data instanceof IAttributeMap)
            {
                IAttributeMap map = (IAttributeMap) data;
                for (Iterator it = map.getAttributeNames().iterator(); it.hasNext(); )
                {
                    String name = it.next().toString();
                    Object value = map.getAttribute(name);
                    if (value != null)
                        rows.add(rowOf(value, container, name));
                }
            }
        }
        catch (Exception e)
        {
        }
        return rows;
    }

    private ConfigBeanModel rowOf(Object value, ConfigBeanModel container, String name)
    {
        if (value instanceof IConfigBean)
        {
            IConfigBean bean = (IConfigBean) value;
            String viewName = null;
            String[] paths = m_plugin.getPluginContext().getViewManager().linkedObjectIDToPath(bean.getName());
            if (paths != null && paths.length > 0)
                viewName = paths[0];
            return new ConfigBeanModel(bean, viewName);
        }
        return new ConfigBeanModel(value, container.getMetaData(), name);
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

    public MouseListener getMenuShower()
    {
        if (m_menuShower == null)
            m_menuShower = new ObjectListContentPane.RowMenuShower(this, new JPopupMenu());
        return m_menuShower;
    }
}

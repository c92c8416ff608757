// Stand-in for the management console's binding of a JRowTable to a list attribute: the table
// shows the list's items (map items wrapped as ConfigBeanModel rows) and the list is the aspect's
// value.
package com.bradetec.ma.gui.util;

import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;

import java.awt.Component;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.util.swing.ModelListTableModel;

public class JTableAttributeListAspectAdapter extends ViewAspectAdapter implements TableModelListener
{
    private final JRowTable m_table;
    private Object m_list;
    private boolean m_filling;
    private boolean m_changed;

    public JTableAttributeListAspectAdapter(Object id, JRowTable table, EditRule rule, ModelEditMediator mediator)
    {
        super((ModelAspectId) id, rule, null, mediator);
        m_table = table;
        table.getModel().addTableModelListener(this);
    }

    public Component getViewComponent()
    {
        return m_table;
    }

    public boolean isEditable()
    {
        return m_table.isEnabled();
    }

    public void setEditable(boolean editable)
    {
        m_table.setEnabled(editable);
    }

    /** The list, holding the table's rows (their items) once the table was changed. */
    public Object getViewAspectValue()
    {
        if (m_changed && m_list instanceof IAttributeList)
        {
            IAttributeList list = (IAttributeList) m_list;
            list.clear();
            for (Object row : m_table.getModelListTableModel().getContents())
                list.add(row instanceof ConfigBeanModel ? ((ConfigBeanModel) row).getData() : row);
        }
        return m_list;
    }

    public String getViewAspectStringValue()
    {
        return String.valueOf(m_list);
    }

    protected void setViewAspectValue(Object value)
    {
        m_list = value;
        m_changed = false;
        ModelListTableModel model = m_table.getModelListTableModel();
        m_filling = true;
        try
        {
            model.clear();
            if (value instanceof IAttributeList)
            {
                IAttributeList list = (IAttributeList) value;
                IAttributeDescriptionMap itemDesc = null;
                try
                {
                    IAttributeDescription d = list.getAttributeDescription();
                    itemDesc = d == null ? null : d.getAttributeDescriptions();
                }
                catch (Exception e)
                {
                }
                for (int i = 0; i < list.size(); i++)
                {
                    Object item = list.get(i);
                    // a referenced bean's row is described by the bean's own config type
                    IAttributeDescriptionMap desc = item instanceof IConfigBean ? null : itemDesc;
                    model.insertRow(item instanceof IAttributeMap ? new ConfigBeanModel(item, desc, null) : item, model.getRowCount());
                }
            }
        }
        finally
        {
            m_filling = false;
        }
    }

    protected void setViewAspectStringValue(String value)
    {
    }

    public void tableChanged(TableModelEvent e)
    {
        if (!m_filling)
        {
            m_changed = true;
            fireChangeEvent();
        }
    }
}

// Stand-in for the management console's table column that shows one attribute of a row that is an
// attribute map (or a model wrapping one).
package com.bradetec.ma.gui.util;

import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigPath;

import modelobjects.util.swing.TableColumnAdapter;

public class TableAttributeMapColumnAdapter extends TableColumnAdapter
{
    protected final IConfigPath m_configPath;

    public TableAttributeMapColumnAdapter(Object attribute, String header, int minWidth, int prefWidth, int maxWidth)
    {
        this(attribute, header, String.class, minWidth, prefWidth, maxWidth);
    }

    public TableAttributeMapColumnAdapter(Object attribute, String header, Object columnClass, int minWidth, int prefWidth, int maxWidth)
    {
        super(header, false, columnClass instanceof Class ? (Class) columnClass : Object.class, minWidth, prefWidth, maxWidth);
        m_configPath = attribute instanceof IConfigPath ? (IConfigPath) attribute : ConfigFactory.createConfigPath(String.valueOf(attribute));
    }

    public Object getColumnValue(Object row, int column)
    {
        return getColumnValue(row, m_configPath);
    }

    /** Hook: the value of the attribute in the row. */
    protected Object getColumnValue(Object row, IConfigPath attribute)
    {
        Object data = row instanceof ConfigBeanModel ? ((ConfigBeanModel) row).getDataObject() : row;
        if (data instanceof IAttributeMap)
            return ((IAttributeMap) data).getAttribute(attribute);
        return null;
    }
}

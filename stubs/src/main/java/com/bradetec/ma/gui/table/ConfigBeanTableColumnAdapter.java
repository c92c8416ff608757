// Stand-in for the management console's table column showing one attribute of a configuration
// row (a ConfigBeanModel); the NAME path shows the row's view name.
package com.bradetec.ma.gui.table;

import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IConfigPath;

import modelobjects.util.swing.TableColumnAdapter;

public class ConfigBeanTableColumnAdapter extends TableColumnAdapter
{
    protected IConfigPath m_configPath;

    public ConfigBeanTableColumnAdapter(IConfigPath path, String header)
    {
        this(path, header, String.class, 20, 100, 1000);
    }

    public ConfigBeanTableColumnAdapter(IConfigPath path, String header, int minWidth, int prefWidth, int maxWidth)
    {
        this(path, header, String.class, minWidth, prefWidth, maxWidth);
    }

    public ConfigBeanTableColumnAdapter(String header, int minWidth, int prefWidth, int maxWidth)
    {
        this(null, header, String.class, minWidth, prefWidth, maxWidth);
    }

    public ConfigBeanTableColumnAdapter(IConfigPath path, String header, Object columnClass, int minWidth, int prefWidth, int maxWidth)
    {
        super(header, false, columnClass instanceof Class ? (Class) columnClass : Object.class, minWidth, prefWidth, maxWidth);
        m_configPath = path;
    }

    public Object getColumnValue(Object row, int column)
    {
        if (!(row instanceof ConfigBeanModel) || m_configPath == null)
            return null;
        return ((ConfigBeanModel) row).getAspectValue(m_configPath.toString());
    }
}

// Stand-in for the management framework's renderer of a cell holding a configuration bean: shows
// the bean's view path (its name when it has none).
package com.bradetec.mf.gui.config;

import com.bradetec.ma.gui.table.DSToViewPathStringTableColumnAdapter;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mx.config.IConfigBean;

import javax.swing.table.DefaultTableCellRenderer;

public class ConfigBeanTableCellRenderer extends DefaultTableCellRenderer
{
    private final IGUIPlugin m_plugin;

    public ConfigBeanTableCellRenderer(IGUIPlugin plugin)
    {
        m_plugin = plugin;
    }

    protected void setValue(Object value)
    {
        if (value instanceof IConfigBean)
            setText(DSToViewPathStringTableColumnAdapter.formatConfigName(((IConfigBean) value).getName(),
                m_plugin.getPluginContext().getViewManager()));
        else
            setText(value == null ? "" : value.toString());
    }
}

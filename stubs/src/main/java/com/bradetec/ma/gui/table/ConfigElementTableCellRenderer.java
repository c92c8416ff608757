// Stand-in for the management console's renderer of a cell holding a configuration element (or a
// reference to one): shows the element's attribute at the given path, else its name.
package com.bradetec.ma.gui.table;

import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

import javax.swing.table.DefaultTableCellRenderer;

public class ConfigElementTableCellRenderer extends DefaultTableCellRenderer
{
    private final String m_type;
    private final IConfigPath m_path;

    /**
     * @param type the element's config type
     * @param path the attribute shown (an IConfigPath or its dotted name)
     */
    public ConfigElementTableCellRenderer(String type, Object path)
    {
        m_type = type;
        m_path = path == null ? null : (path instanceof IConfigPath ? (IConfigPath) path : ConfigFactory.createConfigPath(path.toString()));
    }

    protected void setValue(Object value)
    {
        if (value instanceof IConfigBean)
        {
            IConfigBean bean = (IConfigBean) value;
            Object shown = m_path == null ? null : bean.getAttribute(m_path);
            if (shown == null)
            {
                String name = bean.getName();
                shown = name.substring(name.lastIndexOf('/') + 1);
            }
            setText(String.valueOf(shown));
        }
        else
            setText(value == null ? "" : value.toString());
    }
}

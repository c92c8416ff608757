// Stand-in for the management console's column that shows a configuration name as its view path.
package com.bradetec.ma.gui.table;

import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IConfigBean;

import modelobjects.util.swing.TableColumnAdapter;

public class DSToViewPathStringTableColumnAdapter extends TableColumnAdapter
{
    private final ViewManager m_viewManager;

    public DSToViewPathStringTableColumnAdapter(String header, ViewManager viewManager, int minWidth, int prefWidth, int maxWidth)
    {
        super(header, false, String.class, minWidth, prefWidth, maxWidth);
        m_viewManager = viewManager;
    }

    /** The first view path of the configuration name, else the name itself. */
    public static String formatConfigName(String configName, ViewManager viewManager)
    {
        String[] paths = viewManager == null ? null : viewManager.linkedObjectIDToPath(configName);
        return paths != null && paths.length > 0 ? paths[0] : configName;
    }

    public Object getColumnValue(Object row, int column)
    {
        Object data = row instanceof ConfigBeanModel ? ((ConfigBeanModel) row).getDataObject() : row;
        if (data instanceof IConfigBean)
            return formatConfigName(((IConfigBean) data).getName(), m_viewManager);
        return data == null ? null : data.toString();
    }
}

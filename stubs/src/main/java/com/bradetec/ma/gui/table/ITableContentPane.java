// Stand-in for the management console's table content pane interface.
package com.bradetec.ma.gui.table;

import com.bradetec.ma.gui.util.JRowTable;

import javax.swing.JComponent;

import modelobjects.util.swing.TableColumnAdapter;

public interface ITableContentPane extends IContentPane
{
    JRowTable getTable();

    Object[] getSelectedRowModels();

    TableColumnAdapter[] getTableColumnAdapters();

    /**
     * Items for the selected rows: 3 row context, 4 Delete, 6 Properties; null means none.
     */
    JComponent[] getMenuItems(int location);
}

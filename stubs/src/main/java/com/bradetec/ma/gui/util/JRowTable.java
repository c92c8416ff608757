// Stand-in for the management console's table whose rows are model objects and whose columns are
// table column adapters.
package com.bradetec.ma.gui.util;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

public class JRowTable extends JTable
{
    public JRowTable(TableColumnAdapter[] columns)
    {
        this(new ModelListTableModel(columns));
    }

    public JRowTable(ModelListTableModel model)
    {
        super(model);
        setAutoCreateColumnsFromModel(false);
        while (getColumnModel().getColumnCount() > 0)
            getColumnModel().removeColumn(getColumnModel().getColumn(0));
        TableColumnAdapter[] columns = model.getColumnAdapters();
        for (int i = 0; columns != null && i < columns.length; i++)
            addColumn(columns[i].createTableColumn(i));
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFillsViewportHeight(true);
    }

    public ModelListTableModel getModelListTableModel()
    {
        return (ModelListTableModel) getModel();
    }
}

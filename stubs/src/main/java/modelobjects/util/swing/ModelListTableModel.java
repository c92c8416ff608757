// Stand-in for the model-binding library's ModelListTableModel (modelobjects.util.swing), written from its callers.
package modelobjects.util.swing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model whose rows are model objects of any type, kept in a list, and whose columns are
 * {@link TableColumnAdapter}s. The list given to the constructor is used as it is: changes made
 * through the table model show in that list.
 * <p>
 * {@link #insertRowMaintainSort(Object)} keeps the rows in order: by the comparator given to the
 * constructor, or else by the first column's values (numbers and other comparable values of the
 * same class in their natural order, anything else by text, ignoring case).
 */
public class ModelListTableModel extends AbstractTableModel {

    private final Comparator rowComparator;
    private final TableColumnAdapter[] columns;
    private final List rows;

    public ModelListTableModel(TableColumnAdapter[] columns) {
        this(null, columns, null);
    }

    public ModelListTableModel(TableColumnAdapter[] columns, List rows) {
        this(null, columns, rows);
    }

    /**
     * @param rowComparator the row order for insertRowMaintainSort, or null for the first column's order
     * @param columns the columns
     * @param rows the rows, used as they are; null for a new empty list
     */
    public ModelListTableModel(Comparator rowComparator, TableColumnAdapter[] columns, List rows) {
        this.rowComparator = rowComparator;
        this.columns = columns == null ? new TableColumnAdapter[0] : columns;
        this.rows = rows == null ? new ArrayList() : rows;
    }

    // ------------------------------------------------------------------ columns

    public TableColumnAdapter[] getColumnAdapters() {
        return columns.clone();
    }

    public TableColumnAdapter getColumnAdapter(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int column) {
        String h = columns[column].getHeaderLabel();
        return h != null ? h : super.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return columns[column].getColumnClass();
    }

    // ------------------------------------------------------------------ cells

    public int getRowCount() {
        return rows.size();
    }

    public Object getValueAt(int row, int column) {
        return columns[column].getColumnValue(rows.get(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return columns[column].isColumnEditable();
    }

    public void setValueAt(Object value, int row, int column) {
        columns[column].setColumnValue(rows.get(row), value);
        fireTableRowsUpdated(row, row);
    }

    // ------------------------------------------------------------------ rows

    /** The live list of row model objects. */
    public List getContents() {
        return rows;
    }

    /** Replaces all rows with the given ones (copied into the model's list). */
    public void setContents(List newRows) {
        rows.clear();
        if (newRows != null) {
            rows.addAll(newRows);
        }
        fireTableDataChanged();
    }

    /** The model object of the row, or null for row -1 (no row, as a table without a selection reports it). */
    public Object getRowModel(int row) {
        return row == -1 ? null : rows.get(row);
    }

    /** The row of the model object, or -1. */
    public int getIndexOf(Object rowModel) {
        return rows.indexOf(rowModel);
    }

    public void insertRow(Object rowModel, int index) {
        rows.add(index, rowModel);
        fireTableRowsInserted(index, index);
    }

    /** Inserts the row at its place in the sort order (after rows that sort equal). */
    public void insertRowMaintainSort(Object rowModel) {
        int index = rows.size();
        for (int i = 0; i < rows.size(); i++) {
            if (compareRows(rowModel, rows.get(i)) < 0) {
                index = i;
                break;
            }
        }
        insertRow(rowModel, index);
    }

    public void deleteRow(int index) {
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public void clear() {
        int n = rows.size();
        rows.clear();
        if (n > 0) {
            fireTableRowsDeleted(0, n - 1);
        } else {
            fireTableDataChanged();
        }
    }

    /**
     * The first row, from startRow on, whose value in the column equals the given value, or -1.
     */
    public int findCell(int startRow, int column, Object value) {
        for (int row = Math.max(0, startRow); row < rows.size(); row++) {
            Object cell = getValueAt(row, column);
            if (value == null ? cell == null : value.equals(cell)) {
                return row;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private int compareRows(Object a, Object b) {
        if (rowComparator != null) {
            return rowComparator.compare(a, b);
        }
        if (columns.length == 0) {
            return 0;
        }
        Object va = columns[0].getColumnValue(a, 0);
        Object vb = columns[0].getColumnValue(b, 0);
        if (va == null || vb == null) {
            return va == null ? (vb == null ? 0 : -1) : 1;
        }
        if (va instanceof Comparable && va.getClass() == vb.getClass() && !(va instanceof String)) {
            return ((Comparable) va).compareTo(vb);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(va.toString(), vb.toString());
    }
}

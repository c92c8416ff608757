// Stand-in for the model-binding library's TableColumnAdapter (modelobjects.util.swing), written from its callers.
package modelobjects.util.swing;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * One column of a {@link ModelListTableModel}: its header, class, widths, renderer and editor,
 * and how a row's model object gives (and takes) the column's value.
 */
public abstract class TableColumnAdapter {

    private String headerLabel;
    private boolean columnEditable;
    private Class columnClass;
    private int minWidth;
    private int preferredWidth;
    private int maxWidth;
    private TableCellRenderer cellRenderer;
    private TableCellEditor cellEditor;

    public TableColumnAdapter(String headerLabel, boolean columnEditable, Class columnClass,
            int minWidth, int preferredWidth, int maxWidth) {
        this(headerLabel, columnEditable, columnClass, minWidth, preferredWidth, maxWidth, null, null);
    }

    public TableColumnAdapter(String headerLabel, boolean columnEditable, Class columnClass,
            int minWidth, int preferredWidth, int maxWidth,
            TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
        this.headerLabel = headerLabel;
        this.columnEditable = columnEditable;
        this.columnClass = columnClass == null ? Object.class : columnClass;
        this.minWidth = minWidth;
        this.preferredWidth = preferredWidth;
        this.maxWidth = maxWidth;
        this.cellRenderer = cellRenderer;
        this.cellEditor = cellEditor;
    }

    /**
     * The column's value for a row.
     * @param rowModel the row's model object
     * @param columnIndex the column's index in the table model
     */
    public abstract Object getColumnValue(Object rowModel, int columnIndex);

    /** Sets the column's value in a row's model object (when the cell is edited). */
    public void setColumnValue(Object rowModel, Object value) {
    }

    public String getHeaderLabel() {
        return headerLabel;
    }

    public void setHeaderLabel(String headerLabel) {
        this.headerLabel = headerLabel;
    }

    public boolean isColumnEditable() {
        return columnEditable;
    }

    public void setColumnEditable(boolean columnEditable) {
        this.columnEditable = columnEditable;
    }

    public Class getColumnClass() {
        return columnClass;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getPreferredWidth() {
        return preferredWidth;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public TableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public void setCellRenderer(TableCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
    }

    public TableCellEditor getCellEditor() {
        return cellEditor;
    }

    public void setCellEditor(TableCellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }

    /** A table column for this adapter at the given model index, with its widths, renderer, editor. */
    public TableColumn createTableColumn(int modelIndex) {
        TableColumn col = new TableColumn(modelIndex, preferredWidth, cellRenderer, cellEditor);
        col.setHeaderValue(headerLabel);
        col.setMinWidth(Math.max(0, minWidth));
        if (maxWidth > 0) {
            col.setMaxWidth(Math.max(maxWidth, minWidth));
        }
        col.setPreferredWidth(preferredWidth);
        return col;
    }
}

// Stand-in for the management console's Add / Edit / Remove buttons beside a JRowTable: Edit and
// Remove are enabled while rows are selected. Without a Remove action of its own the panel has a
// default one (getRemoveAction) that deletes the selected rows.
package com.bradetec.ma.gui.util;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JRowTableButtonPanel extends JButtonPanel implements DocumentListener, ListSelectionListener
{
    public static final String ADD_KEY = "table.add";
    public static final String EDIT_KEY = "table.edit";
    public static final String REMOVE_KEY = "table.remove";

    private final JRowTable m_table;
    private Action m_addAction;
    private Action m_editAction;
    private Action m_removeAction;
    private boolean m_selectionDependent = true;

    public JRowTableButtonPanel(JRowTable table)
    {
        this(table, true);
    }

    public JRowTableButtonPanel(JRowTable table, boolean vertical)
    {
        super(vertical);
        m_table = table;
        table.getSelectionModel().addListSelectionListener(this);
        m_removeAction = new RemoveRowsAction();
    }

    public JRowTableButtonPanel(JRowTable table, int unused1, int unused2, int unused3)
    {
        this(table, true);
    }

    public JRowTable getTable()
    {
        return m_table;
    }

    public void setAddAction(Object action)
    {
        m_addAction = (Action) action;
        addButton(action);
        updateState(m_table.getSelectionModel());
    }

    public void setEditAction(Object action)
    {
        m_editAction = (Action) action;
        addButton(action);
        updateState(m_table.getSelectionModel());
    }

    public void setRemoveAction(Object action)
    {
        m_removeAction = (Action) action;
        addButton(action);
        updateState(m_table.getSelectionModel());
    }

    public Action getRemoveAction()
    {
        return m_removeAction;
    }

    /** The action of the button with the given command key, or null. */
    public Action getAction(String key)
    {
        JButton b = getButton(key);
        return b == null ? null : b.getAction();
    }

    public void setSelectionDependent(boolean dependent)
    {
        m_selectionDependent = dependent;
        updateState(m_table.getSelectionModel());
    }

    public int getSelectedRowCount(ListSelectionModel model)
    {
        if (model.isSelectionEmpty())
            return 0;
        int n = 0;
        for (int i = model.getMinSelectionIndex(); i <= model.getMaxSelectionIndex(); i++)
            if (model.isSelectedIndex(i))
                n++;
        return n;
    }

    /** Hook: enables the buttons for the selection. */
    protected void updateState(ListSelectionModel model)
    {
        if (!m_selectionDependent)
            return;
        int n = getSelectedRowCount(model);
        if (m_editAction != null)
            m_editAction.setEnabled(n == 1);
        if (m_removeAction != null)
            m_removeAction.setEnabled(n > 0);
    }

    public void valueChanged(ListSelectionEvent e)
    {
        updateState(m_table.getSelectionModel());
    }

    public void insertUpdate(DocumentEvent e)
    {
        updateState(m_table.getSelectionModel());
    }

    public void removeUpdate(DocumentEvent e)
    {
        updateState(m_table.getSelectionModel());
    }

    public void changedUpdate(DocumentEvent e)
    {
    }

    /** The default Remove: deletes the selected rows from the table's model. */
    class RemoveRowsAction extends BasicGuiAction
    {
        RemoveRowsAction()
        {
            super(REMOVE_KEY);
        }

        public void actionPerformed(java.awt.event.ActionEvent e)
        {
            int[] rows = m_table.getSelectedRows();
            for (int i = rows.length - 1; i >= 0; i--)
                m_table.getModelListTableModel().deleteRow(rows[i]);
        }
    }
}

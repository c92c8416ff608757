/*
 * Shows acceptor name and URL pairs in a single-selection table and exposes the URL of the chosen
 * row. The constructor fills the table, preselects the row matching the default URL and disables
 * OK when no row matches. valueChanged keeps the selected URL and the OK state in step with the
 * selection, and ChooserDoubleClickAdapter lets a double click confirm.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import modelobjects.util.swing.TableColumnAdapter;

public class JAcceptorChooserDialog extends JMADialog implements ListSelectionListener {

    private JRowTable m_table;
    private String m_url;

    /**
     * Each data row is a string array holding the name at index 0 and the URL at index 1, which is
     * what the column adapters read.
     */
    public JAcceptorChooserDialog(JConfigDialog parentDialog, String data[][], String defaultUrl) {
        super(parentDialog, "broker.acceptors.chooser");
        TableColumnAdapter[] cols = {
            new ChooserTableColumnAdapter(this, true, "Name", 150),
            new ChooserTableColumnAdapter(this, false, "URL", 250)
        };
        m_table = new JRowTable(cols);
        // The viewport is as wide as the two columns' preferred widths together and ten rows high.
        Dimension size = new Dimension(
        	cols[0].getPreferredWidth()+ cols[1].getPreferredWidth(), m_table.getRowHeight() * 10
        );
        m_table.setPreferredScrollableViewportSize(size);
        for(int i = 0; i< data.length; i++) {
			m_table.getModelListTableModel().insertRow(data[i], m_table.getRowCount());        	
        }
        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.addMouseListener(new ChooserDoubleClickAdapter(this));
        m_table.getSelectionModel().addListSelectionListener(this);
        // Selecting the matching row fires valueChanged through the listener registered above,
        // which sets m_url and enables OK, so the listener must be added first.
        int selected = m_table.getModelListTableModel().findCell(0, 1, defaultUrl);
        if(selected >= 0) {
            m_table.setRowSelectionInterval(selected, selected);
        }
        else {
            // With no match, nothing is selected and OK stays disabled until the user picks a row.
            getDefaultOKAction().setEnabled(false);
        }
    }

    public void maInitialize() {
        JPartitionPanel partitionPanel = new JPartitionPanel(true, "r,r", null);
        partitionPanel.add(new JScrollPane(m_table));
        getContentPane().add(partitionPanel);
    }

    public void maCleanup() {
        m_table = null;
    }
    
    /** 
     * Gets the url of the acceptor that was selected in the table.
     * @return url of the selected acceptor
     */
    public String getSelectedAcceptorUrl(){
    	return m_url;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events during a drag are ignored, so only the final selection updates the
        // URL.
        if (e.getValueIsAdjusting())
            return;

        int i = m_table.getSelectedRow();
        if (i >= 0) {
            String selected[] = (String[]) m_table.getModelListTableModel().getRowModel(i);
            m_url = selected[1];
        } else {
            m_url = null;
        }
        // OK is enabled exactly when a selected row has a non-null URL.
        getDefaultOKAction().setEnabled(m_url != null);
    }

    public static class ChooserTableColumnAdapter extends TableColumnAdapter {

        protected boolean m_name;
        private final JAcceptorChooserDialog owner;

        public ChooserTableColumnAdapter(JAcceptorChooserDialog owner,
                                         boolean name, String label, int defaultWidth)
        {
            super(label, false, String.class, 5, defaultWidth, 1000);
            this.owner = owner;                                         	
            // The name flag picks which array element the column shows.
            m_name = name;
        }

        /**
         * A null or empty row yields null. A row too short for the URL column raises an index
         * error that is caught, printed and turned into null.
         */
        public Object getColumnValue(Object valueModel, int row) {
            String rec[];
            try {
                rec = (String[]) valueModel;
                if(rec == null || rec.length == 0){
                    return null;
                }else{       
                    return m_name ? rec[0] : rec[1];
                }                    
            }
            catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Edits are ignored, so the table never changes the data rows.
         */
        public void setColumnValue(Object valueModel, Object value) {
        }
    }

}

/*
 * Builds and runs the main window of a JMS test client: a split pane with the TreePanel's tree on
 * the left and the brokers node's UI on the right, plus File, View and Help menus. The frame holds
 * the shared busy state that handlers set around long actions through displayHourGlass and
 * cancelHourGlass, and displayException clears it before reporting a failure. It also offers table
 * helpers that other panels call to fill DefaultTableModel tables and move between cells by
 * keyboard. Closing the window, or choosing Exit, closes every broker connection before disposing
 * the frame.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import progress.message.zclient.FastVector;

public class TestClient extends JFrame {
    /**
     * Look-and-feel errors are only printed and the client starts anyway. The stand-alone flag is
     * set only after the constructor has shown the window, and it makes exit end the JVM.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            UIManager.put("ComboBox.background",UIManager.get("TextField.background"));
            // use the base scrollbar color for the track
            UIManager.put("ScrollBar.track", UIManager.get("ScrollBar.background"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TestClient testclient = new TestClient();
        testclient.m_bStandAloneApp = true;
    }

    public TestClient() {
        super(" " + prAccessor.getString("JMS Test Client"));

        setIconImage(Images.EXPLORER_ICON.getImage());


        // Closing is left to the window listener so it can ask for confirmation while broker
        // connections exist; any answer other than Yes keeps the window open.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (m_treePanel.brokersNode.getChildCount() > 0) {
                    int answer = JOptionPane.showConfirmDialog(
                        TestClient.this,
                        "There are active broker connections.\n" +
                        "Are you sure you want to exit?",
                        "Exit TestClient",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                
                    if (answer != JOptionPane.YES_OPTION)
                        return;
                }
                
                TestClient.this.exit();
            }
        });

        JPanel panel = new JPanel();

        // TreePanel must exist first, since its brokersNode supplies the right-hand split pane
        // component and is read by the close handler.
        m_treePanel = new TreePanel(this, priorCon);
        
        splitPane =
            new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
                           m_treePanel, 
                           m_treePanel.brokersNode.m_ui);

        splitPane.setDividerSize(StaticConstants.use11Workarounds ? 1 : 2);
        splitPane.setDividerLocation(SPLIT_PANE_LOCATION);

        panel.setLayout(new BorderLayout());
        panel.add(splitPane, BorderLayout.CENTER);

        getContentPane().add(panel);

        // create a menu bar
        JMenuBar menuBar = new JMenuBar();
        JMenu topMenu = new JMenu(prAccessor.getString("File"));
            JMenuItem exitMenuItem = new JMenuItem(prAccessor.getString("Exit"));
        JMenu viewMenu = new JMenu(prAccessor.getString("View"));
        refreshMenuItem = new JMenuItem(prAccessor.getString(prAccessor.getString("Refresh")));
        JMenu helpMenu = new JMenu(prAccessor.getString("Help"));
        JMenuItem aboutMenuItem = new JMenuItem(prAccessor.getString(prAccessor.getString("About...")));

        // add menu and menu items
            topMenu.add(exitMenuItem);
                exitMenuItem.addActionListener(new ExitHandler());

        viewMenu.add(refreshMenuItem);
            refreshMenuItem.addActionListener(new RefreshHandler());


        helpMenu.add(aboutMenuItem);
            aboutMenuItem.addActionListener(new AboutHandler());


        menuBar.add(topMenu);
        menuBar.add(viewMenu);
        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // use mnemonics ?
        if (StaticConstants.showMnemonics) {
            exitMenuItem.setMnemonic('x');
            topMenu.setMnemonic('e');
            viewMenu.setMnemonic('v');
            refreshMenuItem.setMnemonic('r');
            helpMenu.setMnemonic('h');
            aboutMenuItem.setMnemonic('a');
        }

        // pack lays out the components, then the fixed location and size replace the packed size.
        pack();

        setLocation(THIS_FRAME_LOCATION);
        setSize(THIS_FRAME_SIZE);

        setVisible(true);

        // invoke afterthoughts
        m_treePanel.explorerTree.setSelectionRow(0);
        m_treePanel.explorerTree.requestFocus();

        splitPane.setDividerLocation(SPLIT_PANE_LOCATION);
    }

    /**
     * Broker nodes are copied into an array before any connection is closed, so closing does not
     * act on the enumeration being walked; they are then closed from last to first. System.exit
     * runs only for the stand-alone app, so an embedding program keeps running after the window is
     * disposed.
     */
    final void exit() {
        // close all broker connections
        BrokerNode[] bnodes =
            new BrokerNode[m_treePanel.brokersNode.getChildCount()];
        Enumeration bnodesEnum = m_treePanel.brokersNode.children();
        int bnodesCount = 0;
        
        while (bnodesEnum.hasMoreElements()) {
            bnodes[bnodesCount++] = (BrokerNode) bnodesEnum.nextElement();
        }
        
        for (int i = bnodesCount - 1; i >= 0; i--) {
            m_treePanel.closeConnection(bnodes[i]);
        }

        // destroy the window
        TestClient.this.setVisible(false);
        TestClient.this.dispose();

        if (m_bStandAloneApp)
            System.exit(0);
    }

    final class ExitHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            TestClient.this.exit();
        }
    }


    final class RefreshHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The finally block restores the cursor and busy flag even when the refresh throws.
            TestClient.this.displayHourGlass();
            try {
                m_treePanel.refreshCurrentNode();
            } finally {
                TestClient.this.cancelHourGlass();
            }
        }
    }


    final class AboutHandler implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            new AboutDialog(TestClient.this);
        }
    }

    /**
     * Only JTable components change: header drag-reordering is turned off, all columns share
     * resizing, and each column gets a 20-pixel minimum width.
     */
    public void applyDefaultLookAndFeel(JComponent component) {
        if (component instanceof JTable) {
            ((JTable) component).getTableHeader().setReorderingAllowed(false);
            ((JTable) component).setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            int lastColumn = ((JTable) component).getColumnCount() - 1;

            for (int k = lastColumn; k >= 0; k--) {
                ((JTable) component).getColumn(((JTable) component).getColumnName(k))
                    .setMinWidth(20);
            }
        }
    }

    public void displayHourGlass() {
        // The check and set happen under the frame's lock, so of overlapping callers only the
        // first changes the cursor and starts the thread; later calls return at once until
        // cancelHourGlass clears the flag.
        synchronized(this) {
            if (isBusy)
                return;

            isBusy = true;
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The thread sleeps 500 ms, then loops in 1200 ms sleeps until interrupted; as a daemon it
        // does not keep the JVM alive.
        flasher = new Thread() {
            public void run() {
                try {
                    Thread.sleep(500);

                    while (true) {
                        Thread.sleep(1000);
                        Thread.sleep(200);
                    }
                } catch (InterruptedException e) {}
            }
        };

        flasher.setDaemon(true);
        flasher.setPriority(Thread.MAX_PRIORITY);
        flasher.start();
    }

    public boolean isBusy() {
        return isBusy;
    }

    /**
     * Works even when no flasher is running: a null or finished thread is skipped, and the cursor
     * and busy flag are reset in every case.
     */
    public void cancelHourGlass() {
        if (flasher != null && flasher.isAlive())
            flasher.interrupt();

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
        synchronized(this) {
            isBusy = false;
        }
    }

    public void displayException(Throwable throwable) {
        // The hour glass is cleared first so the modal error dialog does not appear over a wait
        // cursor.
        cancelHourGlass();

        if (StaticConstants.showStackTrace)
            throwable.printStackTrace();

        // A non-null, non-empty message is shown as is; otherwise the dialog shows the exception's
        // toString followed by the localized "(no information)" text.
        JOptionPane.showMessageDialog(this, throwable.getMessage() != null &&
                                            throwable.getMessage().length() > 0 ?
                                                throwable.getMessage() :
                                                    throwable.toString() + " " +
                                                    prAccessor.getString("(no information)"),
                                                    StaticConstants.ALERT,
                                                    JOptionPane.ERROR_MESSAGE);
    }



    /**
     * Rows are removed from the last index down so each removal leaves the indices still to be
     * removed unchanged. The model must be a DefaultTableModel or the cast throws.
     */
    public void clearTable(JTable table) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();

        synchronized (model) {
            for (int k = model.getRowCount() - 1; k >= 0; k--) {
                model.removeRow(k);
            }
        }
    }


    public void populateTable(JTable table,
                              Object[] objectList) {
        populateTable(table, objectList, objectList.length);
    }


    /**
     * Only the first arraySize entries are read, so a partly filled array can be passed, and null
     * entries are skipped; an Object[] entry becomes a whole row, any other value a one-cell row.
     * Locking the model here and again in clearTable works because Java monitors are reentrant.
     */
    public void populateTable(JTable table,
                              Object[] objectList,
                              int arraySize) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();

        synchronized (model) {
            if (model.getRowCount() > 0)
                clearTable(table);

            for (int k = 0; k < arraySize; k++) {
                if (objectList[k] != null) {
                    // rows may be given as arrays or as single values
                    model.addRow(objectList[k] instanceof Object[] ? 
                                     (Object[]) objectList[k] :
                                     new Object[] { objectList[k] });
                }
            }
            
            table.repaint();
        }
    }


    /**
     * Runs later on the event thread, after pending events such as a row insertion have been
     * handled, then selects the last row's first cell, starts editing it, scrolls it into view and
     * focuses the editor. Column 0 must use a DefaultCellEditor or the cast throws.
     */
    public void stayInNewRow(final JTable table) {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    int newIndex = table.getRowCount() - 1;

                    final Component cellEditor = ((DefaultCellEditor) table
                            .getColumn(table.getColumnName(0))
                            .getCellEditor()).getComponent();
                    table.setRowSelectionInterval(newIndex, newIndex);
                    table.setColumnSelectionInterval(0, 0);
                    table.editCellAt(newIndex, 0);
                    table.scrollRectToVisible(table
                        .getCellRect(newIndex, 0, false));
                    cellEditor.requestFocus();
                }
            });
    }


    /**
     * Same steps as stayInNewRow but for the cell at newRow and newColumn, whose column must also
     * use a DefaultCellEditor.
     */
    public void stayInRow(final JTable table,
                          final int newRow,
                          final int newColumn) {
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    final Component cellEditor = ((DefaultCellEditor) table
                        .getColumn(table.getColumnName(newColumn))
                        .getCellEditor()).getComponent();
                    table.setRowSelectionInterval(newRow, newRow);
                    table.setColumnSelectionInterval(newColumn, newColumn);
                    table.editCellAt(newRow, newColumn);
                    table.scrollRectToVisible(table
                        .getCellRect(newRow, newColumn, false));
                    cellEditor.requestFocus();
                }
            });
    }

    /**
     * A Thread as user object means the node is still being built; joining it waits for that
     * thread to finish, and the user object is then read again. If the join is interrupted, the
     * Thread itself may be returned.
     */
    Object waitUntilNodeInitialized(DefaultMutableTreeNode treeNode) {
        Object userObject = treeNode.getUserObject();

        if (userObject instanceof Thread) {
            // let spawn thread complete creation of user object before proceeding
            try {
                ((Thread) userObject).setPriority(Thread.MAX_PRIORITY);
            }
            catch (NullPointerException e1) {}

            try {
                ((Thread) userObject).join();
            } catch (InterruptedException e) {}

            userObject = treeNode.getUserObject();
        }

        return userObject;
    }

    /**
     * Scans the first m_count slots of the FastVector's backing array from begin, comparing item
     * with String entries directly and with the first cell of Object[] rows. For entries {"a",
     * {"b", 1}}, indexOf(v, "b", 0) returns 1; no match gives -1.
     */
    public int indexOf(FastVector v, String item, int begin) {
        int size = v.m_count;

        for (int k = begin; k < size; k++) {
            Object entry = v.m_data[k];

            if (item.equals(entry instanceof String ? entry : ((Object[]) entry)[0])) {
                return k;
            }
        }

        return -1;
    }

    public void tabSupport(final JTable table, KeyEvent e) {
        // Consuming the event stops later handlers from acting on the same key.
        e.consume();
        int currentColumn = table.getSelectedColumn();
        int currentRow = table.getSelectedRow();

        // Shift-Tab moves left and, from the first column, wraps to the last column of the
        // previous row, or of the last row when on row 0; Tab does the reverse. In a 3 by 3 table,
        // Tab at row 2, column 2 lands on row 0, column 0.
        if (e.isShiftDown()) {
            if (currentColumn > 0)
                table.setColumnSelectionInterval(currentColumn - 1, currentColumn - 1);
            else {
                if (currentRow > 0)
                    table.setRowSelectionInterval(currentRow - 1, currentRow - 1);
                else
                    table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);

                table.setColumnSelectionInterval(table.getColumnCount() - 1, table.getColumnCount() - 1);
            }
        }
        else {
            if (currentColumn < table.getColumnCount() - 1)
                table.setColumnSelectionInterval(currentColumn + 1, currentColumn + 1);
            else {
                if (currentRow < table.getRowCount() - 1)
                    table.setRowSelectionInterval(currentRow + 1, currentRow + 1);
                else
                    table.setRowSelectionInterval(0, 0);

                table.setColumnSelectionInterval(0, 0);
            }
        }

        table.scrollRectToVisible(table
            .getCellRect(table.getSelectedRow(), table.getSelectedColumn(), false));
    }

    public void upDownSupport(final JTable table, KeyEvent e) {
        // Every key reaching here is consumed, including ones no case handles, which then only
        // rescroll.
        int whichKey = e.getKeyCode();
        e.consume();
        int currentColumn = table.getSelectedColumn();
        int currentRow = table.getSelectedRow();

        switch (whichKey) {
            case KeyEvent.VK_DOWN: {
                if (currentRow < table.getRowCount() - 1) {
                    // editingStopped commits any open cell edit before the selection moves, so the
                    // typed value is kept.
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(currentRow + 1,
                                                  currentRow + 1);
                }

                break;
            }

            case KeyEvent.VK_UP: {
                if (currentRow > 0) {
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(currentRow - 1,
                                                   currentRow - 1);
                }

                break;
            }

            // Enter moves down and, from the last row, wraps to row 0 one column to the right, or
            // to column 0 from the last column; Shift-Enter mirrors this upward and to the left.
            case KeyEvent.VK_ENTER: {
                if (e.isShiftDown()) {
                    if (currentRow > 0) {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(currentRow - 1,
                            currentRow - 1);
                    }
                    else {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(table.getRowCount() - 1,
                            table.getRowCount() - 1);
                        if (table.getSelectedColumn() > 0)
                            table.setColumnSelectionInterval(table
                                .getSelectedColumn() - 1, table
                                .getSelectedColumn() - 1);
                        else
                            table.setColumnSelectionInterval(table
                                .getColumnCount() - 1, table.getColumnCount() - 1);
                    }
                }
                else {
                    if (currentRow < table.getRowCount() - 1) {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(currentRow + 1,
                                                      currentRow + 1);
                    }
                    else {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(0, 0);
                        if (table.getSelectedColumn() < table.getColumnCount() - 1)
                            table.setColumnSelectionInterval(table
                                .getSelectedColumn() + 1, table
                                .getSelectedColumn() + 1);
                        else
                            table.setColumnSelectionInterval(0, 0);
                    }
                }

                break;
            }

            // Left and Right move only within the row, without stopping editing or wrapping.
            case KeyEvent.VK_LEFT: {
                if (currentColumn > 0)
                    table.setColumnSelectionInterval(currentColumn - 1,
                                                     currentColumn - 1);

                break;
            }

            case KeyEvent.VK_RIGHT: {
                if (currentColumn < table.getColumnCount() - 1)
                    table.setColumnSelectionInterval(currentColumn + 1,
                                                     currentColumn + 1);

                break;
            }

            // Page Down looks one preferred viewport height below the top of the current row; if
            // that point is past the table, the last row is chosen and editing stops only if the
            // row changes. With 16-pixel rows and a 160-pixel viewport, row 3 (y = 48) moves to
            // the row at y = 208, row 13.
            case KeyEvent.VK_PAGE_DOWN: {
                int viewportHeight = table.getPreferredScrollableViewportSize().height;
                int yLoc = table.getCellRect(currentRow, 0, true).y;
                int newRowIndex = table
                    .rowAtPoint(new Point(0, yLoc + viewportHeight));

                if (newRowIndex > -1) {
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(newRowIndex, newRowIndex);
                }
                else {
                    if (currentRow != table.getRowCount() - 1)
                        table.editingStopped(new ChangeEvent(this));

                    table.setRowSelectionInterval(table.getRowCount() - 1,
                        table.getRowCount() - 1);
                }

                break;
            }

            // Page Up mirrors Page Down, going to row 0 when the point lies above the table.
            case KeyEvent.VK_PAGE_UP: {
                int viewportHeight = table.getPreferredScrollableViewportSize().height;
                int yLoc = table.getCellRect(currentRow, 0, true).y;
                int newRowIndex = table
                    .rowAtPoint(new Point(0, yLoc - viewportHeight));

                if (newRowIndex > -1) {
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(newRowIndex, newRowIndex);
                }
                else {
                    if (currentRow != 0)
                        table.editingStopped(new ChangeEvent(this));

                    table.setRowSelectionInterval(0, 0);
                }

                break;
            }
        }

        table.scrollRectToVisible(table
            .getCellRect(table.getSelectedRow(), table.getSelectedColumn(), false));
    }


    void enableRefeshMenuItem(DefaultMutableTreeNode tn) {
        // Refresh is enabled only for nodes that implement IRefreshableUINode.
        refreshMenuItem.setEnabled(tn instanceof IRefreshableUINode);
    }

    protected JSplitPane splitPane;

    /**
     * Name handed to TreePanel when the frame is built.
     */
    private String priorCon = "explorer.ini";

    // hour glass
    private Thread flasher;
    /**
     * Set and cleared under this frame's monitor in displayHourGlass and cancelHourGlass.
     */
    private boolean isBusy = false;

    private JMenuItem refreshMenuItem;

    /**
     * Set only by main; when true, exit ends the JVM.
     */
    private boolean m_bStandAloneApp = false;
    private final Point THIS_FRAME_LOCATION = new Point(50, 50);
    private final Dimension THIS_FRAME_SIZE = new Dimension(800, 600);
    private final int SPLIT_PANE_LOCATION = 200;

    TreePanel m_treePanel;
}

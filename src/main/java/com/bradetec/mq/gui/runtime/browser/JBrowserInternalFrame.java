/*
 * Shows the messages of an IBrowser in an internal frame: a table of message headers with search,
 * delete and paging controls above a tabbed pane of header fields, properties and body.
 * maInitialize builds the layout, then fetches the first batch with getNext and fills the table.
 * Each settled selection change refills the header and property tabs and clears the body-loaded
 * flag, and the body is fetched from the browser only while the Body tab is showing. The nested
 * actions keep a reference to the frame and read and write its private fields directly, so they
 * share m_browser, m_table and m_justReset with it. maCleanup releases the browser and drops the
 * widget references, so it has to come after the last use of the frame.
 */
package com.bradetec.mq.gui.runtime.browser;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.runtime.propsheets.RuntimeBean;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBrowseButton;
import com.bradetec.ma.gui.util.JMAInternalFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.mq.common.runtime.IDestination;
import com.bradetec.mq.common.runtime.IMessageHeader;
import com.bradetec.mq.common.runtime.JMSObjectFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.jms.Message;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

import progress.message.jclient.DeliveryMode;

/**
 * Built in two steps: the constructor stores the browser, and maInitialize creates every widget,
 * so widget fields stay null until then.
 */
public class JBrowserInternalFrame extends JMAInternalFrame {

    /**
     * Source of headers, bodies, searches and deletions for all actions; set by the constructor
     * and set to null by maCleanup.
     */
    private IBrowser m_browser;
    private JTabbedPane m_tab;
    /**
     * Lists IMessageHeader rows; its selection decides what the detail tabs show and whether
     * Delete is enabled.
     */
    private JRowTable m_table;
    /**
     * Header tab rows, each a RowModel with a name and a decoded value.
     */
    private JRowTable m_header;
    /**
     * Property tab rows, each a RowModel with a name, value and simple type name.
     */
    private JRowTable m_property;
    private JTextArea m_body;
    /**
     * Fetch size as typed by the user; seeded in maInitialize from the browser and parsed by
     * getUIFetchSize before every paging call.
     */
    private JTextField m_msgBuffer;
    
    /**
     * True once the body text for the current selection has been loaded; cleared on every
     * selection change so the body is fetched again only for a new selection.
     */
    private boolean m_bodyUpdated;
    /**
     * True while the view is at the start of the browse, initially and after Rewind;
     * updateMessageModel disables Rewind while it is set, and Search, Play and Advance clear it.
     */
    private boolean m_justReset  = true;
    private JTextField m_search;

    /**
     * The int code passed to each adapter selects which header field getColumnValue returns for
     * that column.
     */
    private static final TableColumnAdapter[] COL_MESSAGE = new TableColumnAdapter[] {
        new MessageTableColumnAdapter("MessageID", MessageTableColumnAdapter.JMS_MESSAGE_ID),
        new MessageTableColumnAdapter("Destination", MessageTableColumnAdapter.JMS_DESTINATION),
        new MessageTableColumnAdapter("Broker Name", MessageTableColumnAdapter.JMS_BROKER_NAME) };

    /**
     * The third argument is the width passed on to TableColumnAdapter by HeaderTableColumnAdapter.
     */
    private static final TableColumnAdapter[] COL_HEADER = new TableColumnAdapter[] {
        new HeaderTableColumnAdapter("Name", HeaderTableColumnAdapter.NAME, 600),
        new HeaderTableColumnAdapter("Value", HeaderTableColumnAdapter.VALUE, 400) };

    /**
     * Same layout as the header columns plus a Type column filled from RowModel.getType.
     */
    private static final TableColumnAdapter[] COL_PROPERTY = new TableColumnAdapter[] {
        new PropertyTableColumnAdapter("Name", PropertyTableColumnAdapter.NAME, 500),
        new PropertyTableColumnAdapter("Value", PropertyTableColumnAdapter.VALUE, 300),
        new PropertyTableColumnAdapter("Type", PropertyTableColumnAdapter.TYPE, 200) };
    
    private static final String[] PROPERTY_TYPES = new String[] {
        "boolean", "byte", "short", "int", "long", "float", "double", "String" };

    private Action m_searchAction;
    private Action m_deleteAction;
    private Action m_resetAction;
    private Action m_playAction;
    private Action m_advanceAction;

    /**
     * Upper bound enforced by getUIFetchSize and quoted in its error message.
     */
    private static final int FETCH_SIZE_MAX = 100;
    
	/**
	 * Only the title and icon are set here; the title comes from the browser's toString.
	 */
	public JBrowserInternalFrame(RuntimeBean runtimeBean, IBrowser browser) {

        super("broker.browser");

		m_browser = browser;

        setTitle(m_browser.toString());
        setFrameIcon(ResourceManager.getIcon(getClass(), "Application18"));
	}

    /**
     * Layout is built before the fetch because createEntryPanel creates m_msgBuffer and
     * m_resetAction, which the fetch below uses.
     */
    public void maInitialize() {

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
                true, createMessagesPanel(), createDetailsPane());
        getContentPane().add(split);
        
        // Gives the message list the top 200 pixels of the split.
        split.setDividerLocation(200);

        // populate view
        try {
            // Showing the browser's current fetch size means Play, Advance and Rewind reuse it
            // unless the user edits the field.
            m_msgBuffer.setText(Integer.toString(m_browser.getFetchSize()));
            // m_justReset is still true from its initializer, so updateMessageModel leaves Rewind
            // disabled after this first batch.
            IMessageHeader[] list = m_browser.getNext();
            updateMessageModel(list);
            // No row is selected yet, so this clears the detail tabs and disables Delete.
            updateMessageSelection(m_table.getSelectionModel());
        }
        catch (BrowserException e) {
            // A failed first fetch is reported through the console; the frame stays open with an
            // empty table.
            MgmtConsole.getMgmtConsole().notifyMessage(
                4, e.getMessage(), true);
        }
    }
    
    public void maCleanup() {

        // The browser is cleaned up before its reference is dropped; the widget fields are nulled
        // with it.
        m_browser.cleanup();
        m_browser = null;
        m_table = null;
        m_header = null;
        m_property = null;
        m_body = null;
    }

    private JPanel createMessagesPanel() {

        m_table = new JRowTable(COL_MESSAGE);
        // Drives the detail tabs from the table selection.
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Adjusting events are skipped so a drag selection refreshes the details once,
                // when it settles.
                if (!evt.getValueIsAdjusting()) {
                    updateMessageSelection((ListSelectionModel) evt.getSource());
                }
            }
        });

        // put the browser table into a scrollpane
        JScrollPane scroll = new JScrollPane(m_table);
        // Matching the viewport colour makes the empty area below the last row look like part of
        // the table.
        scroll.getViewport().setBackground(m_table.getBackground());

        // lay out the component
        JPartitionPanel panel = new JPartitionPanel(true, "r,p", null);
        panel.add(scroll);
        panel.add(createEntryPanel());
        return panel;
    }

    /**
     * Creates the five actions, each bound to this frame, plus the buffer and search fields they
     * read.
     */
    private JPanel createEntryPanel() {

        m_searchAction = new SearchAction(this);
        m_deleteAction = new DeleteAction(this);
        m_resetAction = new RewindAction(this);
        m_playAction = new PlayAction(this);
        m_advanceAction = new AdvanceAction(this);
        
        m_msgBuffer = new JTextField(4);
        
        m_search = new JTextField(25);
        // Binding the action to the text field makes Enter in the field run the search.
        m_search.setAction(m_searchAction);
        
        // m_browser is assigned in the constructor, so this only disables the actions when the
        // frame was built with a null browser.
        if(m_browser == null)
        {
	        // guard actions
	        m_searchAction.setEnabled(false);
	        m_deleteAction.setEnabled(false);
	        m_resetAction.setEnabled(false);
	        m_playAction.setEnabled(false);
	        m_advanceAction.setEnabled(false);
        }

        // Eleven layout entries for the eleven components added below; the sixth entry differs
        // from the rest and lines up with the empty JPanel spacer between the search group and the
        // paging group.
        JPartitionPanel search = new JPartitionPanel(false, 
            "p,p,p,p,p,r,p,p,p,p,p", null);
        
        search.add(new JLabel("Search:"));
        search.add(m_search);
        search.add(new JBrowseButton(m_searchAction));
        search.add(new JSeparator(SwingConstants.VERTICAL));
        search.add(new JBrowseButton(m_deleteAction));
        search.add(new JPanel());
        
        search.add(new JLabel("Buffer size:"));
        search.add(m_msgBuffer);
        search.add(new JBrowseButton(m_resetAction));
        search.add(new JBrowseButton(m_playAction));
        search.add(new JBrowseButton(m_advanceAction));
        return search;
    }

    private JTabbedPane createDetailsPane() {

        // create tabs
        m_tab = new JTabbedPane();
        // On any tab switch the body of the first selected row is offered to updateMessageBody,
        // which returns early unless the Body tab is now showing and the body is not yet loaded.
        // With rows 2 and 5 selected the details are cleared on selection, but switching to Body
        // then loads row 2's body.
        m_tab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                int[] rows = m_table.getSelectedRows();
                if (rows.length > 0) {
                    IMessageHeader msg = (IMessageHeader) 
                        m_table.getModelListTableModel().getRowModel(rows[0]);
                    updateMessageBody(msg);
                }
            }
        });
        
        m_header = new JRowTable(COL_HEADER);
        m_property = new JRowTable(COL_PROPERTY);
        m_body = new JTextArea();

        // create scroll panes
        JScrollPane scrollH = new JScrollPane(m_header);
        JScrollPane scrollP = new JScrollPane(m_property);
        
        scrollH.getViewport().setBackground(m_header.getBackground());
        scrollP.getViewport().setBackground(m_property.getBackground());

        // add tabs
        m_tab.add(scrollH, "Header");
        m_tab.add(scrollP, "Properties");
        m_tab.add(new JScrollPane(m_body), "Body");

        return m_tab;
    }

    /**
     * Replaces every row with the given headers in array order; the array must be non-null. Rewind
     * is enabled only after an action has cleared m_justReset.
     */
    private void updateMessageModel(IMessageHeader[] list) {

        ModelListTableModel model = m_table.getModelListTableModel();
        model.clear();
        for (int i = 0; i < list.length; i++) {
            model.insertRow(list[i], model.getRowCount());
        }
        m_resetAction.setEnabled(!m_justReset);
    }
    
    /**
     * Reads the selection from m_table itself. Details show only when exactly one row is selected,
     * while Delete needs one or more: two selected rows give a null msg, empty tabs and an enabled
     * Delete.
     */
    private void updateMessageSelection(ListSelectionModel model) {

        int[] rows = m_table.getSelectedRows();
        IMessageHeader msg = (rows.length != 1) ? null :
            (IMessageHeader) m_table.getModelListTableModel().getRowModel(rows[0]);

        // guard actions
        m_deleteAction.setEnabled(rows.length > 0);

        // always come in not updated - only load on screen request
        m_bodyUpdated = false;

        // update message details
        updateMessageHeader(msg);
        updateMessageProperties(msg);
        updateMessageBody(msg);
    }

    /**
     * Fills ten rows at fixed indices 0 to 9, decoding delivery mode, destinations, times and the
     * redelivered flag into text. An exception part way leaves the rows inserted so far and prints
     * the stack trace.
     */
    private void updateMessageHeader(IMessageHeader msg) {

        ModelListTableModel model = m_header.getModelListTableModel();
        model.clear();

        // need to decode specific JMS values
        if (msg == null) {
            return;
        }
        try {
            model.insertRow(new RowModel("CorrelationID", msg.getJMSCorrelationID()), 0);
            model.insertRow(new RowModel("Delivery Mode", decodeDelivery(msg.getJMSDeliveryMode())), 1);
            model.insertRow(new RowModel("Destination", decodeDestination(msg.getJMSDestination())), 2);
            model.insertRow(new RowModel("Expiration", decodeLongTime(msg.getJMSExpiration())), 3);
            model.insertRow(new RowModel("MessageID", msg.getJMSMessageID()), 4);
            model.insertRow(new RowModel("Priority", new Integer(msg.getJMSPriority())), 5);
            model.insertRow(new RowModel("Redelivered", decodeYesNoBoolean(msg.getJMSRedelivered())), 6);
            model.insertRow(new RowModel("Reply To", decodeDestination(msg.getJMSReplyTo())), 7);
            model.insertRow(new RowModel("Timestamp", decodeLongTime(msg.getJMSTimestamp())), 8);
            model.insertRow(new RowModel("Type", msg.getJMSType()), 9);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row per property, appended in the order the enumeration yields the names; an exception
     * stops the listing and prints the stack trace.
     */
    private void updateMessageProperties(IMessageHeader msg) {

        ModelListTableModel model = m_property.getModelListTableModel();
        model.clear();

        if (msg == null) {
            return;
        }
        try {

            Enumeration names = msg.getPropertyNames();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                Object value = msg.getObjectProperty(name);
                String type = value.getClass().getName();
                // Keeps the simple class name, for example java.lang.Integer becomes Integer; a
                // name without a dot is kept whole because lastIndexOf returns -1.
                type = type.substring(type.lastIndexOf('.') + 1);
                model.insertRow(new RowModel(name, value, type), model.getRowCount());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** format the body based on the tab selected - lazy loading */
    private void updateMessageBody(IMessageHeader msg) {
        
        // With no single selection the body is blanked even when another tab is showing.
        if (msg == null) {
            m_body.setText("");
            return;
        }

        // only update the message when on the Body tab
        String tab = m_tab.getTitleAt(m_tab.getSelectedIndex());
        if (!tab.equals("Body") || m_bodyUpdated) {
            return;
        }

        try {
            // get the message and format it
            Message message = m_browser.getMessage(msg);
            if (message != null) {
                m_body.setText(BodyFormatter.messageAsString(message));
            }
            else {
                m_body.setText("");
            }
            // Set only after success, so after a BrowserException the next tab switch tries again.
            m_bodyUpdated = true;
        }
        catch (BrowserException e) {
            MgmtConsole.getMgmtConsole().notifyMessage(
                4, e.getMessage(), true);
        }
    }

    /**
     * Returns the buffer size typed by the user or throws a BrowserException with one message for
     * both cases. "abc", "0" and "101" all fail, "1" and "100" pass.
     */
    private int getUIFetchSize() throws BrowserException {

        int size = -1;
        try {
            size = Integer.parseInt(m_msgBuffer.getText());
            if (size <= 0 || size > FETCH_SIZE_MAX) {
                // An out-of-range number is turned into the same exception as unparsable text so
                // both reach the single catch below.
                throw new NumberFormatException(Integer.toString(size));
            }
        }
        catch (NumberFormatException e) {
            throw new BrowserException("Invalid buffer size.\n" +
                "Must be a number in the range 1.." + Integer.toString(FETCH_SIZE_MAX));
        }
        return size;
    }

    /**
     * A null destination stays null; otherwise it is converted to a JMS destination and shown by
     * its toString.
     */
    private static String decodeDestination(IDestination dest) {

        if (dest == null) {
            return null;
        }
        Object jmsDest = JMSObjectFactory.createJMSDestination(dest);
        return jmsDest.toString();
    }
    
    /**
     * Shared by the header tab and DateTableCellRenderer so both show times in the same format.
     */
    private static String decodeLongTime(long time) {

        return Helper.getDateTimeString(new Long(time), "");
    }
    
    private static String decodeDelivery(int mode) {
        
        // 1 = non-persistent, 2 = persistent
        if (mode == DeliveryMode.NON_PERSISTENT) {
            return "non-persistent";
        }
        if (mode == DeliveryMode.PERSISTENT) {
            return "persistent";
        }
        if (mode == DeliveryMode.DISCARDABLE) {
            return "discardable";
        }
        // A mode matching none of the three constants gives null, which shows as a blank cell.
        return null;
    }

    private static String decodeYesNoBoolean(boolean b) {

        return (b) ? "yes" : "no";
    }

    /**
     * Immutable holder for one header or property row; the two-argument form leaves the type null
     * for header rows.
     */
    class RowModel {

        String m_name;
        Object m_value;
        String m_type;
        
        public RowModel(String name, Object value) {
    
            this(name, value, null);
        }
    
        public RowModel(String name, Object value, String type) {
    
            m_name = name;
            m_value = value;
            m_type = type;
        }
    
        public String getName() {
    
            return m_name;
        }
    
        public Object getValue() {
    
            return m_value;
        }
    
        public String getType() {
    
            return m_type;
        }
    }

    //
    // actions
    //

    public static class SearchAction extends BasicGuiAction {
        
        private final JBrowserInternalFrame frame;

        public SearchAction(JBrowserInternalFrame frame) {
            
            super("browser.search");
            this.frame = frame;
        }
        
        /**
         * A hit replaces the table with just that message and clears m_justReset, so Rewind
         * becomes the way back to the full list; no hit leaves the table as it was.
         */
        public void actionPerformed(ActionEvent e) {
            
            try {
                IMessageHeader msg = frame.m_browser.searchMessage(frame.m_search.getText());
                if(msg != null)
                {
                    frame.updateMessageModel(new IMessageHeader[] { msg });          
                    frame.m_justReset = false;
                }
            }
            catch (BrowserException ex) {
                // Informational exceptions are reported at level 2, others at level 4 like the
                // rest of the frame.
                final int level = (ex.isInformational()) ? 2 : 4;
                MgmtConsole.getMgmtConsole().notifyMessage(level, ex.getMessage(),ex, true);
            }
        }
    }        
    
    public static class DeleteAction extends BasicGuiAction {

        private final JBrowserInternalFrame frame;

        public DeleteAction(JBrowserInternalFrame frame) {

            super("browser.delete");
            this.frame = frame;
        }

        /**
         * Headers are collected before anything is deleted because removing rows shifts the
         * indices of the rows after them.
         */
        public void actionPerformed(ActionEvent evt) {

            int[] rows = frame.m_table.getSelectedRows();
            
            IMessageHeader[] msgs = new IMessageHeader[rows.length];
            ModelListTableModel model = frame.m_table.getModelListTableModel();

            // get messages
            for (int i = 0; i < rows.length; i++) {
                msgs[i] = (IMessageHeader) model.getRowModel(rows[i]);
            }

            // delete messages at the browser
            try {
                // Rows leave the table only after the browser deletion succeeds; on an exception
                // the table is unchanged.
                frame.m_browser.deleteMessages(msgs);
                
                // delete rows from table - iterate backwards
                for (int i = rows.length - 1; i >= 0; i--) {
                    // Selected rows come in ascending order, so deleting from the highest keeps
                    // the lower indices valid: for rows 1 and 3, row 3 goes first, then row 1.
                    model.deleteRow(rows[i]);
                }
            }
            catch (BrowserException e) {
                MgmtConsole.getMgmtConsole().notifyMessage(
                    4, e.getMessage(), true);
            }
        }
    }
    
    public static class RewindAction extends BasicGuiAction {

        private final JBrowserInternalFrame frame;

        public RewindAction(JBrowserInternalFrame frame) {

            super("browser.rewind");
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {

            try {
                // The browser is reset before the buffer size is read, so an invalid size still
                // leaves the browser reset and m_justReset set, with the old rows shown.
                frame.m_browser.reset();
                // Set before updateMessageModel so Rewind is disabled again once the first batch
                // shows.
                frame.m_justReset = true;
                frame.m_browser.setFetchSize(frame.getUIFetchSize());
                IMessageHeader[] list = frame.m_browser.getNext();
                frame.updateMessageModel(list);
            }
            catch (BrowserException ex) {
                MgmtConsole.getMgmtConsole().notifyMessage(
                    4, ex.getMessage(), true);
            }
        }
    }

    public static class PlayAction extends BasicGuiAction {

        private final JBrowserInternalFrame frame;

        public PlayAction(JBrowserInternalFrame frame) {

            super("browser.play");
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {

            try {
            	// Cleared first so updateMessageModel enables Rewind; an invalid buffer size still
            	// leaves it cleared with the table unchanged.
            	frame.m_justReset = false;
                frame.m_browser.setFetchSize(frame.getUIFetchSize());
                // Fetches the batch after the current one.
                IMessageHeader[] list = frame.m_browser.getNext();
                frame.updateMessageModel(list);
            }
            catch (BrowserException ex) {
                MgmtConsole.getMgmtConsole().notifyMessage(
                    4, ex.getMessage(), true);
            }
        }
    }

    public static class AdvanceAction extends BasicGuiAction {

        private final JBrowserInternalFrame frame;

        public AdvanceAction(JBrowserInternalFrame frame) {

            super("browser.advance");
            this.frame = frame;
        }

        public void actionPerformed(ActionEvent e) {

            try {
            	// Cleared first so updateMessageModel enables Rewind, as in PlayAction.
            	frame.m_justReset = false;
                frame.m_browser.setFetchSize(frame.getUIFetchSize());
                // Uses getLast where PlayAction uses getNext; otherwise the two actions are
                // identical.
                IMessageHeader[] list = frame.m_browser.getLast();
                frame.updateMessageModel(list);
            }
            catch (BrowserException ex) {
                MgmtConsole.getMgmtConsole().notifyMessage(
                    4, ex.getMessage(), true);
            }
        }
    }

    /** adapter for the message table */
    public static class MessageTableColumnAdapter extends TableColumnAdapter {

        /**
         * Codes 0 to 9 follow the order of the header rows in updateMessageHeader; code 10 adds
         * the broker name.
         */
        public static final int JMS_CORRELATION_ID = 0;
        public static final int JMS_DELIVERY_MODE = 1;
        public static final int JMS_DESTINATION = 2;
        public static final int JMS_EXPIRATION = 3;
        public static final int JMS_MESSAGE_ID = 4;
        public static final int JMS_PRIORITY = 5;
        public static final int JMS_REDELIVERED = 6;
        public static final int JMS_REPLY_TO = 7;
        public static final int JMS_TIMESTAMP = 8;
        public static final int JMS_TYPE = 9;
        public static final int JMS_BROKER_NAME = 10;
        /**
         * Fixed per adapter; getColumnValue switches on it and ignores its own column argument.
         */
        private int m_column;

        public MessageTableColumnAdapter(String columnName, int column) {

            super(columnName, false, 
                String.class,
                20, 60, 1000);
            m_column = column;
        }
        
        // constructor taking a specific column class and cell renderer
        public MessageTableColumnAdapter(String columnName, int column,
            Class columnClass, TableCellRenderer cellRenderer) {
            
                // Same widths as the String constructor, with a caller-chosen column class and
                // cell renderer.
                super(columnName, false, columnClass, 20,60, 1000, cellRenderer, null);
                m_column = column;
        }

        /**
         * Times, delivery mode, priority and redelivered are returned boxed so a renderer such as
         * DateTableCellRenderer can format them; destinations are decoded to text here. An unknown
         * code or an exception gives null.
         */
        public Object getColumnValue(Object row, int column) {

            Object value = null;
            IMessageHeader header = (IMessageHeader) row;

            try {
                switch (m_column)
                {
                    case JMS_CORRELATION_ID: 
                        value = header.getJMSCorrelationID(); break;
                    case JMS_DELIVERY_MODE:
                        value = new Integer(header.getJMSDeliveryMode()); break;
                    case JMS_DESTINATION:
                        value = decodeDestination(header.getJMSDestination()); break;
                    case JMS_EXPIRATION:
                        value = new Long(header.getJMSExpiration()); break;
                    case JMS_MESSAGE_ID:
                        value = header.getJMSMessageID(); break;
                    case JMS_PRIORITY:
                        value = new Integer(header.getJMSPriority()); break;
                    case JMS_REDELIVERED:
                        value = new Boolean(header.getJMSRedelivered()); break;
                    case JMS_REPLY_TO:
                        value = decodeDestination(header.getJMSReplyTo()); break;
                    case JMS_TIMESTAMP:
                        value = new Long(header.getJMSTimestamp()); break;
                    case JMS_TYPE:
                        value = header.getJMSType(); break;
                    case JMS_BROKER_NAME:
                        value = header.getBrokerName(); break;
               }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }

        public void setColumnValue(Object row, Object value) {
            // can't set these values - no implementation
        }
    }

    /** adapter for header tab */
    public static class HeaderTableColumnAdapter extends TableColumnAdapter {

        public static final int NAME = 0;
        public static final int VALUE = 1;
        
        /**
         * Chooses between the row's name and value.
         */
        private int m_colValue;

        public HeaderTableColumnAdapter(String columnName, int colValue, int colWidth) {

            super(columnName, false, 
                String.class,
                5, colWidth, 1000);
            m_colValue = colValue;
        }

        public Object getColumnValue(Object row, int column) {

            Object value = null;
            // Rows in the header table are always RowModel instances built by updateMessageHeader.
            RowModel model = (RowModel) row;
            switch (m_colValue) {
                case NAME:
                    value = model.getName();
                    break;
                case VALUE:
                    value = model.getValue();
                    break;
            }
            return value;
        }

        public void setColumnValue(Object row, Object value) {
            // can't set these values - no implementation
        }
    }

    /** adapters for message properties tab */
    public static class PropertyTableColumnAdapter extends TableColumnAdapter {

        public static final int NAME = 0;
        public static final int VALUE = 1;
        public static final int TYPE = 2;
        
        /**
         * Chooses among the row's name, value and type.
         */
        private int m_colValue;

        public PropertyTableColumnAdapter(String name, int colValue, int colWidth) {

            super(name, false, 
                String.class,
                5, colWidth, 1000);
            m_colValue = colValue;
        }

        public Object getColumnValue(Object row, int column) {

            Object value = null;
            // Rows in the property table are RowModel instances built by updateMessageProperties.
            RowModel map = (RowModel) row;
            
            switch (m_colValue) {

                case NAME:
                    value = map.getName();
                    break;
                case VALUE:
                    value = map.getValue();
                    break;
                case TYPE:
                    value = map.getType();
                    break;
            }
            return value;
        }

        public void setColumnValue(Object row, Object value) {
            // can't set these values - no implementation
        }
    }

    /** left align and human readable date property toString representation */
    static class DateTableCellRenderer extends DefaultTableCellRenderer {

        public DateTableCellRenderer() {

            super.setHorizontalAlignment(LEFT);
        }

        /**
         * Only Long values are formatted as dates; any other value, including null, shows blank.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if(value != null && value instanceof Long)
            {
                setText(JBrowserInternalFrame.decodeLongTime(((Long) value).longValue()));
            }
            else
            {
                setText(null);
            }
            return this;
        }
    }

    /** center align and friendly Yes and No boolean */
    static class BooleanTableCellRenderer extends DefaultTableCellRenderer {

        public BooleanTableCellRenderer() {

            super.setHorizontalAlignment(CENTER);
        }

        /**
         * Only Boolean values become yes or no; anything else leaves the text null, so the cell is
         * blank.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            String boolText = null;
            if(value != null && value instanceof Boolean)
            {
                boolText = JBrowserInternalFrame.decodeYesNoBoolean(((Boolean) value).booleanValue());
            }

            setText(boolText);
            return this;
        }
    }

    /** left align and friendly delivery mode */
    static class DeliveryTableCellRenderer extends DefaultTableCellRenderer {

        public DeliveryTableCellRenderer() {

            super.setHorizontalAlignment(LEFT);
        }

        /**
         * A non-Integer value shows "-"; an Integer is decoded, and one matching no known mode
         * shows blank because decodeDelivery returns null.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            String deliveryText = "-";
            if(value != null && value instanceof Integer)
            {
                deliveryText = JBrowserInternalFrame.decodeDelivery(((Integer) value).intValue());
            }
            
            setText(deliveryText);
            return this;
        }
    }
}

/*
 * Builds and sends one JMS message from a form. The UI panel collects destination, message type
 * and body, and two editable tables hold header fields and user properties. On Send, send checks
 * both tables through readRows, builds the message with createMessage, applies each field and
 * converts each property with propertyValue. Only after every row passes does it write the tables
 * back sorted and send through a producer made for that one message. Queue or topic follows the
 * session node each time, and reset, also the last step of building the UI, fills the header table
 * with delivery defaults.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.StandardCharsets;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.Topic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import progress.message.zclient.FastVector;

/**
 * The send (queue session) or publish (topic session) form shown for a SessionNode: destination,
 * message type and body, the header fields in fieldsTable and the user properties in
 * propertiesTable. Table rows are named by their first cell; on sending they are checked, sorted
 * by name and shown again.
 */
final class MessagePanel {
    /**
     * Row names fieldsTable accepts. Delivery mode, priority and time to live become arguments of
     * publish or send, while the other three are set on the message itself.
     */
    static final String DELIVERY_MODE = "JMSDeliveryMode";
    static final String PRIORITY = "JMSPriority";
    static final String TIME_TO_LIVE = "TimeToLive";
    static final String CORRELATION_ID = "JMSCorrelationID";
    static final String REPLY_TO = "JMSReplyTo";
    static final String TYPE = "JMSType";
    /**
     * Offered in the name combo of fieldsTable; send refuses any other name.
     */
    static final String[] FIELD_NAMES =
        { CORRELATION_ID, DELIVERY_MODE, PRIORITY, REPLY_TO, TIME_TO_LIVE, TYPE };
    /**
     * Offered in the Type column of propertiesTable; propertyValue turns the value text into the
     * matching wrapper class, and String keeps the text.
     */
    static final String[] PROPERTY_TYPES =
        { "String", "Boolean", "Byte", "Short", "Integer", "Long", "Float", "Double" };
    /**
     * Must match the strings createMessage tests for; a type it does not match gives a plain
     * Message.
     */
    static final String[] MESSAGE_TYPES =
        { "TextMessage", "BytesMessage", "MapMessage", "StreamMessage", "ObjectMessage", "Message" };

    final TreePanel m_parent;
    final SessionNode sessionNode;
    final JTable fieldsTable;
    final JTable propertiesTable;
    final UI ui;

    /**
     * The tables are built before the UI because the UI constructor fits their editors and calls
     * reset, which fills fieldsTable, so ui is assigned last.
     */
    MessagePanel(TreePanel parent, SessionNode sessionNode) {
        m_parent = parent;
        this.sessionNode = sessionNode;
        fieldsTable = new JTable(new DefaultTableModel(
            new Object[] { prAccessor.getString("Field"), prAccessor.getString("Value") }, 0));
        propertiesTable = new JTable(new DefaultTableModel(
            new Object[] { prAccessor.getString("Name"), prAccessor.getString("Type"),
                           prAccessor.getString("Value") }, 0));
        ui = new UI(this);
    }

    private boolean isTopicSession() {
        return sessionNode.isTopicSession();
    }

    private void alert(String text) {
        JOptionPane.showMessageDialog(m_parent.getFrame(), text, StaticConstants.ALERT,
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Reads a table's rows into a FastVector; wholly empty rows are left out. A row without a name
     * or with the name of an earlier row is refused, and its name cell is edited again.
     */
    private FastVector readRows(JTable table) {
        // Commits a value still in an open cell editor, so a cell the user is typing in is read
        // too.
        if (table.isEditing())
            table.getCellEditor().stopCellEditing();
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        FastVector rows = new FastVector();

        for (int r = 0; r < model.getRowCount(); r++) {
            Object[] row = new Object[model.getColumnCount()];
            boolean empty = true;
            for (int c = 0; c < row.length; c++) {
                Object v = model.getValueAt(r, c);
                // Every cell is read as trimmed text, with null as the empty string, so the name
                // checks compare trimmed names.
                row[c] = v == null ? "" : v.toString().trim();
                // When testing for an empty row, the Type column of propertiesTable is ignored,
                // since new property rows start with String there. A property row with only a type
                // is skipped; in fieldsTable every column counts.
                if (c != 1 || table == fieldsTable)
                    empty = empty && ((String) row[c]).length() == 0;
            }
            if (empty)
                continue;
            // Example: rows (JMSPriority, 4), ("", "") and ("", "x") keep the first, skip the
            // second and stop at the third, which has a value but no name.
            if (((String) row[0]).length() == 0) {
                alert(prAccessor.getString("Please enter a name."));
                m_parent.getTestClient().stayInRow(table, r, 0);
                // null tells send to stop without sending; the alert has already been shown.
                return null;
            }
            // The name is looked up only among rows accepted so far, so of two rows named JMSType
            // the second is the one refused.
            if (m_parent.getTestClient().indexOf(rows, (String) row[0], 0) != -1) {
                alert(prAccessor.getString("Duplicate name: ") + row[0]);
                m_parent.getTestClient().stayInRow(table, r, 0);
                return null;
            }
            rows.addElement(row);
        }
        return rows;
    }

    private void showRows(JTable table, FastVector rows) {
        // Sorts the first m_count entries of the FastVector's backing array in place, then
        // rewrites the table so it shows trimmed, sorted rows without the empty ones.
        Sorter.alphabetize(rows.m_data, rows.m_count);
        m_parent.getTestClient().populateTable(table, rows.m_data, rows.m_count);
    }

    /**
     * Serves both the target and JMSReplyTo, so a reply-to is always of the same kind as the
     * session.
     */
    private Destination destination(String name) throws JMSException {
        if (isTopicSession())
            return sessionNode.getTopicSession().createTopic(name);
        return sessionNode.getQueueSession().createQueue(name);
    }

    private Message createMessage(String type, String body) throws JMSException {
        Session session = isTopicSession() ? sessionNode.getTopicSession()
                                           : sessionNode.getQueueSession();
        if (type.equals("TextMessage"))
            return session.createTextMessage(body);
        if (type.equals("BytesMessage")) {
            BytesMessage m = session.createBytesMessage();
            m.writeBytes(body.getBytes(StandardCharsets.UTF_8));
            return m;
        }
        if (type.equals("MapMessage")) {
            // one name=value entry a line
            MapMessage m = session.createMapMessage();
            // Example: body "a=1\nb=x=y\nflag" sets a=1, b=x=y (split at the first '=' only) and
            // flag with an empty value. Blank lines are skipped and every value is set as a
            // String.
            String[] lines = body.split("\n");
            for (int k = 0; k < lines.length; k++) {
                if (lines[k].length() == 0)
                    continue;
                int eq = lines[k].indexOf('=');
                m.setString(eq < 0 ? lines[k] : lines[k].substring(0, eq),
                            eq < 0 ? "" : lines[k].substring(eq + 1));
            }
            return m;
        }
        if (type.equals("StreamMessage")) {
            // one string a line
            StreamMessage m = session.createStreamMessage();
            // Each line becomes one string item, inner blank lines included. String.split drops
            // trailing empty strings, so blank lines at the end add nothing, and an empty body
            // gives one empty item.
            String[] lines = body.split("\n");
            for (int k = 0; k < lines.length; k++)
                m.writeString(lines[k]);
            return m;
        }
        // The body text itself is the serializable object.
        if (type.equals("ObjectMessage"))
            return session.createObjectMessage(body);
        // A plain Message carries no body, so the body text is dropped.
        return session.createMessage();
    }

    private static Object propertyValue(String type, String value) {
        // Boolean.valueOf never fails: only "true", in any case, gives true, and any other text
        // gives false.
        if (type.equals("Boolean"))
            return Boolean.valueOf(value);
        // The numeric valueOf calls throw NumberFormatException, an IllegalArgumentException, on
        // text such as Byte "300" or Integer "4.5"; send catches it.
        if (type.equals("Byte"))
            return Byte.valueOf(value);
        if (type.equals("Short"))
            return Short.valueOf(value);
        if (type.equals("Integer"))
            return Integer.valueOf(value);
        if (type.equals("Long"))
            return Long.valueOf(value);
        if (type.equals("Float"))
            return Float.valueOf(value);
        if (type.equals("Double"))
            return Double.valueOf(value);
        // String and any unknown type keep the text as it is.
        return value;
    }

    /**
     * Checks the form, then sends one message through a producer made for it. Returns whether it
     * was sent.
     */
    boolean send(String dest, String type, String body) {
        // The destination is checked before the tables, so an empty name is reported first even
        // when the tables also hold errors.
        if (dest.length() == 0) {
            alert(prAccessor.getString(isTopicSession() ? "Please enter a topic name."
                                                        : "Please enter a queue name."));
            return false;
        }
        FastVector fields = readRows(fieldsTable);
        if (fields == null)
            return false;
        FastVector properties = readRows(propertiesTable);
        if (properties == null)
            return false;

        // Start values for the send arguments are the JMS defaults: persistent delivery, priority
        // 4 and time to live 0, which means no expiry. A field row overrides each one.
        int deliveryMode = DeliveryMode.PERSISTENT;
        int priority = Message.DEFAULT_PRIORITY;
        long timeToLive = Message.DEFAULT_TIME_TO_LIVE;
        try {
            // The message is made before the fields are applied because three of them are set on
            // it directly.
            Message message = createMessage(type, body);
            for (int k = 0; k < fields.m_count; k++) {
                Object[] row = (Object[]) fields.m_data[k];
                String name = (String) row[0];
                String value = (String) row[1];
                try {
                    if (name.equals(DELIVERY_MODE)) {
                        if (value.equals("PERSISTENT"))
                            deliveryMode = DeliveryMode.PERSISTENT;
                        else if (value.equals("NON_PERSISTENT"))
                            deliveryMode = DeliveryMode.NON_PERSISTENT;
                        else
                            throw new IllegalArgumentException(value);
                    } else if (name.equals(PRIORITY)) {
                        // JMS priorities run from 0 to 9; a value such as 12 or "high" is refused.
                        priority = Integer.parseInt(value);
                        if (priority < 0 || priority > 9)
                            throw new IllegalArgumentException(value);
                    } else if (name.equals(TIME_TO_LIVE)) {
                        // Time to live is in milliseconds; 0 means the message never expires, and
                        // negative values are refused.
                        timeToLive = Long.parseLong(value);
                        if (timeToLive < 0)
                            throw new IllegalArgumentException(value);
                    } else if (name.equals(CORRELATION_ID)) {
                        message.setJMSCorrelationID(value);
                    } else if (name.equals(REPLY_TO)) {
                        message.setJMSReplyTo(destination(value));
                    } else if (name.equals(TYPE)) {
                        message.setJMSType(value);
                    } else {
                        // Any name outside the six known fields is refused as invalid.
                        throw new IllegalArgumentException(name);
                    }
                } catch (IllegalArgumentException e) {
                    alert(prAccessor.getString("Invalid value for ") + name + ": " + value);
                    // Returns the user to the value column of the offending row. rowOf finds it by
                    // name because readRows may have skipped empty rows, so list and table indexes
                    // can differ.
                    m_parent.getTestClient().stayInRow(fieldsTable, rowOf(fieldsTable, name), 1);
                    return false;
                }
            }
            for (int k = 0; k < properties.m_count; k++) {
                Object[] row = (Object[]) properties.m_data[k];
                try {
                    // Only propertyValue's exceptions are handled here; a JMSException from the
                    // provider goes to the outer catch.
                    message.setObjectProperty((String) row[0],
                                              propertyValue((String) row[1], (String) row[2]));
                } catch (IllegalArgumentException e) {
                    alert(prAccessor.getString("Invalid value for ") + row[0] + ": " + row[2]);
                    m_parent.getTestClient().stayInRow(propertiesTable, rowOf(propertiesTable, (String) row[0]), 2);
                    return false;
                }
            }
            // The tables are rewritten sorted only after every row has been applied, so a refused
            // row stays where the user put it.
            showRows(fieldsTable, fields);
            showRows(propertiesTable, properties);

            if (isTopicSession()) {
                TopicSession ts = sessionNode.getTopicSession();
                // A producer is made for this one message and closed after sending it.
                TopicPublisher publisher = ts.createPublisher((Topic) destination(dest));
                publisher.publish(message, deliveryMode, priority, timeToLive);
                publisher.close();
            } else {
                QueueSession qs = sessionNode.getQueueSession();
                QueueSender sender = qs.createSender((Queue) destination(dest));
                sender.send(message, deliveryMode, priority, timeToLive);
                sender.close();
            }
            return true;
        } catch (JMSException e) {
            // Any JMS failure, from building the message to sending it, is shown by the client and
            // reported as not sent.
            m_parent.getTestClient().displayException(e);
            return false;
        }
    }

    /**
     * Finds the first row whose trimmed name cell matches. When none does it returns 0, so the
     * cursor goes to the top row.
     */
    private static int rowOf(JTable table, String name) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (name.equals(String.valueOf(table.getValueAt(r, 0)).trim()))
                return r;
        }
        return 0;
    }

    /**
     * Fills the fields table with the producer's defaults and empties the properties table.
     */
    void reset() {
        // Only the three send arguments get rows, and their texts parse back to the same defaults
        // send starts from.
        m_parent.getTestClient().populateTable(fieldsTable, new Object[] {
            new Object[] { DELIVERY_MODE, "PERSISTENT" },
            new Object[] { PRIORITY, String.valueOf(Message.DEFAULT_PRIORITY) },
            new Object[] { TIME_TO_LIVE, String.valueOf(Message.DEFAULT_TIME_TO_LIVE) } });
        m_parent.getTestClient().clearTable(propertiesTable);
    }

    static final class UI extends JPanel {
        final MessagePanel messagePanel;
        final JTextField destTextField = new JTextField();
        final JComboBox typeComboBox = new JComboBox(MESSAGE_TYPES);
        final JTextArea bodyTextArea = new JTextArea(5, 20);
        final JLabel statusLabel = new JLabel(" ");
        final JButton sendButton;

        UI(MessagePanel panel) {
            super(new BorderLayout(10, 10));
            messagePanel = panel;
            final TestClient testClient = panel.m_parent.getTestClient();
            boolean topic = panel.isTopicSession();

            JPanel labels = new JPanel(new GridLayout(2, 1));
            JPanel fields = new JPanel(new GridLayout(2, 1));
            JLabel destLabel = new JLabel(prAccessor.getString(topic ? "Topic: " : "Queue: "));
            destLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            JLabel typeLabel = new JLabel(prAccessor.getString("Message Type: "));
            typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            labels.add(destLabel);
            labels.add(typeLabel);
            fields.add(destTextField);
            fields.add(typeComboBox);

            JPanel destPanel = new JPanel(new BorderLayout(5, 0));
            destPanel.add(labels, BorderLayout.WEST);
            destPanel.add(fields, BorderLayout.CENTER);

            JPanel bodyPanel = new JPanel(new BorderLayout());
            bodyPanel.setBorder(new TitledBorder(prAccessor.getString("Body")));
            bodyPanel.add(new JScrollPane(bodyTextArea), BorderLayout.CENTER);

            // every column gets a DefaultCellEditor, as stayInRow and stayInNewRow expect
            panel.fieldsTable.getColumnModel().getColumn(0)
                .setCellEditor(new DefaultCellEditor(new JComboBox(FIELD_NAMES)));
            panel.fieldsTable.getColumnModel().getColumn(1)
                .setCellEditor(new DefaultCellEditor(new JTextField()));
            panel.propertiesTable.getColumnModel().getColumn(0)
                .setCellEditor(new DefaultCellEditor(new JTextField()));
            panel.propertiesTable.getColumnModel().getColumn(1)
                .setCellEditor(new DefaultCellEditor(new JComboBox(PROPERTY_TYPES)));
            panel.propertiesTable.getColumnModel().getColumn(2)
                .setCellEditor(new DefaultCellEditor(new JTextField()));
            panel.fieldsTable.addKeyListener(new MessagePanelFieldsKeyAdapter(this));
            panel.propertiesTable.addKeyListener(new MessagePanelPropertiesKeyAdapter(this));

            // Each table gets its own new-row template: header rows start blank, and property rows
            // start with type String, which readRows ignores when testing for an empty row.
            JSplitPane tables = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                tablePanel(panel.fieldsTable, "Header Fields", new Object[] { "", "" }, testClient),
                tablePanel(panel.propertiesTable, "Properties", new Object[] { "", "String", "" }, testClient));
            tables.setResizeWeight(0.5);

            sendButton = new JButton(prAccessor.getString(topic ? "Publish" : "Send"));
            JButton clearButton = new JButton(prAccessor.getString("Clear"));
            if (StaticConstants.showMnemonics) {
                sendButton.setMnemonic(topic ? 'p' : 's');
                clearButton.setMnemonic('l');
            }
            sendButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The status is cleared first so a failed send never leaves an earlier success
                    // message showing.
                    statusLabel.setText(" ");
                    String dest = destTextField.getText().trim();
                    // Shows a busy cursor while send runs on the event thread.
                    testClient.displayHourGlass();
                    boolean sent = messagePanel.send(dest, (String) typeComboBox.getSelectedItem(),
                                                     bodyTextArea.getText());
                    testClient.cancelHourGlass();
                    // The status names the trimmed destination, and only when send returned true.
                    if (sent)
                        statusLabel.setText(prAccessor.getString("Message sent to ") + dest);
                }
            });
            clearButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    destTextField.setText("");
                    bodyTextArea.setText("");
                    statusLabel.setText(" ");
                    // Clear does not empty fieldsTable; it restores its three default rows.
                    messagePanel.reset();
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(sendButton);
            buttons.add(clearButton);
            JPanel bottom = new JPanel(new BorderLayout());
            bottom.add(statusLabel, BorderLayout.CENTER);
            bottom.add(buttons, BorderLayout.EAST);

            JPanel center = new JPanel(new GridLayout(2, 1, 5, 5));
            center.add(bodyPanel);
            center.add(tables);

            JPanel form = new JPanel(new BorderLayout(5, 5));
            form.setBorder(new TitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),
                prAccessor.getString(topic ? "Publish a Message" : "Send a Message")));
            form.add(destPanel, BorderLayout.NORTH);
            form.add(center, BorderLayout.CENTER);
            form.add(bottom, BorderLayout.SOUTH);

            setBorder(new EmptyBorder(5, 5, 5, 5));
            setMinimumSize(StaticConstants.MIN_UI_DIMENSIONS);
            add(form, BorderLayout.CENTER);
            // Fills the tables after their editors are set, so the form opens with the default
            // header rows.
            panel.reset();
        }

        private static JPanel tablePanel(final JTable table, String title, final Object[] newRow,
                                         final TestClient testClient) {
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            testClient.applyDefaultLookAndFeel(table);
            JButton addButton = new JButton(prAccessor.getString("Add"));
            JButton removeButton = new JButton(prAccessor.getString("Remove"));
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Commits a value still being typed before a row is appended, so it is not
                    // lost.
                    if (table.isEditing())
                        table.getCellEditor().stopCellEditing();
                    ((DefaultTableModel) table.getModel()).addRow((Object[]) newRow.clone());
                    testClient.stayInNewRow(table);
                }
            });
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The selection is read before the edit is cancelled. Cancelling rather than
                    // stopping drops the typed text, so nothing is written into the row being
                    // removed.
                    int row = table.getSelectedRow();
                    if (table.isEditing())
                        table.getCellEditor().cancelCellEditing();
                    // A row of -1 means nothing is selected, and then the button does nothing.
                    if (row >= 0)
                        ((DefaultTableModel) table.getModel()).removeRow(row);
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
            buttons.add(addButton);
            buttons.add(removeButton);

            JPanel p = new JPanel(new BorderLayout());
            p.setBorder(new TitledBorder(prAccessor.getString(title)));
            p.add(new JScrollPane(table), BorderLayout.CENTER);
            p.add(buttons, BorderLayout.SOUTH);
            return p;
        }
    }
}

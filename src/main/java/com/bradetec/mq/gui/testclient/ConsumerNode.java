/*
 * Shows what one JMS consumer receives. Each subclass sets a UI panel as its user object and then
 * registers an OnMessage listener. That listener formats every arriving message on the provider's
 * thread and hands a table row plus a detail text to the panel on the Swing thread. typeOf names
 * the message's JMS interface and bodyOf renders its body as text, and OnMessage uses both. The
 * panel keeps a vector of detail texts in step with its table rows, so selecting a row shows that
 * message's headers, properties and body.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.jms.BytesMessage;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageEOFException;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of one consumer (subscriber or receiver). Its user object is its UI panel, which lists
 * the messages the consumer's OnMessage listener has received.
 */
abstract class ConsumerNode extends DefaultMutableTreeNode {
    protected TreePanel m_parent;

    ConsumerNode(TreePanel parent) {
        super();
        m_parent = parent;
    }

    /**
     * ReceiverNode answers false.
     */
    abstract boolean isTopicSession();

    abstract void close();

    /**
     * Table of received messages with the selected message's headers, properties and body below.
     * It is built before the subclass has set its fields, so it reads nothing from the node.
     */
    static final class UI extends JPanel {
        final ConsumerNode consumerNode;
        /**
         * Rows are only added through addMessage; isCellEditable returning false keeps every cell
         * read-only.
         */
        final DefaultTableModel messageTableModel = new DefaultTableModel(
            new Object[] { prAccessor.getString("Received"),
                           prAccessor.getString("Message Type"),
                           prAccessor.getString("Body") }, 0) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        final JTable messageTable = new JTable(messageTableModel);
        final JTextArea detailArea = new JTextArea();
        // the full text of each row, shown when the row is selected
        final Vector details = new Vector();

        UI(ConsumerNode node) {
            super(new BorderLayout(5, 5));
            consumerNode = node;

            messageTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            messageTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int row = messageTable.getSelectedRow();
                    // Entry r of details holds the text of table row r, so the selected row picks
                    // its detail directly. The row is -1 when the selection is cleared, for
                    // example after Clear, and then the area is blanked.
                    detailArea.setText(row < 0 ? "" : (String) details.elementAt(row));
                    // Puts the caret at the start so the area shows the top of the text, the
                    // header lines.
                    detailArea.setCaretPosition(0);
                }
            });
            detailArea.setEditable(false);

            JButton clearButton = new JButton(prAccessor.getString("Clear"));
            if (StaticConstants.showMnemonics)
                clearButton.setMnemonic('l');
            clearButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Details and rows are emptied together so they stay the same length; the
                    // detail area is cleared because the message it showed is gone.
                    details.removeAllElements();
                    messageTableModel.setRowCount(0);
                    detailArea.setText("");
                }
            });

            JPanel split = new JPanel(new GridLayout(2, 1, 5, 5));
            split.add(new JScrollPane(messageTable));
            split.add(new JScrollPane(detailArea));

            JPanel buttonPanel = new JPanel(new BorderLayout());
            buttonPanel.add(clearButton, BorderLayout.EAST);

            setBorder(new EmptyBorder(5, 5, 5, 5));
            setMinimumSize(StaticConstants.MIN_UI_DIMENSIONS);
            add(split, BorderLayout.CENTER);
            add(buttonPanel, BorderLayout.SOUTH);
        }

        void addMessage(Object[] row, String detail) {
            // Adds one detail and one row each time, which keeps details index-aligned with the
            // table; OnMessage calls it only on the Swing thread.
            details.addElement(detail);
            messageTableModel.addRow(row);
        }
    }

    /**
     * Runs on the provider's thread: the message is read there and the row is added on the Swing
     * thread.
     */
    final class OnMessage implements MessageListener {
        public void onMessage(Message message) {
            final Object[] row = new Object[3];
            final String detail;
            // The time this client received the message, not the JMSTimestamp the sender set.
            row[0] = new Date();
            row[1] = typeOf(message);
            String body;
            StringBuffer text = new StringBuffer();

            // If any JMS call throws, the body cell and the end of the detail become the exception
            // text. Header lines already appended stay in the detail.
            try {
                body = bodyOf(message);
                text.append("JMSMessageID: ").append(message.getJMSMessageID()).append('\n');
                text.append("JMSDestination: ").append(message.getJMSDestination()).append('\n');
                text.append("JMSDeliveryMode: ").append(
                    message.getJMSDeliveryMode() == DeliveryMode.PERSISTENT ? "PERSISTENT"
                                                                            : "NON_PERSISTENT").append('\n');
                text.append("JMSPriority: ").append(message.getJMSPriority()).append('\n');
                text.append("JMSTimestamp: ").append(new Date(message.getJMSTimestamp())).append('\n');
                text.append("JMSExpiration: ").append(message.getJMSExpiration()).append('\n');
                text.append("JMSCorrelationID: ").append(message.getJMSCorrelationID()).append('\n');
                text.append("JMSReplyTo: ").append(message.getJMSReplyTo()).append('\n');
                text.append("JMSType: ").append(message.getJMSType()).append('\n');
                text.append("JMSRedelivered: ").append(message.getJMSRedelivered()).append('\n');
                text.append('\n').append(prAccessor.getString("Properties:")).append('\n');
                // Each property is listed with the simple class name of its value; an Integer
                // property count of 5 shows as "count (Integer) = 5".
                for (Enumeration names = message.getPropertyNames(); names.hasMoreElements(); ) {
                    String name = (String) names.nextElement();
                    Object value = message.getObjectProperty(name);
                    text.append("  ").append(name).append(" (")
                        .append(value == null ? "null" : value.getClass().getSimpleName())
                        .append(") = ").append(value).append('\n');
                }
                text.append('\n').append(prAccessor.getString("Body:")).append('\n').append(body);
            } catch (JMSException e) {
                body = e.toString();
                text.append(body);
            }
            // The cell holds at most 80 characters of the body plus an ellipsis. A 100-character
            // body shows its first 80 characters and "...", 83 in all, while the full body stays
            // in the detail.
            row[2] = body.length() > 80 ? body.substring(0, 80) + "..." : body;
            detail = text.toString();

            // Swing components are changed only on the event thread. The user object must already
            // be the UI, so subclasses set it before registering this listener.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((UI) getUserObject()).addMessage(row, detail);
                }
            });
        }
    }

    /**
     * Tests the JMS message interfaces in a fixed order and names the first one the message
     * implements; anything else is a plain Message.
     */
    static String typeOf(Message message) {
        if (message instanceof TextMessage)
            return "TextMessage";
        if (message instanceof BytesMessage)
            return "BytesMessage";
        if (message instanceof MapMessage)
            return "MapMessage";
        if (message instanceof StreamMessage)
            return "StreamMessage";
        if (message instanceof ObjectMessage)
            return "ObjectMessage";
        return "Message";
    }

    /**
     * A null text becomes empty, and a plain Message, which has no body, gives the empty string.
     */
    static String bodyOf(Message message) throws JMSException {
        if (message instanceof TextMessage) {
            String text = ((TextMessage) message).getText();
            return text == null ? "" : text;
        }
        if (message instanceof BytesMessage) {
            BytesMessage bm = (BytesMessage) message;
            // reset puts the body in read mode at its first byte, so the whole body is read even
            // if it was read before.
            bm.reset();
            // The array is sized to the whole body and filled in one readBytes call, then decoded
            // as UTF-8, the same charset MessagePanel uses to write bytes.
            byte[] bytes = new byte[(int) bm.getBodyLength()];
            bm.readBytes(bytes);
            return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        }
        if (message instanceof MapMessage) {
            StringBuffer b = new StringBuffer();
            for (Enumeration names = ((MapMessage) message).getMapNames(); names.hasMoreElements(); ) {
                String name = (String) names.nextElement();
                b.append(name).append('=').append(((MapMessage) message).getObject(name)).append('\n');
            }
            return b.toString();
        }
        if (message instanceof StreamMessage) {
            StreamMessage sm = (StreamMessage) message;
            sm.reset();
            StringBuffer b = new StringBuffer();
            try {
                // A StreamMessage gives no count of its items, so items are read one per line
                // until the provider signals the end with MessageEOFException, which ends the loop
                // normally.
                while (true)
                    b.append(sm.readObject()).append('\n');
            } catch (MessageEOFException end) {}
            return b.toString();
        }
        if (message instanceof ObjectMessage) {
            // String.valueOf yields "null" for an ObjectMessage without an object instead of
            // failing.
            return String.valueOf(((ObjectMessage) message).getObject());
        }
        return "";
    }
}

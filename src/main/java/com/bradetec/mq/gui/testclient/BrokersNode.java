/*
 * Top "Brokers" node of the test client tree; the open connections are its children. Its user
 * object, also held as m_ui, is a connect form built at construction from the earlier connections
 * TreePanel reports. Connect passes the trimmed URL, the user, the password and the trimmed client
 * ID to TreePanel.connect; Clear only empties the fields. The URL combo is editable, so a URL
 * outside the list can be typed.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The "Brokers" node at the top of the tree. Its children are the open connections (BrokerNode);
 * its panel, m_ui, is the connect form, which offers the earlier connections read by TreePanel.
 */
final class BrokersNode extends DefaultMutableTreeNode {
    /**
     * Offered in the URL list only when there is no earlier connection.
     */
    static final String DEFAULT_URL = "tcp://localhost:2506";

    final TreePanel m_parent;
    /**
     * The same panel that is set as the user object.
     */
    final JPanel m_ui;

    BrokersNode(TreePanel parent) {
        super();
        m_parent = parent;
        m_ui = new UI(this);
        setUserObject(m_ui);
    }

    public String toString() {
        return prAccessor.getString("Brokers");
    }

    public boolean getAllowsChildren() {
        return true;
    }

    static final class UI extends JPanel {
        final BrokersNode brokersNode;
        final JComboBox urlComboBox = new JComboBox();
        final JTextField userTextField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        final JTextField clientIDTextField = new JTextField();

        UI(BrokersNode node) {
            super(new BorderLayout(10, 10));
            brokersNode = node;

            // each earlier connection is { url, user, client ID }; picking its URL fills the rest
            final Vector prior = node.m_parent.getPriorConnections();
            // Editable, so the connect action reads the editor's text rather than only a listed
            // entry.
            urlComboBox.setEditable(true);
            // The combo items are filled once from the Vector, and the listener below indexes into
            // the same Vector, so item k and entry k describe the same earlier connection.
            for (int k = 0; k < prior.size(); k++)
                urlComboBox.addItem(((String[]) prior.elementAt(k))[0]);
            // With no earlier connection the default URL is the only item.
            if (prior.size() == 0)
                urlComboBox.addItem(DEFAULT_URL);
            // Picking a URL from the list fills the user and client ID saved with it.
            urlComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int k = urlComboBox.getSelectedIndex();
                    // An index outside the earlier connections, such as -1 for a typed URL or 0
                    // for the default URL when the list is empty, leaves user and client ID as
                    // they are.
                    if (k >= 0 && k < prior.size()) {
                        userTextField.setText(((String[]) prior.elementAt(k))[1]);
                        clientIDTextField.setText(((String[]) prior.elementAt(k))[2]);
                    }
                }
            });
            // Selecting the first entry fires the listener, so the form opens with that
            // connection's user and client ID filled in.
            if (prior.size() > 0)
                urlComboBox.setSelectedIndex(0);

            JPanel labels = new JPanel(new GridLayout(4, 1));
            JPanel fields = new JPanel(new GridLayout(4, 1));
            addRow(labels, fields, "Broker URL: ", urlComboBox);
            addRow(labels, fields, "User: ", userTextField);
            addRow(labels, fields, "Password: ", passwordField);
            addRow(labels, fields, "Client ID: ", clientIDTextField);

            JButton connectButton = new JButton(prAccessor.getString("Connect"));
            JButton clearButton = new JButton(prAccessor.getString("Clear"));
            if (StaticConstants.showMnemonics) {
                connectButton.setMnemonic('c');
                clearButton.setMnemonic('l');
            }
            connectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The editor's current item is read, so a typed URL is used even when it is
                    // not in the list; null becomes "".
                    Object url = urlComboBox.getEditor().getItem();
                    // The password is passed as a String built from the field's characters, and
                    // the user is passed untrimmed.
                    brokersNode.m_parent.connect(url == null ? "" : url.toString().trim(),
                                                 userTextField.getText(),
                                                 new String(passwordField.getPassword()),
                                                 clientIDTextField.getText().trim());
                }
            });
            clearButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only the editor text is emptied; the list of earlier URLs stays.
                    urlComboBox.getEditor().setItem("");
                    userTextField.setText("");
                    passwordField.setText("");
                    clientIDTextField.setText("");
                }
            });
            // A 4x1 grid like the form's rows, of which the two buttons fill the first two cells.
            JPanel buttons = new JPanel(new GridLayout(4, 1));
            buttons.setBorder(new EmptyBorder(0, 5, 0, 0));
            buttons.add(connectButton);
            buttons.add(clearButton);

            JPanel form = new JPanel(new BorderLayout(5, 0));
            form.setBorder(new TitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),
                                            prAccessor.getString("Connect to a Broker")));
            form.add(labels, BorderLayout.WEST);
            form.add(fields, BorderLayout.CENTER);
            form.add(buttons, BorderLayout.EAST);

            setBorder(new EmptyBorder(5, 5, 5, 5));
            setMinimumSize(StaticConstants.MIN_UI_DIMENSIONS);
            add(form, BorderLayout.NORTH);
        }

        /**
         * Takes any Component, so the combo and the text fields share one helper; the label text
         * is the prAccessor key.
         */
        private static void addRow(JPanel labels, JPanel fields, String label, java.awt.Component field) {
            JLabel l = new JLabel(prAccessor.getString(label));
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            labels.add(l);
            fields.add(field);
        }
    }
}

/*
 * Tree node for one open TopicConnection, keeping its URL, user and client ID for display and a
 * started flag set by startConnection, stopConnection and close. Its user object is a UI panel
 * built at construction; refresh makes that panel read the flag and the connection's metadata
 * again. startConnection and stopConnection refresh whether or not the JMS call failed, and report
 * failures through the owning TreePanel's test client. The panel's Close and Create Session
 * buttons are handed to the TreePanel together with this node, and createSession then makes a
 * topic or queue session on the one connection.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.jms.ConnectionMetaData;
import javax.jms.JMSException;
import javax.jms.QueueConnection;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node of one broker connection. Its children are the sessions made on it; its panel shows
 * the connection, starts and stops it, makes sessions and closes it.
 */
final class BrokerNode extends DefaultMutableTreeNode implements IRefreshableUINode {
    /**
     * The owning tree, used to report errors and to carry out the panel's close and create-session
     * actions.
     */
    private final TreePanel m_parent;
    private final TopicConnection connection;
    private final String url;
    /**
     * user and clientID must not be null: toString calls length() on both.
     */
    private final String user;
    private final String clientID;
    /**
     * Starts false, matching a new JMS connection, which delivers no messages until started.
     */
    private boolean started = false;

    BrokerNode(TreePanel parent, TopicConnection connection, String url, String user, String clientID) {
        super();
        m_parent = parent;
        this.connection = connection;
        this.url = url;
        this.user = user;
        this.clientID = clientID;
        // The panel is built after the fields it reads are set; refresh casts the user object back
        // to UI.
        setUserObject(new UI(this));
    }

    /**
     * The URL, then the user and client ID where given, so two connections to one broker differ.
     */
    public String toString() {
        // Example: user "u" and client ID "c" give "u, c"; only "c" gives "c"; neither gives "".
        String who = (user.length() > 0 ? user : "")
                   + (user.length() > 0 && clientID.length() > 0 ? ", " : "")
                   + clientID;
        // Example: URL U with user "u" and client ID "c" gives "U (u, c)"; with both empty, just
        // "U".
        return url + (who.length() > 0 ? " (" + who + ")" : "");
    }

    /**
     * Always true, so session nodes can be added under this one.
     */
    public boolean getAllowsChildren() {
        return true;
    }

    boolean isConnectionStarted() {
        return started;
    }

    void startConnection() {
        try {
            connection.start();
            // The flag changes only when start succeeded; on failure it keeps its old value and
            // the error is shown.
            started = true;
        } catch (JMSException e) {
            m_parent.getTestClient().displayException(e);
        }
        // Refreshed in either case so the Start and Stop buttons follow the flag.
        refresh();
    }

    void stopConnection() {
        try {
            connection.stop();
            started = false;
        } catch (JMSException e) {
            m_parent.getTestClient().displayException(e);
        }
        refresh();
    }

    /**
     * Topic and queue sessions are both made on the one connection, which serves both domains.
     */
    Session createSession(boolean topic) throws JMSException {
        // Both kinds of session are non-transacted with AUTO_ACKNOWLEDGE.
        if (topic)
            return connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
        // The cast needs the connection object to be a QueueConnection as well; if it is not, a
        // ClassCastException is thrown.
        return ((QueueConnection) connection).createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    /**
     * Closing the connection closes its sessions and consumers too.
     */
    void close() {
        try {
            // A failure to close is only printed; the flag is cleared anyway and the panel is not
            // refreshed here.
            connection.close();
        } catch (JMSException e) {
            e.printStackTrace();
        }
        started = false;
    }

    /**
     * Updates only this node's own panel, not its child nodes.
     */
    public void refresh() {
        ((UI) getUserObject()).showState();
    }

    /**
     * The node's panel: connection details, Start, Stop and Close buttons, and a form to create a
     * topic or queue session.
     */
    static final class UI extends JPanel {
        final BrokerNode brokerNode;
        private final JLabel stateLabel = new JLabel();
        private final JLabel providerLabel = new JLabel();
        private final JButton startButton = new JButton(prAccessor.getString("Start"));
        private final JButton stopButton = new JButton(prAccessor.getString("Stop"));
        private final JRadioButton topicButton = new JRadioButton(prAccessor.getString("Topic Session"), true);
        private final JRadioButton queueButton = new JRadioButton(prAccessor.getString("Queue Session"));

        UI(BrokerNode node) {
            super(new BorderLayout(10, 10));
            brokerNode = node;

            // Five rows each, one for each addRow call below.
            JPanel labels = new JPanel(new GridLayout(5, 1));
            JPanel values = new JPanel(new GridLayout(5, 1));
            addRow(labels, values, "Broker URL: ", new JLabel(node.url));
            addRow(labels, values, "User: ", new JLabel(node.user));
            addRow(labels, values, "Client ID: ", new JLabel(node.clientID));
            addRow(labels, values, "Provider: ", providerLabel);
            addRow(labels, values, "State: ", stateLabel);

            JPanel infoPanel = new JPanel(new BorderLayout(5, 0));
            infoPanel.setBorder(new TitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),
                                                 prAccessor.getString("Connection")));
            infoPanel.add(labels, BorderLayout.WEST);
            infoPanel.add(values, BorderLayout.CENTER);

            JButton closeButton = new JButton(prAccessor.getString("Close Connection"));
            // Mnemonics are set only when StaticConstants.showMnemonics is on.
            if (StaticConstants.showMnemonics) {
                startButton.setMnemonic('s');
                stopButton.setMnemonic('t');
                closeButton.setMnemonic('o');
            }
            startButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    brokerNode.startConnection();
                }
            });
            stopButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    brokerNode.stopConnection();
                }
            });
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Closing is handed to the owning TreePanel together with this node.
                    brokerNode.m_parent.closeConnection(brokerNode);
                }
            });
            JPanel connButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            connButtons.add(startButton);
            connButtons.add(stopButton);
            connButtons.add(closeButton);
            infoPanel.add(connButtons, BorderLayout.SOUTH);

            // The group keeps exactly one of topic and queue selected; topic starts selected.
            ButtonGroup group = new ButtonGroup();
            group.add(topicButton);
            group.add(queueButton);
            JButton createButton = new JButton(prAccessor.getString("Create Session"));
            if (StaticConstants.showMnemonics)
                createButton.setMnemonic('c');
            createButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // true asks for a topic session, false for a queue session.
                    brokerNode.m_parent.createSession(brokerNode, topicButton.isSelected());
                }
            });
            JPanel sessionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            sessionPanel.setBorder(new TitledBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),
                                                    prAccessor.getString("Create New Session")));
            sessionPanel.add(topicButton);
            sessionPanel.add(queueButton);
            sessionPanel.add(createButton);

            JPanel top = new JPanel(new BorderLayout(10, 10));
            top.add(infoPanel, BorderLayout.NORTH);
            top.add(sessionPanel, BorderLayout.CENTER);

            setBorder(new EmptyBorder(5, 5, 5, 5));
            setMinimumSize(StaticConstants.MIN_UI_DIMENSIONS);
            add(top, BorderLayout.NORTH);
            // At this point started is still false, so the panel opens as stopped with Start
            // enabled.
            showState();
        }

        private static void addRow(JPanel labels, JPanel values, String label, JLabel value) {
            // The label text is itself the prAccessor key, trailing ": " included.
            JLabel l = new JLabel(prAccessor.getString(label));
            l.setHorizontalAlignment(SwingConstants.RIGHT);
            labels.add(l);
            values.add(value);
        }

        /**
         * Reads the connection's state and metadata again.
         */
        void showState() {
            // Start and Stop are enabled opposite each other by the flag, not by asking the
            // connection.
            boolean on = brokerNode.started;
            stateLabel.setText(prAccessor.getString(on ? "started" : "stopped"));
            startButton.setEnabled(!on);
            stopButton.setEnabled(on);
            try {
                // Provider text is read on each refresh; a JMSException puts its message in place
                // of it.
                ConnectionMetaData md = brokerNode.connection.getMetaData();
                providerLabel.setText(md.getJMSProviderName() + " " + md.getProviderVersion()
                                      + ", JMS " + md.getJMSVersion());
            } catch (JMSException e) {
                providerLabel.setText(e.getMessage());
            }
        }
    }
}

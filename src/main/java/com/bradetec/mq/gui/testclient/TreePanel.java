/*
 * Builds the client's tree and changes it. Connecting adds a BrokerNode, creating a session adds a
 * SessionNode with its consumers node, creating a consumer adds a ConsumerNode, and the close
 * methods remove nodes again. Every change goes through treeModel, so the JTree and the consumer
 * table models registered as model listeners all get the same events. A selection change puts the
 * selected node's UI into the frame's split pane. Earlier connections are read from priorConFile
 * at construction and are written back after each successful connect.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.TopicConnection;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import progress.message.jclient.TopicConnectionFactory;

/**
 * The tree of the test client (brokers, connections, sessions, consumers) and the actions on it.
 * Nodes are added and removed one at a time through the tree model, whose events keep the
 * consumer tables in step. The selected node's user object is shown on the frame's right.
 */
class TreePanel extends JPanel {
    final BrokersNode brokersNode;
    final JTree explorerTree;
    private final DefaultTreeModel treeModel;
    private final TestClient testClient;
    /**
     * Path of a text file with one tab-separated line per earlier connection, holding url, user
     * and client ID.
     */
    private final String priorConFile;
    // earlier connections, each { url, user, client ID }, newest first; passwords are never kept
    private final Vector priorConnections = new Vector();

    TreePanel(TestClient testClient, String priorCon) {
        super(new BorderLayout());
        this.testClient = testClient;
        this.priorConFile = priorCon;
        // Runs before the tree exists, so the broker node can already see the earlier connections;
        // a missing file leaves the list empty.
        readPriorConnections();

        brokersNode = new BrokersNode(this);
        // With asksAllowsChildren set to true, the model takes leaf status from getAllowsChildren,
        // so a node with no children that allows them still shows as a folder.
        treeModel = new DefaultTreeModel(brokersNode, true);
        explorerTree = new JTree(treeModel);
        // Single selection means getSelectionPath names the one node whose panel is shown.
        explorerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        explorerTree.setShowsRootHandles(true);
        explorerTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                showSelectedNode();
            }
        });

        add(new JScrollPane(explorerTree), BorderLayout.CENTER);
    }

    TestClient getTestClient() {
        return testClient;
    }

    Component getFrame() {
        return testClient;
    }

    Vector getPriorConnections() {
        return priorConnections;
    }

    private void showSelectedNode() {
        TreePath path = explorerTree.getSelectionPath();
        // The split pane may not exist yet while the frame is being built, and selection events in
        // that window are ignored.
        if (path == null || testClient.splitPane == null)
            return;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        testClient.enableRefeshMenuItem(node);
        // The object returned here is put in the split pane, so it must be a Component.
        Object ui = testClient.waitUntilNodeInitialized(node);
        // The divider position is saved and restored because setting a new right component can
        // move the divider.
        int divider = testClient.splitPane.getDividerLocation();
        testClient.splitPane.setRightComponent((Component) ui);
        testClient.splitPane.setDividerLocation(divider);
    }

    private void select(DefaultMutableTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        // The node is scrolled into view before it is selected; the selection then fires
        // showSelectedNode.
        explorerTree.scrollPathToVisible(path);
        explorerTree.setSelectionPath(path);
    }

    /**
     * Opens a connection through the vendor client's connection factory and adds it under the
     * Brokers node. A failure is shown and nothing is added.
     */
    void connect(String url, String user, String password, String clientID) {
        // An empty URL is refused before the hourglass is shown, so the cursor is never left
        // changed for this case.
        if (url.length() == 0) {
            JOptionPane.showMessageDialog(getFrame(), prAccessor.getString("Please enter a broker URL."),
                                          StaticConstants.ALERT, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Empty user and password become null, so the factory gets no credentials. The BrokerNode
        // and the remembered entry still get the original user, "" rather than null, so a saved
        // line always has three text cells.
        String u = user.length() > 0 ? user : null;
        String p = password.length() > 0 ? password : null;

        testClient.displayHourGlass();
        TopicConnection connection = null;
        try {
            connection = new TopicConnectionFactory(url, null, u, p).createTopicConnection(u, p);
            // JMS requires the client ID to be set right after the connection is created, before
            // the connection is used.
            if (clientID.length() > 0)
                connection.setClientID(clientID);
            BrokerNode brokerNode = new BrokerNode(this, connection, url, user, clientID);
            // The connection is started before the node is inserted. If starting fails, the catch
            // block closes the connection and the tree is unchanged.
            brokerNode.startConnection();
            treeModel.insertNodeInto(brokerNode, brokersNode, brokersNode.getChildCount());
            // The connection is remembered only after it is running and shown in the tree.
            rememberConnection(url, user, clientID);
            testClient.cancelHourGlass();
            select(brokerNode);
        } catch (Exception e) {
            // A non-null connection means the factory succeeded and a later step failed. Close
            // errors are ignored so that the first exception is the one shown.
            if (connection != null) {
                try {
                    connection.close();
                } catch (JMSException ignored) {}
            }
            testClient.displayException(e);
        }
    }

    void createSession(BrokerNode brokerNode, boolean topic) {
        try {
            Session session = brokerNode.createSession(topic);
            SessionNode sessionNode = new SessionNode(this, session, topic, brokerNode.getChildCount() + 1);
            // The table model starts listening before the insertions, so it gets the events for
            // the consumers node and for every consumer added later.
            treeModel.addTreeModelListener(sessionNode.consumersNode.consumerTableModel);
            treeModel.insertNodeInto(sessionNode, brokerNode, brokerNode.getChildCount());
            // The session node must already be in the model before its consumers node is inserted
            // under it.
            treeModel.insertNodeInto(sessionNode.consumersNode, sessionNode, 0);
            select(sessionNode);
            explorerTree.expandPath(new TreePath(sessionNode.getPath()));
        } catch (JMSException e) {
            testClient.displayException(e);
        }
    }

    /**
     * A failure is shown, then thrown on to the form.
     */
    void createConsumer(SessionNode sessionNode, String dest, String selector, boolean durable,
                        String subName, boolean noLocal, boolean topic) throws JMSException {
        ConsumerNode node;
        try {
            if (topic)
                node = new SubscriberNode(this, sessionNode.getTopicSession(), dest, selector,
                                          durable, subName, noLocal);
            else
                node = new ReceiverNode(this, sessionNode.getQueueSession(), dest, selector);
        } catch (JMSException e) {
            testClient.displayException(e);
            throw e;
        }
        ConsumersNode consumersNode = sessionNode.consumersNode;
        // New consumers go at the end of the list; the insertion event updates the consumer tables
        // that listen on the model.
        treeModel.insertNodeInto(node, consumersNode, consumersNode.getChildCount());
        explorerTree.expandPath(new TreePath(consumersNode.getPath()));
    }

    void closeConsumer(ConsumerNode node) {
        // The consumer is closed first and then removed, so the removal event reaches the table
        // models only after it is closed.
        node.close();
        treeModel.removeNodeFromParent(node);
    }

    /**
     * The subscriber is closed first, as a durable subscription in use cannot be removed.
     */
    void unsubscribeSubscriber(SessionNode sessionNode, SubscriberNode node) {
        closeConsumer(node);
        try {
            // The durable subscription is removed by the name held on the node.
            sessionNode.getTopicSession().unsubscribe(node.name);
        } catch (JMSException e) {
            testClient.displayException(e);
        }
    }

    /**
     * Closing the connection closes its sessions and consumers as well.
     */
    void closeConnection(BrokerNode brokerNode) {
        brokerNode.close();
        // Each session's table model stops listening on the tree model, because those sessions
        // leave the tree together with the broker node.
        for (int k = 0; k < brokerNode.getChildCount(); k++)
            treeModel.removeTreeModelListener(((SessionNode) brokerNode.getChildAt(k)).consumersNode.consumerTableModel);
        // The selection is tested before removal. isDescendant is true when the selected node is
        // the broker node itself or any node below it.
        boolean wasSelected = explorerTree.getSelectionPath() != null
            && new TreePath(brokerNode.getPath()).isDescendant(explorerTree.getSelectionPath());
        treeModel.removeNodeFromParent(brokerNode);
        // The root is selected so that the right pane does not go on showing a removed node's
        // panel.
        if (wasSelected)
            select(brokersNode);
    }

    void refreshCurrentNode() {
        TreePath path = explorerTree.getSelectionPath();
        // Only nodes that implement IRefreshableUINode are refreshed; any other selection does
        // nothing.
        if (path != null && path.getLastPathComponent() instanceof IRefreshableUINode)
            ((IRefreshableUINode) path.getLastPathComponent()).refresh();
    }

    private void readPriorConnections() {
        try (BufferedReader in = new BufferedReader(new FileReader(priorConFile))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Adding two tabs gives at least three cells, for example "url" becomes ["url",
                // "", ""]. The limit -1 keeps trailing empty cells, and any cells after the third
                // are ignored.
                String[] cells = (line + "\t\t").split("\t", -1);
                // Lines with an empty URL are skipped.
                if (cells[0].length() > 0)
                    priorConnections.addElement(new String[] { cells[0], cells[1], cells[2] });
            }
        } catch (IOException e) {
            // no file yet: no earlier connections
        }
    }

    private void rememberConnection(String url, String user, String clientID) {
        // Runs backwards so that removing an element does not skip the one after it. Every entry
        // matching on all three fields is dropped, so the connection appears once, at the front.
        for (int k = priorConnections.size() - 1; k >= 0; k--) {
            String[] c = (String[]) priorConnections.elementAt(k);
            if (c[0].equals(url) && c[1].equals(user) && c[2].equals(clientID))
                priorConnections.removeElementAt(k);
        }
        priorConnections.insertElementAt(new String[] { url, user, clientID }, 0);

        // The whole file is rewritten each time. If the write fails, the stack trace is printed
        // and the list in memory is kept.
        try (PrintWriter out = new PrintWriter(new FileWriter(priorConFile))) {
            for (int k = 0; k < priorConnections.size(); k++) {
                String[] c = (String[]) priorConnections.elementAt(k);
                out.println(c[0] + "\t" + c[1] + "\t" + c[2]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Tests the test client's Swing window end to end against a broker that the class starts once and
 * stops at the end. Each test builds a fresh TestClient on the Swing thread, connects through the
 * brokers form, and then creates sessions, consumers and messages by filling fields and clicking
 * buttons. Each test then checks tree children, table rows and the text of any dialog that opened.
 * All GUI work goes through act (or run, which allows no dialog). Both wait for the action to
 * finish and close any dialog it raised. explorer.ini in the working directory is saved before the
 * tests and put back afterwards.
 */
package com.bradetec.mq.gui.testclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the test client's frame, tree and nodes against a broker stand-in started here. Every
 * action runs on the Swing thread; a dialog it opens is read and closed, so no test can hang.
 */
public class TestClientTest {
    private static final File PRIOR = new File("explorer.ini");
    /**
     * Bytes of explorer.ini as found before the tests, or null when it did not exist; stopBroker
     * writes them back or deletes the file.
     */
    private static byte[] priorContent;
    /**
     * The broker address as host:port without a scheme, the form typed into the brokers form.
     */
    private static String url;
    private TestClient tc;

    @BeforeClass
    public static void startBroker() throws Exception {
        priorContent = PRIOR.exists() ? Files.readAllBytes(PRIOR.toPath()) : null;
        url = com.bradetec.mq.gui.runtime.RuntimePluginsTest.startBroker().substring("tcp://".length());
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        com.bradetec.mq.gui.runtime.RuntimePluginsTest.stopBroker();
        if (priorContent != null)
            Files.write(PRIOR.toPath(), priorContent);
        else
            PRIOR.delete();
    }

    @Before
    public void openFrame() throws Exception {
        // invokeAndWait, not invokeLater, so tc is assigned before the test body reads it.
        SwingUtilities.invokeAndWait(() -> tc = new TestClient());
    }

    @After
    public void closeFrame() {
        // refreshAboutAndExit already disposes the frame through its Exit item, so exit is called
        // only while the frame is still displayable.
        if (tc.isDisplayable())
            run(() -> tc.exit());
    }

    /**
     * Binding port 0 makes the OS pick an unused port, which is released on return;
     * connectRefusals uses it to get a connection that nothing accepts.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Runs the action on the Swing thread; returns the text of the dialog it opened, or null. */
    private static String act(Runnable action, boolean dialogExpected) {
        // invokeLater rather than invokeAndWait: a modal dialog blocks the action on the Swing
        // thread, and this thread must stay free to find and dispose it. The finally block counts
        // the latch down even when the action throws.
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> { try { action.run(); } finally { done.countDown(); } });
        String text = null;
        long end = System.currentTimeMillis() + 20000;
        try {
            // Polls every 50 ms for up to 20 s. Each showing JDialog found while the action is
            // still running has its text recorded, and is disposed on the Swing thread, which the
            // modal loop keeps serving. When several dialogs show, the last one read gives the
            // text.
            while (!done.await(50, TimeUnit.MILLISECONDS)) {
                if (System.currentTimeMillis() > end)
                    fail("action did not finish");
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        List<JOptionPane> panes = find((JDialog) w, JOptionPane.class);
                        // A JOptionPane gives its message; any other dialog gives its title.
                        text = panes.isEmpty() ? ((JDialog) w).getTitle() : String.valueOf(panes.get(0).getMessage());
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
            }
        } catch (InterruptedException e) {
            fail("interrupted");
        }
        // With dialogExpected false, any dialog fails the test even though it was closed; with it
        // true, a missing dialog is not checked here and comes back as null.
        if (!dialogExpected && text != null)
            fail("unexpected dialog: " + text);
        return text;
    }

    private static void run(Runnable action) {
        act(action, false);
    }

    /**
     * Depth-first and pre-order, so the list follows the order in which components were added.
     * create and send rely on that order when they pick text fields by index.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    /**
     * The first button whose text equals the given text exactly; AssertionError when none matches.
     */
    private static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    private BrokerNode connect(String brokerUrl) {
        BrokersNode.UI form = (BrokersNode.UI) tc.m_treePanel.brokersNode.m_ui;
        run(() -> {
            // The URL goes into the combo box editor, not the item list, so that the form reads it
            // as typed text.
            form.urlComboBox.getEditor().setItem(brokerUrl);
            form.clientIDTextField.setText("tc1");
            button(form, "Connect").doClick();
        });
        // Taken to be the node that Connect just appended; it is the last child only because each
        // test starts with no brokers.
        return (BrokerNode) tc.m_treePanel.brokersNode.getLastChild();
    }

    private SessionNode session(BrokerNode broker, boolean topic) {
        run(() -> tc.m_treePanel.createSession(broker, topic));
        return (SessionNode) broker.getLastChild();
    }

    /** Fills the consumer form (destination, selector, durable name) and presses Create. */
    private static String create(ConsumersNode node, String dest, String selector, String durableName, boolean dialog) {
        // The fields are looked up before act, so index 0 is the destination, 1 the selector and,
        // in a topic session, 2 the durable name.
        ConsumersNode.UI form = (ConsumersNode.UI) node.getUserObject();
        List<JTextField> fields = find(form, JTextField.class);
        return act(() -> {
            fields.get(0).setText(dest);
            fields.get(1).setText(selector);
            if (node.isTopicSession()) {
                // The durable checkbox is selected exactly when a durable name is given; with null
                // the name field is also cleared.
                find(form, javax.swing.JCheckBox.class).get(0).setSelected(durableName != null);
                fields.get(2).setText(durableName == null ? "" : durableName);
            }
            button(form, "Create").doClick();
        }, dialog);
    }

    private static String send(SessionNode session, String dest, String body, String color, boolean dialog) {
        MessagePanel.UI ui = session.messagePanel.ui;
        return act(() -> {
            ui.destTextField.setText(dest);
            ui.bodyTextArea.setText(body);
            DefaultTableModel props = (DefaultTableModel) session.messagePanel.propertiesTable.getModel();
            // The property rows are replaced on every send, so each message carries only color and
            // size; the size of 42 shows up later as "size (Integer) = 42" in the details.
            props.setRowCount(0);
            props.addRow(new Object[] { "color", "String", color });
            props.addRow(new Object[] { "size", "Integer", "42" });
            ui.sendButton.doClick();
        }, dialog);
    }

    private static ConsumerNode.UI received(ConsumersNode node, int child, int count) throws Exception {
        ConsumerNode.UI ui = (ConsumerNode.UI) ((ConsumerNode) node.getChildAt(child)).getUserObject();
        // Waits up to 50 × 100 ms for count rows. Then it waits 300 ms more, so that a surplus
        // message can also arrive, and runs an empty action to flush pending Swing updates. Only
        // after that does it check for exactly count rows. With count 0 the loop ends at once, and
        // the check proves that nothing was delivered.
        for (int k = 0; k < 50 && ui.messageTableModel.getRowCount() < count; k++)
            Thread.sleep(100);
        Thread.sleep(300);
        run(() -> {});
        assertEquals(count, ui.messageTableModel.getRowCount());
        return ui;
    }

    @Test
    public void startConnectStopAndStart() {
        // The right side of the split pane follows the selected node: first the brokers form, then
        // the new broker's panel.
        assertEquals(tc.m_treePanel.brokersNode.m_ui, tc.splitPane.getRightComponent());
        BrokerNode broker = connect(url);
        assertEquals(1, tc.m_treePanel.brokersNode.getChildCount());
        assertEquals(broker.getUserObject(), tc.splitPane.getRightComponent());
        assertTrue(broker.isConnectionStarted());
        run(() -> button((Container) broker.getUserObject(), "Stop").doClick());
        assertFalse(broker.isConnectionStarted());
        run(() -> button((Container) broker.getUserObject(), "Start").doClick());
        assertTrue(broker.isConnectionStarted());
    }

    @Test
    public void connectRefusals() throws Exception {
        BrokersNode.UI form = (BrokersNode.UI) tc.m_treePanel.brokersNode.m_ui;
        assertEquals("Please enter a broker URL.",
                     act(() -> { form.urlComboBox.getEditor().setItem(""); button(form, "Connect").doClick(); }, true));
        String port = String.valueOf(freePort());
        String text = act(() -> { form.urlComboBox.getEditor().setItem("localhost:" + port); button(form, "Connect").doClick(); }, true);
        // Connecting to a port with no listener gives an error dialog that names the address, and
        // adds no broker node.
        assertTrue(text, text.contains("localhost:" + port));
        assertEquals(0, tc.m_treePanel.brokersNode.getChildCount());
    }

    @Test
    public void subscribersGetPublishedMessagesThroughSelector() throws Exception {
        SessionNode session = session(connect(url), true);
        ConsumersNode subscribers = session.consumersNode;
        create(subscribers, "T", "", null, false);
        // Two subscribers on T: the first takes everything, the second only messages whose color
        // property is 'red'.
        create(subscribers, "T", "color = 'red'", null, false);
        assertEquals(2, subscribers.consumerTableModel.getRowCount());
        assertEquals("T non-durable local delivery", subscribers.consumerTableModel.getValueAt(0, 0).toString());

        // A JMSCorrelationID row is added to the header fields before sending, and it must then
        // appear in the received message's details.
        run(() -> ((DefaultTableModel) session.messagePanel.fieldsTable.getModel())
            .addRow(new Object[] { MessagePanel.CORRELATION_ID, "c-42" }));
        send(session, "T", "hello", "blue", false);
        send(session, "T", "red one", "red", false);
        // The first subscriber gets both messages and the selector subscriber only "red one".
        String detail = (String) received(subscribers, 0, 2).details.elementAt(0);
        assertTrue(detail, detail.contains("color (String) = blue") && detail.contains("size (Integer) = 42")
                           && detail.contains("JMSCorrelationID: c-42") && detail.contains("hello"));
        assertTrue(received(subscribers, 1, 1).details.elementAt(0).toString().contains("red one"));
    }

    @Test
    public void durableSubscriptionKeepsMessagesUntilUnsubscribed() throws Exception {
        SessionNode session = session(connect(url), true);
        ConsumersNode subscribers = session.consumersNode;
        create(subscribers, "D", "", "sub1", false);
        // Closing a durable subscriber keeps its subscription, so the message sent while it is
        // closed reaches the subscriber re-created under sub1.
        run(() -> { subscribers.consumerTable.setRowSelectionInterval(0, 0); subscribers.closeButton.doClick(); });
        send(session, "D", "while away", "red", false);
        create(subscribers, "D", "", "sub1", false);
        assertEquals(1, subscribers.consumerTableModel.getRowCount());
        received(subscribers, 0, 1);

        // Unsubscribing removes the subscription itself, so the message sent afterwards is not
        // kept for the new sub1, which receives nothing.
        run(() -> { subscribers.consumerTable.setRowSelectionInterval(0, 0); subscribers.unsubscribeButton.doClick(); });
        assertEquals(0, subscribers.getChildCount());
        send(session, "D", "gone", "red", false);
        create(subscribers, "D", "", "sub1", false);
        received(subscribers, 0, 0);
    }

    @Test
    public void closingTheSelectedConsumerElsewhereDisablesItsButtons() {
        SessionNode session = session(connect(url), true);
        ConsumersNode subscribers = session.consumersNode;
        create(subscribers, "T", "", null, false);
        run(() -> subscribers.consumerTable.setRowSelectionInterval(0, 0));
        assertTrue(subscribers.closeButton.isEnabled());
        // The consumer is closed through the tree panel, not the form's button. The empty run then
        // flushes the queued updates before the button states are read.
        run(() -> tc.m_treePanel.closeConsumer((ConsumerNode) subscribers.getChildAt(0)));
        run(() -> {});
        assertFalse(subscribers.closeButton.isEnabled());
        assertFalse(subscribers.unsubscribeButton.isEnabled());
    }

    @Test
    public void queueReceiverWithSelector() throws Exception {
        SessionNode session = session(connect(url), false);
        create(session.consumersNode, "Q", "color = 'red'", null, false);
        // A queue receiver's node label is the destination followed by its selector in
        // parentheses.
        assertEquals("Q (color = 'red')", session.consumersNode.getChildAt(0).toString());
        send(session, "Q", "blue one", "blue", false);
        send(session, "Q", "red one", "red", false);
        // Only the red message matches the selector, so exactly one is received.
        assertTrue(received(session.consumersNode, 0, 1).details.elementAt(0).toString().contains("red one"));
    }

    @Test
    public void consumerFormRefusals() {
        SessionNode session = session(connect(url), true);
        assertEquals("Please enter a topic name.", create(session.consumersNode, "", "", null, true));
        // A durable name holding '.' is refused; neither refusal creates a consumer node.
        assertEquals("Subscription Name contains invalid characters.",
                     create(session.consumersNode, "T", "", "a.b", true));
        assertEquals(0, session.consumersNode.getChildCount());
    }

    @Test
    public void sendRefusals() throws Exception {
        SessionNode session = session(connect(url), false);
        create(session.consumersNode, "R", "", null, false);
        assertEquals("Please enter a queue name.", send(session, "", "x", "red", true));
        // Row 1, column 1 of the header fields is the priority value, as the expected message
        // shows; 12 lies outside the JMS range 0 to 9.
        run(() -> ((DefaultTableModel) session.messagePanel.fieldsTable.getModel()).setValueAt("12", 1, 1));
        assertEquals("Invalid value for JMSPriority: 12", send(session, "R", "x", "red", true));
        // Neither refused send reached the queue.
        received(session.consumersNode, 0, 0);
    }

    @Test
    public void refreshAboutAndExit() {
        BrokerNode broker = connect(url);
        // Menu 1, item 0 is Refresh; after the connection is stopped behind the form's back,
        // clicking it brings the Stop button's state up to date.
        javax.swing.JMenuItem refresh = tc.getJMenuBar().getMenu(1).getItem(0);
        assertTrue(refresh.isEnabled());
        run(() -> { broker.stopConnection(); refresh.doClick(); });
        assertFalse(button((Container) broker.getUserObject(), "Stop").isEnabled());
        session(broker, true);
        // Refresh is disabled once the new session is the current node.
        assertFalse(refresh.isEnabled());
        // The Help item's dialog gives "About", from its message or its title.
        assertEquals("About", act(() -> tc.getJMenuBar().getMenu(2).getItem(0).doClick(), true));
        // Exit (menu 0, item 0) closes every broker connection, empties the tree and disposes the
        // frame.
        run(() -> tc.getJMenuBar().getMenu(0).getItem(0).doClick());
        assertEquals(0, tc.m_treePanel.brokersNode.getChildCount());
        assertFalse(broker.isConnectionStarted());
        assertFalse(tc.isDisplayable());
    }
}

/*
 * Drives the runtime plug-ins of a management console against a broker running in this JVM, and
 * holds the static helpers other test classes import: starting and stopping the broker, free
 * ports, reading table rows, finding and running menu items by action key and answering dialogs.
 * start runs startBroker first, which sets the JMX system properties, and only then makes the
 * console and adds the plug-in factory, whose node's first child is the broker plug-in. Each test
 * makes its own clients and destinations on the shared broker, opens a child plug-in's pane, runs
 * its actions directly and checks the row models of the pane's table. Since broker and console are
 * shared, several tests clear their prefix filters or remove what they made.
 */
package com.bradetec.mq.gui.runtime;

import static org.junit.Assert.*;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ObjectListContentPane;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.impl.ConnectionData;
import com.bradetec.mq.common.runtime.impl.DurableSubscriptionData;
import com.bradetec.mq.common.runtime.impl.QueueData;
import com.bradetec.mq.gui.config.ConsoleSupport;

import java.awt.Component;
import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.XAConnection;
import javax.jms.XASession;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import progress.message.jclient.QueueConnectionFactory;
import progress.message.jclient.xa.XAQueueConnectionFactory;

/**
 * The runtime plug-ins as the console joins them, watching a broker stand-in started here.
 */
public class RuntimePluginsTest
{
    static String s_url;
    static TestConsole s_console;
    static BrokerRuntimePlugin s_broker;

    /** Answers Yes to every question and keeps the messages it would show. */
    static class TestConsole extends MgmtConsole
    {
        final List<String> shown = new ArrayList<String>();
        /**
         * The storage test compares this count before and after an action to check that one
         * question was asked.
         */
        int confirmations;

        public int showConfirmDialog(String message, String title, int messageType, int optionType)
        {
            confirmations++;
            return JOptionPane.YES_OPTION;
        }

        protected void showMessage(Component parent, int level, String text)
        {
            shown.add(text);
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        // The broker is started before the console is made, so its JMX properties are already set.
        s_url = startBroker();
        s_console = new TestConsole();
        s_console.addFactory(new MQPluginFactory());
        s_broker = (BrokerRuntimePlugin)s_console.findFactoryNode(MQPluginFactory.PLUGIN_TYPE, true).getChildAt(0);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_console.dispose();
        stopBroker();
    }

    /**
     * Starts the broker stand-in on a free port, with its JMX on another that the console is told, and its data in
     * a new folder unless one is set; its URL.
     */
    public static String startBroker() throws Exception
    {
        // One free port serves the broker's JMX, given both as broker.jmx.port and inside the RMI
        // service URL put in console.jmx.url.
        int jmx = freePort();
        System.setProperty("broker.jmx.port", String.valueOf(jmx));
        System.setProperty("console.jmx.url", "service:jmx:rmi:///jndi/rmi://localhost:" + jmx + "/jmxrmi");
        // An existing broker.data is kept, so a folder set earlier by a caller, such as the
        // networked test, is reused.
        if (System.getProperty("broker.data") == null)
            System.setProperty("broker.data", java.nio.file.Files.createTempDirectory("broker-data").toString());
        // A second free port is the broker's listening port; the returned URL comes from
        // standin.Broker.start.
        return standin.Broker.start(freePort());
    }

    /** Stops the broker stand-in and removes its data folder. */
    public static void stopBroker() throws Exception
    {
        standin.Broker.stop();
        // clearProperty returns the old value, so the folder deleted is the one in use, and the
        // property is unset for the next startBroker.
        org.apache.activemq.util.IOHelper.delete(new File(System.clearProperty("broker.data")));
    }

    public static int freePort() throws Exception
    {
        // Port 0 lets the operating system choose a free port; the socket is closed again so the
        // broker can bind it.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    static IGUIPlugin child(String name)
    {
        for (int i = 0; i < s_broker.getChildCount(); i++)
            if (((IGUIPlugin)s_broker.getChildAt(i)).getName().equals(name))
                return (IGUIPlugin)s_broker.getChildAt(i);
        throw new AssertionError("no child " + name);
    }

    static ObjectListContentPane show(IGUIPlugin plugin)
    {
        // A plug-in that is not a tree node makes the console select null.
        s_console.selectNode(plugin instanceof javax.swing.tree.TreeNode ? (javax.swing.tree.TreeNode)plugin : null);
        return (ObjectListContentPane)s_console.getShownContentPane();
    }

    /**
     * Reads the row models from the table's model in model order, not the shown cell values.
     */
    static List rows(ObjectListContentPane pane)
    {
        List rows = new ArrayList();
        for (int i = 0; i < pane.getTable().getModelListTableModel().getRowCount(); i++)
            rows.add(pane.getTable().getModelListTableModel().getRowModel(i));
        return rows;
    }

    /** Runs the menu item whose action has the resource key. */
    static void run(JComponent[] items, String key)
    {
        // A missing or disabled item fails the test with its key in the message.
        JMenuItem item = find(items, key);
        assertNotNull("no menu item " + key, item);
        assertTrue(key + " is disabled", item.isEnabled());
        // The action is called directly with a null event, so it runs on the calling thread, not
        // on the event dispatch thread.
        item.getAction().actionPerformed(null);
    }

    /**
     * Depth-first search through nested JMenus, matching each item's action by its
     * ACTION_COMMAND_KEY; a null array or no match gives null.
     */
    static JMenuItem find(JComponent[] items, String key)
    {
        for (int i = 0; items != null && i < items.length; i++)
        {
            if (items[i] instanceof JMenuItem && ((JMenuItem)items[i]).getAction() != null
                && key.equals(((JMenuItem)items[i]).getAction().getValue(Action.ACTION_COMMAND_KEY)))
                return (JMenuItem)items[i];
            if (items[i] instanceof JMenu)
            {
                Component[] inside = ((JMenu)items[i]).getMenuComponents();
                JMenuItem inner = find(java.util.Arrays.copyOf(inside, inside.length, JComponent[].class), key);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** The console's message log, once the messages sent so far are in it. */
    static String log() throws Exception
    {
        // invokeAndWait with an empty task returns only after the events queued before it have
        // run, so messages posted to the event thread are in the log.
        javax.swing.SwingUtilities.invokeAndWait(() -> { });
        return s_console.getMessageLog();
    }

    /** Answers Yes in the option pane that shows up. */
    static void answerYes() throws Exception
    {
        // Up to 100 passes, 100 ms apart, look for a showing JDialog whose JOptionPane has no
        // value yet; setting YES_OPTION as its value ends the wait of the thread that showed it,
        // and after about 10 seconds the test fails.
        for (int i = 0; i < 100; i++)
        {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog)
                    for (Component c : ((javax.swing.JDialog)w).getContentPane().getComponents())
                        if (c instanceof JOptionPane && ((JOptionPane)c).getValue() == JOptionPane.UNINITIALIZED_VALUE)
                        {
                            ((JOptionPane)c).setValue(JOptionPane.YES_OPTION);
                            return;
                        }
            Thread.sleep(100);
        }
        fail("no question was asked");
    }

    static void select(ObjectListContentPane pane, int row)
    {
        pane.getTable().setRowSelectionInterval(row, row);
    }

    /**
     * Gives -1 when no row has the queue name; count relies on that.
     */
    static int rowOf(List rows, String queue)
    {
        for (int i = 0; i < rows.size(); i++)
            if (((QueueData)rows.get(i)).getQueueName().equals(queue)) return i;
        return -1;
    }

    @Test
    public void brokerNodeShowsItsChildrenAndStoresAnEditedInterval() throws Exception
    {
        // The broker plug-in must have exactly these children, in this order.
        String[] names = { "Queues", "Connections", "XA Transactions", "Advertised Global Queues",
                           "Global Subscriptions", "Durable Subscriptions", "Routing Statistics" };
        assertEquals(names.length, s_broker.getChildCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((IGUIPlugin)s_broker.getChildAt(i)).getName());

        JPropSheetDialog sheet = s_broker.getPropSheetDialog();
        // Opens the property sheet on the broker's model; updateView then loads the fields before
        // they are read.
        sheet.editInstance(s_broker, s_broker.getModel(false), false);
        BrokerRuntimePropertySheet brokerSheet = (BrokerRuntimePropertySheet)sheet;
        brokerSheet.getMediator().updateView();
        assertEquals("localhost", brokerSheet.m_brokerName.getText());
        assertEquals("n/a", brokerSheet.m_clusterName.getText());
        brokerSheet.m_refreshInterval.setText("45");
        // applyEdit stores the edited interval into the model, where it is read back as the
        // metrics refresh interval attribute.
        assertTrue(sheet.applyEdit());
        sheet.dispose();
        assertEquals(45, ((Number)((com.bradetec.ma.gui.runtime.propsheets.RuntimeBean)s_broker.getModel(false))
            .getAttribute(BrokerRuntimePlugin.ATTRIBUTE_METRICS_REFRESH_INTERVAL)).intValue());
    }

    @Test
    public void clearMessagesEmptiesTheSelectedQueueAndTheFilterNarrowsTheTable() throws Exception
    {
        // A connection with a user name given to the factory, sending two messages to one queue
        // and one to another.
        Connection c = new QueueConnectionFactory(s_url, null, "alice", "pw").createConnection();
        Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageProducer p = s.createProducer(s.createQueue("clear.me"));
        p.send(s.createTextMessage("1"));
        p.send(s.createTextMessage("2"));
        s.createProducer(s.createQueue("keep.me")).send(s.createTextMessage("3"));
        c.close();

        ObjectListContentPane pane = show(child("Queues"));
        // The row is looked up by name because the queue's position in the table is not fixed.
        int row = rowOf(rows(pane), "clear.me");
        assertEquals(2, ((QueueData)rows(pane).get(row)).getMessageCount());
        select(pane, row);
        // Clears the selected queue; the lookups below find each queue's row again after the table
        // reloads, and the other queue must keep its one message.
        run(pane.getMenuItems(3), "QueuesRuntimePluginContentPane.DeleteMessages");
        assertEquals(0, ((QueueData)rows(pane).get(rowOf(rows(pane), "clear.me"))).getMessageCount());
        assertEquals(1, ((QueueData)rows(pane).get(rowOf(rows(pane), "keep.me"))).getMessageCount());

        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("keep");
        // After the prefix is applied only the queue starting with "keep" remains.
        child("Queues").refresh();
        assertEquals(1, rows(pane).size());
    }

    @Test
    public void dropConnectionsEndsTheSelectedClientConnection() throws Exception
    {
        QueueConnectionFactory f = new QueueConnectionFactory(s_url, null, null, null);
        Connection dave = f.createConnection("dave", "pw");
        Connection erin = f.createConnection("erin", "pw");
        // The exception listener records the broker ending this connection; the second connection
        // must stay.
        final List<JMSException> closed = new ArrayList<JMSException>();
        dave.setExceptionListener(e -> closed.add(e));
        dave.start();
        erin.start();

        ObjectListContentPane pane = show(child("Connections"));
        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("d");
        // The prefix "d" leaves only the first user's connection, which is then dropped.
        child("Connections").refresh();
        List rows = rows(pane);
        assertEquals(1, rows.size());
        assertEquals("dave", ((ConnectionData)rows.get(0)).getUser());
        assertEquals("127.0.0.1", ((ConnectionData)rows.get(0)).getHost());
        select(pane, 0);
        run(pane.getMenuItems(3), "ConnectionsRuntimePluginContentPane.DropConnections");
        // Waits up to about 5 seconds for the client to be told its connection was closed.
        for (int i = 0; i < 50 && closed.isEmpty(); i++) Thread.sleep(100);
        assertFalse("the client did not see its connection closed", closed.isEmpty());
        assertEquals(0, rows(pane).size());
        erin.close();
    }

    /** Refresh Selections asks the broker by prefix; each selected row must get its own queue or connection back. */
    @Test
    public void refreshSelectionsKeepsEachRowsOwnQueueAndConnection() throws Exception
    {
        QueueConnectionFactory f = new QueueConnectionFactory(s_url, null, null, null);
        // Two connections of one user and one whose user name the first name prefixes, so a prefix
        // lookup for one row also matches the others.
        Connection[] conns = { f.createConnection("ivan", "pw"), f.createConnection("ivan", "pw"), f.createConnection("ivana", "pw") };
        for (Connection c : conns) c.start();
        Session s = conns[0].createSession(false, Session.AUTO_ACKNOWLEDGE);
        // Each queue name is a prefix of the next, the same trap as the connections above.
        String[] names = { "ref", "ref.a", "ref.a.b", "ref.a.b.c" };
        for (String name : names) s.createProducer(s.createQueue(name)).send(s.createTextMessage(name));

        ObjectListContentPane pane = show(child("Queues"));
        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("ref");
        child("Queues").refresh();
        List before = new ArrayList();
        for (Object row : rows(pane)) before.add(((QueueData)row).getQueueName());
        assertEquals(names.length, before.size());
        // A second send gives each queue two messages, so rows that were really re-read and
        // matched to their own queue must each show a count of 2.
        for (String name : names) s.createProducer(s.createQueue(name)).send(s.createTextMessage(name));
        pane.getTable().setRowSelectionInterval(0, names.length - 1);
        run(pane.getMenuItems(3), "ChildRuntimePluginContentPane.RefreshSelections");
        List after = new ArrayList();
        for (Object row : rows(pane))
        {
            after.add(((QueueData)row).getQueueName());
            assertEquals(2, ((QueueData)row).getMessageCount());
        }
        assertEquals(before, after);
        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("");
        child("Queues").refresh();

        pane = show(child("Connections"));
        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("ivan");
        child("Connections").refresh();
        before = new ArrayList();
        for (Object row : rows(pane)) before.add(((ConnectionData)row).getConnectID());
        // The HashSet checks that the three rows have three distinct connection IDs before they
        // are refreshed.
        assertEquals(conns.length, new java.util.HashSet(before).size());
        pane.getTable().setRowSelectionInterval(0, conns.length - 1);
        run(pane.getMenuItems(3), "ChildRuntimePluginContentPane.RefreshSelections");
        after = new ArrayList();
        for (Object row : rows(pane)) after.add(((ConnectionData)row).getConnectID());
        assertEquals(before, after);
        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("");
        child("Connections").refresh();
        for (Connection c : conns) c.close();
    }

    /**
     * Builds an Xid with format 1, a one-byte global ID of n and a fixed one-byte branch, so
     * xid(1) and xid(2) differ only in the global ID.
     */
    static Xid xid(final int n)
    {
        return new Xid()
        {
            public int getFormatId() { return 1; }
            public byte[] getGlobalTransactionId() { return new byte[] { (byte)n }; }
            public byte[] getBranchQualifier() { return new byte[] { 1 }; }
        };
    }

    @Test
    public void preparedBranchesAreCommittedAndRolledBack() throws Exception
    {
        XAConnection xc = new XAQueueConnectionFactory(s_url, null, "carol", "pw").createXAConnection("carol", "pw");
        // Two branches each send one message to xa.q and are prepared but not finished, so they
        // show as two rows in the XA pane.
        for (int n = 1; n <= 2; n++)
        {
            XASession xs = xc.createXASession();
            XAResource r = xs.getXAResource();
            r.start(xid(n), XAResource.TMNOFLAGS);
            xs.getSession().createProducer(xs.getSession().createQueue("xa.q")).send(xs.getSession().createTextMessage("m" + n));
            r.end(xid(n), XAResource.TMSUCCESS);
            r.prepare(xid(n));
        }

        ObjectListContentPane pane = show(child("XA Transactions"));
        assertEquals(2, rows(pane).size());
        select(pane, 0);
        // The first selected branch is committed; row 0 is then the other branch, which is rolled
        // back, leaving no rows.
        run(pane.getMenuItems(3), "XATransactionsRuntimePluginContentPane.Commit");
        select(pane, 0);
        run(pane.getMenuItems(3), "XATransactionsRuntimePluginContentPane.Rollback");
        assertEquals(0, rows(pane).size());

        Connection c = new QueueConnectionFactory(s_url, null, "carol", "pw").createConnection();
        c.start();
        javax.jms.MessageConsumer consumer = c.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(
            new progress.message.jclient.Queue("xa.q"));
        // Only the committed branch's message is delivered: one arrives within 5 seconds and no
        // second within 500 ms.
        assertNotNull(consumer.receive(5000));
        assertNull(consumer.receive(500));
        c.close();
        xc.close();
    }

    @Test
    public void durableSubscriptionsOfAUserAreListedAndDeleted() throws Exception
    {
        Connection c = new QueueConnectionFactory(s_url, null, null, null).createConnection("frank", "pw");
        c.setClientID("frank-app");
        Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // The subscriber is closed right away so the subscription is inactive, and the message
        // published next is stored for it, giving a count of 1.
        s.createDurableSubscriber(s.createTopic("prices"), "watch").close();
        s.createProducer(s.createTopic("prices")).send(s.createTextMessage("p"));
        c.close();

        DurableSubscriptionsRuntimePluginContentPane pane = (DurableSubscriptionsRuntimePluginContentPane)show(child("Durable Subscriptions"));
        // Refresh, with no user selected (as the pane opens), filters the users by the prefix
        for (String prefix : new String[] { "nobody", "fr" })
        {
            pane.m_prefixTextField.setText(prefix);
            pane.getTable().clearSelection();
            // Clicks the pane's refresh button, found by its action's type; invokeAndWait then
            // waits for the update the click queued.
            for (AbstractButton b : ConsoleSupport.find(pane, AbstractButton.class))
                if (b.getAction() instanceof DurableSubscriptionsRuntimePluginContentPane.RefreshAction) b.doClick();
            javax.swing.SwingUtilities.invokeAndWait(() -> { });
            // The user table's row models are user names: "nobody" matches none and "fr" exactly
            // the one user.
            assertEquals(prefix.equals("fr") ? java.util.Arrays.asList("frank") : new ArrayList(), rows(pane));
        }
        select(pane, rows(pane).indexOf("frank"));
        // Selecting the user loads that user's subscriptions into m_dsTable; the first row is the
        // one made above.
        DurableSubscriptionData ds = (DurableSubscriptionData)pane.m_dsTable.getModelListTableModel().getRowModel(0);
        // the broker takes the closed subscriber offline a little later; an active one cannot be deleted
        for (int i = 0; i < 50 && ds.getLastConnectedTime() == -1; i++)
        {
            Thread.sleep(100);
            // Clearing and selecting the user again reloads the subscription, so its last
            // connected time is re-read.
            pane.getTable().clearSelection();
            select(pane, rows(pane).indexOf("frank"));
            ds = (DurableSubscriptionData)pane.m_dsTable.getModelListTableModel().getRowModel(0);
        }
        assertEquals("prices", ds.getTopicName());
        assertEquals("frank-app", ds.getClientID());
        assertEquals(1, ds.getMessageCount());
        pane.m_dsTable.setRowSelectionInterval(0, 0);
        // this question is asked with a plain option pane: answered here
        Thread t = new Thread(() -> run(pane.getSubscriptionsMenuItems(3), "runtime.ds.delete"));
        t.start();
        answerYes();
        // join waits at most 10 seconds; the user must then be gone from the table.
        t.join(10000);
        assertFalse(rows(pane).contains("frank"));
    }

    @Test
    public void routingStatisticsAreEmptyWithoutARoute()
    {
        // No network is configured for this broker, so there are no routes to report.
        assertEquals(0, rows(show(child("Routing Statistics"))).size());
    }

    static int count(String queue)
    {
        List rows = rows(show(child("Queues")));
        // Gives 0 when the queue is not listed at all.
        return rowOf(rows, queue) < 0 ? 0 : ((QueueData)rows.get(rowOf(rows, queue))).getMessageCount();
    }

    @Test
    public void storageIsInitializedOnlyWhileTheBrokerIsStopped() throws Exception
    {
        Connection c = new QueueConnectionFactory(s_url, null, "gina", "pw").createConnection();
        Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
        s.createProducer(s.createQueue("kept.q")).send(s.createTextMessage("k"));
        c.close();
        // The index folder sits under the data root in a folder named after the broker.
        File index = new File(System.getProperty("broker.data"), "localhost/KahaDB-index");
        // Initializing storage is refused while the broker runs.
        assertFalse(find(s_broker.getMenuItems(2), "BrokerRuntimePlugin.InitStorage").isEnabled());
        run(s_broker.getMenuItems(2), "ComponentPlugin.Stop");
        try
        {
            // duplicate detection: the store's index, in a folder of its own, is created only where there is none
            JComponent[] dup = { find(s_broker.getMenuItems(2), "BrokerRuntimePlugin.InitDupStorage") };
            // The log length before the action lets the check below look only at text logged
            // since.
            int logged = log().length();
            run(dup, "BrokerRuntimePlugin.Create");
            // Creating where the index already exists logs "already exists"; deleting then removes
            // the folder, and creating again makes it empty.
            assertTrue(log().substring(logged), log().substring(logged).contains("already exists"));
            run(dup, "BrokerRuntimePlugin.Delete");
            assertFalse(index.exists());
            run(dup, "BrokerRuntimePlugin.Create");
            assertEquals(0, index.list().length);
        }
        finally
        {
            // Started again in finally so a failed check still leaves the broker running for the
            // other tests.
            run(s_broker.getMenuItems(2), "ComponentPlugin.Start");
        }
        // the broker rebuilt the index from its message store, which kept the message
        assertTrue(new File(index, "db.data").exists());
        assertEquals(1, count("kept.q"));

        run(s_broker.getMenuItems(2), "ComponentPlugin.Stop");
        try
        {
            // While the broker is stopped its child plug-ins have no content pane.
            assertNull(child("Queues").getPluginContentPane());
            int asked = s_console.confirmations;
            int logged = log().length();
            // Recreate asks exactly one question, which TestConsole counts and answers Yes, and
            // must log no ERROR.
            run(s_broker.getMenuItems(2), "BrokerRuntimePlugin.Recreate");
            assertEquals(asked + 1, s_console.confirmations);
            assertFalse(log().substring(logged).contains("ERROR"));
        }
        finally
        {
            run(s_broker.getMenuItems(2), "ComponentPlugin.Start");
        }
        // After the store was recreated the kept message is gone.
        assertEquals(0, count("kept.q"));
    }

    @Test
    public void anOperationTheBrokerRefusesShowsItsMessage() throws Exception
    {
        ((DurableSubscriptionsRuntimePlugin)child("Durable Subscriptions")).deleteDurableSubscriptions("nobody",
            new ArrayList(java.util.Arrays.asList(new DurableSubscriptionData("gone", "gone", "t", null, 0, 0, 0, true))));
        // The broker refuses to delete a subscription that does not exist, and its error text,
        // which names the subscription, reaches the console's message log.
        assertTrue(log(), log().contains("gone"));
    }
}

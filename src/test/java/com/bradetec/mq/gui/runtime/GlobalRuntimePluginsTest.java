/*
 * Starts a second broker in its own JVM, then a local broker statically networked to it, so that
 * consumers opened on the remote broker show up locally as advertised global queues, global
 * subscriptions and a routing connection. The order in start matters: the child must print its
 * listening line before broker.network is set and the local broker started, and the remote
 * consumers and the console come after that. Each test opens a child plug-in of the broker node
 * through the console, polls with refresh until the routed rows arrive, runs menu actions and
 * checks the rows. The static fields are shared by all tests, which rely on the queue and topic
 * names made in start.
 */
package com.bradetec.mq.gui.runtime;

import static com.bradetec.mq.gui.runtime.RuntimePluginsTest.*;
import static org.junit.Assert.*;

import com.bradetec.ma.gui.table.ObjectListContentPane;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.IRemoteSubscriptionSummary;
import com.bradetec.mq.common.runtime.impl.ConnectionData;
import com.bradetec.mq.common.runtime.impl.GlobalQueueRouteData;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import progress.message.jclient.QueueConnectionFactory;

/**
 * The advertised global queues and global subscriptions of a broker stand-in started here, networked to a
 * second broker stand-in that runs as its own process and holds the consumers.
 */
public class GlobalRuntimePluginsTest
{
    /**
     * The child JVM running the remote broker; stop destroys it and waits for it to end.
     */
    static Process s_remote;
    static String s_url;
    /**
     * Kept open for the whole class, because these remote consumers are what the local broker sees
     * as advertisements and subscriptions through the route.
     */
    static Connection s_consumers;
    static TestConsole s_console;
    static BrokerRuntimePlugin s_broker;

    @BeforeClass
    public static void start() throws Exception
    {
        int remotePort = freePort();
        // Under Maven Surefire the test class path is in surefire.test.class.path, otherwise the
        // JVM's own class path is used, so the child JVM can load standin.Broker.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Set before the child starts and passed to it; startBroker later only makes a new folder
        // when this property is unset, so both brokers are given the same data root.
        System.setProperty("broker.data", java.nio.file.Files.createTempDirectory("broker-data").toString());
        // The error stream is merged into standard output, so reading one stream sees all of the
        // child's output.
        s_remote = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", cp, "-Dbroker.port=" + remotePort, "-Dbroker.jmx.port=" + freePort(), "-Dbroker.name=remote",
            "-Dbroker.data=" + System.getProperty("broker.data"), "standin.Broker").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(s_remote.getInputStream()));
        // Reads until a line starts with the listening banner; a null line means the child's
        // output ended first, and the loop keeps going on null only so that assertNotNull can fail
        // the setup.
        for (String line = out.readLine(); line == null || !line.startsWith("Broker listening"); line = out.readLine())
            assertNotNull("the second broker did not start", line);

        // Set before startBroker so the local broker opens a static route to the remote port,
        // whose node is named "remote".
        System.setProperty("broker.network", "static:(tcp://localhost:" + remotePort + ")");
        s_url = startBroker();

        // These consumers connect straight to the remote broker's port, not to the local URL.
        s_consumers = new QueueConnectionFactory("localhost:" + remotePort, null, null, null).createConnection();
        // A client ID is required for the durable subscriber made below.
        s_consumers.setClientID("remote-app");
        Session s = s_consumers.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // Two queue consumers become the advertised queues orders.in and billing.q; the topic
        // consumer and the durable subscriber become the global subscriptions prices and news.
        s.createConsumer(s.createQueue("orders.in"));
        s.createConsumer(s.createQueue("billing.q"));
        s.createConsumer(s.createTopic("prices"));
        // Only this durable subscription can be taken away by the Delete action in the
        // subscriptions test; prices has no durable subscriber.
        s.createDurableSubscriber(s.createTopic("news"), "news-watch");
        s_consumers.start();

        s_console = new TestConsole();
        s_console.addFactory(new MQPluginFactory());
        // The broker plug-in is the first child of the factory node; child looks the runtime
        // plug-ins up among its children by name.
        s_broker = (BrokerRuntimePlugin)s_console.findFactoryNode(MQPluginFactory.PLUGIN_TYPE, true).getChildAt(0);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Cleared first so that brokers started later in the same JVM are not networked to this
        // port.
        System.clearProperty("broker.network");
        s_console.dispose();
        s_consumers.close();
        // waitFor makes sure the child has ended before stopBroker deletes the data root the two
        // brokers share.
        s_remote.destroy();
        s_remote.waitFor();
        stopBroker();
    }

    /**
     * Linear search by display name; a missing child fails the test with an AssertionError that
     * names it instead of returning null.
     */
    static IGUIPlugin child(String name)
    {
        for (int i = 0; i < s_broker.getChildCount(); i++)
            if (((IGUIPlugin)s_broker.getChildAt(i)).getName().equals(name))
                return (IGUIPlugin)s_broker.getChildAt(i);
        throw new AssertionError("no child " + name);
    }

    /** Shows the plug-in's pane, listed again until it has the rows (the routes forward the consumers a little later). */
    static ObjectListContentPane show(IGUIPlugin plugin, int rows) throws Exception
    {
        s_console.selectNode((javax.swing.tree.TreeNode)plugin);
        // Polls up to 100 times at 100 ms, about 10 seconds, refreshing the plug-in each time; the
        // pane is returned even if the count was never reached, leaving the caller's assertion to
        // fail, and with rows 0 it returns at once.
        for (int i = 0; i < 100 && rows(pane()).size() < rows; i++)
        {
            Thread.sleep(100);
            plugin.refresh();
        }
        return pane();
    }

    static ObjectListContentPane pane()
    {
        return (ObjectListContentPane)s_console.getShownContentPane();
    }

    /**
     * Collects the global queue names and asserts on the way that every row is routed to the node
     * named "remote".
     */
    static List<String> queues(ObjectListContentPane pane)
    {
        List<String> queues = new ArrayList<String>();
        for (Object row : rows(pane))
        {
            assertEquals("remote", ((GlobalQueueRouteData)row).getRoutingNode());
            queues.add(((GlobalQueueRouteData)row).getGlobalQueueName());
        }
        return queues;
    }

    /**
     * The pane lists nodes above and the selected node's topics below; clearing the selection and
     * selecting row 0 again reloads the lower table, and an empty node table gives an empty list.
     */
    static List topics(GlobalSubscriptionsRuntimePluginContentPane pane)
    {
        pane.getTable().clearSelection();
        if (pane.getTable().getRowCount() == 0) return new ArrayList();
        select(pane, 0);
        return new ArrayList(pane.m_gsTable.getModelListTableModel().getContents());
    }

    /** Runs the menu item in a thread of its own and answers Yes to its question. */
    static void runAnswered(javax.swing.JComponent[] items, String key) throws Exception
    {
        // The action blocks on its confirmation dialog, so it runs on its own thread while
        // answerYes finds and answers the dialog on this one; join waits at most 20 seconds and
        // does not fail if the thread is still running.
        Thread t = new Thread(() -> run(items, key));
        t.start();
        answerYes();
        t.join(20000);
    }

    @Test
    public void advertisedQueuesAreListedFilteredDeletedAndRefreshed() throws Exception
    {
        // containsAll leaves room for other advertisements the broker may still list.
        ObjectListContentPane pane = show(child("Advertised Global Queues"), 2);
        assertTrue(queues(pane).containsAll(java.util.Arrays.asList("orders.in", "billing.q")));

        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("ord");
        // Setting the prefix text alone does not reload the table; refresh applies it, so only
        // names starting with "ord" remain.
        child("Advertised Global Queues").refresh();
        assertEquals(java.util.Arrays.asList("orders.in"), queues(pane));
        select(pane, 0);
        // Refresh Selections on the one selected row must give back exactly that row.
        run(pane.getMenuItems(3), "ChildRuntimePluginContentPane.RefreshSelections");
        assertEquals(java.util.Arrays.asList("orders.in"), queues(pane));

        ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("");
        child("Advertised Global Queues").refresh();
        // indexOf finds the row of billing.q whatever order the unfiltered rows come in.
        select(pane, queues(pane).indexOf("billing.q"));
        run(pane.getMenuItems(3), "GlobalQueueAdvertisementsRuntimePluginContentPane.DeleteAdvertisements");
        assertEquals(java.util.Arrays.asList("orders.in"), queues(pane));
    }

    @Test
    public void refreshSelectionsKeepsEachAdvertisementWhoseNamePrefixesAnother() throws Exception
    {
        // Each name is a prefix of the next, so a prefix query for "stock" also matches the three
        // longer names; Refresh Selections must still map each selected row to its own
        // advertisement.
        String[] names = { "stock", "stock.eu", "stock.eu.de", "stock.eu.de.x" };
        Session s = s_consumers.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // New consumers on the remote broker create four more advertisements through the route.
        for (String name : names) s.createConsumer(s.createQueue(name));
        IGUIPlugin plugin = child("Advertised Global Queues");
        ((ChildRuntimePluginContentPane)show(plugin, 0)).m_prefixTextField.setText("stock");
        // Applies the prefix so the wait below counts only these four names.
        plugin.refresh();
        ObjectListContentPane pane = show(plugin, names.length);
        try
        {
            List<String> before = queues(pane);
            // The message shows the actual list when the count differs.
            assertEquals(before.toString(), names.length, before.size());
            pane.getTable().setRowSelectionInterval(0, names.length - 1);
            run(pane.getMenuItems(3), "ChildRuntimePluginContentPane.RefreshSelections");
            assertEquals(before, queues(pane));
        }
        finally
        {
            // these advertisements are deleted again, so that the other cases see only their own
            plugin.refresh();
            // With all rows selected after the refresh, the delete must leave the filtered table
            // empty.
            pane.getTable().setRowSelectionInterval(0, names.length - 1);
            run(pane.getMenuItems(3), "GlobalQueueAdvertisementsRuntimePluginContentPane.DeleteAdvertisements");
            assertEquals(0, rows(pane).size());
            ((ChildRuntimePluginContentPane)pane).m_prefixTextField.setText("");
            plugin.refresh();
            // Closing the session ends the four consumers made above.
            s.close();
        }
    }

    @Test
    public void theRemoteNodesSubscriptionsAreListedDeletedAndReconciled() throws Exception
    {
        // One row is expected: the node row for the remote broker.
        GlobalSubscriptionsRuntimePluginContentPane pane = (GlobalSubscriptionsRuntimePluginContentPane)show(child("Global Subscriptions"), 1);
        IRemoteSubscriptionSummary node = (IRemoteSubscriptionSummary)rows(pane).get(0);
        assertEquals("remote", node.getNodeName());
        assertEquals(0, node.getMessageCount());
        // The node's topics arrive after its row, so this polls for both; they are then expected
        // in the order news, prices.
        for (int i = 0; i < 100 && topics(pane).size() < 2; i++) Thread.sleep(100);
        assertEquals(java.util.Arrays.asList("news", "prices"), topics(pane));

        // Delete takes the node's durable subscription away; without one only Reconcile is offered
        for (int i = 0; i < 100 && find(pane.getMenuItems(3), "runtime.gs.delete") == null; i++)
        {
            // The delete item appears only once the pane knows the node has a durable
            // subscription, so each pass refreshes the plug-in and reloads the topics through
            // topics.
            Thread.sleep(100);
            child("Global Subscriptions").refresh();
            topics(pane);
        }
        runAnswered(pane.getMenuItems(3), "runtime.gs.delete");
        // Waits until news is gone; prices stays because its subscriber is not durable.
        for (int i = 0; i < 100 && topics(pane).size() > 1; i++)
        {
            Thread.sleep(100);
            child("Global Subscriptions").refresh();
        }
        assertEquals(java.util.Arrays.asList("prices"), topics(pane));
        assertNull(find(pane.getMenuItems(3), "runtime.gs.delete"));

        // Reconcile has the route send the remote node's subscriptions again
        runAnswered(pane.getMenuItems(3), "runtime.gs.reconcile");
        // The remote durable subscriber is still open, so the re-sent subscriptions bring news
        // back.
        for (int i = 0; i < 100 && topics(pane).size() < 2; i++)
        {
            Thread.sleep(100);
            child("Global Subscriptions").refresh();
        }
        assertEquals(java.util.Arrays.asList("news", "prices"), topics(pane));
    }

    @Test
    public void theRouteIsOneSystemConnectionNamedByItsNode() throws Exception
    {
        // A plain client connection to the local broker, so that one non-system row exists before
        // system connections are shown.
        Connection app = new QueueConnectionFactory(s_url, null, null, null).createConnection("gina", "pw");
        app.start();
        IGUIPlugin plugin = child("Connections");
        List rows = rows(show(plugin, 1));
        // While system connections are hidden the route is not listed, leaving only the client
        // connection.
        assertEquals(1, rows.size());
        assertEquals("gina", ((ConnectionData)rows.get(0)).getUser());

        // With system connections shown the route appears too, so two rows are awaited.
        run(plugin.getMenuItems(5), "ConnectionsRuntimePluginContentPane.SystemConnections");
        rows = rows(show(plugin, 2));
        assertEquals(2, rows.size());
        // Picks whichever of the two rows is the routing connection, since their order is not
        // fixed.
        ConnectionData route = (ConnectionData)rows.get(((ConnectionData)rows.get(0)).isRoutingConnection() ? 0 : 1);
        assertTrue(route.isRoutingConnection());
        assertEquals("remote", route.getNode());
        // Both brokers run on the local host, so the route's host is the loopback address.
        assertEquals("127.0.0.1", route.getHost());
        app.close();
    }
}

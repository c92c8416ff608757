/*
 * Drives a real MgmtConsole over an in-memory ConfigServer through its Swing tree, menus and
 * dialogs, then reads the stored configuration beans back from the same server to check what the
 * console wrote. setUp builds the console on the event thread with hooks: every message and
 * confirm text it shows goes to messages, confirm replies are polled from answers, and input
 * prompts get the current value of input. The helpers chain the same way in each test. select
 * picks a tree node, menu runs an item later on the event thread, dialog waits for the window that
 * opens, and ok fills its fields and presses OK. Tests depend on order: prepare must run before
 * steps that need D1, P1, B1, B2 and C1, and answers or input must be set before the menu that
 * asks for them.
 */
package com.bradetec.mq.gui.config;

import static com.bradetec.mq.gui.config.ConsoleSupport.closed;
import static com.bradetec.mq.gui.config.ConsoleSupport.disposeAll;
import static com.bradetec.mq.gui.config.ConsoleSupport.edt;
import static com.bradetec.mq.gui.config.ConsoleSupport.find;
import static com.bradetec.mq.gui.config.ConsoleSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.security.AuthenticationDomainPluginFactory;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ITableContentPane;
import com.bradetec.ma.gui.table.MessageContentPane;
import com.bradetec.ma.gui.util.JBrowseButton;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.gui.config.ComponentChooserDialog;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.impl.ConfigServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The cluster and global-subscription jobs as the console runs them: its tree, menus, property
 * sheets and choosers, the plug-ins' validators and propagators, and the configuration server.
 */
public class ClusterConsoleTest
{
    /**
     * View path of the domain that prepare creates; properties selects it by this exact text in
     * the browse chooser's list, and prepare types it into the policy sheet.
     */
    static final String DOMAIN = "/Authentication Domain/D1";

    /**
     * Shared with the console; tests load beans through it directly to check what the console
     * stored and to plant configuration the console must react to.
     */
    private ConfigServer server;
    private MgmtConsole console;
    /**
     * Queue of confirm replies that the console's showConfirmDialog polls; when it is empty the
     * reply is 0. In the tests, 0 lets a Delete go through and 1 leaves the members in place.
     */
    private final LinkedList<Integer> answers = new LinkedList<>();
    /**
     * Each message and confirm text the console shows, in order; last() reads the newest, and
     * several asserts print the whole list so a failure shows what the console said.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Returned by every input prompt through the lambda in setUp, which ignores the offered
     * initial text; the value is read only when the prompt runs, so it must be set before the
     * Rename or Copy menu.
     */
    private String input;

    @Before
    public void setUp() throws Exception
    {
        console = ConsoleSupport.console(server = new ConfigServer(), new MQPluginFactory(), messages, answers, initial -> input);
    }

    @After
    public void tearDown() throws Exception
    {
        // Closes every window, including a dialog left open by a failed step, so the next test's
        // dialog() lookups cannot find a stale window still showing.
        disposeAll();
    }

    /** Runs the item of the Action menu, else of the View menu, whose text starts with text. */
    void menu(String text) throws Exception
    {
        // The popup is built fresh from the selected node on the event thread; the click itself
        // may open a modal dialog, so the caller does not wait on it here.
        SwingUtilities.invokeLater(() -> {
            JPopupMenu m = new JPopupMenu();
            console.fillActionMenu(m);
            // After the first pass scans only the Action items, the loop update appends the View
            // items to the same popup, so the second pass finds an Action item first and a View
            // item only when no Action item matches. For example, "Properties" on a cluster
            // matches in the Action part before anything in View. When nothing matches, the text
            // "no menu item ..." is recorded in messages, which
            // clusterTemplateShowsTheMessageInsteadOfMembers asserts on.
            for (int pass = 0; pass < 2; pass++, console.fillViewMenu(m))
                for (Component c : m.getComponents())
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) { ((JMenuItem) c).doClick(); return; }
            messages.add("no menu item " + text);
        });
        // Gives the clicked action time to run or open its dialog; the empty step then waits until
        // the event thread has handled what was queued ahead of it.
        Thread.sleep(300);
        edt(() -> { });
    }

    <T extends Window> T dialog(Class<T> type) throws Exception
    {
        // Takes the first showing window of the type, trying 100 times at 50 ms. When a plain
        // JDialog is asked for, an open JPropSheetDialog (itself a JDialog) is skipped, so
        // properties() gets the browse chooser rather than the sheet behind it.
        return ConsoleSupport.dialog(type, 100, false, w -> type == JDialog.class && w instanceof JPropSheetDialog, messages);
    }

    /** Selects the node of the path below the configuration root of these plug-ins, e.g. "Cluster", "C1", "Members". */
    void select(String... path) throws Exception
    {
        // Paths are resolved below the factory node of type MQ_ROOT_PLUGIN, matching each step by
        // the child's toString.
        ConsoleSupport.select(console, "MQ_ROOT_PLUGIN", path);
    }

    /**
     * Child names of the selected node in tree order, e.g. "[Members, Queues, Routing]"; the
     * one-element array carries the text out of the event-thread lambda.
     */
    String children() throws Exception
    {
        String[] r = new String[1];
        edt(() -> r[0] = Collections.list(((TreeNode) console.getSelectedNode()).children()).toString());
        return r[0];
    }

    /** The text of the shown message pane, or null when the pane is no message. */
    String paneMessage() throws Exception
    {
        Component p = console.getShownContentPane();
        // The pane's text is taken from its first JLabel in component order.
        return p instanceof MessageContentPane ? find((Container) p, JLabel.class).get(0).getText() : null;
    }

    JTable table()
    {
        // Valid only while a table pane is shown; a message pane makes this cast fail.
        return ((ITableContentPane) console.getShownContentPane()).getTable();
    }

    /** Fills the sheet's first text fields and presses OK; true when it closed. */
    boolean ok(JPropSheetDialog sheet, String... texts) throws Exception
    {
        // Texts go to the text fields in depth-first component order, so "P1", DOMAIN fills the
        // first two fields; fields beyond the given texts keep their values.
        edt(() -> { for (int i = 0; i < texts.length; i++) find(sheet, JTextField.class).get(i).setText(texts[i]); });
        press(sheet, "OK");
        edt(() -> { });
        // A sheet still showing after OK means the console refused the input and put its reason in
        // messages; cancelling closes it so a later step does not find it again.
        if (!sheet.isShowing())
            return true;
        edt(() -> sheet.cancelPressed());
        return false;
    }

    void create(String folder, String name, boolean template) throws Exception
    {
        select(folder);
        // Builds menu text such as "New Broker..." or "New Cluster Template", matched by prefix.
        menu("New " + folder + (template ? " Template" : "..."));
        assertTrue(ok(dialog(JPropSheetDialog.class), name));
    }

    /** Domain D1 (the console's own folder), policy P1 on it, brokers B1 and B2, cluster C1. */
    void prepare() throws Exception
    {
        // The domain factory is not below the MQ root, so its node is selected directly. The order
        // matters: the policy sheet takes the domain path, and cluster properties later browse
        // both the domain and the policy.
        edt(() -> console.selectNode(console.findFactoryNode(AuthenticationDomainPluginFactory.PLUGIN_TYPE, false)));
        menu("New");
        assertTrue(ok(dialog(JPropSheetDialog.class), "D1"));
        select("Authorization Policy");
        menu("New");
        assertTrue(ok(dialog(JPropSheetDialog.class), "P1", DOMAIN));
        create("Broker", "B1", false);
        create("Broker", "B2", false);
        create("Cluster", "C1", false);
    }

    IConfigBean bean(String viewPath) throws Exception
    {
        // The view path, e.g. "/Cluster/C1", maps to the linked object id; with no object at the
        // path this gives null, which the delete and rename checks rely on.
        String id = console.getViewManager().pathToLinkedObjectID(viewPath);
        return id == null ? null : (IConfigBean) server.loadConfigElement(id);
    }

    IAttributeList members(String cluster) throws Exception
    {
        return (IAttributeList) bean("/Cluster/" + cluster).getAttribute(ClusterPlugin.CLUSTER_MEMBERS);
    }

    /** Adds the brokers at these rows of the members chooser; gives the chooser's rows. */
    int addMembers(String cluster, int... rows) throws Exception
    {
        select("Cluster", cluster, "Members");
        menu("Add Members");
        ComponentChooserDialog chooser = dialog(ComponentChooserDialog.class);
        // The rows passed in are indices into this first list of the chooser.
        JList list = find(chooser, JList.class).get(0);
        edt(() -> list.setSelectedIndices(rows));
        press(chooser, "OK");
        closed(chooser);
        menu("Refresh");
        // Size of the chooser's list, i.e. how many brokers were offered; the chooser has closed,
        // but its model is still readable.
        return list.getModel().getSize();
    }

    /** Cluster Properties with the domain and policy chosen through the browse buttons ("" none). */
    boolean properties(String cluster, String domain, String policy) throws Exception
    {
        select("Cluster", cluster);
        menu("Properties");
        ClusterPropertySheet sheet = dialog(ClusterPropertySheet.class);
        // An empty string is not an entry of the list, so after clearSelection nothing stays
        // selected and that browse chooses none.
        String[] values = { domain, policy };
        for (int i = 0; i < 2; i++)
        {
            JBrowseButton browse = find(sheet, JBrowseButton.class).get(i);
            // Clicked later on the event thread because the chooser may be modal and would block
            // here; dialog(JDialog) then skips the sheet to find the chooser.
            SwingUtilities.invokeLater(browse::doClick);
            JDialog chooser = dialog(JDialog.class);
            String value = values[i];
            edt(() -> { JList l = find(chooser, JList.class).get(0); l.clearSelection(); l.setSelectedValue(value, false); });
            press(chooser, "OK");
            closed(chooser);
        }
        // No texts, so OK is pressed on the sheet as the choosers left it; false means the console
        // refused it.
        return ok(sheet);
    }

    String last()
    {
        // Fails with an index error when nothing was recorded.
        return messages.get(messages.size() - 1);
    }

    @Test
    public void newClusterPropertiesRenameCopyAndDelete() throws Exception
    {
        prepare();
        select("Cluster", "C1");
        assertEquals("[Members, Queues, Routing]", children());
        select("Cluster", "C1", "Routing");
        assertEquals("[Definitions, Global Subscriptions]", children());
        // B1 becomes a member before security is set, so the users directory has an entry to hold
        // below.
        addMembers("C1", 0);

        assertTrue(messages.toString(), properties("C1", DOMAIN, "/Authorization Policy/P1"));
        IConfigBean c1 = bean("/Cluster/C1");
        String users = (String) c1.getAttribute(ClusterPlugin.SECURITY_USERS_DIR), acls = (String) c1.getAttribute(ClusterPlugin.SECURITY_ACLS_DIR);
        assertTrue(users, users.startsWith("/authentication/domains/") && users.endsWith("/_MFUsers"));
        assertTrue(acls, acls.startsWith("/policies/") && acls.endsWith("/_MQACLs"));
        // Exactly one element is expected under the users directory that the console derived for
        // the cluster.
        assertEquals(1, server.loadConfigElements(new Query().setFrom(new FromDirectory(users + "/"))).size());

        select("Cluster", "C1");
        // Set before Rename so the prompt returns "C2"; later "C3" names the copy.
        input = "C2";
        menu("Rename");
        assertEquals("C2", bean("/Cluster/C2").getAttribute(ClusterPlugin.CLUSTER_NAME));
        select("Cluster", "C2");
        input = "C3";
        menu("Copy");
        IConfigBean copy = bean("/Cluster/C3"), c2 = bean("/Cluster/C2");
        // The copy must get its own queues bean, not share C2's by id.
        assertFalse(((IConfigBean) copy.getAttribute(ClusterPlugin.REF_QUEUES)).getName().equals(((IConfigBean) c2.getAttribute(ClusterPlugin.REF_QUEUES)).getName()));

        select("Cluster", "C2");
        // The queues bean's id is captured before Delete so it can be shown gone afterwards: the
        // load below must throw ConfigServiceException.
        String queues = ((IConfigBean) c2.getAttribute(ClusterPlugin.REF_QUEUES)).getName();
        menu("Delete");
        assertNull(bean("/Cluster/C2"));
        // B1 joined C1, which became C2; deleting the cluster must clear the broker's cluster
        // reference.
        assertNull(bean("/Broker/B1").getAttribute(BrokerPlugin.REF_CLUSTER));
        try { server.loadConfigElement(queues); fail(queues + " is left"); } catch (com.bradetec.mx.config.ConfigServiceException gone) { }
    }

    @Test
    public void membersAddListGoToAndRemove() throws Exception
    {
        prepare();
        create("Broker", "BT", true);
        // Three brokers exist (B1, B2 and template BT) yet the chooser is expected to offer two
        // rows, so both offered brokers are added.
        assertEquals(2, addMembers("C1", 0, 1));
        assertEquals(2, members("C1").size());
        assertEquals(bean("/Cluster/C1"), bean("/Broker/B2").getAttribute(BrokerPlugin.REF_CLUSTER));
        JTable t = table();
        assertEquals(2, t.getRowCount());
        assertEquals("Load Balancing Weight", t.getColumnName(2));
        assertEquals(Boolean.FALSE, t.getValueAt(1, 1));

        edt(() -> t.setRowSelectionInterval(1, 1));
        menu("Go to Configuration");
        // Go to Configuration moves the tree to B2's node; it is compared by config id with the
        // bean loaded from the view path.
        assertEquals(bean("/Broker/B2").getName(), ((IGUIConfigPlugin) console.getSelectedNode()).getConfigID());

        select("Cluster", "C1", "Members");
        edt(() -> table().setRowSelectionInterval(0, 0));
        // The first Delete is answered 1 and both members stay; the second finds the queue empty,
        // gets 0 and removes the selected member.
        answers.add(1);
        menu("Delete");
        assertEquals(2, members("C1").size());
        edt(() -> table().setRowSelectionInterval(0, 0));
        menu("Delete");
        assertEquals("Are you sure you want to delete the selected members(s)?", last());
        assertEquals(1, members("C1").size());
        assertNull(bean("/Broker/B1").getAttribute(BrokerPlugin.REF_CLUSTER));
        assertEquals(1, table().getRowCount());
    }

    @Test
    public void clusterTemplateShowsTheMessageInsteadOfMembers() throws Exception
    {
        // No prepare here: only the template exists, so its Members node shows the message pane.
        create("Cluster", "CT", true);
        select("Cluster", "CT", "Members");
        assertEquals("Cluster Template cannot have members", paneMessage());
        menu("Add Members");
        // The Add Members item is absent, so menu records its own not-found text.
        assertEquals("no menu item Add Members", last());
    }

    /** A rule through the sheet and the routing-nodes dialog; the nodes at these rows are added. */
    void rule(String topic, int... rows) throws Exception
    {
        // Rows are indices into the routing-nodes table, each selected and added in turn. As
        // traced in the test, rows 1,1 give "N1,N2", while rows 1,0 give the single node "#".
        GlobalSubscriptionPropSheet sheet = dialog(GlobalSubscriptionPropSheet.class);
        edt(() -> sheet.m_topicName.setText(topic));
        press(sheet, "Add...");
        GlobalSubscriptionPropSheet.RoutingNodesDialog nodes = dialog(GlobalSubscriptionPropSheet.RoutingNodesDialog.class);
        for (int row : rows)
        {
            edt(() -> find(nodes, JTable.class).get(0).setRowSelectionInterval(row, row));
            press(nodes, "Add >>");
        }
        press(nodes, "OK");
        closed(nodes);
        assertTrue(ok(sheet));
    }

    @Test
    public void globalSubscriptionRulesOfABrokerAndOfACluster() throws Exception
    {
        prepare();
        IConfigBean routing = (IConfigBean) bean("/Broker/B1").getAttribute(BrokerPlugin.REF_ROUTING);
        for (String node : new String[] { "N1", "N2" })
        {
            // Two routes, N1 and N2, are stored on B1's routing bean before its node is opened, so
            // the routing-nodes dialog can offer them.
            IConfigBean route = server.createConfigBean("/mq/routes/" + node, "MQ_ROUTE_SONIC", "5.0");
            route.setAttribute("NODE_NAME", node);
            ((IAttributeList) routing.getAttribute("ROUTE_LIST")).addAttribute(route);
        }
        server.storeConfigElement(routing);

        select("Broker", "B1", "Routing", "Global Subscriptions");
        menu("New Global Subscription");
        rule("t1", 1, 1);
        assertEquals("N1,N2", table().getValueAt(0, 1));
        edt(() -> table().setRowSelectionInterval(0, 0));
        menu("New Global Subscription");
        rule("t2", 1, 0);
        IAttributeMap rules = (IAttributeMap) ((IConfigBean) bean("/Broker/B1").getAttribute(BrokerPlugin.REF_GLOBAL_SUBSCRIPTIONS)).getAttribute("SUBSCRIPTIONS");
        // Rule t2 is kept in the SUBSCRIPTIONS map under "Subscription_t2", with one NODES entry,
        // "#".
        assertEquals("#", ((IAttributeList) ((IAttributeMap) rules.getAttribute("Subscription_t2")).getAttribute("NODES")).get(0));
        assertEquals(1, ((IAttributeList) ((IAttributeMap) rules.getAttribute("Subscription_t2")).getAttribute("NODES")).size());

        edt(() -> table().setRowSelectionInterval(0, 0));
        // The first row's topic is kept so the check after Delete can show that this row is the
        // one removed.
        Object topic = table().getValueAt(0, 0);
        menu("Properties");
        GlobalSubscriptionPropSheet edit = dialog(GlobalSubscriptionPropSheet.class);
        edt(() -> edit.m_nodesList.setSelectedIndex(1));
        press(edit, "Remove");
        assertTrue(ok(edit));
        assertEquals("N1", table().getValueAt(0, 1));
        edt(() -> table().setRowSelectionInterval(0, 0));
        // A reply of 0 confirms the delete.
        answers.add(0);
        menu("Delete");
        assertEquals("Are you sure you want to delete this Global Subscription rule?", last());
        assertEquals(1, table().getRowCount());
        assertFalse(topic.equals(table().getValueAt(0, 0)));

        select("Cluster", "C1", "Routing", "Global Subscriptions");
        menu("New Global Subscription");
        rule("c.t", 0);
        assertEquals(1, table().getRowCount());
        // Once B2 joins C1, its own Global Subscriptions node must show the cluster-level message
        // instead of a table.
        addMembers("C1", 1);
        select("Broker", "B2", "Routing", "Global Subscriptions");
        assertEquals("Cluster Member - Global Subscriptions are at cluster level", paneMessage());
    }

    @Test
    public void aRuleWithATopicNeverTypedInIsRefused() throws Exception
    {
        create("Broker", "B1", false);
        select("Broker", "B1", "Routing", "Global Subscriptions");
        menu("New Global Subscription");
        // OK with an empty topic is refused; ok() cancels the sheet, so no rule reaches the table.
        assertFalse(ok(dialog(GlobalSubscriptionPropSheet.class)));
        assertEquals("A name is required.", last());
        assertEquals(0, table().getRowCount());
    }

    @Test
    public void browsingWithNoDomainOrPolicyYetSaysCreateOneFirst() throws Exception
    {
        create("Cluster", "C1", false);
        select("Cluster", "C1");
        menu("Properties");
        ClusterPropertySheet sheet = dialog(ClusterPropertySheet.class);
        for (int i = 0; i < 2; i++)
        {
            SwingUtilities.invokeLater(find(sheet, JBrowseButton.class).get(i)::doClick);
            JDialog box = dialog(JDialog.class);
            // Each browse with nothing to choose opens an option pane; the test records its text
            // itself, because this box does not go through the console's message hook.
            messages.add((String) find(box, JOptionPane.class).get(0).getMessage());
            press(box, "OK");
            closed(box);
        }
        assertEquals("[There are no authentication domains to choose from.  Create one first., There are no security policies to choose from.  Create one first.]", messages.toString());
    }

    @Test
    public void aClusterWithAnEmptyUsersDirectoryTakesMembers() throws Exception
    {
        prepare();
        IConfigBean c1 = bean("/Cluster/C1");
        // The empty users directory is stored directly on the server; adding B1 must still work,
        // and messages is printed if it does not.
        c1.setAttribute(ClusterPlugin.SECURITY_USERS_DIR, "");
        server.storeConfigElement(c1);
        addMembers("C1", 0);
        assertEquals(messages.toString(), 1, members("C1").size());
        assertEquals(messages.toString(), bean("/Cluster/C1"), bean("/Broker/B1").getAttribute(BrokerPlugin.REF_CLUSTER));
    }

    @Test
    public void clusterSecurityRefusals() throws Exception
    {
        prepare();
        // A domain without a policy is refused.
        assertFalse(properties("C1", DOMAIN, ""));
        assertEquals("To enable security, you must specify both an authentication domain and a security policy", last());

        IConfigBean b1 = bean("/Broker/B1");
        b1.setAttribute(BrokerPlugin.ENABLE_SECURITY, Boolean.TRUE);
        server.storeConfigElement(b1);
        addMembers("C1", 0);
        assertEquals("Failed to add member\n\nCannot add secure brokers to a non-secure cluster", last());
        assertEquals(0, members("C1").size());

        for (String owner : new String[] { "/Broker/B2", "/Cluster/C1" })
        {
            // The cluster's queues bean is reached with the broker constant, and Q1 is planted on
            // both B2 and C1 so that adding B2 clashes.
            IConfigBean queues = (IConfigBean) bean(owner).getAttribute(BrokerPlugin.REF_QUEUES);
            IAttributeMap q = (IAttributeMap) queues.getAttribute("QUEUES");
            q.setAttribute("Q1", q.createAttributeMap("queue"));
            server.storeConfigElement(queues);
        }
        addMembers("C1", 1);
        assertEquals("Failed to add member\n\nBoth the cluster and a member broker define queue Q1; this is not allowed", last());

        // With security set, B1 (secure) is accepted; removing both settings is then refused and
        // names B1.
        assertTrue(properties("C1", DOMAIN, "/Authorization Policy/P1"));
        addMembers("C1", 0);
        assertEquals(1, members("C1").size());
        assertFalse(properties("C1", "", ""));
        assertEquals("The following brokers depend on the cluster security settings. You must modify the brokers before you remove the cluster security:\nB1", last());
    }
}

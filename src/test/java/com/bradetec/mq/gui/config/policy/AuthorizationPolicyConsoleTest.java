/*
 * Drives a management console through its Swing UI to run authorization-policy jobs end to end,
 * then checks the results in the configuration server and in the console's tables. Each test gets
 * a fresh console built over a new ConfigServer. The helpers select tree nodes, run Action or View
 * menu items, fill property-sheet dialogs and press OK, all on the event thread through
 * ConsoleSupport. Every message the console shows is collected in `messages`, and `answers` holds
 * queued replies for its questions. Higher helpers compose these into jobs: makeDomain, makePolicy
 * and newACL, which the tests chain before asserting.
 */
package com.bradetec.mq.gui.config.policy;

import static com.bradetec.mq.gui.config.ConsoleSupport.actionMenu;
import static com.bradetec.mq.gui.config.ConsoleSupport.click;
import static com.bradetec.mq.gui.config.ConsoleSupport.disposeAll;
import static com.bradetec.mq.gui.config.ConsoleSupport.edt;
import static com.bradetec.mq.gui.config.ConsoleSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.security.AuthenticationDomainPluginFactory;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mq.gui.config.ConsoleSupport;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.impl.ConfigServer;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The authorization-policy jobs as the console runs them: its tree, menus, property sheets (with
 * their validators and propagators) and the configuration server.
 */
public class AuthorizationPolicyConsoleTest
{
    /**
     * The same instance the console is built over, so tests can read and write stored elements
     * directly, bypassing the UI.
     */
    private IConfigServer server;
    private MgmtConsole console;
    /**
     * Replies handed to the console's questions; a test queues one just before the action that
     * asks.
     */
    private final LinkedList<Integer> answers = new LinkedList<>();
    /**
     * Text of each message the console showed; tests search its toString, so one check matches any
     * message.
     */
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        // Assigning server inline keeps the test and the console on one ConfigServer; the last
        // argument is the text any name prompt returns, which is how Rename ends up with P2.
        console = ConsoleSupport.console(server = new ConfigServer(), new AuthorizationPolicyPluginFactory(), messages, answers, initial -> "P2");
    }

    @After
    public void tearDown() throws Exception
    {
        // Runs after every test, failed ones included.
        disposeAll();
    }

    /** Runs a menu item (by its text) of the selected node's Action menu. */
    void menu(String text) throws Exception
    {
        // The menu is built for whatever node is selected, so callers select first.
        actionMenu(console, false, true, text);
    }

    /** Runs a View menu item of the selected node. */
    void viewMenu(String text) throws Exception
    {
        // A throwaway popup is filled by the console with the selected node's View items, then the
        // item with the matching text is clicked, all on the event thread.
        edt(() -> {
            JPopupMenu m = new JPopupMenu();
            console.fillViewMenu(m);
            click(m.getComponents(), true, true, text);
        });
    }

    /** Waits for a shown dialog of the class. */
    <T extends Window> T dialog(Class<T> type) throws Exception
    {
        return ConsoleSupport.dialog(type, 200, false, messages);
    }

    /** Types into the sheet's editable text fields in order, and presses OK; true when it closed. */
    boolean fillAndOk(JMADialog d, String... texts) throws Exception
    {
        // i counts editable fields only, so texts[k] goes to the k-th editable field; a null entry
        // or running out of texts leaves that field untouched. With texts {"alice", "secret"} and
        // editable fields A, B, C: A gets alice, B gets secret, and C keeps its text.
        edt(() -> {
            int i = 0;
            for (JTextField f : find(d, JTextField.class))
                if (f.isEditable() && i < texts.length && texts[i] != null)
                    f.setText(texts[i++]);
                else if (f.isEditable())
                    i++;
        });
        return ok(d);
    }

    /**
     * The first button of the button panel is taken as OK; if validation keeps the dialog open, it
     * is cancelled so it does not linger, and the result is whether the close command is 0.
     */
    boolean ok(JMADialog d) throws Exception
    {
        edt(() -> find((Container) d.getButtonPanel(), javax.swing.JButton.class).get(0).doClick());
        if (d.isShowing())
            edt(() -> d.cancelPressed());
        return d.getCloseCommand() == 0;
    }

    /**
     * The combo is picked by an item it offers (such as "queue"), not by what it currently shows;
     * return leaves the lambda at the first match, and fail runs only when no combo offers the
     * item.
     */
    static void choose(JMADialog d, String item, String value) throws Exception
    {
        edt(() -> {
            for (JComboBox c : find(d, JComboBox.class))
                for (int i = 0; i < c.getItemCount(); i++)
                    if (item.equals(c.getItemAt(i))) { c.setSelectedItem(value); return; }
            fail("no combo with " + item);
        });
    }

    void select(TreeNode node) throws Exception
    {
        edt(() -> console.selectNode(node));
    }

    /**
     * Scans children by toString on the event thread; a one-slot array carries the match out of
     * the lambda, and with duplicate names the last one wins.
     */
    TreeNode child(TreeNode parent, String name) throws Exception
    {
        TreeNode[] r = new TreeNode[1];
        edt(() -> {
            for (int i = 0; i < parent.getChildCount(); i++)
                if (parent.getChildAt(i).toString().equals(name)) r[0] = parent.getChildAt(i);
        });
        assertNotNull(name, r[0]);
        return r[0];
    }

    /**
     * Counts elements stored in the directory straight from the server, independent of what the
     * console shows.
     */
    int count(String folder) throws Exception
    {
        return server.loadConfigElements(new Query().setFrom(new FromDirectory(folder))).size();
    }

    /** Job 1: a domain with two users and a group. */
    TreeNode makeDomain(String name) throws Exception
    {
        // Job 1 types the name into the New dialog, then for each entry types its name and
        // "secret" into the first two editable fields, the group included.
        TreeNode folder = console.findFactoryNode(AuthenticationDomainPluginFactory.PLUGIN_TYPE, false);
        select(folder);
        menu("New");
        assertTrue(fillAndOk(dialog(JMADialog.class), name));
        TreeNode domain = child(folder, name);
        String[][] entries = { { "Users", "alice" }, { "Users", "bob" }, { "Groups", "Admins" } };
        for (String[] e : entries)
        {
            select(child(domain, e[0]));
            menu("New");
            assertTrue(fillAndOk(dialog(JMADialog.class), e[1], "secret"));
        }
        return domain;
    }

    /** Job 2: a policy on the domain. */
    IGUIConfigPlugin makePolicy(String name, String domainPath) throws Exception
    {
        // Field 1 of all text fields, editable or not, gets the domain path before fillAndOk;
        // fillAndOk is given only the name, so it skips that field and the path stays.
        TreeNode folder = console.findFactoryNode(AuthorizationPolicyPluginFactory.PLUGIN_TYPE, false);
        select(folder);
        menu("New");
        JMADialog sheet = dialog(AuthorizationPolicyPropSheet.class);
        edt(() -> find(sheet, JTextField.class).get(1).setText(domainPath));
        assertTrue(fillAndOk(sheet, name));
        return (IGUIConfigPlugin) child(folder, name);
    }

    String folderOf(IGUIConfigPlugin policy)
    {
        // Drops the last path segment, e.g. "/a/b/P1" gives "/a/b"; the policy's _MQACLs and
        // _MQQoPs directories sit under that folder. An ID without '/' would throw.
        return policy.getConfigID().substring(0, policy.getConfigID().lastIndexOf('/'));
    }

    int rows(TreeNode node) throws Exception
    {
        select(node);
        int[] n = new int[1];
        // Only works when the selected node shows a table content pane.
        edt(() -> n[0] = ((com.bradetec.ma.gui.table.ITableContentPane) console.getShownContentPane()).getTable().getRowCount());
        return n[0];
    }

    /** Opens New ACL and fills it (the principal through the picker). */
    boolean newACL(TreeNode acls, String principal, String type, String resource, String permission, String action) throws Exception
    {
        // The combos are found by marker items: "queue" marks the resource-type combo, "user" the
        // principal type and "GRANT" the permission.
        select(acls);
        menu("New ACL");
        JMADialog sheet = dialog(AuthorizationPolicyACLPropSheet.class);
        choose(sheet, "queue", type);
        if (type.equals("node"))
        {
            // a routing ACL's picker offers users only: the group is typed in
            edt(() -> find(sheet, JTextField.class).get(1).setText(principal));
            choose(sheet, "user", "group");
        }
        else
        {
            // The principal comes from the picker: its first check box is clicked, then the list
            // entry whose text ends with "_" plus the principal is selected.
            edt(() -> find(sheet, com.bradetec.ma.gui.util.JBrowseButton.class).get(0).doClick());
            AuthorizationPolicyACLListDialog picker = dialog(AuthorizationPolicyACLListDialog.class);
            edt(() -> {
                find(picker, javax.swing.JCheckBox.class).get(0).doClick();
                JList list = find(picker, JList.class).get(0);
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (list.getModel().getElementAt(i).toString().endsWith("_" + principal))
                        list.setSelectedIndex(i);
            });
            assertTrue(ok(picker));
            // Waits up to about ten seconds for the chosen principal to reach field 1 before
            // asserting it.
            for (int i = 0; i < 100 && !principal.equals(find(sheet, JTextField.class).get(1).getText()); i++)
                Thread.sleep(100);
            assertEquals(principal, find(sheet, JTextField.class).get(1).getText());
        }
        choose(sheet, "GRANT", permission);
        // The action combo's marker depends on the chosen type: Subscribe for topic, Route for
        // node, Send otherwise.
        choose(sheet, type.equals("topic") ? "Subscribe" : type.equals("node") ? "Route" : "Send", action);
        // The resource goes into field 2 last; a null resource leaves that field as the dialog
        // opened it.
        edt(() -> find(sheet, JTextField.class).get(2).setText(resource));
        return ok(sheet);
    }

    @Test
    public void policyWithSeededACLsAndQoPs() throws Exception
    {
        TreeNode domain = makeDomain("D1");
        // The users directory is derived from the domain's config ID by swapping
        // _MFDomainDescriptor for _MFUsers, and only alice and bob should be there.
        assertEquals(2, count(((IGUIConfigPlugin) domain).getConfigID().replace("_MFDomainDescriptor", "_MFUsers")));
        IGUIConfigPlugin policy = makePolicy("P1", "/Authentication Domain/D1");
        // Creating a policy seeds its ACL and QoP directories, so these fixed counts hold before
        // any ACL is added.
        assertEquals(36, count(folderOf(policy) + "/_MQACLs"));
        assertEquals(7, count(folderOf(policy) + "/_MQQoPs"));
        TreeNode acls = child((TreeNode) policy, "ACLs");
        assertEquals(4, rows(acls));
        // View System ACLs toggles: the first click widens the table, the second restores the
        // earlier row count.
        viewMenu("View System ACLs");
        assertEquals(31, rows(acls));
        viewMenu("View System ACLs");
        assertEquals(4, rows(acls));
    }

    /** Selects the ACL row of the resource and opens an item of the row menu. */
    void rowMenu(TreeNode acls, String resource, String item) throws Exception
    {
        // Selecting the node through rows makes the console show its table before the row is
        // searched.
        rows(acls);
        selectRow(acls, resource, item);
    }

    /** Selects the table row of the resource (column 1) and opens an item of the row menu. */
    void selectRow(TreeNode node, String resource, String item) throws Exception
    {
        select(node);
        edt(() -> {
            javax.swing.JTable t = ((com.bradetec.ma.gui.table.ITableContentPane) console.getShownContentPane()).getTable();
            // Column 1 holds the resource; the last matching row stays selected before the menu
            // runs.
            for (int r = 0; r < t.getRowCount(); r++)
                if (resource.equals(t.getValueAt(r, 1)))
                    t.setRowSelectionInterval(r, r);
        });
        menu(item);
    }

    @Test
    public void aclNewEditDeleteAndRefusals() throws Exception
    {
        makeDomain("D1");
        IGUIConfigPlugin policy = makePolicy("P1", "/Authentication Domain/D1");
        String aclFolder = folderOf(policy) + "/_MQACLs";
        TreeNode acls = child((TreeNode) policy, "ACLs");
        // An accepted ACL adds one stored element and one visible row; the identical second one is
        // refused as a duplicate.
        assertTrue(newACL(acls, "alice", "queue", "orders", "GRANT", "Receive"));
        assertEquals(37, count(aclFolder));
        assertEquals(5, rows(acls));
        assertFalse(newACL(acls, "alice", "queue", "orders", "GRANT", "Receive"));
        assertTrue(messages.toString().contains("already exists"));
        // edits: a reserved name and a routing ACL with a group are refused, a permission is changed
        rowMenu(acls, "orders", "Properties");
        JMADialog sheet = dialog(AuthorizationPolicyACLPropSheet.class);
        // A $ISYS. resource prefix is refused on edit as well as on create.
        edt(() -> find(sheet, JTextField.class).get(2).setText("$ISYS.mine"));
        assertFalse(ok(sheet));
        assertTrue(messages.toString().contains("reserved for system use"));
        rowMenu(acls, "orders", "Properties");
        JMADialog sheet2 = dialog(AuthorizationPolicyACLPropSheet.class);
        // Switching the type to node with a group principal is refused, matching the picker rule
        // in newACL.
        choose(sheet2, "queue", "node");
        choose(sheet2, "user", "group");
        assertFalse(ok(sheet2));
        assertTrue(messages.toString().contains("Routing ACLs must be defined with user principals"));
        rowMenu(acls, "orders", "Properties");
        JMADialog sheet3 = dialog(AuthorizationPolicyACLPropSheet.class);
        choose(sheet3, "GRANT", "DENY");
        assertTrue(ok(sheet3));
        rows(acls);
        List<Object> permissions = new ArrayList<>();
        edt(() -> {
            // Column 4 holds the permission; exactly one "orders" row should remain, now with
            // DENY.
            javax.swing.JTable t = ((AuthorizationPolicyACLContentPane) console.getShownContentPane()).getTable();
            for (int r = 0; r < t.getRowCount(); r++)
                if ("orders".equals(t.getValueAt(r, 1)))
                    permissions.add(t.getValueAt(r, 4));
        });
        assertEquals("[DENY]", permissions.toString());
        rowMenu(acls, "orders", "Delete");
        // Deletion asks for confirmation and completes later, so the count is polled until it
        // drops.
        for (int i = 0; i < 100 && count(aclFolder) == 37; i++)
            Thread.sleep(100);
        assertEquals(36, count(aclFolder));
        assertTrue(messages.toString().contains("Are you sure you want to delete the selected ACL"));
    }

    @Test
    public void policyInUseIsNotDeleted() throws Exception
    {
        makeDomain("D1");
        IGUIConfigPlugin policy = makePolicy("P1", "/Authentication Domain/D1");
        // A broker whose SECURITY_ACLS_DIR points at the policy's ACL folder makes the policy in
        // use, so Delete must refuse and leave it loadable.
        IConfigBean broker = server.createConfigBean("/mq/brokers/b1", "MQ_BROKER", "5.0");
        broker.setAttribute(com.bradetec.mq.gui.config.BrokerPlugin.SECURITY_ACLS_DIR, folderOf(policy) + "/_MQACLs");
        server.storeConfigElement(broker);
        select((TreeNode) policy);
        menu("Delete");
        for (int i = 0; i < 100 && !messages.toString().contains("in use"); i++)
            Thread.sleep(100);
        assertTrue(messages.toString(), messages.toString().contains("It's in use(at least) by: /mq/brokers/b1"));
        assertNotNull(server.loadConfigElement(policy.getConfigID()));
    }

    @Test
    public void newACLNeedsADomain() throws Exception
    {
        // A factory-made policy linked as P0 without ever going through the New sheet has no
        // default domain set.
        IGUIConfigPlugin policy = (IGUIConfigPlugin) new AuthorizationPolicyPluginFactory().createPlugin(console.getPluginContext(), null);
        IConfigBean bean = (IConfigBean) ((com.bradetec.ma.plugin.ConfigBeanModel) policy.getModel(true)).getData();
        server.storeConfigElement(bean);
        console.getViewManager().addLink("/Authorization Policy/P0", bean.getName());
        TreeNode node = child(console.findFactoryNode(AuthorizationPolicyPluginFactory.PLUGIN_TYPE, false), "P0");
        select(child(node, "ACLs"));
        menu("New ACL");
        // Polls until any message arrives, then expects the no-domain refusal.
        for (int i = 0; i < 100 && messages.isEmpty(); i++)
            Thread.sleep(100);
        assertTrue(messages.toString().contains("no domain selected"));
    }

    @Test
    public void policyWithoutDomainGetsOneInItsProperties() throws Exception
    {
        makeDomain("D1");
        IGUIConfigPlugin policy = (IGUIConfigPlugin) new AuthorizationPolicyPluginFactory().createPlugin(console.getPluginContext(), null);
        IConfigBean bean = (IConfigBean) ((com.bradetec.ma.plugin.ConfigBeanModel) policy.getModel(true)).getData();
        server.storeConfigElement(bean);
        console.getViewManager().addLink("/Authorization Policy/P0", bean.getName());
        select(child(console.findFactoryNode(AuthorizationPolicyPluginFactory.PLUGIN_TYPE, false), "P0"));
        menu("Properties");
        JMADialog sheet = dialog(AuthorizationPolicyPropSheet.class);
        edt(() -> find(sheet, JTextField.class).get(1).setText("/Authentication Domain/D1"));
        assertTrue(messages.toString(), ok(sheet));
        // DEFAULT_DOMAIN stores a reference to the domain bean, whose name equals the ID linked at
        // the domain's path.
        assertEquals(console.getViewManager().pathToLinkedObjectID("/Authentication Domain/D1"),
            ((IConfigBean) ((IConfigBean) server.loadConfigElement(bean.getName())).getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN)).getName());
    }

    @Test
    public void newACLAndQoPNeedAValidResourceName() throws Exception
    {
        makeDomain("D1");
        IGUIConfigPlugin policy = makePolicy("P1", "/Authentication Domain/D1");
        TreeNode acls = child((TreeNode) policy, "ACLs");
        assertFalse(newACL(acls, "alice", "queue", null, "GRANT", "Receive"));
        assertFalse(newACL(acls, "alice", "queue", "$ISYS.mine", "GRANT", "Receive"));
        assertFalse(newACL(acls, "alice", "queue", "a::b", "GRANT", "Receive"));
        TreeNode qops = child((TreeNode) policy, "QoPs");
        // The same three bad names are tried on QoPs: null leaves the field unfilled, then a
        // reserved prefix, then a backslash; "none" marks the QoP combo.
        for (String name : new String[] { null, "$ISYS.mine", "a\\b" })
        {
            select(qops);
            menu("New QoP");
            JMADialog sheet = dialog(AuthorizationPolicyQOPPropSheet.class);
            choose(sheet, "none", "privacy");
            assertFalse(name, fillAndOk(sheet, name));
        }
        String said = messages.toString();
        assertFalse(said, said.contains("NullPointerException"));
        // split with limit -1 keeps trailing empty parts, so parts minus one is the occurrence
        // count: "xAyA" split on "A" gives three parts, hence two. Each refusal is expected once
        // for ACLs and once for QoPs.
        assertEquals(said, 2, said.split("Resource Name must be specified", -1).length - 1);
        assertEquals(said, 2, said.split("reserved for system use", -1).length - 1);
        assertEquals(said, 2, said.split("cannot contain", -1).length - 1);
        // Refusals store nothing: counts and rows match the freshly seeded policy.
        assertEquals(36, count(folderOf(policy) + "/_MQACLs"));
        assertEquals(7, count(folderOf(policy) + "/_MQQoPs"));
        assertEquals(4, rows(acls));
    }

    @Test
    public void qopNewDuplicateAndDelete() throws Exception
    {
        makeDomain("D1");
        IGUIConfigPlugin policy = makePolicy("P1", "/Authentication Domain/D1");
        TreeNode qops = child((TreeNode) policy, "QoPs");
        for (int round = 0; round < 2; round++)
        {
            select(qops);
            menu("New QoP");
            JMADialog sheet = dialog(AuthorizationPolicyQOPPropSheet.class);
            choose(sheet, "none", "privacy");
            // Only the first round is accepted; the second, with the same name, is refused with an
            // "exists" message.
            assertEquals(round == 0, fillAndOk(sheet, "orders"));
        }
        assertTrue(messages.toString().contains("exists"));
        assertEquals(8, count(folderOf(policy) + "/_MQQoPs"));
        selectRow(qops, "orders", "Properties");
        JMADialog sheet = dialog(AuthorizationPolicyQOPPropSheet.class);
        choose(sheet, "none", "integrity");
        assertTrue(ok(sheet));
        // Exactly one stored QoP has QOP equal to integrity after the edit, found by a Where query
        // on the server.
        Set q = server.loadConfigElements(new Query().setFrom(new FromDirectory(folderOf(policy) + "/_MQQoPs")).setWhere(
            new com.bradetec.mf.common.config.query.Where(new com.bradetec.mf.common.config.query.BooleanExpression[] {
                new com.bradetec.mf.common.config.query.EqualExpression(new com.bradetec.mf.common.config.query.AttributeName("QOP"), "integrity") })));
        assertEquals(1, q.size());
        selectRow(qops, "orders", "Delete");
        for (int i = 0; i < 100 && count(folderOf(policy) + "/_MQQoPs") == 8; i++)
            Thread.sleep(100);
        assertEquals(7, count(folderOf(policy) + "/_MQQoPs"));
    }

    @Test
    public void policyDomainChangeAndDeletion() throws Exception
    {
        makeDomain("D1");
        makeDomain("D2");
        IGUIConfigPlugin policy = makePolicy("P1", "/Authentication Domain/D1");
        TreeNode acls = child((TreeNode) policy, "ACLs");
        assertTrue(newACL(acls, "alice", "queue", "orders", "GRANT", "Send"));
        // Answer 1 is queued before the first Properties run and makes the domain change fail;
        // answer 0 lets the second run succeed.
        for (int answer : new int[] { 1, 0 })
        {
            answers.add(answer);
            select((TreeNode) policy);
            menu("Properties");
            JMADialog sheet = dialog(AuthorizationPolicyPropSheet.class);
            edt(() -> find(sheet, JTextField.class).get(1).setText("/Authentication Domain/D2"));
            assertEquals(answer == 0, ok(sheet));
        }
        String d2 = console.getViewManager().pathToLinkedObjectID("/Authentication Domain/D2");
        Set acl = server.loadConfigElements(new Query().setFrom(new FromDirectory(folderOf(policy) + "/_MQACLs")));
        // Every stored ACL, the seeded ones included, must now reference D2.
        for (Iterator it = acl.iterator(); it.hasNext(); )
            assertEquals(d2, ((IConfigBean) ((IConfigBean) it.next()).getAttribute(AuthorizationPolicyACLPlugin.SECURITY_DOMAIN)).getName());
        select((TreeNode) policy);
        menu("Rename");
        // Rename takes its name from the prompt lambda given in setUp; the config ID must stay the
        // same, only the linked path changes.
        for (int i = 0; i < 100 && console.getViewManager().pathToLinkedObjectID("/Authorization Policy/P2") == null; i++)
            Thread.sleep(100);
        assertEquals(policy.getConfigID(), console.getViewManager().pathToLinkedObjectID("/Authorization Policy/P2"));
        // The node is looked up again under its new name before Delete.
        policy = (IGUIConfigPlugin) child(console.findFactoryNode(AuthorizationPolicyPluginFactory.PLUGIN_TYPE, false), "P2");
        select((TreeNode) policy);
        menu("Delete");
        String id = policy.getConfigID();
        boolean gone = false;
        // Deletion completes later; the policy counts as gone once loading it throws
        // ConfigServiceException.
        for (int i = 0; i < 100 && !gone; i++)
        {
            Thread.sleep(100);
            try
            {
                server.loadConfigElement(id);
            }
            catch (com.bradetec.mx.config.ConfigServiceException deleted)
            {
                gone = true;
            }
        }
        assertTrue("the policy is still there", gone);
        // After deletion, no view path links to the ID and both directories under its folder are
        // empty.
        assertEquals(0, console.getViewManager().linkedObjectIDToPath(id).length);
        assertEquals(0, count(id.substring(0, id.lastIndexOf('/')) + "/_MQACLs") + count(id.substring(0, id.lastIndexOf('/')) + "/_MQQoPs"));
    }
}

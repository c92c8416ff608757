/*
 * Drives the console's Routing and Definitions nodes through real menus and dialogs against a
 * fresh ConfigServer, then checks both the Definitions table and the stored beans. Tests create a
 * broker, a template with an instance, or a cluster through newElement, then select a routing node
 * and run Action menu paths. text() fills the showing text fields by position, tab() switches tabs
 * by title, and ok() presses OK and then waits for the close and for the store to run. routes()
 * reads an owner's routing reference bean and returns its list of definition beans, whose order
 * matches the table rows. Shown messages and the answers to the console's questions go through the
 * two lists that are handed to the console.
 */
package com.bradetec.mq.gui.config.routes;

import static com.bradetec.mq.gui.config.ConsoleSupport.actionMenu;
import static com.bradetec.mq.gui.config.ConsoleSupport.closed;
import static com.bradetec.mq.gui.config.ConsoleSupport.disposeAll;
import static com.bradetec.mq.gui.config.ConsoleSupport.edt;
import static com.bradetec.mq.gui.config.ConsoleSupport.find;
import static com.bradetec.mq.gui.config.ConsoleSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.table.ITableContentPane;
import com.bradetec.ma.gui.table.MessageContentPane;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.plugin.gui.DirectInfo;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mq.gui.config.BrokerPluginFactory;
import com.bradetec.mq.gui.config.ClusterPluginFactory;
import com.bradetec.mq.gui.config.ConsoleSupport;
import com.bradetec.mq.gui.config.MQPluginFactory;
import com.bradetec.mq.gui.config.RoutePropSheet;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.impl.ConfigServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The routing jobs as the console runs them: the Routing node's sheet, the Definitions node's
 * menus, table and dialogs, on a broker, a template broker with an instance and a cluster.
 */
public class RoutesConsoleTest
{
    private ConfigServer server;
    private MgmtConsole console;
    /**
     * Answers for the console's questions; the Delete test queues 1 here, and after that both
     * definitions remain.
     */
    private final LinkedList<Integer> answers = new LinkedList<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        console = ConsoleSupport.console(server = new ConfigServer(), new MQPluginFactory(), messages, answers, initial -> initial);
    }

    @After
    public void tearDown() throws Exception
    {
        disposeAll();
    }

    /** Runs the Action menu item at the path ("New", "Dynamic Routing") of the selected node. */
    void menu(String... path) throws Exception
    {
        // Walks the Action menu of the selected node by item texts: one text reaches a top item
        // and two texts reach a submenu item.
        actionMenu(console, false, false, path);
    }

    <T extends Window> T dialog(Class<T> type) throws Exception
    {
        return ConsoleSupport.dialog(type, 200, false, messages);
    }

    static void text(Container c, String... texts) throws Exception
    {
        // Only showing fields count, so the indexes follow the current tab; a null entry skips its
        // field, which lets a call reach a later field without touching the earlier ones.
        List<JTextField> f = shown(c, JTextField.class);
        edt(() -> { for (int i = 0; i < texts.length; i++) if (texts[i] != null) f.get(i).setText(texts[i]); });
    }

    static void tab(Container c, String title) throws Exception
    {
        JTabbedPane tabs = shown(c, JTabbedPane.class).get(0);
        // The tab is looked up by title, so tab order does not matter; the first showing tabbed
        // pane is used.
        edt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    static void press(Container c, String text) throws Exception
    {
        ConsoleSupport.press(c, text, true, 200);
    }

    /** Presses OK and waits until the dialog has closed and the store has run. */
    static void ok(Window w) throws Exception
    {
        press(w, "OK");
        // A refused OK comes back from here with the dialog still open, as the duplicate-name test
        // shows; the sleep and the empty event-thread task let the posted store finish before
        // beans are read.
        closed(w);
        Thread.sleep(200);
        edt(() -> { });
    }

    void select(String type, String... path) throws Exception
    {
        ConsoleSupport.select(console, type, path);
    }

    IConfigBean newElement(String type, String menuItem, String name) throws Exception
    {
        select(type);
        menu(menuItem);
        // The broker and cluster sheets are both found by their base dialog class, and their first
        // showing field takes the name.
        JMADialog sheet = dialog(JMADialog.class);
        text(sheet, name);
        ok(sheet);
        // Brokers and clusters sit under different console folders, so the folder is picked from
        // the type before the new bean is looked up.
        String folder = type.equals(ClusterPluginFactory.PLUGIN_TYPE) ? "/Cluster/" : "/Broker/";
        return (IConfigBean) server.loadConfigElement(console.getViewManager().pathToLinkedObjectID(folder + name));
    }

    JTable table() throws Exception
    {
        Component pane = console.getShownContentPane();
        // Asserting here instead of casting means that a message pane shown in place of a table
        // gets reported by what it is.
        assertTrue(String.valueOf(pane), pane instanceof ITableContentPane);
        return ((ITableContentPane) pane).getTable();
    }

    /** The Definitions table as "node|type|url" rows. */
    List<String> rows() throws Exception
    {
        JTable t = table();
        List<String> rows = new ArrayList<>();
        edt(() -> { for (int r = 0; r < t.getRowCount(); r++) rows.add(t.getValueAt(r, 0) + "|" + t.getValueAt(r, 1) + "|" + t.getValueAt(r, 2)); });
        return rows;
    }

    void selectRows(int... rows) throws Exception
    {
        JTable t = table();
        // Called with no rows, it only clears the selection.
        edt(() -> { t.clearSelection(); for (int r : rows) t.addRowSelectionInterval(r, r); });
    }

    static IAttributeList routes(IConfigBean owner)
    {
        // The owner may be a broker or a cluster; its routing reference bean holds the ROUTES list
        // of definition beans.
        return (IAttributeList) ((IConfigBean) owner.getAttribute(BrokerPlugin.REF_ROUTING)).getAttribute(DefinitionsPlugin.ROUTES);
    }

    /** A new dynamic routing definition through its dialog; the dialog is returned, closed or not. */
    JSonicBaseDialog newDynamic(String node, String url) throws Exception
    {
        menu("New", "Dynamic Routing");
        JSonicBaseDialog d = dialog(JSonicBaseDialog.class);
        // The first showing field on the opening tab is the node name.
        text(d, node);
        tab(d, "Connection");
        // On the Connection tab the URL goes into the third showing field, and Add moves it into
        // the URL list before OK.
        text(d, null, null, url);
        press(d, "Add");
        ok(d);
        // The dialog is returned even when OK was refused, so callers can check whether it is
        // still showing.
        return d;
    }

    void newDirect(String kind, String node, String url) throws Exception
    {
        menu("New", kind);
        JDirectBaseDialog d = dialog(JDirectBaseDialog.class);
        // Direct dialogs take the node name and then the URL in their first two fields.
        text(d, node, url);
        ok(d);
    }

    @Test
    public void routingPropertiesOpenAndStore() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R1");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R1", "Routing");
        menu("Properties");
        RoutePropSheet sheet = dialog(RoutePropSheet.class);
        // The first tab takes the routing timeout and the global subscription expiration, which
        // are stored as the Longs 120 and 48.
        text(sheet, "120", "48");
        tab(sheet, "Advanced");
        // On the Advanced tab, field 0 is the node name and field 2 the in-doubt timeout; field 1
        // is left unchanged.
        text(sheet, "NODE_R1", null, "600");
        ok(sheet);
        assertEquals(Long.valueOf(120), b.getAttribute(BrokerPlugin.ROUTE_ROUTING_TIMEOUT));
        assertEquals(Long.valueOf(48), b.getAttribute(BrokerPlugin.GLOBAL_SUBSCRIPTION_EXPIRATION));
        assertEquals("NODE_R1", b.getAttribute(BrokerPlugin.ROUTE_NODE_NAME));
        assertEquals(Long.valueOf(600), b.getAttribute(BrokerPlugin.ROUTE_INDOUBT_TIMEOUT));
    }

    @Test
    public void newDynamicRoutingDefinition() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R2");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R2", "Routing", "Definitions");
        menu("New", "Dynamic Routing");
        JSonicBaseDialog d = dialog(JSonicBaseDialog.class);
        // The node name and the idle timeout; the timeout is stored as the Integer 30.
        text(d, "N2", "30");
        tab(d, "Connection");
        // Clicking the first checkbox disables the first field, and the user name is then stored
        // as AUTHENTICATED.
        edt(() -> shown(d, JCheckBox.class).get(0).doClick());
        assertTrue(!shown(d, JTextField.class).get(0).isEnabled());
        // Each URL is typed into the same field and then added, so the list holds both and the
        // table joins them with a comma.
        for (String url : new String[] { "tcp://localhost:2507", "tcp://localhost:2508" })
        {
            text(d, null, null, url);
            press(d, "Add");
        }
        ok(d);
        assertEquals("[N2|Dynamic Routing|tcp://localhost:2507,tcp://localhost:2508]", rows().toString());
        IConfigBean route = (IConfigBean) routes(b).get(0);
        assertEquals("AUTHENTICATED", route.getAttribute(DefinitionsPlugin.USER_NAME));
        assertEquals(Integer.valueOf(30), route.getAttribute(DefinitionsPlugin.IDLE_TIMEOUT));
    }

    @Test
    public void newHttpDirectDefinitionsWithTheirTabs() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R3");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R3", "Routing", "Definitions");
        menu("New", "HTTP Direct Basic");
        JDirectDialog d = dialog(JDirectDialog.class);
        text(d, "H1", "http://localhost:8080/in");
        tab(d, "Oneway");
        text(d, "15", "2");
        tab(d, "Content Reply");
        // On Content Reply: the user, a number, field 2 skipped, and then a content type that Add
        // puts into the map. The stored map ends with 5 entries, while the SOAP definition, which
        // had no Add, has 4.
        text(d, "replier", "20", null, "text/html");
        press(d, "Add");
        ok(d);
        newDirect("HTTP Direct for SOAP", "S1", "http://localhost:8080/soap");
        menu("New", "HTTP Direct for JMS");
        JJMSDirectDialog j = dialog(JJMSDirectDialog.class);
        // Field 3 of the JMS dialog is stored as JMS_DIRECT_REPLY_TIMEOUT, the Integer 30, and
        // field 2 is skipped.
        text(j, "J1", "http://localhost:8080/jms", null, "30");
        ok(j);
        // Rows keep creation order, and the type column uses the spelling Http even though the
        // menu items say HTTP.
        assertEquals("[H1|Http Direct Basic|http://localhost:8080/in, S1|Http Direct for SOAP|http://localhost:8080/soap, "
            + "J1|Http Direct for JMS|http://localhost:8080/jms]", rows().toString());
        IConfigBean basic = (IConfigBean) routes(b).get(0);
        assertEquals(Integer.valueOf(15), basic.getAttribute(DefinitionsPlugin.ONEWAY_REPLY_TIMEOUT));
        assertEquals("replier", basic.getAttribute(DefinitionsPlugin.CONTENT_REPLY_USER));
        IAttributeList map = (IAttributeList) basic.getAttribute(DefinitionsPlugin.DIRECT_CONTENT_MAP);
        assertEquals(5, map.size());
        assertEquals(4, ((IAttributeList) ((IConfigBean) routes(b).get(1)).getAttribute(DefinitionsPlugin.DIRECT_CONTENT_MAP)).size());
        assertEquals(Integer.valueOf(30), ((IConfigBean) routes(b).get(2)).getAttribute(DefinitionsPlugin.JMS_DIRECT_REPLY_TIMEOUT));
    }

    @Test
    public void editAndDeleteDefinitionsAlsoOnATemplate() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R4");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R4", "Routing", "Definitions");
        newDynamic("N4", "tcp://localhost:2507");
        newDirect("HTTP Direct for SOAP", "S4", "http://localhost:8080/soap");
        // Row 1 is the SOAP definition, which was created second.
        selectRows(1);
        menu("Properties");
        JDirectDialog d = dialog(JDirectDialog.class);
        // Only the URL field changes, and the table then shows the new URL for S4.
        text(d, null, "http://localhost:8081/soap");
        ok(d);
        selectRows(0);
        menu("Properties");
        JSonicBaseDialog s = dialog(JSonicBaseDialog.class);
        // Field 1 of the dynamic dialog is the idle timeout, which is stored as 99.
        text(s, null, "99");
        ok(s);
        assertEquals(Integer.valueOf(99), ((IConfigBean) routes(b).get(0)).getAttribute(DefinitionsPlugin.IDLE_TIMEOUT));
        assertEquals("[N4|Dynamic Routing|tcp://localhost:2507, S4|Http Direct for SOAP|http://localhost:8081/soap]", rows().toString());
        // The bean name is kept so the test can check later that Delete also removes the bean from
        // the server.
        String soapName = ((IConfigBean) routes(b).get(1)).getName();
        // With 1 queued as the answer, the Delete that follows leaves both definitions in place.
        answers.add(1);
        selectRows(0, 1);
        menu("Delete");
        // The deletion runs after the click, so the test sleeps before reading the list.
        Thread.sleep(500);
        assertEquals(2, routes(b).size());
        selectRows(1);
        menu("Delete");
        Thread.sleep(500);
        assertEquals("Are you sure you want to delete the selected routing Definition(s)?", messages.get(messages.size() - 1));
        assertEquals("[N4|Dynamic Routing|tcp://localhost:2507]", rows().toString());
        // Loading the deleted definition's bean must throw ConfigServiceException; if fail is
        // reached, the bean was still there.
        try { server.loadConfigElement(soapName); fail("the definition's bean is left"); } catch (com.bradetec.mx.config.ConfigServiceException gone) { }

        // The template is created through its own menu item, and New Instance on it creates the
        // instance that the path /Broker/RT1 then finds.
        IConfigBean template = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker Template...", "RT");
        select(BrokerPluginFactory.PLUGIN_TYPE, "RT");
        menu("New Instance");
        Thread.sleep(500);
        IConfigBean instance = (IConfigBean) server.loadConfigElement(console.getViewManager().pathToLinkedObjectID("/Broker/RT1"));
        select(BrokerPluginFactory.PLUGIN_TYPE, "RT", "Routing", "Definitions");
        newDynamic("TN", "tcp://localhost:2600");
        // A definition added on the template shows up on the instance.
        assertEquals("TN", ((IConfigBean) routes(instance).get(0)).getAttribute(DefinitionsPlugin.NODE_NAME));
        selectRows(0);
        menu("Delete");
        Thread.sleep(500);
        // Deleting the definition on the template leaves the template's list empty.
        assertEquals(0, routes(template).size());
        // the instance keeps its own (unshared) copy
        assertEquals(1, routes(instance).size());
        assertEquals(null, ((IConfigBean) routes(instance).get(0)).getPrototype());
    }

    @Test
    public void clusterMemberShowsTheMessageAndTheClusterHasTheDefinitions() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R5");
        IConfigBean c = newElement(ClusterPluginFactory.PLUGIN_TYPE, "New Cluster...", "C5");
        select(ClusterPluginFactory.PLUGIN_TYPE, "C5", "Members");
        menu("Add Members");
        JMADialog chooser = dialog(JMADialog.class);
        edt(() -> shown(chooser, JList.class).get(0).setSelectedIndex(0));
        ok(chooser);
        // Adding the member sets the broker's REF_CLUSTER to the cluster bean.
        assertEquals(c, b.getAttribute(BrokerPlugin.REF_CLUSTER));

        select(BrokerPluginFactory.PLUGIN_TYPE, "R5", "Routing", "Definitions");
        Component pane = console.getShownContentPane();
        // The Definitions node of a member broker shows a message pane instead of a table, and its
        // Action menu is empty.
        assertTrue(String.valueOf(pane), pane instanceof MessageContentPane);
        assertEquals("Cluster Member - Routing Defintions are at cluster level", ((javax.swing.JLabel) ((Container) pane).getComponent(0)).getText());
        edt(() -> { JPopupMenu m = new JPopupMenu(); console.fillActionMenu(m); assertEquals(0, m.getComponentCount()); });

        select(ClusterPluginFactory.PLUGIN_TYPE, "C5", "Routing", "Definitions");
        menu("New", "Dynamic Routing");
        JSonicBaseDialog d = dialog(JSonicBaseDialog.class);
        text(d, "CN");
        tab(d, "Connection");
        // At cluster level the Connection tab's second field is editable; it takes the member
        // broker name R5, which is stored as BROKER.
        assertTrue(shown(d, JTextField.class).get(1).isEditable());
        text(d, null, "R5", "tcp://localhost:2700");
        press(d, "Add");
        ok(d);
        newDirect("HTTP Direct for JMS", "CJ", "http://localhost:8080/c");
        assertEquals("[CN|Dynamic Routing|tcp://localhost:2700, CJ|Http Direct for JMS|http://localhost:8080/c]", rows().toString());
        assertEquals("R5", ((IConfigBean) routes(c).get(0)).getAttribute(DefinitionsPlugin.BROKER));
    }

    @Test
    public void duplicateNodeNameAndDuplicateContentTypeAreRefused() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R6");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R6", "Routing", "Definitions");
        newDynamic("N6", "tcp://localhost:2507");
        // The same node name a second time: OK is refused, the dialog stays open, and
        // cancelPressed closes it without storing anything.
        JSonicBaseDialog again = newDynamic("N6", "tcp://localhost:2508");
        assertTrue(again.isShowing());
        assertEquals("The specified node name already exists.", messages.get(messages.size() - 1));
        edt(() -> again.cancelPressed());
        assertEquals(1, routes(b).size());

        menu("New", "HTTP Direct Basic");
        JDirectDialog d = dialog(JDirectDialog.class);
        text(d, "H6", "http://localhost:8080/in");
        tab(d, "Content Reply");
        JTable map = shown(d, JTable.class).get(0);
        // The content map starts with 4 rows, as the stored SOAP map shows; adding text/xml leaves
        // it at 4, so the duplicate type is refused.
        text(d, null, null, null, "text/xml");
        press(d, "Add");
        assertEquals(4, map.getRowCount());
        // text/html is not in the map yet, so it becomes row 4.
        text(d, null, null, null, "text/html");
        press(d, "Add");
        edt(() -> map.setRowSelectionInterval(4, 4));
        text(d, null, null, null, "text/plain");
        // Editing row 4 to text/plain leaves text/html in place, and the stored map ends with 5
        // entries.
        press(d, "Edit");
        assertEquals("text/html", map.getValueAt(4, 0));
        ok(d);
        assertEquals(5, ((IAttributeList) ((IConfigBean) routes(b).get(1)).getAttribute(DefinitionsPlugin.DIRECT_CONTENT_MAP)).size());
    }

    @Test
    public void routingNodeMenusWhenItsBrokerCannotBeLoaded() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R7");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R7", "Routing");
        // the broker is gone from the configuration server, e.g. removed elsewhere
        server.removeConfigElements(new String[] { b.getName() });
        // The console's log area is read to check that no menu-building error was written.
        JTextArea log = find(console, JTextArea.class).get(0);
        // With the broker gone, the Routing node's Action menu comes out empty and writes no menu
        // error.
        edt(() -> { JPopupMenu m = new JPopupMenu(); console.fillActionMenu(m); assertEquals(0, m.getComponentCount()); });
        assertTrue(log.getText(), !log.getText().contains("Cannot build the menu"));
    }

    /** No dialog of the console is showing. */
    static void noDialog() throws Exception
    {
        Thread.sleep(500);
        // Checks every window that AWT knows of; each JMADialog must be hidden.
        edt(() -> { for (Window w : Window.getWindows()) assertTrue(String.valueOf(w), !(w instanceof JMADialog) || !w.isShowing()); });
    }

    @Test
    public void propertiesUseTheDefinitionsOwnFactory() throws Exception
    {
        IConfigBean b = newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R8");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R8", "Routing", "Definitions");
        newDirect("HTTP Direct for SOAP", "S8", "http://localhost:8080/soap");
        menu("New", "HTTP Direct for JMS");
        JJMSDirectDialog j = dialog(JJMSDirectDialog.class);
        text(j, "J8", "http://localhost:8080/jms");
        ok(j);
        // The direct outbound map links each definition type name to its factory info, which
        // steers the dialog that Properties opens.
        HashMap map = console.getPluginContext().getMFLibraryMap().getDirectOutboundMap();
        // an installed factory whose class cannot be loaded
        Object basic = map.put("HTTP Direct Basic", new DirectInfo("no.such.RouteConfigFactory", 3));
        selectRows(0);
        menu("Properties");
        JDirectDialog d = dialog(JDirectDialog.class);
        text(d, null, "http://localhost:8081/soap");
        ok(d);
        // The SOAP definition still opens and stores even though the Basic entry's factory class
        // cannot be loaded.
        assertEquals("[S8|Http Direct for SOAP|http://localhost:8081/soap, J8|Http Direct for JMS|http://localhost:8080/jms]", rows().toString());
        // no factory for the JMS definition's type: no other type's dialog edits it
        map.put("HTTP Direct Basic", basic);
        map.remove("HTTP Direct for JMS");
        selectRows(1);
        menu("Properties");
        // With the JMS entry removed, Properties on row 1 must leave no console dialog showing.
        noDialog();
    }

    @Test
    public void propertiesWithoutARowAndUrlsShownAgain() throws Exception
    {
        newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", "R9");
        select(BrokerPluginFactory.PLUGIN_TYPE, "R9", "Routing", "Definitions");
        newDynamic("N9", "tcp://localhost:2507");
        // the pane's Properties item run with no row selected
        selectRows();
        // Clicks on the event thread the first item the pane returns for 6; with no row selected,
        // the failure shows up as a message.
        edt(() -> ((JMenuItem) ((ITableContentPane) console.getShownContentPane()).getMenuItems(6)[0]).doClick());
        Thread.sleep(500);
        assertTrue(messages.toString(), messages.contains("Failed to edit Routing Definition"));
        selectRows(0);
        menu("Properties");
        JSonicBaseDialog s = dialog(JSonicBaseDialog.class);
        // the views filled again from the model, as on a revert
        edt(() -> s.getMediator().updateView());
        tab(s, "Connection");
        // A further URL is added after the reload, and the row then lists both URLs once each.
        text(s, null, null, "tcp://localhost:2508");
        press(s, "Add");
        ok(s);
        assertEquals("[N9|Dynamic Routing|tcp://localhost:2507,tcp://localhost:2508]", rows().toString());
    }
}

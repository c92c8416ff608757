/*
 * Drives a real MgmtConsole over an in-memory ConfigServer to build brokers and their acceptors
 * through the console's menus and dialogs, then reads the acceptor beans back from the server to
 * check what was stored. Each console message goes to messages, confirm replies come from answers,
 * and input prompts such as New Instance get inputName. The helpers differ from the cluster test.
 * menu matches exact text, takes the last such item and can step through submenus. dialog returns
 * the topmost showing window of the type, so a nested dialog is found over its parent. press and
 * type act only on showing components, so same-labelled controls on hidden tabs are skipped. Most
 * tests start with acceptorsOfNewBroker, which leaves that broker's Acceptors node selected.
 */
package com.bradetec.mq.gui.config.acceptors;

import static com.bradetec.mq.gui.config.ConsoleSupport.actionMenu;
import static com.bradetec.mq.gui.config.ConsoleSupport.click;
import static com.bradetec.mq.gui.config.ConsoleSupport.closed;
import static com.bradetec.mq.gui.config.ConsoleSupport.disposeAll;
import static com.bradetec.mq.gui.config.ConsoleSupport.edt;
import static com.bradetec.mq.gui.config.ConsoleSupport.find;
import static com.bradetec.mq.gui.config.ConsoleSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.JPasswordDialog;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mq.gui.config.BrokerPluginFactory;
import com.bradetec.mq.gui.config.BrokerPropSheet;
import com.bradetec.mq.gui.config.ConsoleSupport;
import com.bradetec.mq.gui.config.MQPluginFactory;
import com.bradetec.mq.gui.config.acceptors.protocols.JProtocolsBaseDialog;
import com.bradetec.mq.gui.config.acceptors.protocols.JURLDirectBaseDialog;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.impl.ConfigServer;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The acceptor jobs as the console runs them: the Acceptors node of a broker, its menus, the
 * acceptor, protocol and URL dialogs, and what reaches the configuration server.
 */
public class AcceptorsConsoleTest
{
    private ConfigServer server;
    private MgmtConsole console;
    /**
     * Confirm replies polled by the console, with 0 when empty.
     */
    private final LinkedList<Integer> answers = new LinkedList<>();
    /**
     * Each message and confirm text in order; last() reads the newest, and
     * templateDefaultsSetWhereThereWereNone expects it to stay empty.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Returned for each input prompt; it must be set before "New Instance..." so the instance gets
     * that name.
     */
    private String inputName;

    @Before
    public void setUp() throws Exception
    {
        console = ConsoleSupport.console(server = new ConfigServer(), new MQPluginFactory(), messages, answers, initial -> inputName);
    }

    @After
    public void tearDown() throws Exception
    {
        disposeAll();
    }

    /** Runs the item of the Action menu whose text is the given one (the last such item). */
    void menu(String... texts) throws Exception
    {
        // exact is true and first is false, so the last item whose text equals each step is used,
        // and steps before the last open submenus: ("New", "TCP/SSL Acceptor") opens New, then
        // clicks the kind.
        actionMenu(console, true, false, texts);
        // actionMenu only queues the click, so this pause gives the action or its dialog time to
        // appear.
        Thread.sleep(300);
    }

    /** Presses a button that shows a popup menu, then the popup's item. */
    static void popup(Container c, String button, String item) throws Exception
    {
        press(c, button);
        edt(() -> {
            // The pressed button has opened its popup, which is the first element of the selected
            // menu path. It is hidden before its item is clicked, and the cast assumes the popup
            // is open after press's 300 ms wait.
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            JPopupMenu menu = (JPopupMenu) path[0];
            menu.setVisible(false);
            click(menu.getComponents(), true, false, item);
        });
        Thread.sleep(300);
    }

    /** The topmost shown dialog of the type. */
    <T extends Window> T dialog(Class<T> type) throws Exception
    {
        // topmost is true: the last showing window of the type wins, so a protocol dialog opened
        // from another JAcceptorsBaseDialog-like window is picked over its parent.
        return ConsoleSupport.dialog(type, 100, true, messages);
    }

    /** Presses the (first shown) button with the text, later on the event thread. */
    static void press(Container c, String text) throws Exception
    {
        // Only showing buttons count, and each press waits 300 ms.
        ConsoleSupport.press(c, text, true, 300);
    }

    static void ok(Window w) throws Exception
    {
        press(w, "OK");
        // closed polls up to 100 times at 50 ms, then syncs with the event thread.
        closed(w);
    }

    /** Types into the shown text fields of the container, in their order; null skips one. */
    static void type(Container c, String... texts) throws Exception
    {
        edt(() -> {
            List<JTextField> fields = new ArrayList<>();
            for (JTextField f : find(c, JTextField.class))
                if (f.isShowing() && !(f instanceof JPasswordField) && !(f.getParent() instanceof JComboBox))
                    fields.add(f);
            for (int i = 0; i < texts.length; i++)
                if (texts[i] != null)
                    fields.get(i).setText(texts[i]);
        });
    }

    static void tab(Container c, String title) throws Exception
    {
        edt(() -> {
            JTabbedPane tabs = find(c, JTabbedPane.class).get(0);
            // The tab is found by its title; only the first tabbed pane in component order is
            // used.
            tabs.setSelectedIndex(tabs.indexOfTab(title));
        });
    }

    /** Selects a row of the n-th shown table of the container. */
    static void row(Container c, int table, int row) throws Exception
    {
        edt(() -> shown(c, JTable.class).get(table).setRowSelectionInterval(row, row));
    }

    /** Selects the row of the first shown table whose first column shows the text. */
    static void row(Container c, String text) throws Exception
    {
        edt(() -> {
            // A container that is not showing has no showing tables, so all of its tables are
            // searched. Each row whose first column matches is selected in turn, so the last match
            // ends up selected.
            JTable t = (c.isShowing() ? shown(c, JTable.class) : find(c, JTable.class)).get(0);
            for (int i = 0; i < t.getRowCount(); i++)
                if (text.equals(String.valueOf(t.getValueAt(i, 0))))
                    t.setRowSelectionInterval(i, i);
        });
    }

    void select(String... path) throws Exception
    {
        // Paths start at the broker factory node; with no path the factory node itself is
        // selected, which is where the New Broker items are.
        ConsoleSupport.select(console, BrokerPluginFactory.PLUGIN_TYPE, path);
    }

    /** A new broker (or broker template) made through the console; its Acceptors node selected. */
    IConfigBean acceptorsOfNewBroker(String name, boolean template) throws Exception
    {
        select();
        menu(template ? "New Broker Template..." : "New Broker...");
        BrokerPropSheet sheet = dialog(BrokerPropSheet.class);
        // The name goes into the first shown plain text field of the sheet.
        type(sheet, name);
        ok(sheet);
        select(name, "Acceptors");
        return acceptors(name);
    }

    IConfigBean acceptors(String broker) throws Exception
    {
        // Maps "/Broker/name" to the broker's id, loads the broker and follows its acceptors
        // reference.
        String id = console.getViewManager().pathToLinkedObjectID("/Broker/" + broker);
        return (IConfigBean) ((IConfigBean) server.loadConfigElement(id)).getAttribute(BrokerPlugin.REF_ACCEPTORS);
    }

    static IAttributeList list(IAttributeMap bean, IConfigPath path)
    {
        return (IAttributeList) bean.getAttribute(path);
    }

    static IConfigBean acceptor(IConfigBean acceptors, String name)
    {
        // Linear search of ACCEPTOR_LIST by ACCEPTOR_NAME; null when no acceptor has the name.
        for (Object a : list(acceptors, AcceptorsPlugin.ACCEPTOR_LIST))
            if (name.equals(((IConfigBean) a).getAttribute(AcceptorsPlugin.ACCEPTOR_NAME)))
                return (IConfigBean) a;
        return null;
    }

    /** New acceptor of a kind through the node's New menu; the dialog is left open. */
    JAcceptorsBaseDialog newAcceptor(String kind, String name, String url) throws Exception
    {
        menu("New", kind);
        JAcceptorsBaseDialog d = dialog(JAcceptorsBaseDialog.class);
        // The name goes into the first shown field and the URL into the second.
        type(d, name, url);
        return d;
    }

    @Test
    public void nodeListsAcceptorsAndSetsTheDefaults() throws Exception
    {
        IConfigBean acceptors = acceptorsOfNewBroker("B1", false);
        ok(newAcceptor("TCP/SSL Acceptor", "T2", "localhost:2510"));
        // Two rows: the acceptor the new broker starts with, plus T2.
        edt(() -> assertEquals(2, ((AcceptorsPlugin.AcceptorsContentPane) console.getShownContentPane()).getTable().getRowCount()));

        menu("Properties...");
        JAcceptorsDialog sheet = dialog(JAcceptorsDialog.class);
        press(sheet, "...");
        JAcceptorChooserDialog chooser = dialog(JAcceptorChooserDialog.class);
        // Row 1 of the chooser is expected to be T2; the asserts below show that one choice set
        // both the primary and the interbroker default.
        row(chooser, 0, 1);
        ok(chooser);
        tab(sheet, "HTTP");
        // On the HTTP tab the second field becomes HTTP_THREAD_MAX as the Integer 20, and the
        // fourth becomes HTTP_CLIENT_READ as the Long 30000.
        type(sheet, "2", "20", null, "30000");
        tab(sheet, "Advanced");
        type(sheet, "http://localhost:8080");
        ok(sheet);

        IConfigBean t2 = acceptor(acceptors, "T2");
        assertEquals(t2, acceptors.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY));
        assertEquals(t2, acceptors.getAttribute(AcceptorsPlugin.DEFAULT_INTERBROKER));
        assertEquals(20, acceptors.getAttribute(AcceptorsPlugin.HTTP_THREAD_MAX));
        assertEquals(30000L, acceptors.getAttribute(AcceptorsPlugin.HTTP_CLIENT_READ));
        assertEquals("http://localhost:8080", acceptors.getAttribute(AcceptorsPlugin.DEFAULT_ROUTING_URL));
    }

    /** New protocol of a kind in the open direct acceptor dialog; the protocol dialog is left open. */
    JProtocolsBaseDialog newProtocol(JAcceptorsDirectDialog d, String kind, String name) throws Exception
    {
        popup(d, "New", kind);
        JProtocolsBaseDialog p = dialog(JProtocolsBaseDialog.class);
        // The kind's own text is typed into the second shown field.
        type(p, name, kind);
        return p;
    }

    /** New URL of a mode in the open protocol dialog, with its fields typed. */
    void newUrl(JProtocolsBaseDialog p, String mode, String... fields) throws Exception
    {
        tab(p, "General");
        popup(p, "Add", mode);
        JURLDirectBaseDialog u = dialog(JURLDirectBaseDialog.class);
        type(u, fields);
        ok(u);
    }

    /** Edits the URL of the row of the open protocol dialog. */
    JURLDirectBaseDialog editUrl(JProtocolsBaseDialog p, String row, String... fields) throws Exception
    {
        tab(p, "General");
        // URL rows show the extension with a leading slash: the typed "b" is found as "/b", and
        // urls() reports "r1" as "/r1".
        row(p, row);
        press(p, "Edit...");
        JURLDirectBaseDialog u = dialog(JURLDirectBaseDialog.class);
        type(u, fields);
        ok(u);
        return u;
    }

    static IConfigBean ref(IAttributeList l, int i)
    {
        return (IConfigBean) l.get(i);
    }

    @Test
    public void duplicateUrlExtensionIsRefused() throws Exception
    {
        acceptorsOfNewBroker("B3", false);
        JAcceptorsDirectDialog d = (JAcceptorsDirectDialog) newAcceptor("HTTP Direct Acceptor", "D1", "localhost:8090");
        JProtocolsBaseDialog p = newProtocol(d, "HTTP Direct Basic", "P1");
        newUrl(p, "Receive", "a");
        ok(p);
        p = newProtocol(d, "HTTP Direct for SOAP", "P2");
        newUrl(p, "Send Oneway", "b");
        ok(p);
        // Row 1 of the protocol table is P2. Its URL /b is changed to "a", which P1 already uses,
        // so the URL dialog stays open and the message names "(/a)".
        row(d, 0, 1);
        press(d, "Edit...");
        p = dialog(JProtocolsBaseDialog.class);
        JURLDirectBaseDialog u = editUrl(p, "/b", "a");
        assertTrue(u.isShowing());
        assertEquals("A protocol with url extension (/a) already exists for this acceptor", messages.get(messages.size() - 1));
    }

    @Test
    public void newSslAcceptorStoresItsSslSettings() throws Exception
    {
        IConfigBean acceptors = acceptorsOfNewBroker("B2", false);
        JAcceptorsBaseDialog d = newAcceptor("TCP/SSL Acceptor", "S1", "localhost:2507");
        press(d, "SSL");
        tab(d, "SSL");
        edt(() -> shown(d, JComboBox.class).get(0).setSelectedItem("RSA_With_RC4_SHA"));
        press(d, "Add");
        // The first shown check box ends up as SSL_CLIENT true.
        edt(() -> shown(d, JCheckBox.class).get(0).doClick());
        type(d, "certs/ca");
        edt(() -> shown(d, JComboBox.class).get(1).setSelectedItem("PKCS7"));
        press(d, "Set Private Key...");
        JPrivateKeyDialog key = dialog(JPrivateKeyDialog.class);
        type(key, "certs/serverKey.pkcs8");
        press(key, "Set Password...");
        JPasswordDialog pw = dialog(JPasswordDialog.class);
        // Every password field of the dialog gets "pw".
        edt(() -> { for (JPasswordField f : find(pw, JPasswordField.class)) f.setText("pw"); });
        ok(pw);
        ok(key);
        ok(d);

        IConfigBean s1 = acceptor(acceptors, "S1");
        assertEquals("ssl://localhost:2507", s1.getAttribute(AcceptorsPlugin.ACCEPTOR_URL));
        assertEquals("RSA_With_RC4_SHA", s1.getAttribute(AcceptorsPlugin.SSL_CIPHER));
        assertEquals(Boolean.TRUE, s1.getAttribute(AcceptorsPlugin.SSL_CLIENT));
        assertEquals("certs/ca", s1.getAttribute(AcceptorsPlugin.SSL_DIRECTORY));
        assertEquals("PKCS7", s1.getAttribute(AcceptorsPlugin.SSL_CHAIN_FORM));
        // The chain path is never typed; the assertion expects "certs/server.p7c" after PKCS7 is
        // chosen.
        assertEquals("certs/server.p7c", s1.getAttribute(AcceptorsPlugin.SSL_CHAIN));
        assertEquals("certs/serverKey.pkcs8", s1.getAttribute(AcceptorsPlugin.SSL_KEY));
        assertEquals("pw", s1.getAttribute(AcceptorsPlugin.SSL_KEY_PASSWORD));
    }

    static List<String> urls(IConfigBean protocol)
    {
        List<String> found = new ArrayList<>();
        // Each URL becomes its type name without the "MQ_ACCEPTOR_DIRECT_PROTOCOL_" prefix plus
        // its URL, e.g. "URL_RECEIVE /r1". The list is sorted, so the order of creation does not
        // matter.
        for (Object u : list(protocol, AcceptorsPlugin.DIRECT_URLS))
            found.add(((IConfigBean) u).getConfigType().getName().replaceAll("MQ_ACCEPTOR_DIRECT_PROTOCOL_", "") + " " + ((IConfigBean) u).getAttribute(AcceptorsPlugin.DIRECT_URL_URL));
        java.util.Collections.sort(found);
        return found;
    }

    @Test
    public void newHttpAcceptorsWithAProtocolOfEachKind() throws Exception
    {
        IConfigBean acceptors = acceptorsOfNewBroker("B4", false);
        ok(newAcceptor("HTTP Tunneling Acceptor", "H1", "localhost:8081"));
        JAcceptorsDirectDialog d = (JAcceptorsDirectDialog) newAcceptor("HTTP Direct Acceptor", "D1", "localhost:8090");

        JProtocolsBaseDialog p = newProtocol(d, "HTTP Direct Basic", "P1");
        newUrl(p, "Receive", "r1", "Q1", null, "30");
        newUrl(p, "Send Oneway", "o1", "Q1", null, "4", "1000");
        newUrl(p, "Send Content Reply", "c1");
        // o2 is added only to be removed, and c1 is edited to c2, so P1 ends with /r1, /o1 and
        // /c2.
        newUrl(p, "Send Oneway", "o2");
        editUrl(p, "/c1", "c2");
        row(p, "/o2");
        press(p, "Remove");
        // On the Content Map tab "application/json" is added, and the row showing text/xml is
        // edited to text/html. The asserts expect text/html first and application/json last of six
        // entries.
        tab(p, "Content Map");
        type(p, "application/json");
        press(p, "Add");
        row(p, "text/xml");
        type(p, "text/html");
        press(p, "Edit");
        ok(p);
        ok(newProtocol(d, "HTTP Direct for SOAP", "P2"));
        p = newProtocol(d, "HTTP Direct for JMS", "P3");
        newUrl(p, "Receive", "j1");
        newUrl(p, "Send Oneway", "j2");
        newUrl(p, "Send Content Reply", "j3", "20");
        ok(p);
        JProtocolsBaseDialog p4d = newProtocol(d, "HTTP Direct (User-Defined)", "P4");
        tab(p4d, "Attributes");
        // On the Attributes tab the third field is stored as REQUEST_TIMEOUT 2000 (a Long), and
        // the check box becomes TRACE true.
        type(p4d, "my.Handler", "5", "2000");
        edt(() -> shown(p4d, JCheckBox.class).get(0).doClick());
        ok(p4d);
        ok(d);

        assertEquals("http://localhost:8081", acceptor(acceptors, "H1").getAttribute(AcceptorsPlugin.ACCEPTOR_URL));
        // D1 is loaded again from the server by its id to read its protocols, since the console
        // stored them; P4 is likewise loaded by id for its attributes.
        IAttributeList protocols = list((IConfigBean) server.loadConfigElement(acceptor(acceptors, "D1").getName()), AcceptorsPlugin.ACCEPTOR_DIRECT_LIST);
        assertEquals(4, protocols.size());
        IConfigBean p1 = ref(protocols, 0);
        assertEquals("[URL_RECEIVE /r1, URL_SEND_ONEWAY /o1, URL_SEND_REPLY /c2]", urls(p1).toString());
        IAttributeList content = list(p1, AcceptorsPlugin.DIRECT_CONTENT_MAP);
        assertEquals(6, content.size());
        assertEquals("text/html", ((IAttributeMap) content.get(0)).getAttribute(AcceptorsPlugin.DIRECT_CONTENT_HTTP));
        assertEquals("application/json", ((IAttributeMap) content.get(5)).getAttribute(AcceptorsPlugin.DIRECT_CONTENT_HTTP));
        assertEquals("[JMS_URL_RECEIVE /j1, JMS_URL_SEND_ONEWAY /j2, JMS_URL_SEND_REPLY /j3]", urls(ref(protocols, 2)).toString());
        IConfigBean p4 = (IConfigBean) server.loadConfigElement(ref(protocols, 3).getName());
        assertEquals("my.Handler", p4.getAttribute("HANDLER_CLASS"));
        assertEquals(2000L, p4.getAttribute("REQUEST_TIMEOUT"));
        assertEquals(Boolean.TRUE, p4.getAttribute("TRACE"));
    }

    String last()
    {
        return messages.get(messages.size() - 1);
    }

    /** Selects the acceptor's row in the node's pane and opens its Properties. */
    JAcceptorsBaseDialog editAcceptor(String name) throws Exception
    {
        // The row is found by name in the node's shown pane; Properties then acts on that
        // selection.
        row((Container) console.getShownContentPane(), name);
        menu("Properties...");
        return dialog(JAcceptorsBaseDialog.class);
    }

    @Test
    public void editDeleteAndTemplateDefaultsReachInstances() throws Exception
    {
        IConfigBean acceptors = acceptorsOfNewBroker("B5", false);
        ok(newAcceptor("TCP/SSL Acceptor", "T2", "localhost:2510"));
        ok(newAcceptor("TCP/SSL Acceptor", "T3", "localhost:2511"));
        JAcceptorsBaseDialog d = editAcceptor("T2");
        type(d, null, "localhost:2520");
        ok(d);
        assertEquals("tcp://localhost:2520", ((IConfigBean) server.loadConfigElement(acceptor(acceptors, "T2").getName())).getAttribute(AcceptorsPlugin.ACCEPTOR_URL));
        String t3 = acceptor(acceptors, "T3").getName();
        row((Container) console.getShownContentPane(), "T3");
        menu("Delete");
        assertEquals(2, list(acceptors, AcceptorsPlugin.ACCEPTOR_LIST).size());
        // Delete must remove the acceptor bean itself, so loading its id has to throw
        // ConfigServiceException.
        try { server.loadConfigElement(t3); fail("T3 is left"); } catch (com.bradetec.mx.config.ConfigServiceException gone) { }

        IConfigBean template = acceptorsOfNewBroker("BT", true);
        select("BT");
        // The instance is made before T2 exists on the template. The defaults then chosen on the
        // template reach it as beans whose prototype is the template's T2.
        inputName = "BTi";
        menu("New Instance...");
        IConfigBean instance = acceptors("BTi");
        select("BT", "Acceptors");
        ok(newAcceptor("TCP/SSL Acceptor", "T2", "localhost:2510"));
        menu("Properties...");
        JAcceptorsDialog sheet = dialog(JAcceptorsDialog.class);
        press(sheet, "...");
        JAcceptorChooserDialog chooser = dialog(JAcceptorChooserDialog.class);
        row(chooser, "T2");
        ok(chooser);
        ok(sheet);
        IConfigBean t2 = acceptor(template, "T2");
        assertTrue(t2 instanceof IConfigPrototype);
        assertEquals(t2, ((IConfigBean) instance.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY)).getPrototype());
        assertEquals(t2, ((IConfigBean) instance.getAttribute(AcceptorsPlugin.DEFAULT_INTERBROKER)).getPrototype());
    }

    /** Chooses the acceptor as default primary (and so interbroker) in the node's Properties. */
    void chooseDefault(String name) throws Exception
    {
        menu("Properties...");
        JAcceptorsDialog sheet = dialog(JAcceptorsDialog.class);
        press(sheet, "...");
        JAcceptorChooserDialog chooser = dialog(JAcceptorChooserDialog.class);
        row(chooser, name);
        ok(chooser);
        ok(sheet);
    }

    @Test
    public void templateDefaultsSetWhereThereWereNone() throws Exception
    {
        IConfigBean template = acceptorsOfNewBroker("BN", true);
        // Both defaults are removed from the template's acceptors bean before the instance is
        // made.
        template.removeAttribute(AcceptorsPlugin.DEFAULT_PRIMARY);
        template.removeAttribute(AcceptorsPlugin.DEFAULT_INTERBROKER);
        select("BN");
        inputName = "BNi";
        menu("New Instance...");
        IConfigBean instance = acceptors("BNi");
        select("BNi", "Acceptors");
        // The default is chosen first on the instance, then on the template; messages must stay
        // empty, so neither choice is refused.
        chooseDefault("TCP_ACCEPTOR");
        select("BN", "Acceptors");
        chooseDefault("TCP_ACCEPTOR");
        assertEquals("[]", messages.toString());
        IConfigBean tcp = acceptor(template, "TCP_ACCEPTOR");
        assertEquals(tcp, template.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY));
        assertEquals(tcp, template.getAttribute(AcceptorsPlugin.DEFAULT_INTERBROKER));
        assertEquals(tcp, ((IConfigBean) instance.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY)).getPrototype());
    }

    /** The views filled again from the model, as on a revert, keep each cipher once. */
    @Test
    public void sslCiphersShownAgainAreKeptOnce() throws Exception
    {
        IConfigBean acceptors = acceptorsOfNewBroker("B6", false);
        JAcceptorsBaseDialog d = newAcceptor("TCP/SSL Acceptor", "S6", "localhost:2508");
        press(d, "SSL");
        tab(d, "SSL");
        edt(() -> shown(d, JComboBox.class).get(0).setSelectedItem("RSA_With_RC4_SHA"));
        press(d, "Add");
        ok(d);
        JAcceptorsBaseDialog e = editAcceptor("S6");
        // updateView fills the views from the model again; the cipher table must still show one
        // row and not a repeat.
        edt(() -> e.getMediator().updateView());
        tab(e, "SSL");
        edt(() -> assertEquals(1, shown(e, JTable.class).get(0).getRowCount()));
        ok(e);
        assertEquals("RSA_With_RC4_SHA", ((IConfigBean) server.loadConfigElement(acceptor(acceptors, "S6").getName())).getAttribute(AcceptorsPlugin.SSL_CIPHER));
    }

    @Test
    public void refusals() throws Exception
    {
        acceptorsOfNewBroker("BT", true);
        // TCP_ACCEPTOR is a default of the template, so its Delete is refused.
        row((Container) console.getShownContentPane(), "TCP_ACCEPTOR");
        menu("Delete");
        assertEquals("Selected acceptor(s) are being used as defaults!", last());

        JAcceptorsDirectDialog d = (JAcceptorsDirectDialog) newAcceptor("HTTP Direct Acceptor", "D1", "localhost:8090");
        JProtocolsBaseDialog p = newProtocol(d, "HTTP Direct Basic", "P1");
        newUrl(p, "Receive", "r1");
        tab(p, "Content Map");
        type(p, "text/xml");
        press(p, "Add");
        // After text/xml is added, the content map table shows five rows.
        edt(() -> assertEquals(5, shown(p, JTable.class).get(0).getRowCount()));
        ok(p);
        ok(d);
        select("BT");
        inputName = "BTi";
        // The instance is made after D1 holds P1 with /r1, so it links them, and removing either
        // from the template is refused.
        menu("New Instance...");
        select("BT", "Acceptors");

        d = (JAcceptorsDirectDialog) editAcceptor("D1");
        row(d, "P1");
        press(d, "Remove");
        assertEquals("Could not delete the selected items.\nLinked instances must be removed first!", last());
        // Cleared so the next check reads the message from the URL removal, not the one from the
        // protocol removal.
        messages.clear();
        press(d, "Edit...");
        JProtocolsBaseDialog p1 = dialog(JProtocolsBaseDialog.class);
        row(p1, "/r1");
        press(p1, "Remove");
        assertEquals("Could not delete the selected items.\nLinked instances must be removed first!", last());
        // The refused removal leaves the single URL row in place.
        edt(() -> assertEquals(1, shown(p1, JTable.class).get(0).getRowCount()));
    }
}

/*
 * Drives the management console with the MQ plugin factory against a fresh ConfigServer for each
 * test. ConsoleSupport replaces the console's dialogs: shown texts are collected in messages,
 * queued answers are consumed from answers, and any name prompt returns the current inputName.
 * Tests select tree paths, run Action menu items and press dialog buttons on the Swing thread.
 * They then read the resulting beans straight from the server, using the view manager's path-to-ID
 * lookup.
 */
package com.bradetec.mq.gui.config;

import static com.bradetec.mq.gui.config.ConsoleSupport.actionMenu;
import static com.bradetec.mq.gui.config.ConsoleSupport.closed;
import static com.bradetec.mq.gui.config.ConsoleSupport.disposeAll;
import static com.bradetec.mq.gui.config.ConsoleSupport.edt;
import static com.bradetec.mq.gui.config.ConsoleSupport.find;
import static com.bradetec.mq.gui.config.ConsoleSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.impl.ConfigServer;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The broker jobs as the console runs them: its tree and menus, the broker's property sheet with
 * its dialogs, validator and propagator, and the configuration server.
 */
public class BrokerConsoleTest
{
    private ConfigServer server;
    private MgmtConsole console;
    /**
     * Answers for the console's option dialogs, used in order; renameCopyTemplateAndInstance
     * queues 1 so that its first Rename is declined.
     */
    private final LinkedList<Integer> answers = new LinkedList<>();
    private final List<String> messages = new ArrayList<>();
    /**
     * The name-prompt lambda reads this field each time it is called, so a test sets it before
     * running the menu item that asks.
     */
    private String inputName;

    @Before
    public void setUp() throws Exception
    {
        // The server is kept so tests can load stored beans directly.
        console = ConsoleSupport.console(server = new ConfigServer(), new MQPluginFactory(), messages, answers, initial -> inputName);
    }

    @After
    public void tearDown() throws Exception
    {
        // Closes whatever windows are still open, such as sheets a test leaves on screen.
        disposeAll();
    }

    /** Runs the item of the selected node's Action menu whose text starts with the given text. */
    void menu(String text) throws Exception
    {
        actionMenu(console, false, true, text);
    }

    <T extends Window> T dialog(Class<T> type) throws Exception
    {
        return ConsoleSupport.dialog(type, 200, false, messages);
    }

    void select(String... path) throws Exception
    {
        // With an empty path this selects the Broker folder itself, which is where new brokers are
        // made.
        ConsoleSupport.select(console, BrokerPluginFactory.PLUGIN_TYPE, path);
    }

    /** New broker from the Broker folder, through its sheet; the sheet is left open. */
    BrokerPropSheet newBrokerSheet(String menuItem, String name) throws Exception
    {
        select();
        menu(menuItem);
        BrokerPropSheet sheet = dialog(BrokerPropSheet.class);
        // The first text field of the sheet is the broker name; edt makes the change on the Swing
        // thread.
        edt(() -> find(sheet, JTextField.class).get(0).setText(name));
        return sheet;
    }

    IConfigBean newBroker(String name) throws Exception
    {
        BrokerPropSheet sheet = newBrokerSheet("New Broker...", name);
        press(sheet, "OK");
        // Waits until the sheet has closed before the new broker is read from the server.
        closed(sheet);
        return broker(name);
    }

    IConfigBean broker(String name) throws Exception
    {
        String id = console.getViewManager().pathToLinkedObjectID("/Broker/" + name);
        // A null ID means no broker exists at that path, as after Delete or before a rename.
        return id == null ? null : (IConfigBean) server.loadConfigElement(id);
    }

    static IConfigBean ref(IConfigBean b, IConfigPath p)
    {
        return (IConfigBean) b.getAttribute(p);
    }

    @Test
    public void newBrokerGetsItsChildrenAndDefaults() throws Exception
    {
        IConfigBean b = newBroker("B1");
        assertEquals("B1", b.getAttribute(BrokerPlugin.BROKER_NAME));
        // The route node name defaults to the broker name.
        assertEquals("B1", b.getAttribute(BrokerPlugin.ROUTE_NODE_NAME));
        assertNotNull(ref(b, BrokerPlugin.REF_ROUTING));
        assertNotNull(ref(b, BrokerPlugin.REF_GLOBAL_SUBSCRIPTIONS));
        assertNotNull(((IAttributeMap) ref(b, BrokerPlugin.REF_QUEUES).getAttribute("QUEUES")).getAttribute(com.bradetec.mq.gui.config.policy.AuthorizationPolicyPlugin.DEAD_MESSAGE_QUEUE));
        IConfigBean acceptors = ref(b, BrokerPlugin.REF_ACCEPTORS);
        IConfigBean acceptor = (IConfigBean) ((IAttributeList) acceptors.getAttribute(AcceptorsPlugin.ACCEPTOR_LIST)).get(0);
        assertEquals("tcp://localhost:2506", acceptor.getAttribute(AcceptorsPlugin.ACCEPTOR_URL));
        assertEquals(acceptor, acceptors.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY));
        String ciphers = (String) b.getAttribute(BrokerPlugin.SSL_CIPHER);
        assertTrue(ciphers, ciphers.startsWith("RSA_With_AES_128_CBC_SHA,"));
        select("B1");
        // The new broker's node shows three children in the tree.
        edt(() -> assertEquals(3, ((TreeNode) console.getSelectedNode()).getChildCount()));
    }

    @Test
    public void editEndsInTheLicenceRefusalAndStoresNothing() throws Exception
    {
        newBroker("B2");
        select("B2");
        menu("Properties");
        BrokerPropSheet sheet = dialog(BrokerPropSheet.class);
        // The sheet's second text field holds the control number. An invalid value keeps the sheet
        // open and shows the refusal text.
        JTextField controlNumber = find(sheet, JTextField.class).get(1);
        edt(() -> controlNumber.setText("1234-5678"));
        press(sheet, "OK");
        assertTrue(sheet.isShowing());
        assertEquals("Invalid control number specified.", messages.get(messages.size() - 1));
        edt(() -> sheet.cancelPressed());
        // After Cancel the broker still has no control number stored.
        assertNull(broker("B2").getAttribute(BrokerPlugin.PRODUCT_CONTROL_NUMBER));
    }

    @Test
    public void advancedCiphersAndProductInfoOnANewBroker() throws Exception
    {
        BrokerPropSheet sheet = newBrokerSheet("New Broker...", "B3");
        // Product Information on a sheet with no control number shows the same refusal text.
        press(sheet, "Product Information...");
        assertEquals("Invalid control number specified.", messages.get(messages.size() - 1));

        press(sheet, "Advanced...");
        JAdvancedDialog adv = dialog(JAdvancedDialog.class);
        List<JTextField> fields = find(adv, JTextField.class);
        // Each step is key, value, button. The primary-threads row is added as 8 and edited to 9,
        // and a secondary-threads row is added. Removing row 1 then leaves only the primary row,
        // so after OK the broker has 9 primary threads and no secondary value.
        String[][] steps = { { "BROKER_TXN_PARAMETERS.TXN_PRIMARY_THREADS", "8", "New" },
                             { "BROKER_TXN_PARAMETERS.TXN_PRIMARY_THREADS", "9", "Edit" },
                             { "BROKER_TXN_PARAMETERS.TXN_SECONDARY_THREADS", "4", "New" } };
        for (String[] s : steps)
        {
            edt(() -> { fields.get(0).setText(s[0]); fields.get(1).setText(s[1]); });
            press(adv, s[2]);
        }
        JTable table = find(adv, JTable.class).get(0);
        edt(() -> table.setRowSelectionInterval(1, 1));
        press(adv, "Remove");
        assertEquals(1, table.getRowCount());
        press(adv, "OK");
        closed(adv);

        press(sheet, "Cipher Suites...");
        CipherPropSheet ciphers = dialog(CipherPropSheet.class);
        // The effect of clicking the first check box is checked after OK through the broker's
        // CIPHER attribute.
        edt(() -> find(ciphers, JCheckBox.class).get(0).doClick());
        press(ciphers, "OK");
        closed(ciphers);

        press(sheet, "OK");
        closed(sheet);
        IConfigBean b = broker("B3");
        assertEquals(Integer.valueOf(9), b.getAttribute(BrokerPlugin.TXN_PRIMARY_THREADS));
        assertNull(b.getAttribute(BrokerPlugin.TXN_SECONDARY_THREADS));
        assertEquals("DES/ECB/PKCS5Padding", b.getAttribute(BrokerPlugin.CIPHER));
    }

    @Test
    public void advancedDialogRefusesUnknownAndBoundProperties() throws Exception
    {
        BrokerPropSheet sheet = newBrokerSheet("New Broker...", "B6");
        press(sheet, "Advanced...");
        JAdvancedDialog adv = dialog(JAdvancedDialog.class);
        List<JTextField> fields = find(adv, JTextField.class);
        String[] keys = { "NO_SUCH.PROPERTY", "BROKER_SECURITY_PARAMETERS.ENABLE_SECURITY" };
        for (String key : keys)
        {
            edt(() -> { fields.get(0).setText(key); fields.get(1).setText("true"); });
            press(adv, "New");
        }
        // An unknown key is refused, and so is a key the sheet already sets, which gives two
        // messages and no rows.
        assertEquals("The name entered is not a known property.", messages.get(messages.size() - 2));
        assertEquals("Property has already been set!", messages.get(messages.size() - 1));
        assertEquals(0, find(adv, JTable.class).get(0).getRowCount());
    }

    @Test
    public void renameCopyTemplateAndInstance() throws Exception
    {
        newBroker("B4");
        select("B4");
        inputName = "B4x";
        // The queued answer 1 declines the first Rename, so the broker keeps its name B4; the
        // second Rename, with no answer queued, goes through.
        answers.add(1);
        menu("Rename");
        // The pause gives the menu action time to finish before the server is read.
        Thread.sleep(500);
        assertEquals("B4", broker("B4").getAttribute(BrokerPlugin.BROKER_NAME));
        menu("Rename");
        Thread.sleep(500);
        IConfigBean renamed = broker("B4x");
        assertEquals("B4x", renamed.getAttribute(BrokerPlugin.BROKER_NAME));
        // Renaming also renames the route node.
        assertEquals("B4x", renamed.getAttribute(BrokerPlugin.ROUTE_NODE_NAME));

        select("B4x");
        inputName = "B4copy";
        menu("Copy");
        Thread.sleep(500);
        IConfigBean copy = broker("B4copy");
        assertEquals("B4copy", copy.getAttribute(BrokerPlugin.BROKER_NAME));
        // The copy gets its own queues bean rather than sharing the original's.
        assertFalse(ref(copy, BrokerPlugin.REF_QUEUES).getName().equals(ref(renamed, BrokerPlugin.REF_QUEUES).getName()));

        BrokerPropSheet sheet = newBrokerSheet("New Broker Template", "BT");
        press(sheet, "OK");
        closed(sheet);
        IConfigBean template = broker("BT");
        // A template, and the child beans made with it, are prototypes.
        assertTrue(template instanceof IConfigPrototype);
        assertTrue(ref(template, BrokerPlugin.REF_ACCEPTORS) instanceof IConfigPrototype);
        select("BT");
        inputName = "BTi";
        menu("New Instance");
        Thread.sleep(500);
        IConfigBean instance = broker("BTi");
        assertEquals(template, instance.getPrototype());
        // An instance's child beans use the matching children of the template as their prototypes.
        assertEquals(ref(template, BrokerPlugin.REF_QUEUES), ref(instance, BrokerPlugin.REF_QUEUES).getPrototype());
    }

    @Test
    public void deleteTakesTheChildBeans() throws Exception
    {
        IConfigBean b = newBroker("B5");
        List<String> names = new ArrayList<>();
        names.add(b.getName());
        // Collects the names of the broker, its four child beans and its acceptor; after Delete,
        // loading any of them must fail.
        for (IConfigPath p : new IConfigPath[] { BrokerPlugin.REF_QUEUES, BrokerPlugin.REF_ACCEPTORS, BrokerPlugin.REF_ROUTING, BrokerPlugin.REF_GLOBAL_SUBSCRIPTIONS })
            names.add(ref(b, p).getName());
        names.add(((IConfigBean) ((IAttributeList) ref(b, BrokerPlugin.REF_ACCEPTORS).getAttribute(AcceptorsPlugin.ACCEPTOR_LIST)).get(0)).getName());
        select("B5");
        menu("Delete");
        Thread.sleep(500);
        assertNull(broker("B5"));
        for (String n : names)
            try { server.loadConfigElement(n); fail(n + " is left"); } catch (com.bradetec.mx.config.ConfigServiceException gone) { }
    }
}

package com.bradetec.mq.gui.config;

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

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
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
    private final LinkedList<Integer> answers = new LinkedList<>();
    private final List<String> messages = new ArrayList<>();
    private String inputName;

    interface Step { void run() throws Exception; }

    static void edt(Step s) throws Exception
    {
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try { s.run(); } catch (Exception e) { err[0] = e; } });
        if (err[0] != null)
            throw err[0];
    }

    @Before
    public void setUp() throws Exception
    {
        server = new ConfigServer();
        edt(() -> {
            console = new MgmtConsole(server)
            {
                protected void showMessage(Component parent, int level, String text) { messages.add(text); }
                public int showConfirmDialog(String m, String t, int type, int option) { messages.add(m); return answers.isEmpty() ? 0 : answers.poll(); }
                public String showInputDialog(String m, String t, String initial) { return inputName; }
            };
            console.addFactory(new MQPluginFactory());
        });
    }

    @After
    public void tearDown() throws Exception
    {
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /** Runs the item of the selected node's Action menu whose text starts with the given text. */
    void menu(String text) throws Exception
    {
        SwingUtilities.invokeLater(() -> {
            JPopupMenu m = new JPopupMenu();
            console.fillActionMenu(m);
            for (Component c : m.getComponents())
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) { ((JMenuItem) c).doClick(); return; }
            fail("no menu item " + text);
        });
    }

    <T extends Window> T dialog(Class<T> type) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown; messages " + messages);
    }

    static <T extends Component> List<T> find(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents())
        {
            if (type.isInstance(k))
                found.add(type.cast(k));
            if (k instanceof Container)
                found.addAll(find((Container) k, type));
        }
        return found;
    }

    /** Presses the button with the text, later on the event thread (it may open a modal dialog). */
    static void press(Container c, String text) throws Exception
    {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText())) { SwingUtilities.invokeLater(b::doClick); Thread.sleep(200); return; }
        fail("no button " + text);
    }

    /** Waits until the dialog has closed. */
    static void closed(Window w) throws Exception
    {
        for (int i = 0; i < 100 && w.isShowing(); i++)
            Thread.sleep(50);
        edt(() -> { });
    }

    void select(String... path) throws Exception
    {
        edt(() -> {
            TreeNode n = console.findFactoryNode(BrokerPluginFactory.PLUGIN_TYPE, false);
            for (String name : path)
            {
                TreeNode next = null;
                for (int i = 0; i < n.getChildCount(); i++)
                    if (n.getChildAt(i).toString().equals(name)) next = n.getChildAt(i);
                assertNotNull(name, next);
                n = next;
            }
            console.selectNode(n);
        });
    }

    /** New broker from the Broker folder, through its sheet; the sheet is left open. */
    BrokerPropSheet newBrokerSheet(String menuItem, String name) throws Exception
    {
        select();
        menu(menuItem);
        BrokerPropSheet sheet = dialog(BrokerPropSheet.class);
        edt(() -> find(sheet, JTextField.class).get(0).setText(name));
        return sheet;
    }

    IConfigBean newBroker(String name) throws Exception
    {
        BrokerPropSheet sheet = newBrokerSheet("New Broker...", name);
        press(sheet, "OK");
        closed(sheet);
        return broker(name);
    }

    IConfigBean broker(String name) throws Exception
    {
        String id = console.getViewManager().pathToLinkedObjectID("/Broker/" + name);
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
        assertEquals("B1", b.getAttribute(BrokerPlugin.ROUTE_NODE_NAME));
        assertNotNull(ref(b, BrokerPlugin.REF_ROUTING));
        assertNotNull(ref(b, BrokerPlugin.REF_GLOBAL_SUBSCRIPTIONS));
        assertNotNull(((IAttributeMap) ref(b, BrokerPlugin.REF_QUEUES).getAttribute("QUEUES")).getAttribute(com.bradetec.mq.gui.config.policy.AuthorizationPolicyPlugin.DEAD_MESSAGE_QUEUE));
        IConfigBean acceptors = ref(b, BrokerPlugin.REF_ACCEPTORS);
        IConfigBean acceptor = (IConfigBean) ((IAttributeList) acceptors.getAttribute(AcceptorsPlugin.ACCEPTOR_LIST)).get(0);
        assertEquals("tcp://localhost:2506", acceptor.getAttribute(AcceptorsPlugin.ACCEPTOR_URL));
        assertEquals(acceptor, acceptors.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY));
        select("B1");
        edt(() -> assertEquals(3, ((TreeNode) console.getSelectedNode()).getChildCount()));
    }

    @Test
    public void editEndsInTheLicenceRefusalAndStoresNothing() throws Exception
    {
        newBroker("B2");
        select("B2");
        menu("Properties");
        BrokerPropSheet sheet = dialog(BrokerPropSheet.class);
        JTextField controlNumber = find(sheet, JTextField.class).get(1);
        edt(() -> controlNumber.setText("1234-5678"));
        press(sheet, "OK");
        assertTrue(sheet.isShowing());
        assertEquals("Invalid control number specified.", messages.get(messages.size() - 1));
        edt(() -> sheet.cancelPressed());
        assertNull(broker("B2").getAttribute(BrokerPlugin.PRODUCT_CONTROL_NUMBER));
    }

    @Test
    public void advancedCiphersAndProductInfoOnANewBroker() throws Exception
    {
        BrokerPropSheet sheet = newBrokerSheet("New Broker...", "B3");
        press(sheet, "Product Information...");
        assertEquals("Invalid control number specified.", messages.get(messages.size() - 1));

        press(sheet, "Advanced...");
        JAdvancedDialog adv = dialog(JAdvancedDialog.class);
        List<JTextField> fields = find(adv, JTextField.class);
        String[][] steps = { { "BROKER_TXN_PARAMETERS.TXN_PRIMARY_THREADS", "8", "new" },
                             { "BROKER_TXN_PARAMETERS.TXN_PRIMARY_THREADS", "9", "edit" },
                             { "BROKER_TXN_PARAMETERS.TXN_SECONDARY_THREADS", "4", "new" } };
        for (String[] s : steps)
        {
            edt(() -> { fields.get(0).setText(s[0]); fields.get(1).setText(s[1]); });
            press(adv, s[2]);
        }
        JTable table = find(adv, JTable.class).get(0);
        edt(() -> table.setRowSelectionInterval(1, 1));
        press(adv, "remove");
        assertEquals(1, table.getRowCount());
        press(adv, "OK");
        closed(adv);

        press(sheet, "Cipher Suites...");
        CipherPropSheet ciphers = dialog(CipherPropSheet.class);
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
            press(adv, "new");
        }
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
        answers.add(1);
        menu("Rename");
        Thread.sleep(500);
        assertEquals("B4", broker("B4").getAttribute(BrokerPlugin.BROKER_NAME));
        menu("Rename");
        Thread.sleep(500);
        IConfigBean renamed = broker("B4x");
        assertEquals("B4x", renamed.getAttribute(BrokerPlugin.BROKER_NAME));
        assertEquals("B4x", renamed.getAttribute(BrokerPlugin.ROUTE_NODE_NAME));

        select("B4x");
        inputName = "B4copy";
        menu("Copy");
        Thread.sleep(500);
        IConfigBean copy = broker("B4copy");
        assertEquals("B4copy", copy.getAttribute(BrokerPlugin.BROKER_NAME));
        assertFalse(ref(copy, BrokerPlugin.REF_QUEUES).getName().equals(ref(renamed, BrokerPlugin.REF_QUEUES).getName()));

        BrokerPropSheet sheet = newBrokerSheet("New Broker Template", "BT");
        press(sheet, "OK");
        closed(sheet);
        IConfigBean template = broker("BT");
        assertTrue(template instanceof IConfigPrototype);
        assertTrue(ref(template, BrokerPlugin.REF_ACCEPTORS) instanceof IConfigPrototype);
        select("BT");
        inputName = "BTi";
        menu("New Instance");
        Thread.sleep(500);
        IConfigBean instance = broker("BTi");
        assertEquals(template, instance.getPrototype());
        assertEquals(ref(template, BrokerPlugin.REF_QUEUES), ref(instance, BrokerPlugin.REF_QUEUES).getPrototype());
    }

    @Test
    public void deleteTakesTheChildBeans() throws Exception
    {
        IConfigBean b = newBroker("B5");
        List<String> names = new ArrayList<>();
        names.add(b.getName());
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

/*
 * Drives the console's Queues node end to end through its real Swing menus and dialogs, then
 * checks both the shown table and the beans stored in a fresh ConfigServer. Each test builds a
 * broker or cluster through its sheet, selects its Queues node, and runs Action or View menu items
 * by their text. The helpers post clicks on the event thread and then wait, so that the posted
 * work has run before anything is asserted. The table helpers read the shown pane's JTable, while
 * queues() goes from the element bean through its queues reference to the stored queue map. The
 * texts that the console shows land in messages, and tests check the last one.
 */
package com.bradetec.mq.gui.config.queues;

import static com.bradetec.mq.gui.config.ConsoleSupport.disposeAll;
import static com.bradetec.mq.gui.config.ConsoleSupport.edt;
import static com.bradetec.mq.gui.config.ConsoleSupport.find;
import static com.bradetec.mq.gui.config.ConsoleSupport.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.mf.gui.config.ComponentChooserDialog;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mq.gui.config.BrokerPluginFactory;
import com.bradetec.mq.gui.config.BrokerPropSheet;
import com.bradetec.mq.gui.config.ClusterPluginFactory;
import com.bradetec.mq.gui.config.ClusterPropertySheet;
import com.bradetec.mq.gui.config.ConsoleSupport;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.impl.ConfigServer;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The queues jobs as the console runs them: the Queues node of a broker or cluster, its content
 * pane with its actions, the queue and node sheets, and the configuration server.
 */
public class QueuesConsoleTest
{
    /**
     * Names of two default queues, taken from column 0 of rows 4 and 5 of the plugin's default
     * table, so that the tests follow that table rather than fixed strings; the tests treat both
     * as system queues, which stay hidden until View System Queues is run.
     */
    static final String DEAD = (String) QueuesPlugin.defaultQueues[4][0];
    static final String ROUTING = (String) QueuesPlugin.defaultQueues[5][0];

    private ConfigServer server;
    private MgmtConsole console;
    /**
     * No test in this class queues an answer here; the Delete test still sees its rows removed
     * after the question is shown.
     */
    private final LinkedList<Integer> answers = new LinkedList<>();
    /**
     * Collects the texts the console shows; tests read the last element right after an action.
     */
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        // A new ConfigServer for each test, kept in server so that stored beans can be loaded
        // directly and not through the view.
        console = ConsoleSupport.console(server = new ConfigServer(), new com.bradetec.mq.gui.config.MQPluginFactory(), messages, answers, null);
    }

    @After
    public void tearDown() throws Exception
    {
        disposeAll();
    }

    /** Runs the last item of the Action (or View) menu whose text starts with the text, and waits for the work it posts. */
    JMenuItem menu(String text, boolean view) throws Exception
    {
        // One-slot array so that the lambda run on the event thread can hand the found item back.
        JMenuItem[] found = new JMenuItem[1];
        edt(() -> {
            JPopupMenu m = new JPopupMenu();
            // A fresh popup is filled on each call, so its items reflect the node and rows that
            // are selected at that moment.
            if (view) console.fillViewMenu(m); else console.fillActionMenu(m);
            found[0] = item(m.getComponents(), false, false, text);
        });
        assertNotNull("no menu item " + text, found[0]);
        // A disabled item is returned without a click, which lets a caller assert on isEnabled, as
        // the Delete check with a system queue selected does.
        if (found[0].isEnabled())
        {
            // The click is posted rather than run inside edt, so that a dialog the action opens
            // cannot hold up this thread; the sleep gives the posted work time to run.
            SwingUtilities.invokeLater(found[0]::doClick);
            Thread.sleep(300);
        }
        return found[0];
    }

    <T extends Window> T dialog(Class<T> type) throws Exception
    {
        return ConsoleSupport.dialog(type, 200, false, messages);
    }

    /** Presses the button of the dialog, later on the event thread, and waits until the work it posts is done. */
    static void press(Window w, String text) throws Exception
    {
        ConsoleSupport.press(w, text, false, 400);
        // Runs an empty task on the event thread, so that the events the press posted are handled
        // before the test goes on.
        edt(() -> { });
    }

    void select(String type, String... path) throws Exception
    {
        ConsoleSupport.select(console, type, path);
    }

    /** A new broker or cluster made through its own sheet. */
    void newElement(String type, String menuText, Class<? extends Window> sheetClass, String name) throws Exception
    {
        // Selects the type's root node so that its Action menu offers the New item; the sheet's
        // first text field takes the name.
        select(type);
        menu(menuText, false);
        Window sheet = dialog(sheetClass);
        edt(() -> find(sheet, JTextField.class).get(0).setText(name));
        press(sheet, "OK");
    }

    JTable table() throws Exception
    {
        JTable[] t = new JTable[1];
        // The cast fails with ClassCastException if the shown pane is not a Queues pane.
        edt(() -> t[0] = ((QueuesContentPane) console.getShownContentPane()).getTable());
        return t[0];
    }

    List<Object> rowNames() throws Exception
    {
        JTable t = table();
        List<Object> names = new ArrayList<>();
        // Column 0 holds the queue name, and the names are read in view row order.
        edt(() -> { for (int r = 0; r < t.getRowCount(); r++) names.add(t.getValueAt(r, 0)); });
        return names;
    }

    void selectRows(Object... names) throws Exception
    {
        List<Object> all = rowNames();
        JTable t = table();
        // Each name's row comes from the rows read just before; a name that is not shown gives
        // index -1, and addRowSelectionInterval rejects that with IllegalArgumentException.
        edt(() -> { t.clearSelection(); for (Object n : names) t.addRowSelectionInterval(all.indexOf(n), all.indexOf(n)); });
    }

    /** New Queue... with the name typed in; the sheet is left open. */
    QueuePropSheet newQueueSheet(String name) throws Exception
    {
        menu("New Queue", false);
        QueuePropSheet sheet = dialog(QueuePropSheet.class);
        // The first text field of the queue sheet is the queue name.
        edt(() -> find(sheet, JTextField.class).get(0).setText(name));
        return sheet;
    }

    IAttributeMap queues(String brokerOrCluster) throws Exception
    {
        // Maps a console path such as /Broker/B1 to its element id, then loads the bean from the
        // server, so the result shows what was stored.
        String id = console.getViewManager().pathToLinkedObjectID(brokerOrCluster);
        IConfigBean b = (IConfigBean) server.loadConfigElement(id);
        // The queue map is keyed by queue name, and each value is itself an attribute map of that
        // queue's settings.
        return (IAttributeMap) ((IConfigBean) b.getAttribute(BrokerPlugin.REF_QUEUES)).getAttribute(QueuesPlugin.QUEUES);
    }

    void brokerQueues() throws Exception
    {
        newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", BrokerPropSheet.class, "B1");
        select(BrokerPluginFactory.PLUGIN_TYPE, "B1", "Queues");
    }

    @Test
    public void newBrokerListsDefaultQueuesAndTogglesSystemOnes() throws Exception
    {
        brokerQueues();
        // A new broker shows only the four sample queues, because system queues are hidden by
        // default.
        assertEquals(List.of("SampleQ1", "SampleQ2", "SampleQ3", "SampleQ4"), rowNames());
        JTable t = table();
        assertEquals("Name", t.getColumnName(0));
        assertEquals(Boolean.FALSE, t.getValueAt(0, 1));
        menu("View System Queues", true);
        assertTrue(rowNames().containsAll(List.of(DEAD, ROUTING)));
        // The model returns column 4 as a boxed Integer, so the expected value is an int.
        assertEquals(16384, table().getValueAt(rowNames().indexOf(DEAD), 4));
        // Running the same item a second time toggles the system queues back out, which leaves
        // four rows.
        menu("View System Queues", true);
        assertEquals(4, rowNames().size());
    }

    @Test
    public void newQueueIsShownAndStored() throws Exception
    {
        brokerQueues();
        QueuePropSheet sheet = newQueueSheet("Orders");
        edt(() -> {
            List<JTextField> f = find(sheet, JTextField.class);
            // Fields 1 and 2 become the save threshold and the maximum size, which are stored as
            // the Integers 512 and 8192.
            f.get(1).setText("512");
            f.get(2).setText("8192");
            // Clicking every checkbox ends with GLOBAL and READ_EXCLUSIVE both stored as TRUE.
            for (JCheckBox c : find(sheet, JCheckBox.class)) c.doClick();
        });
        press(sheet, "OK");
        assertTrue(rowNames().contains("Orders"));
        // Leaving for Acceptors and coming back shows the pane again, so the new row is read back
        // after the store.
        select(BrokerPluginFactory.PLUGIN_TYPE, "B1", "Acceptors");
        select(BrokerPluginFactory.PLUGIN_TYPE, "B1", "Queues");
        assertTrue(rowNames().contains("Orders"));
        IAttributeMap q = (IAttributeMap) queues("/Broker/B1").getAttribute("Orders");
        assertEquals(512, q.getAttribute(QueuesPlugin.QUEUE_SAVE_THRESHOLD));
        assertEquals(8192, q.getAttribute(QueuesPlugin.QUEUE_MAX_SIZE));
        assertEquals(Boolean.TRUE, q.getAttribute(QueuesPlugin.GLOBAL));
        assertEquals(Boolean.TRUE, q.getAttribute(QueuesPlugin.READ_EXCLUSIVE));
    }

    @Test
    public void propertiesEditAQueueAndLockSystemFields() throws Exception
    {
        brokerQueues();
        selectRows("SampleQ1");
        menu("Properties", false);
        QueuePropSheet sheet = dialog(QueuePropSheet.class);
        // The name field of an existing queue is read-only in its Properties sheet.
        assertFalse(find(sheet, JTextField.class).get(0).isEditable());
        edt(() -> find(sheet, JTextField.class).get(2).setText("4096"));
        press(sheet, "OK");
        assertEquals(4096, ((IAttributeMap) queues("/Broker/B1").getAttribute("SampleQ1")).getAttribute(QueuesPlugin.QUEUE_MAX_SIZE));

        menu("View System Queues", true);
        // Expected enabled state of checkboxes 0 and 1 for each system queue: the first queue
        // allows only box 1 and the second allows neither.
        boolean[][] enabled = { { false, true }, { false, false } };
        String[] system = { DEAD, ROUTING };
        for (int i = 0; i < system.length; i++)
        {
            selectRows(system[i]);
            menu("Properties", false);
            QueuePropSheet s = dialog(QueuePropSheet.class);
            List<JCheckBox> boxes = find(s, JCheckBox.class);
            assertEquals(enabled[i][0], boxes.get(0).isEnabled());
            assertEquals(enabled[i][1], boxes.get(1).isEnabled());
            // Cancel closes each sheet so that the next dialog() call finds the new one.
            press(s, "Cancel");
        }
    }

    @Test
    public void deleteQueuesAfterConfirmingButNeverSystemOnes() throws Exception
    {
        brokerQueues();
        selectRows("SampleQ2", "SampleQ3");
        // Delete shows a question first, which is checked below as the last message; both rows
        // then leave the table and the store.
        menu("Delete", false);
        assertEquals(List.of("SampleQ1", "SampleQ4"), rowNames());
        assertNull(queues("/Broker/B1").getAttribute("SampleQ2"));
        assertTrue(messages.get(messages.size() - 1).startsWith("Are you sure"));

        menu("View System Queues", true);
        selectRows("SampleQ1", DEAD);
        // When a sample queue and a system queue are selected together, Delete is disabled.
        assertFalse(menu("Delete", false).isEnabled());
    }

    @Test
    public void nodePropertiesStoreTheBrokersQueueDefaults() throws Exception
    {
        brokerQueues();
        // With the Queues node itself selected and no row chosen, Properties opens the node sheet
        // and not a queue sheet.
        menu("Properties", false);
        QueueNodePropSheet sheet = dialog(QueueNodePropSheet.class);
        edt(() -> {
            List<JTextField> f = find(sheet, JTextField.class);
            f.get(0).setText("60");
            f.get(1).setText("4");
            f.get(2).setText("2048");
            find(sheet, JCheckBox.class).get(0).doClick();
        });
        press(sheet, "OK");
        IConfigBean b = (IConfigBean) server.loadConfigElement(console.getViewManager().pathToLinkedObjectID("/Broker/B1"));
        // The node sheet writes onto the broker bean itself; the cleanup interval is stored as a
        // Long, while the thread count and temporary size are Integers.
        assertEquals(60L, b.getAttribute(BrokerPlugin.QUEUE_CLEANUP_INTERVAL));
        assertEquals(4, b.getAttribute(BrokerPlugin.QUEUE_DELIVERY_THREADS));
        assertEquals(Boolean.TRUE, b.getAttribute(BrokerPlugin.QUEUE_ENABLE_CLEANUP));
        assertEquals(2048, b.getAttribute(BrokerPlugin.QUEUE_MAX_TMP_SIZE));
    }

    @Test
    public void newQueueRefusesReservedPrefixAndBadName() throws Exception
    {
        brokerQueues();
        QueuePropSheet sheet = newQueueSheet("a/b");
        press(sheet, "OK");
        // A refused name leaves the sheet showing, and the error is the last message.
        assertTrue(sheet.isShowing());
        assertEquals("The name must not contain '/'.", messages.get(messages.size() - 1));
        // Keeps DEAD's text up to and including its first dot and appends mine, which gives a user
        // name inside the reserved prefix.
        String reserved = DEAD.substring(0, DEAD.indexOf('.') + 1) + "mine";
        edt(() -> find(sheet, JTextField.class).get(0).setText(reserved));
        press(sheet, "OK");
        assertTrue(messages.get(messages.size() - 1).endsWith("is reserved for system use."));
        // Nothing is stored under the refused name.
        assertNull(queues("/Broker/B1").getAttribute(reserved));
    }

    @Test
    public void clusterQueuesClashWithMemberQueuesAndHaveNoExclusiveFlag() throws Exception
    {
        newElement(BrokerPluginFactory.PLUGIN_TYPE, "New Broker...", BrokerPropSheet.class, "B1");
        newElement(ClusterPluginFactory.PLUGIN_TYPE, "New Cluster...", ClusterPropertySheet.class, "C1");
        select(ClusterPluginFactory.PLUGIN_TYPE, "C1", "Members");
        // Add Members opens a chooser, and index 0 picks B1, the one broker that was made.
        menu("Add Members", false);
        ComponentChooserDialog chooser = dialog(ComponentChooserDialog.class);
        edt(() -> find(chooser, JList.class).get(0).setSelectedIndex(0));
        press(chooser, "OK");

        select(ClusterPluginFactory.PLUGIN_TYPE, "C1", "Queues");
        // A new cluster starts with no queues.
        assertEquals(0, rowNames().size());
        QueuePropSheet sheet = newQueueSheet("SampleQ1");
        // Checkbox 1 is disabled on a queue sheet opened at cluster level.
        assertFalse(find(sheet, JCheckBox.class).get(1).isEnabled());
        press(sheet, "OK");
        // A cluster queue may not reuse a name that a member broker already has.
        assertEquals("Queue SampleQ1 cannot be added. It is already defined in broker B1", messages.get(messages.size() - 1));
        press(newQueueSheet("CQ"), "OK");
        assertEquals(List.of("CQ"), rowNames());
        // Queues added at cluster level are stored with CLUSTERED set to TRUE.
        assertEquals(Boolean.TRUE, ((IAttributeMap) queues("/Cluster/C1").getAttribute("CQ")).getAttribute(QueuesPlugin.CLUSTERED));

        select(BrokerPluginFactory.PLUGIN_TYPE, "B1", "Queues");
        press(newQueueSheet("CQ"), "OK");
        // The clash is checked in both directions: a member broker may not add a name that the
        // cluster already uses, and nothing is stored.
        assertEquals("Queue CQ cannot be added. It is already defined in the cluster", messages.get(messages.size() - 1));
        assertNull(queues("/Broker/B1").getAttribute("CQ"));
    }
}

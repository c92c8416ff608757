/*
 * Checks the durable subscription browser as opened from the Browse submenu of the
 * durable-subscriptions pane. Each test first has a user make a durable subscription "sub" on a
 * topic named after that user, close it and publish, so the messages wait in the inactive
 * subscription. pane then selects that user and the user's first subscription, browse runs Browse
 * Local or Browse Global, and the frame is found in the console's desktop pane by the title
 * DSBrowser.toString gives. The tests then press the frame's buttons by action key, fill its
 * fields told apart by column count, and read its message, header, property and body views.
 */
package com.bradetec.mq.gui.runtime.browser;

import static com.bradetec.mq.gui.config.ConsoleSupport.find;
import static com.bradetec.mq.gui.runtime.RuntimePluginsTest.startBroker;
import static com.bradetec.mq.gui.runtime.RuntimePluginsTest.stopBroker;
import static org.junit.Assert.*;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.common.runtime.IMessageHeader;
import com.bradetec.mq.common.runtime.impl.DurableSubscriptionData;
import com.bradetec.mq.gui.runtime.DurableSubscriptionsRuntimePluginContentPane;
import com.bradetec.mq.gui.runtime.MQPluginFactory;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.MapMessage;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Part;
import progress.message.jclient.TopicConnectionFactory;
import progress.message.jclient.XMLMessage;

/**
 * The durable subscription browser as the durable-subscriptions pane opens it, on a broker stand-in started here.
 */
public class DSBrowserTest
{
    static String s_url;
    static Console s_console;

    /** Keeps the messages it would show. */
    static class Console extends MgmtConsole
    {
        /**
         * Messages the console would show are kept here, so tests can check the latest one or
         * count new ones.
         */
        final List<String> shown = new ArrayList<String>();

        protected void showMessage(Component parent, int level, String text)
        {
            shown.add(text);
        }
    }

    /**
     * Lets each test send its own messages on the session and producer that subscribe opens.
     */
    interface Publisher
    {
        void publish(Session s, MessageProducer p) throws Exception;
    }

    @BeforeClass
    public static void start() throws Exception
    {
        s_url = startBroker();
        s_console = new Console();
        s_console.addFactory(new MQPluginFactory());
        s_console.setVisible(true);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        s_console.dispose();
        stopBroker();
    }

    /** The user makes a durable subscription "sub" on the topic named after him, closes it and publishes. */
    static Connection subscribe(String user, Publisher publisher) throws Exception
    {
        Connection c = new TopicConnectionFactory(s_url, null, null, null).createConnection(user, "pw");
        c.setClientID(user + "-app");
        Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
        // The subscriber is closed before publishing, so the messages are stored for the inactive
        // subscription; the connection is returned open but not started.
        s.createDurableSubscriber(s.createTopic(user), "sub").close();
        publisher.publish(s, s.createProducer(s.createTopic(user)));
        return c;
    }

    static <T extends Component> T first(Container c, Class<T> type)
    {
        return find(c, type).get(0);
    }

    /** The user's subscription, selected in the durable-subscriptions pane. */
    static DurableSubscriptionsRuntimePluginContentPane pane(String user)
    {
        // The broker plug-in is the first child of the factory node.
        TreeNode broker = s_console.findFactoryNode(MQPluginFactory.PLUGIN_TYPE, true).getChildAt(0);
        for (int i = 0; i < broker.getChildCount(); i++)
            if (((IGUIPlugin)broker.getChildAt(i)).getName().equals("Durable Subscriptions"))
            {
                // Selecting and refreshing the child loads the current user list.
                s_console.selectNode(broker.getChildAt(i));
                ((IGUIPlugin)broker.getChildAt(i)).refresh();
            }
        DurableSubscriptionsRuntimePluginContentPane pane = (DurableSubscriptionsRuntimePluginContentPane)s_console.getShownContentPane();
        ((JTabbedPane)s_console.getDesktopPane().getParent()).setSelectedComponent(pane.getParent());
        // Row models in the user table are user names, so the user's row is matched by equals.
        for (int i = 0; i < pane.getTable().getRowCount(); i++)
            if (user.equals(pane.getTable().getModelListTableModel().getRowModel(i)))
                pane.getTable().setRowSelectionInterval(i, i);
        // Selects the first subscription of the user; this fails if the user has none.
        subscriptions(pane).setRowSelectionInterval(0, 0);
        return pane;
    }

    static JRowTable subscriptions(DurableSubscriptionsRuntimePluginContentPane pane)
    {
        // The pane holds two JRowTables: the first lists users, the second the selected user's
        // subscriptions.
        return find(pane, JRowTable.class).get(1);
    }

    /** Runs Browse Local or Global on the user's subscription; returns the frame with the browser's title. */
    static JInternalFrame browse(String user, boolean local)
    {
        DurableSubscriptionsRuntimePluginContentPane pane = pane(user);
        DurableSubscriptionData ds = (DurableSubscriptionData)subscriptions(pane).getModelListTableModel().getRowModel(0);
        // The Browse submenu is the first of the subscription menu items; its local or global
        // entry is told apart by the key's last part.
        Component[] items = ((JMenu)pane.getSubscriptionsMenuItems(2)[0]).getMenuComponents();
        for (Component item : items)
            if (((AbstractButton)item).getAction().getValue(Action.ACTION_COMMAND_KEY).equals("runtime.ds.browse." + (local ? "local" : "global")))
                ((AbstractButton)item).getAction().actionPerformed(null);
        // Gives null when no frame has the browser's title.
        return s_console.getDesktopPane().getFrameWithTitle(DSBrowser.toString(ds, local));
    }

    static void press(JInternalFrame frame, String key)
    {
        for (AbstractButton b : find(frame, AbstractButton.class))
            if (b.getAction() != null && key.equals(b.getAction().getValue(Action.ACTION_COMMAND_KEY)))
            {
                b.getAction().actionPerformed(null);
                return;
            }
        fail("no button " + key);
    }

    /**
     * The browser's text fields are told apart by column count: 4 columns for the buffer size and
     * 25 for the message ID to search.
     */
    static JTextField field(JInternalFrame frame, int columns)
    {
        for (JTextField f : find(frame, JTextField.class))
            if (f.getColumns() == columns) return f;
        throw new AssertionError("no field of " + columns + " columns");
    }

    static List<String> ids(JInternalFrame frame) throws Exception
    {
        JRowTable messages = first(frame, JRowTable.class);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < messages.getRowCount(); i++)
            ids.add(((IMessageHeader)messages.getModelListTableModel().getRowModel(i)).getJMSMessageID());
        return ids;
    }

    @Test
    public void browseLocalListsTheMessagesAndItsTabsShowHeaderPropertiesAndBody() throws Exception
    {
        // Six message kinds are published: text with a property, XML, bytes, map, multipart and
        // object.
        subscribe("hank", (s, p) -> {
            javax.jms.TextMessage text = s.createTextMessage("plain");
            text.setStringProperty("region", "north");
            p.send(text);
            XMLMessage xml = new XMLMessage();
            xml.setText("<order><item>pen</item></order>");
            p.send(xml);
            BytesMessage bytes = s.createBytesMessage();
            bytes.writeBytes(new byte[] { 1, 2, 10 });
            p.send(bytes);
            MapMessage map = s.createMapMessage();
            map.setString("name", "pen");
            p.send(map);
            MultipartMessage multipart = new MultipartMessage();
            multipart.addPart(new Part("first", "text/plain"));
            multipart.addPart(new Part(s.createTextMessage("inside")));
            p.send(multipart);
            p.send(s.createObjectMessage(new ArrayList<String>(java.util.Arrays.asList("pen", "ink"))));
        }).close();

        JInternalFrame frame = browse("hank", true);
        assertEquals(6, ids(frame).size());
        List<JRowTable> tables = find(frame, JRowTable.class);
        tables.get(0).setRowSelectionInterval(0, 0);
        // For the first message the header table has 10 rows and the property table lists the
        // region property.
        assertEquals(10, tables.get(1).getRowCount());
        assertEquals("region", tables.get(2).getValueAt(0, 0));
        assertEquals("north", tables.get(2).getValueAt(0, 1));

        // Tab index 2 shows the body text area.
        first(frame, JTabbedPane.class).setSelectedIndex(2);
        JTextArea body = first(frame, JTextArea.class);
        assertEquals("plain", body.getText());
        // XML is shown indented; bytes 1, 2, 10 as hex values followed by spaces, so 10 becomes
        // "a"; a map as name=value lines; multipart as a header and body per part; an object
        // message through its list's toString.
        String[] bodies = { "<order>\n    <item>pen</item>\n</order>", "1 2 a ", "name=pen\r\n",
                            "---- Part 1 : ContentType=text/plain ----\r\n---- Body ----\r\nfirst\r\n"
                            + "---- Part 2 : ContentType=" + Part.MESSAGE_CONTENT_TYPE + " ----\r\n---- Body ----\r\ninside\r\n",
                            "[pen, ink]" };
        for (int i = 0; i < bodies.length; i++)
        {
            // Offset by one because row 0 is the text message checked above.
            tables.get(0).setRowSelectionInterval(i + 1, i + 1);
            assertTrue(body.getText(), body.getText().contains(bodies[i]));
        }
        frame.setClosed(true);
    }

    @Test
    public void aStreamBodyShowsOnlyItsOwnBytesAndXmlThatIsNotWellFormedShowsAsSent() throws Exception
    {
        subscribe("lena", (s, p) -> {
            StreamMessage stream = s.createStreamMessage();
            stream.writeBytes(new byte[] { 1, 2, 10 });
            p.send(stream);
            XMLMessage xml = new XMLMessage();
            xml.setText("<order><item>pen</order>");
            p.send(xml);
        }).close();

        JInternalFrame frame = browse("lena", true);
        JRowTable messages = first(frame, JRowTable.class);
        first(frame, JTabbedPane.class).setSelectedIndex(2);
        JTextArea body = first(frame, JTextArea.class);
        // A stream body must show exactly the bytes written, and XML that is not well formed is
        // shown as sent instead of indented.
        String[] bodies = { "1 2 a ", "<order><item>pen</order>" };
        for (int i = 0; i < bodies.length; i++)
        {
            messages.setRowSelectionInterval(i, i);
            assertEquals(bodies[i], body.getText());
        }
        frame.setClosed(true);
    }

    @Test
    public void playAdvanceRewindSearchAndDeletePageThroughTheSubscription() throws Exception
    {
        subscribe("ida", (s, p) -> {
            // Even-numbered messages are non-persistent and odd ones persistent, so the pages mix
            // both delivery modes.
            for (int i = 1; i <= 5; i++)
                p.send(s.createTextMessage("m" + i), i % 2 == 0 ? DeliveryMode.NON_PERSISTENT : DeliveryMode.PERSISTENT, 4, 0);
        }).close();

        JInternalFrame frame = browse("ida", true);
        List<String> all = ids(frame);
        assertEquals(5, all.size());
        for (int i = 0; i < 5; i++) assertTrue(all.get(i), all.get(i).endsWith(":" + (i + 1)));    // oldest first
        // A buffer of 2 pages the five messages two at a time.
        field(frame, 4).setText("2");
        press(frame, "browser.rewind");
        assertEquals(all.subList(0, 2), ids(frame));
        // From the first page [0,2) play moves to the next page [2,4), and advance then moves one
        // message on to [3,5).
        press(frame, "browser.play");
        assertEquals(all.subList(2, 4), ids(frame));
        press(frame, "browser.advance");
        assertEquals(all.subList(3, 5), ids(frame));
        press(frame, "browser.rewind");
        assertEquals(all.subList(0, 2), ids(frame));

        // Searching by a message ID shows just that message, which is then deleted from the
        // subscription.
        field(frame, 25).setText(all.get(3));
        press(frame, "browser.search");
        assertEquals(all.subList(3, 4), ids(frame));
        first(frame, JRowTable.class).setRowSelectionInterval(0, 0);
        press(frame, "browser.delete");
        assertEquals(0, ids(frame).size());
        // The subscription drops from five messages to four.
        assertEquals(4, ((DurableSubscriptionData)subscriptions(pane("ida")).getModelListTableModel().getRowModel(0)).getMessageCount());
        frame.setClosed(true);

        // Reconnects with the same client ID; the durable subscriber must get four messages, none
        // of them the deleted one, and no fifth within 500 ms.
        Connection c = subscribe("ida", (s, p) -> { });
        c.start();
        Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
        javax.jms.MessageConsumer subscriber = s.createDurableSubscriber(s.createTopic("ida"), "sub");
        for (int i = 0; i < 4; i++)
            assertNotEquals(all.get(3), subscriber.receive(5000).getJMSMessageID());
        assertNull(subscriber.receive(500));
        c.close();
    }

    @Test
    public void globalOpensAFrameOfItsOwnASecondBrowseBringsTheOpenFrameForwardAndClosingReleasesIt() throws Exception
    {
        subscribe("jack", (s, p) -> p.send(s.createTextMessage("j"))).close();

        JInternalFrame local = browse("jack", true);
        JInternalFrame global = browse("jack", false);
        assertNotSame(local, global);
        assertEquals(1, ids(global).size());
        assertTrue(global.isSelected());
        // A second Browse Local finds the frame already open, returns it and selects it again.
        assertSame(local, browse("jack", true));
        assertTrue(local.isSelected());
        int frames = s_console.getDesktopPane().getAllFrames().length;

        // Closing the frame takes it out of the desktop, so the next Browse Local opens a new
        // frame.
        local.setClosed(true);
        assertEquals(frames - 1, s_console.getDesktopPane().getAllFrames().length);
        JInternalFrame again = browse("jack", true);
        assertNotSame(local, again);
        assertEquals(1, ids(again).size());
        again.setClosed(true);
        global.setClosed(true);
    }

    @Test
    public void aBufferSizeOutsideOneToAHundredAndASubscriptionThatHasGoneAreRefused() throws Exception
    {
        // The connection is kept open so the subscription can be unsubscribed later in this test.
        Connection c = subscribe("kate", (s, p) -> p.send(s.createTextMessage("k")));
        JInternalFrame frame = browse("kate", true);
        // 101 is outside 1 to 100, so play is refused with the message checked below and the table
        // keeps its single message.
        field(frame, 4).setText("101");
        press(frame, "browser.play");
        assertEquals("Invalid buffer size.\nMust be a number in the range 1..100", s_console.shown.get(s_console.shown.size() - 1));
        assertEquals(1, ids(frame).size());
        frame.setClosed(true);

        DurableSubscriptionsRuntimePluginContentPane pane = pane("kate");
        // The subscription is removed while the pane still lists it, so the browse action on the
        // stale row fails.
        c.createSession(false, Session.AUTO_ACKNOWLEDGE).unsubscribe("sub");
        c.close();
        subscriptions(pane).setRowSelectionInterval(0, 0);
        int shown = s_console.shown.size();
        Component[] items = ((JMenu)pane.getSubscriptionsMenuItems(2)[0]).getMenuComponents();
        ((AbstractButton)items[0]).getAction().actionPerformed(null);
        // Exactly one message is shown, naming the subscription that no longer exists.
        assertEquals(shown + 1, s_console.shown.size());
        assertTrue(s_console.shown.get(shown), s_console.shown.get(shown).contains("kate-app:sub no longer exists"));
    }
}

package com.bradetec.mq.gui.config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.mx.config.IConfigServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

/** What the console tests share to drive the console: its start, tree, menus, dialogs and buttons. */
public final class ConsoleSupport
{
    /**
     * Static helpers only.
     */
    private ConsoleSupport() { }

    /**
     * Unlike Runnable, a step may throw checked exceptions.
     */
    public interface Step { void run() throws Exception; }

    /** Runs the step on the event thread and waits for it. */
    public static void edt(Step s) throws Exception
    {
        // The step's own Exception is rethrown as is; an Error such as a failed assert comes out
        // of invokeAndWait wrapped. Must not be called on the event thread, where invokeAndWait
        // throws.
        Exception[] err = new Exception[1];
        SwingUtilities.invokeAndWait(() -> { try { s.run(); } catch (Exception e) { err[0] = e; } });
        if (err[0] != null)
            throw err[0];
    }

    /**
     * A console on the server with the factory; its messages and confirm texts go to messages, the
     * confirm answers come from answers (0 when none), the input asked for from input applied to the
     * offered text (with input null the console asks itself).
     */
    public static MgmtConsole console(IConfigServer server, IPluginFactory factory, List<String> messages, Queue<Integer> answers, UnaryOperator<String> input) throws Exception
    {
        // Built on the event thread, as a Swing component.
        MgmtConsole[] console = new MgmtConsole[1];
        edt(() -> {
            console[0] = new MgmtConsole(server)
            {
                protected void showMessage(Component parent, int level, String text) { messages.add(text); }
                // One answer is taken per confirm, in order; 0 once the queue is empty.
                public int showConfirmDialog(String m, String t, int type, int option) { messages.add(m); return answers.isEmpty() ? 0 : answers.poll(); }
                // Only a null operator shows the real dialog; an operator that returns null is
                // used as is.
                public String showInputDialog(String m, String t, String initial) { return input == null ? super.showInputDialog(m, t, initial) : input.apply(initial); }
            };
            console[0].addFactory(factory);
        });
        return console[0];
    }

    public static void disposeAll() throws Exception
    {
        // Every window, shown or hidden, including dialogs a test left open.
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /** Selects the node of the path below the factory node of the type. */
    public static void select(MgmtConsole console, String type, String... path) throws Exception
    {
        edt(() -> {
            // An empty path selects the factory node itself.
            TreeNode n = console.findFactoryNode(type, false);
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

    /** The first (or the last) menu item whose text is the text (or, unless exact, starts with it); null when none. */
    public static JMenuItem item(Component[] items, boolean exact, boolean first, String text)
    {
        JMenuItem hit = null;
        for (Component c : items)
            if (c instanceof JMenuItem && (exact ? text.equals(((JMenuItem) c).getText()) : ((JMenuItem) c).getText().startsWith(text)))
            {
                // Without first the loop goes on, so the last match is returned.
                hit = (JMenuItem) c;
                if (first)
                    break;
            }
        return hit;
    }

    /** Clicks the menu item at the path, through the submenus (see item). */
    public static void click(Component[] items, boolean exact, boolean first, String... path)
    {
        for (int i = 0; i < path.length; i++)
        {
            JMenuItem hit = item(items, exact, first, path[i]);
            assertNotNull("no menu item " + path[i], hit);
            // Every step but the last must be a JMenu, or the cast fails.
            if (i == path.length - 1) hit.doClick(); else items = ((JMenu) hit).getMenuComponents();
        }
    }

    /** Runs the item at the path of the selected node's Action menu, later on the event thread (see click). */
    public static void actionMenu(MgmtConsole console, boolean exact, boolean first, String... path)
    {
        // Later, as the item may open a modal dialog; a failure in click then happens on the event
        // thread and never reaches the test, which only misses the dialog.
        SwingUtilities.invokeLater(() -> {
            JPopupMenu m = new JPopupMenu();
            console.fillActionMenu(m);
            click(m.getComponents(), exact, first, path);
        });
    }

    /** Waits (tries times 50 ms) for a shown window of the type, the first (or, with topmost, the last) not skipped. */
    public static <T extends Window> T dialog(Class<T> type, int tries, boolean topmost, Predicate<Window> skip, List<String> messages) throws Exception
    {
        // Waits tries times 50 ms, e.g. 100 tries is 5 s.
        for (int i = 0; i < tries; i++)
        {
            T found = null;
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && !skip.test(w) && (found == null || topmost))
                    found = type.cast(w);
            if (found != null)
                return found;
            Thread.sleep(50);
        }
        // The messages go into the failure, so a refusal explains why no dialog appeared.
        throw new AssertionError("no " + type.getSimpleName() + " shown; messages " + messages);
    }

    public static <T extends Window> T dialog(Class<T> type, int tries, boolean topmost, List<String> messages) throws Exception
    {
        return dialog(type, tries, topmost, w -> false, messages);
    }

    /** The components of the type in the container, in order. */
    public static <T extends Component> List<T> find(Container c, Class<T> type)
    {
        // Depth first, each component before its children; components on hidden tabs are included.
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

    /** The showing components of the type, in order (the selected tab's only). */
    public static <T extends Component> List<T> shown(Container c, Class<T> type)
    {
        // Hidden tabs' components are not showing, so only the selected tab's remain.
        List<T> found = new ArrayList<>();
        for (T k : find(c, type))
            if (k.isShowing())
                found.add(k);
        return found;
    }

    /** Presses the (first, or first shown) button with the text later on the event thread (it may open a modal dialog), then waits the milliseconds. */
    public static void press(Container c, String text, boolean shownOnly, long wait) throws Exception
    {
        for (AbstractButton b : shownOnly ? shown(c, AbstractButton.class) : find(c, AbstractButton.class))
            if (text.equals(b.getText())) { SwingUtilities.invokeLater(b::doClick); Thread.sleep(wait); return; }
        fail("no button " + text);
    }

    /** Presses the first button with the text, later on the event thread (it may open a modal dialog). */
    public static void press(Container c, String text) throws Exception
    {
        press(c, text, false, 200);
    }

    /** Waits until the dialog has closed. */
    public static void closed(Window w) throws Exception
    {
        // Gives up after 100 tries of 50 ms without failing; then waits for the queued events.
        for (int i = 0; i < 100 && w.isShowing(); i++)
            Thread.sleep(50);
        edt(() -> { });
    }
}

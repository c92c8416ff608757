// Stand-in for the management console (the host program of the plug-ins): the main window with a
// tree of plug-ins (a configuration side and a runtime side, kept apart), the selected plug-in's
// content pane, menus built from getMenuItems(int), property sheets, New / Delete / Rename /
// Properties, and a message area for notifyMessage. Its main() loads root plug-in factories by
// class name. The configuration side also holds the console's own authentication domains.
package com.bradetec.ma.gui;

import com.bradetec.ma.gui.config.security.AuthenticationDomainPluginFactory;
import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableContentPane;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.ITableContentPane;
import com.bradetec.ma.gui.table.ObjectListContentPane;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.ma.plugin.AbstractConfigPluginFactory;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.impl.ConfigServer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import modelobjects.util.swing.DynamicTreeNode;

public class MgmtConsole extends JMAFrame
{
    public static boolean DEVELOPER_MODE = false;

    private static MgmtConsole s_console;

    private final IConfigServer m_server;
    private final ViewManager m_viewManager = new ViewManager();
    private final PluginContext m_context;

    private final DefaultMutableTreeNode m_root = new DefaultMutableTreeNode("Console");
    private final DefaultMutableTreeNode m_configRoot = new DefaultMutableTreeNode("Configuration");
    private final DefaultMutableTreeNode m_runtimeRoot = new DefaultMutableTreeNode("Runtime");
    private final DefaultTreeModel m_treeModel = new DefaultTreeModel(m_root, true);
    private final JTree m_tree = new JTree(m_treeModel);
    private final JPanel m_contentHolder = new JPanel(new BorderLayout());
    private final ConsoleDesktopPane m_desktop = new ConsoleDesktopPane();
    private final JTabbedPane m_rightTabs = new JTabbedPane();
    private final JTextArea m_log = new JTextArea(5, 60);
    private final JMenu m_actionMenu = new JMenu("Action");
    private final JMenu m_viewMenu = new JMenu("View");

    private Component m_contentPane;
    private Object m_contentNode;

    public MgmtConsole()
    {
        this(new ConfigServer());
    }

    public MgmtConsole(IConfigServer server)
    {
        super("Management Console");
        s_console = this;
        m_server = server;
        m_context = new PluginContext(this, server, m_viewManager);
        m_viewManager.addChangeListener(path -> viewChanged(path));
        buildUI();
        addFactory(new AuthenticationDomainPluginFactory());
    }

    public static MgmtConsole getMgmtConsole()
    {
        return s_console;
    }

    public IGUIPluginContext getPluginContext()
    {
        return m_context;
    }

    public IConfigServer getConfigServer()
    {
        return m_server;
    }

    public ViewManager getViewManager()
    {
        return m_viewManager;
    }

    public JTree getTree()
    {
        return m_tree;
    }

    /** The content pane shown now (an IContentPane), or null. */
    public Component getShownContentPane()
    {
        return m_contentPane;
    }

    public Object getSelectedNode()
    {
        TreePath p = m_tree.getSelectionPath();
        return p == null ? null : p.getLastPathComponent();
    }

    public String getMessageLog()
    {
        return m_log.getText();
    }

    // ------------------------------------------------------------------------------------ window

    private void buildUI()
    {
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        m_root.add(m_configRoot);
        m_tree.setRootVisible(false);
        m_tree.setShowsRootHandles(true);
        m_tree.addTreeSelectionListener(e -> showContent(getSelectedNode()));
        m_tree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                popup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                popup(e);
            }

            private void popup(MouseEvent e)
            {
                if (!e.isPopupTrigger())
                    return;
                TreePath p = m_tree.getPathForLocation(e.getX(), e.getY());
                if (p != null)
                    m_tree.setSelectionPath(p);
                JPopupMenu menu = new JPopupMenu();
                fillActionMenu(menu);
                if (menu.getComponentCount() > 0)
                    menu.show(m_tree, e.getX(), e.getY());
            }
        });

        m_rightTabs.addTab("Content", m_contentHolder);
        m_rightTabs.addTab("Windows", m_desktop);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), m_rightTabs);
        split.setDividerLocation(260);
        m_log.setEditable(false);
        JScrollPane logPane = new JScrollPane(m_log);
        logPane.setBorder(BorderFactory.createTitledBorder("Messages"));
        JSplitPane main = new JSplitPane(JSplitPane.VERTICAL_SPLIT, split, logPane);
        main.setResizeWeight(0.8);
        getContentPane().add(main, BorderLayout.CENTER);

        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        file.add(new JMenuItem(new AbstractAction("Exit")
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
                System.exit(0);
            }
        }));
        bar.add(file);
        m_actionMenu.addMenuListener(new MenuFiller(m_actionMenu, true));
        m_viewMenu.addMenuListener(new MenuFiller(m_viewMenu, false));
        bar.add(m_actionMenu);
        bar.add(m_viewMenu);
        setJMenuBar(bar);
        setSize(new Dimension(1000, 700));
        setLocationRelativeTo(null);
    }

    private class MenuFiller implements MenuListener
    {
        private final JMenu m_menu;
        private final boolean m_action;

        MenuFiller(JMenu menu, boolean action)
        {
            m_menu = menu;
            m_action = action;
        }

        public void menuSelected(MenuEvent e)
        {
            m_menu.removeAll();
            JPopupMenu popup = m_menu.getPopupMenu();
            if (m_action)
                fillActionMenu(popup);
            else
                fillViewMenu(popup);
        }

        public void menuDeselected(MenuEvent e)
        {
        }

        public void menuCanceled(MenuEvent e)
        {
        }
    }

    // ------------------------------------------------------------------------------- factories

    /**
     * Adds a root plug-in factory: a configuration factory on the configuration side, any other
     * (a runtime factory) on the runtime side. The two sides are kept apart (their types collide).
     */
    public void addFactory(IPluginFactory factory)
    {
        boolean runtime = !(factory instanceof AbstractConfigPluginFactory);
        DefaultMutableTreeNode side = runtime ? m_runtimeRoot : m_configRoot;
        if (runtime && m_runtimeRoot.getParent() == null)
        {
            m_root.add(m_runtimeRoot);
        }
        FactoryNode node = new FactoryNode(factory, runtime);
        side.add(node);
        m_treeModel.nodeStructureChanged(m_root);
        m_tree.expandPath(new TreePath(m_configRoot.getPath()));
        if (m_runtimeRoot.getParent() != null)
            m_tree.expandPath(new TreePath(m_runtimeRoot.getPath()));
    }

    /**
     * Loads a root factory by class name.
     */
    public void addFactory(String className) throws Exception
    {
        addFactory((IPluginFactory) Class.forName(className).getDeclaredConstructor().newInstance());
    }

    /**
     * A node of a plug-in factory. On the configuration side it lists the factory's child
     * factories, or (a factory without children) the elements linked in its view folder and
     * offers "New". On the runtime side it holds one plug-in per child factory, made with
     * createPlugin(context, the child's display type).
     */
    public class FactoryNode extends DynamicTreeNode
    {
        private final IPluginFactory m_factory;
        private final boolean m_runtime;

        FactoryNode(IPluginFactory factory, boolean runtime)
        {
            super(factory.getDisplayType(), true);
            m_factory = factory;
            m_runtime = runtime;
        }

        public IPluginFactory getFactory()
        {
            return m_factory;
        }

        public boolean isRuntime()
        {
            return m_runtime;
        }

        /** The view folder of the elements of this factory. */
        public String getViewFolder()
        {
            return "/" + m_factory.getDisplayType();
        }

        boolean isElementFolder()
        {
            IPluginFactory[] kids = m_factory.getChildFactories();
            return !m_runtime && (kids == null || kids.length == 0);
        }

        protected void loadChildren()
        {
            try
            {
                IPluginFactory[] kids = m_factory.getChildFactories();
                if (m_runtime)
                {
                    for (int i = 0; kids != null && i < kids.length; i++)
                    {
                        IPlugin[] ps = com.bradetec.mf.gui.runtime.ComponentState.createPlugins(kids[i], m_context);
                        for (int j = 0; j < ps.length; j++)
                            if (ps[j] instanceof DefaultMutableTreeNode)
                                add((DefaultMutableTreeNode) ps[j]);
                    }
                }
                else if (kids != null && kids.length > 0)
                {
                    for (int i = 0; i < kids.length; i++)
                        add(new FactoryNode(kids[i], false));
                }
                else
                {
                    String[] paths = m_viewManager.getPaths(getViewFolder());
                    for (int i = 0; i < paths.length; i++)
                    {
                        String id = m_viewManager.pathToLinkedObjectID(paths[i]);
                        IPlugin p = m_factory.createPlugin(m_context, id);
                        if (p instanceof DefaultMutableTreeNode)
                            add((DefaultMutableTreeNode) p);
                    }
                }
            }
            catch (Exception e)
            {
                notifyMessage(4, "Cannot list " + m_factory.getDisplayType(), e, false);
            }
        }

        public String toString()
        {
            return m_factory.getDisplayType();
        }
    }

    // --------------------------------------------------------------------------------- content

    private void setContent(Component c)
    {
        m_contentHolder.removeAll();
        if (c != null)
            m_contentHolder.add(c, BorderLayout.CENTER);
        m_contentPane = c;
        m_contentHolder.revalidate();
        m_contentHolder.repaint();
    }

    private void showContent(Object node)
    {
        m_contentNode = node;
        if (node instanceof IGUIPlugin)
        {
            IGUIPlugin plugin = (IGUIPlugin) node;
            setApplicationCursor(true);
            try
            {
                IContentPane pane = plugin.getPluginContentPane();
                loadPane(pane, plugin);
                setContent(pane instanceof Component ? (Component) pane : new JPanel());
            }
            catch (RuntimeException e)
            {
                notifyMessage(4, "Cannot show " + plugin.getName(), e, false);
                setContent(new JPanel());
            }
            finally
            {
                setApplicationCursor(false);
            }
            m_rightTabs.setSelectedIndex(0);
        }
        else if (node instanceof FactoryNode)
        {
            FactoryNode f = (FactoryNode) node;
            DefaultListModel names = new DefaultListModel();
            for (int i = 0; i < f.getChildCount(); i++)
                names.addElement(f.getChildAt(i).toString());
            JPanel p = new JPanel(new BorderLayout());
            JLabel title = new JLabel(f.toString());
            title.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            p.add(title, BorderLayout.NORTH);
            p.add(new JScrollPane(new JList(names)), BorderLayout.CENTER);
            setContent(p);
        }
        else
            setContent(null);
    }

    private static void loadPane(IContentPane pane, IGUIPlugin plugin)
    {
        if (pane instanceof ObjectListContentPane)
            ((ObjectListContentPane) pane).setTableData(plugin);
        else if (pane instanceof ConfigBeanTableContentPane)
            ((ConfigBeanTableContentPane) pane).refresh();
    }

    /**
     * Reloads a plug-in node: its children, its label and (when shown) its content pane.
     */
    public void refreshPlugin(IGUIPlugin plugin)
    {
        if (plugin instanceof DynamicTreeNode && isInTree((TreeNode) plugin))
        {
            DynamicTreeNode node = (DynamicTreeNode) plugin;
            if (node.isChildrenLoaded() && plugin.hasChildren())
            {
                Object selected = getSelectedNode();
                boolean expanded = m_tree.isExpanded(new TreePath(node.getPath()));
                node.resetChildren();
                m_treeModel.nodeStructureChanged(node);
                if (expanded)
                    m_tree.expandPath(new TreePath(node.getPath()));
                if (selected instanceof TreeNode && isInTree((TreeNode) selected))
                    m_tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) selected).getPath()));
            }
            else
                m_treeModel.nodeChanged(node);
        }
        if (m_contentNode == plugin)
        {
            if (m_contentPane instanceof ObjectListContentPane || m_contentPane instanceof ConfigBeanTableContentPane)
                loadPane((IContentPane) m_contentPane, plugin);
            else
                showContent(plugin);
        }
    }

    private boolean isInTree(TreeNode node)
    {
        while (node != null && node != m_root)
            node = node.getParent();
        return node == m_root;
    }

    /** The view changed (an element was made, renamed or deleted): its folder is listed again. */
    private void viewChanged(final String viewPath)
    {
        final String folder = viewPath.substring(0, Math.max(0, viewPath.lastIndexOf('/')));
        Runnable r = new Runnable()
        {
            public void run()
            {
                Object selected = getSelectedNode();
                String selectedID = selected instanceof IGUIConfigPlugin ? ((IGUIConfigPlugin) selected).getConfigID() : null;
                for (Enumeration e = m_configRoot.breadthFirstEnumeration(); e.hasMoreElements(); )
                {
                    Object n = e.nextElement();
                    if (n instanceof FactoryNode && ((FactoryNode) n).isElementFolder() && ((FactoryNode) n).isChildrenLoaded()
                        && ((FactoryNode) n).getViewFolder().equals(folder))
                    {
                        FactoryNode f = (FactoryNode) n;
                        boolean expanded = m_tree.isExpanded(new TreePath(f.getPath()));
                        f.resetChildren();
                        m_treeModel.nodeStructureChanged(f);
                        if (expanded)
                            m_tree.expandPath(new TreePath(f.getPath()));
                    }
                }
                if (selectedID != null)
                    selectConfiguration(selectedID);
                if (getSelectedNode() == null)
                    showContent(null);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    /**
     * Selects the configuration node of a view path or configuration ID (found among the element
     * folders); false when there is none.
     */
    public boolean selectConfiguration(String pathOrID)
    {
        String id = m_viewManager.pathToLinkedObjectID(pathOrID);
        if (id == null)
            id = pathOrID;
        for (Enumeration e = m_configRoot.breadthFirstEnumeration(); e.hasMoreElements(); )
        {
            Object n = e.nextElement();
            if (n instanceof FactoryNode && ((FactoryNode) n).isElementFolder())
            {
                FactoryNode f = (FactoryNode) n;
                for (int i = 0; i < f.getChildCount(); i++)
                {
                    TreeNode c = f.getChildAt(i);
                    if (c instanceof IGUIConfigPlugin && id.equals(((IGUIConfigPlugin) c).getConfigID()))
                    {
                        TreePath p = new TreePath(((DefaultMutableTreeNode) c).getPath());
                        m_tree.expandPath(p.getParentPath());
                        m_tree.setSelectionPath(p);
                        m_tree.scrollPathToVisible(p);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Selects a tree node (a plug-in or a factory node). */
    public void selectNode(TreeNode node)
    {
        TreePath p = new TreePath(((DefaultMutableTreeNode) node).getPath());
        m_tree.expandPath(p.getParentPath());
        m_tree.setSelectionPath(p);
    }

    /** The factory node of a root or child factory type on the configuration side, or null. */
    public FactoryNode findFactoryNode(String type, boolean runtime)
    {
        DefaultMutableTreeNode side = runtime ? m_runtimeRoot : m_configRoot;
        for (Enumeration e = side.breadthFirstEnumeration(); e.hasMoreElements(); )
        {
            Object n = e.nextElement();
            if (n instanceof FactoryNode && ((FactoryNode) n).getFactory().getType().equals(type))
                return (FactoryNode) n;
        }
        return null;
    }

    // ----------------------------------------------------------------------------------- menus

    private static void addGroup(JPopupMenu menu, JComponent[] items)
    {
        if (items == null)
            return;
        boolean first = true;
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] == null)
                continue;
            if (first && menu.getComponentCount() > 0)
                menu.addSeparator();
            first = false;
            menu.add(items[i]);
        }
    }

    /**
     * The items of the Action menu (and the tree's popup): New for an element folder; for a
     * plug-in its items of locations 1 (New), 2 (operations), 4 (Delete, Rename) and 6 (Properties);
     * then the items of the content pane's selected rows.
     */
    public void fillActionMenu(JPopupMenu menu)
    {
        menu.removeAll();
        Object node = getSelectedNode();
        if (node instanceof FactoryNode && ((FactoryNode) node).isElementFolder())
        {
            final FactoryNode f = (FactoryNode) node;
            JMenuItem item = new JMenuItem(new AbstractAction("New " + f.getFactory().getDisplayType() + "...")
            {
                public void actionPerformed(ActionEvent e)
                {
                    newElement(f);
                }
            });
            menu.add(item);
            menu.add(new JMenuItem(new AbstractAction("New " + f.getFactory().getDisplayType() + " Template...")
            {
                public void actionPerformed(ActionEvent e)
                {
                    newElement(f, true);
                }
            }));
        }
        if (node instanceof IGUIConfigPlugin && ((TreeNode) node).getParent() instanceof FactoryNode)
        {
            final IGUIConfigPlugin element = (IGUIConfigPlugin) node;
            final FactoryNode f = (FactoryNode) ((TreeNode) node).getParent();
            menu.add(new JMenuItem(new AbstractAction("Copy...")
            {
                public void actionPerformed(ActionEvent e)
                {
                    copyElement(f, element, false);
                }
            }));
            if (element.isTemplate())
                menu.add(new JMenuItem(new AbstractAction("New Instance...")
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        copyElement(f, element, true);
                    }
                }));
        }
        if (node instanceof IGUIPlugin)
        {
            final IGUIPlugin plugin = (IGUIPlugin) node;
            int[] locations = { 1, 2, 4, 6 };
            for (int i = 0; i < locations.length; i++)
            {
                try
                {
                    addGroup(menu, plugin.getMenuItems(locations[i]));
                }
                catch (RuntimeException e)
                {
                    notifyMessage(4, "Cannot build the menu of " + plugin.getName(), e, false);
                }
            }
        }
        if (node != null && node == m_contentNode && m_contentPane instanceof ITableContentPane)
        {
            ITableContentPane pane = (ITableContentPane) m_contentPane;
            if (pane.getTable() != null && pane.getTable().getSelectedRowCount() > 0)
            {
                int[] locations = { 3, 4, 6 };
                for (int i = 0; i < locations.length; i++)
                    addGroup(menu, pane.getMenuItems(locations[i]));
            }
        }
    }

    /** The View menu: the plug-in's and its table pane's items of location 5, and Refresh. */
    public void fillViewMenu(JPopupMenu menu)
    {
        menu.removeAll();
        final Object node = getSelectedNode();
        if (node instanceof IGUIPlugin)
            addGroup(menu, ((IGUIPlugin) node).getMenuItems(5));
        if (node != null && node == m_contentNode && m_contentPane instanceof ITableContentPane)
            addGroup(menu, ((ITableContentPane) m_contentPane).getMenuItems(5));
        if (node != null)
        {
            if (menu.getComponentCount() > 0)
                menu.addSeparator();
            menu.add(new JMenuItem(new AbstractAction(ResourceManager.getString("view.refresh"))
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (node instanceof IGUIPlugin)
                        ((IGUIPlugin) node).refresh();
                    else if (node instanceof FactoryNode)
                    {
                        ((FactoryNode) node).resetChildren();
                        m_treeModel.nodeStructureChanged((FactoryNode) node);
                        showContent(node);
                    }
                }
            }));
        }
    }

    // ------------------------------------------------------------------------------ New, Properties

    /**
     * New element of an element folder's factory: a new bean edited in the plug-in's property
     * sheet; on OK it is linked into the view folder under the name given in the sheet.
     */
    public void newElement(FactoryNode folder)
    {
        newElement(folder, false);
    }

    /** New element, or new template of the folder's kind. */
    public void newElement(FactoryNode folder, boolean template)
    {
        try
        {
            IGUIConfigPlugin plugin = (IGUIConfigPlugin) folder.getFactory().createPlugin(m_context, null);
            ConfigBeanModel model = (ConfigBeanModel) plugin.getModel(true, template);
            if (model == null)
                return;
            JPropSheetDialog sheet = plugin.getPropSheetDialog();
            if (sheet == null)
            {
                notifyMessage(3, "A " + folder.getFactory().getDisplayType() + " cannot be created here.", true);
                return;
            }
            sheet.setNewViewFolder(folder.getViewFolder());
            sheet.editInstance(plugin, model, true);
            sheet.setVisible(true);
            if (sheet.getCloseCommand() == 0)
            {
                IConfigBean bean = (IConfigBean) model.getData();
                String name = model.getViewName();
                if (name == null || name.trim().length() == 0)
                    name = bean.getName().substring(bean.getName().lastIndexOf('/') + 1);
                m_viewManager.addLink(folder.getViewFolder() + "/" + name.trim(), bean.getName());
                notifyMessage(2, "Created " + folder.getViewFolder() + "/" + name.trim(), false);
                selectConfiguration(bean.getName());
            }
            sheet.dispose();
        }
        catch (Exception e)
        {
            notifyMessage(4, "Cannot create a new " + folder.getFactory().getDisplayType(), e, true);
        }
    }

    /**
     * Copy of an element (the plug-in's clone), or with instance set a new instance of a template,
     * under a name asked for in the same folder.
     */
    public void copyElement(FactoryNode folder, IGUIConfigPlugin plugin, boolean instance)
    {
        String name = showInputDialog("Name:", instance ? "New Instance" : "Copy", plugin.getName() + (instance ? "1" : "Copy"));
        if (name == null)
            return;
        name = name.trim();
        String path = folder.getViewFolder() + "/" + name;
        if (name.length() == 0 || name.indexOf('/') >= 0 || m_viewManager.pathExists(path))
        {
            notifyMessage(4, "'" + name + "' is not a valid new name.", true);
            return;
        }
        try
        {
            IGUIConfigPlugin copy = (IGUIConfigPlugin) plugin.clone(instance);
            if (copy == null)
                return;
            if (copy instanceof DefaultGUIConfigPlugin)
                ((DefaultGUIConfigPlugin) copy).setName(name, true);
            IConfigBean bean = (IConfigBean) ((ConfigBeanModel) copy.getModel(false)).getData();
            getConfigServer().storeConfigElement(bean);
            m_viewManager.addLink(path, bean.getName());
            notifyMessage(2, "Created " + path, false);
            selectConfiguration(bean.getName());
        }
        catch (Exception e)
        {
            notifyMessage(4, "Cannot copy " + plugin.getName(), e, true);
        }
    }

    /** Properties of a configuration plug-in: its sheet on its model; on OK the node is reloaded. */
    public void editProperties(IGUIPlugin plugin, JPropSheetDialog sheet)
    {
        try
        {
            Object model = plugin.getModel(false);
            if (model == null)
            {
                notifyMessage(4, "Cannot load " + plugin.getName(), true);
                return;
            }
            sheet.editInstance(plugin, model, false);
            sheet.setVisible(true);
            if (sheet.getCloseCommand() == 0)
                plugin.refresh();
            sheet.dispose();
        }
        catch (Exception e)
        {
            notifyMessage(4, "Cannot edit " + plugin.getName(), e, true);
        }
    }

    /** A plug-in was deleted: its node leaves the tree. */
    public void pluginDeleted(IGUIPlugin plugin)
    {
        if (plugin instanceof DefaultMutableTreeNode && isInTree((TreeNode) plugin))
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) plugin;
            if (m_contentNode == plugin)
                showContent(null);
            m_treeModel.removeNodeFromParent(node);
        }
    }

    // -------------------------------------------------------------------------------- messages

    /**
     * A message for the user: logged in the message area and, when show is set, shown in a
     * dialog. Levels: 2 information, 3 warning, 4 error.
     */
    public void notifyMessage(int level, String message, boolean show)
    {
        notifyMessage(null, level, message, null, show);
    }

    public void notifyMessage(int level, String message, Object exception, boolean show)
    {
        notifyMessage(null, level, message, exception instanceof Throwable ? (Throwable) exception : null, show);
    }

    public void notifyMessage(JMADialog parent, int level, String message, Exception exception, boolean show)
    {
        notifyMessage((Component) parent, level, message, (Throwable) exception, show);
    }

    private void notifyMessage(Component parent, int level, String message, Throwable exception, boolean show)
    {
        String text = message;
        if (text == null || text.length() == 0)
            text = exception == null ? "" : String.valueOf(exception.getMessage() != null ? exception.getMessage() : exception);
        String levelName = level >= 4 ? "ERROR" : level == 3 ? "WARNING" : "INFO";
        String line = new SimpleDateFormat("HH:mm:ss").format(new Date()) + " " + levelName + ": " + text
            + (exception != null && message != null && message.length() > 0 && exception.getMessage() != null
               && !message.contains(exception.getMessage()) ? " (" + exception.getMessage() + ")" : "");
        Runnable append = () -> {
            m_log.append(line + "\n");
            m_log.setCaretPosition(m_log.getDocument().getLength());
        };
        if (SwingUtilities.isEventDispatchThread())
            append.run();
        else
            SwingUtilities.invokeLater(append);
        if (exception != null && (DEVELOPER_MODE || level >= 4))
            exception.printStackTrace();
        if (show)
            showMessage(parent, level, text);
    }

    /** Shows a message dialog (a seam: tests replace it). */
    protected void showMessage(Component parent, int level, String text)
    {
        int type = level >= 4 ? JOptionPane.ERROR_MESSAGE : level == 3 ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
        JOptionPane.showMessageDialog(parent != null ? parent : this, text, getTitle(), type);
    }

    /**
     * Asks the user; returns the JOptionPane answer (0 yes).
     *
     * @param messageType a JOptionPane message type
     * @param optionType a JOptionPane option type
     */
    public int showConfirmDialog(String message, String title, int messageType, int optionType)
    {
        return JOptionPane.showConfirmDialog(this, message, title, optionType, messageType);
    }

    /** Asks for a text (a seam: tests replace it); null when cancelled. */
    public String showInputDialog(String message, String title, String initial)
    {
        return (String) JOptionPane.showInputDialog(this, message, title, JOptionPane.QUESTION_MESSAGE, null, null, initial);
    }

    public void setApplicationCursor(boolean busy)
    {
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
    }

    // -------------------------------------------------------------------------- internal frames

    public ConsoleDesktopPane getDesktopPane()
    {
        return m_desktop;
    }

    public void showInternalFrame(JInternalFrame frame, boolean select)
    {
        if (frame.getParent() != m_desktop)
        {
            m_desktop.add(frame);
            if (frame.getWidth() == 0)
                frame.pack();
        }
        frame.setVisible(true);
        m_rightTabs.setSelectedComponent(m_desktop);
        if (select)
        {
            try
            {
                frame.setSelected(true);
            }
            catch (java.beans.PropertyVetoException e)
            {
            }
        }
    }

    // ------------------------------------------------------------------------------------ main

    /**
     * Starts the console with the root plug-in factories named on the command line.
     */
    public static void main(final String[] args)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                MgmtConsole console = new MgmtConsole();
                for (int i = 0; i < args.length; i++)
                {
                    try
                    {
                        console.addFactory(args[i]);
                    }
                    catch (Exception e)
                    {
                        console.notifyMessage(4, "Cannot load the plug-in factory " + args[i], e, false);
                    }
                }
                console.setVisible(true);
            }
        });
    }
}

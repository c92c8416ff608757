/*
 * Serves the acceptors node of a broker in the configuration GUI. The path constants address
 * attributes at four levels: the acceptors bean, each acceptor bean, each acceptor's protocol
 * beans and each protocol's URL beans. initialize fills a fresh acceptors bean, the content pane
 * turns its ACCEPTOR_LIST into table rows, and the menu actions create, edit or delete acceptors
 * through a dialog chosen by config type, storing changed beans on the config server. When the
 * acceptors bean is a template (an IConfigPrototype), new acceptors become templates too, and
 * instantiateList gives every instance its own instances of protocols and URLs. The GUI actions
 * run their work through SwingUtilities.invokeLater.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableContentPane;
import com.bradetec.ma.gui.table.ConfigElementTableCellRenderer;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.ITableContentPane;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenu;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.TableAttributeMapColumnAdapter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import modelobjects.util.swing.TableColumnAdapter;

/**
 * The Acceptors node of a broker: the broker's MQ_ACCEPTORS bean ("factory") with its list of
 * acceptors, its default primary and interbroker acceptors and its HTTP settings. Its pane lists
 * the acceptors; New, Delete and Properties edit them.
 */
public class AcceptorsPlugin extends DefaultGUIConfigPlugin
{
    /**
     * The type ID this plugin reports from getConfigTypeID; it is the same constant its factory
     * uses.
     */
    public static final String PLUGIN_TYPE = AcceptorsPluginFactory.PLUGIN_TYPE;

    /**
     * Name patterns with a {0} placeholder. ConfigFactory.generateDSName turns them into names for
     * new beans at each level, and ACCEPTORS_PATH is also returned as the location pattern.
     */
    public static final String ACCEPTORS_PATH = "/mq/acceptors/{0}";
    public static final String ACCEPTOR_PATH = "/mq/acceptors/acceptor/{0}";
    public static final String PROTOCOL_PATH = "/mq/acceptors/acceptor/protocols/{0}";
    public static final String URL_PATH = "/mq/acceptors/acceptor/protocols/urls/{0}";

    /**
     * Config type names of the three acceptor kinds. getAcceptorDialog and
     * AcceptorTypeColumnAdapter check DIRECT and TUNNELING by name, and any other name falls
     * through to the TCP/SSL handling.
     */
    public static final String TYPE_TCPS = "MQ_ACCEPTOR_TCPS";
    public static final String TYPE_TUNNELING = "MQ_ACCEPTOR_TUNNELING";
    public static final String TYPE_DIRECT = "MQ_ACCEPTOR_DIRECT";

    // Paths of the MQ_ACCEPTORS bean
    public static final IConfigPath ACCEPTOR_LIST = ConfigFactory.createConfigPath("ACCEPTOR_LIST");
    /**
     * Describes one entry of ACCEPTOR_LIST; getRowModel uses it to fetch the attribute
     * descriptions for the table rows.
     */
    public static final IConfigPath ACCEPTOR_LIST_ITEM = ConfigFactory.createConfigPath(ACCEPTOR_LIST).append("acceptorItem");
    /**
     * The two default attributes hold acceptor beans, which are also entries of ACCEPTOR_LIST.
     * isUsedAsDefault matches them against selected rows by bean name.
     */
    public static final IConfigPath DEFAULT_PRIMARY = ConfigFactory.createConfigPath("DEFAULT_PRIMARY_ACCEPTOR");
    public static final IConfigPath DEFAULT_INTERBROKER = ConfigFactory.createConfigPath("DEFAULT_INTERBROKER_ACCEPTOR");
    public static final IConfigPath DEFAULT_ROUTING_URL = ConfigFactory.createConfigPath("DEFAULT_ROUTING_URL");
    public static final IConfigPath HTTP_PARAM = ConfigFactory.createConfigPath("HTTP_PARAMETERS");
    /**
     * The HTTP settings are nested one level under HTTP_PARAMETERS, so each path has two
     * components.
     */
    public static final IConfigPath HTTP_THREAD_MIN = ConfigFactory.createConfigPath(HTTP_PARAM).append("HTTP_THREAD_MIN");
    public static final IConfigPath HTTP_THREAD_MAX = ConfigFactory.createConfigPath(HTTP_PARAM).append("HTTP_THREAD_MAX");
    public static final IConfigPath HTTP_CLIENT_IDLE = ConfigFactory.createConfigPath(HTTP_PARAM).append("HTTP_CLIENT_IDLE_TIMEOUT");
    public static final IConfigPath HTTP_CLIENT_READ = ConfigFactory.createConfigPath(HTTP_PARAM).append("HTTP_CLIENT_READ_TIMEOUT");
    public static final IConfigPath HTTP_BROKER_READ = ConfigFactory.createConfigPath(HTTP_PARAM).append("HTTP_BROKER_READ_TIMEOUT");
    // The provider is the broker's (SSLPanel takes it from the broker; BrokerValidator reverts it
    // on the broker bean through this path).
    public static final IConfigPath SSL_PROVIDER = ConfigFactory.createConfigPath(BrokerPlugin.SSL_PARAM).append(BrokerPlugin.SSL_BASE_PROVIDER);

    // Paths of an acceptor bean
    public static final IConfigPath ACCEPTOR_NAME = ConfigFactory.createConfigPath("ACCEPTOR_NAME");
    public static final IConfigPath ACCEPTOR_URL = ConfigFactory.createConfigPath("ACCEPTOR_URL");
    public static final IConfigPath ACCEPTOR_DIRECT_LIST = ConfigFactory.createConfigPath("DIRECT_LIST");
    public static final IConfigPath SSL_PARAM = ConfigFactory.createConfigPath("SSL_PARAMETERS");
    /**
     * The SSL settings of an acceptor are nested under its own SSL_PARAMETERS. They are separate
     * from SSL_PROVIDER above, which points into the broker bean.
     */
    public static final IConfigPath SSL_CIPHER = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CIPHER_SUITES");
    public static final IConfigPath SSL_CHAIN = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CERTIFICATE_CHAIN");
    public static final IConfigPath SSL_CHAIN_FORM = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CERTIFICATE_CHAIN_FORM");
    public static final IConfigPath SSL_CLIENT = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CLIENT_AUTHENTICATION");
    public static final IConfigPath SSL_DIRECTORY = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CA_CERTIFICATES_DIR");
    public static final IConfigPath SSL_KEY = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_PRIVATE_KEY");
    public static final IConfigPath SSL_KEY_PASSWORD = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_PRIVATE_KEY_PASSWORD");

    // Paths of a protocol bean (one component each: the generic protocol dialog relies on it)
    public static final IConfigPath DIRECT_NAME = ConfigFactory.createConfigPath("DIRECT_NAME");
    public static final IConfigPath DIRECT_TYPE = ConfigFactory.createConfigPath("DIRECT_TYPE");
    public static final IConfigPath DIRECT_FACTORY = ConfigFactory.createConfigPath("DIRECT_FACTORY");
    public static final IConfigPath DIRECT_CONTENT_MAP = ConfigFactory.createConfigPath("DIRECT_CONTENT_MAP");
    public static final IConfigPath DIRECT_CONTENT_HTTP = ConfigFactory.createConfigPath("HTTP_TYPE");
    public static final IConfigPath DIRECT_CONTENT_JMS = ConfigFactory.createConfigPath("JMS_TYPE");
    /**
     * The list of URL beans inside a protocol bean; instantiateList recurses into it when it
     * instantiates a template protocol.
     */
    public static final IConfigPath DIRECT_URLS = ConfigFactory.createConfigPath("DIRECT_URLS");

    // Paths of a URL bean
    public static final IConfigPath DIRECT_URL_URL = ConfigFactory.createConfigPath("URL_EXTENSION");
    public static final IConfigPath DIRECT_URL_DEST_TYPE = ConfigFactory.createConfigPath("DESTINATION_TYPE");
    public static final IConfigPath DIRECT_URL_DEST_NAME = ConfigFactory.createConfigPath("DESTINATION_NAME");
    public static final IConfigPath DIRECT_URL_USER = ConfigFactory.createConfigPath("USER_NAME");
    public static final IConfigPath DIRECT_URL_TIMEOUT = ConfigFactory.createConfigPath("TIMEOUT");
    public static final IConfigPath DIRECT_URL_DELIVERY = ConfigFactory.createConfigPath("DELIVERY_MODE");
    public static final IConfigPath DIRECT_URL_PRIORITY = ConfigFactory.createConfigPath("PRIORITY");
    public static final IConfigPath DIRECT_URL_LIVE = ConfigFactory.createConfigPath("TIME_TO_LIVE");
    public static final IConfigPath DIRECT_URL_NOTIFY = ConfigFactory.createConfigPath("UNDELIVERED_NOTIFY");
    public static final IConfigPath DIRECT_URL_PRESERVE = ConfigFactory.createConfigPath("UNDELIVERED_PRESERVE");
    public static final IConfigPath DIRECT_URL_FORCE = ConfigFactory.createConfigPath("FORCE_CERTIFICATE");
    public static final IConfigPath URL_DUPLICATE_DETECT = ConfigFactory.createConfigPath("DUPLICATE_DETECTION");

    // the acceptor every new broker starts with
    static final String DEFAULT_ACCEPTOR_NAME = "TCP_ACCEPTOR";
    /**
     * Together with DEFAULT_ACCEPTOR_NAME, this is written into the single acceptor that
     * initialize creates.
     */
    static final String DEFAULT_ACCEPTOR_URL = "tcp://localhost:2506";

    public AcceptorsPlugin(IGUIPluginContext context, String configID, IPluginFactory factory)
    {
        super(context, configID, factory);
    }

    /**
     * Fills the acceptors bean of a new broker: one TCP acceptor, which is the default primary
     * and interbroker acceptor. For a template broker the acceptor is a template too.
     */
    public static void initialize(IConfigBean broker, IConfigBean acceptors, boolean isTemplate) throws Exception
    {
        // The new acceptor is created on the same config server as the acceptors bean, so the list
        // and default references below point to beans of one server.
        IConfigServer server = acceptors.getConfigServer();
        String dsName = ConfigFactory.generateDSName(ACCEPTOR_PATH);
        // The type version comes from a fresh factory's release version, not from the broker bean.
        IConfigBean acceptor = server.createConfigBean(dsName, TYPE_TCPS, new AcceptorsPluginFactory().getReleaseVersion());
        if (isTemplate)
        {
            // The template replaces the plain bean and takes its name with "-T" appended. The
            // attributes set below go on the template, which is then the bean that gets listed.
            acceptor = acceptor.createPrototype(dsName + "-T");
        }
        acceptor.setAttribute(ACCEPTOR_NAME, DEFAULT_ACCEPTOR_NAME);
        acceptor.setAttribute(ACCEPTOR_URL, DEFAULT_ACCEPTOR_URL);
        ((IAttributeList) acceptors.getAttribute(ACCEPTOR_LIST)).addAttribute(acceptor);
        // One bean is listed and is also both defaults. isUsedAsDefault therefore reports it as a
        // default until the defaults point elsewhere.
        acceptors.setAttribute(DEFAULT_PRIMARY, acceptor);
        acceptors.setAttribute(DEFAULT_INTERBROKER, acceptor);
    }

    public String getConfigTypeID()
    {
        return PLUGIN_TYPE;
    }

    public String getDSLocationPattern()
    {
        return ACCEPTORS_PATH;
    }

    public String getName()
    {
        return "Acceptors";
    }

    public JPropSheetDialog getPropSheetDialog()
    {
        JAcceptorsDialog dialog = new JAcceptorsDialog(MgmtConsole.getMgmtConsole(), getModelMetaData());
        dialog.setValidator(new AcceptorsValidator());
        dialog.setPropagator(new AcceptorsPropagator(this));
        return dialog;
    }

    public IContentPane getPluginContentPane()
    {
        return new AcceptorsContentPane(this);
    }

    public JComponent[] getMenuItems(int menuLocation)
    {
        // Menu location 1 gets a "New" submenu with one item per acceptor kind. Every other
        // location is left to the superclass.
        if (menuLocation == 1)
        {
            JBasicMenu newMenu = new JBasicMenu(new NewAcceptorAction());
            newMenu.add(new JBasicMenuItem(new NewAcceptorItemAction(this, TYPE_TCPS, "TCP/SSL Acceptor")));
            newMenu.add(new JBasicMenuItem(new NewAcceptorItemAction(this, TYPE_TUNNELING, "HTTP Tunneling Acceptor")));
            newMenu.add(new JBasicMenuItem(new NewAcceptorItemAction(this, TYPE_DIRECT, "HTTP Direct Acceptor")));
            return new JComponent[] { newMenu };
        }
        return super.getMenuItems(menuLocation);
    }

    /**
     * The names of this bean and of every bean it references (acceptors, protocols, URLs).
     */
    public List getDeleteNames()
    {
        // The model data of this node is the acceptors bean itself, so its own name is first in
        // the list.
        IConfigBean bean = (IConfigBean) ((ConfigBeanModel) getModel(false)).getData();
        List deleteNames = new ArrayList();
        deleteNames.add(bean.getName());
        // getReferencedBeanList adds the names of the beans reachable from the acceptors bean to
        // the same list and returns it.
        return getReferencedBeanList(deleteNames, bean);
    }

    public Object clone(boolean includeChildren)
    {
        AcceptorsPlugin cloned = (AcceptorsPlugin) super.clone(includeChildren);

        // The original's bean and the clone's bean are both read through getModel(false), so the
        // copy is made from the original into the clone's bean.
        IConfigBean orgBean = (IConfigBean) ((ConfigBeanModel) this.getModel(false)).getData();
        IConfigBean newBean = (IConfigBean) ((ConfigBeanModel) cloned.getModel(false)).getData();

        // the acceptors, their protocols and URLs are copied; the defaults follow the copies
        String[] cfgPaths = { ACCEPTOR_PATH, PROTOCOL_PATH, URL_PATH };
        // A new map is passed on each clone call, so nothing carries over between clones.
        cloneBean(new HashMap(), includeChildren, cfgPaths, orgBean, newBean);

        // instances of template acceptors get instances of the template's protocols and URLs
        IAttributeList acceptors = (IAttributeList) newBean.getAttribute(ACCEPTOR_LIST);
        // A copy without an ACCEPTOR_LIST skips the loop, and cloned is returned as cloneBean left
        // it.
        for (int i = 0; acceptors != null && i < acceptors.size(); i++)
        {
            IConfigBean acceptor = (IConfigBean) acceptors.get(i);
            try
            {
                // Only acceptors that are instances of a template are reworked. Their protocol
                // list is rebuilt from the template's list, replacing what cloneBean copied.
                if (acceptor.isPrototypeInstance())
                {
                    instantiateList(acceptor.getPrototype(), acceptor, ACCEPTOR_DIRECT_LIST, PROTOCOL_PATH);
                }
            }
            catch (Exception e)
            {
                // Any failure aborts the whole clone as an unchecked exception naming the
                // acceptor, so a partial copy is not returned.
                throw new IllegalStateException("Cannot copy " + acceptor.getName() + ": " + e.getMessage(), e);
            }
        }
        return cloned;
    }

    /**
     * A new instance of a template acceptor. The template's protocols and their URLs get
     * instances of their own in it, so a template protocol or URL knows the instances using it.
     */
    static IConfigBean newAcceptorInstance(IConfigPrototype acceptor, String name) throws Exception
    {
        // The instance gets the caller's name. Its protocols and URLs get generated names from
        // PROTOCOL_PATH and URL_PATH.
        IConfigBean instance = (IConfigBean) acceptor.newInstance(name);
        instantiateList(acceptor, instance, ACCEPTOR_DIRECT_LIST, PROTOCOL_PATH);
        return instance;
    }

    private static void instantiateList(IConfigBean prototype, IConfigBean instance, IConfigPath path, String pattern) throws Exception
    {
        // A missing or empty list on the template leaves the instance's attribute at that path
        // untouched.
        IAttributeList list = (IAttributeList) prototype.getAttribute(path);
        if (list == null || list.isEmpty())
        {
            return;
        }
        // The new list is built under the same path name and is set on the instance only once
        // every child is in it.
        IAttributeList instances = instance.createAttributeList(path.toString());
        for (int i = 0; i < list.size(); i++)
        {
            IConfigBean child = (IConfigBean) list.get(i);
            // Only template children are instantiated. A child that is not a prototype is added as
            // the same bean, so template and instance share it.
            if (child instanceof IConfigPrototype)
            {
                IConfigBean childInstance = (IConfigBean) ((IConfigPrototype) child).newInstance(ConfigFactory.generateDSName(pattern));
                // Recursion goes only from the protocol level into DIRECT_URLS. For example,
                // template protocol P with template URLs U1 and U2 yields P' holding U1' and U2'.
                // A call with URL_PATH stops there.
                if (pattern.equals(PROTOCOL_PATH))
                {
                    instantiateList(child, childInstance, DIRECT_URLS, URL_PATH);
                }
                child = childInstance;
            }
            instances.addAttribute(child);
        }
        // The filled list replaces whatever the instance held at this path.
        instance.setAttribute(path, instances);
    }

    /**
     * The acceptors bean of a broker instance (an instance of the given template acceptors bean)
     * whose list holds the acceptor instance, or null.
     */
    IConfigBean findAcceptorInstanceBean(IConfigPrototype factory, IConfigBean acceptorInstance) throws Exception
    {
        // Scans every instance of the template acceptors bean and returns the first one whose
        // ACCEPTOR_LIST contains the given acceptor instance; instances without a list are
        // skipped.
        for (Iterator it = factory.getPrototypeInstances().iterator(); it.hasNext();)
        {
            IConfigBean factoryInstance = (IConfigBean) it.next();
            IAttributeList list = (IAttributeList) factoryInstance.getAttribute(ACCEPTOR_LIST);
            if (list != null && list.contains(acceptorInstance))
            {
                return factoryInstance;
            }
        }
        return null;
    }

    /**
     * For an acceptor instance that is deleted with its template, adds the beans it references
     * (protocols and URLs) to the names to delete.
     */
    void addElementsToList(boolean deleteWithPrototype, List deleteNames, List toUnshare, IConfigBean instance)
    {
        // When the instance is not deleted together with its template, nothing is added. toUnshare
        // is never touched here.
        if (deleteWithPrototype)
        {
            getReferencedBeanList(deleteNames, instance);
        }
    }

    /**
     * Adds the beans a deleted acceptor references (protocols and URLs) to the names to delete.
     */
    static void recordDeletedElement(AcceptorsPlugin plugin, List deleteNames, IConfigBean acceptor)
    {
        // A static entry point to the inherited getReferencedBeanList, for callers that hold the
        // plugin but not an instance method context.
        plugin.getReferencedBeanList(deleteNames, acceptor);
    }

    /**
     * The edit dialog of an acceptor, chosen by its config type.
     */
    static JConfigDialog getAcceptorDialog(IConfigType type)
    {
        // Dispatches on the type name only. TYPE_TCPS and every unrecognized name get the TCP/SSL
        // dialog.
        String name = type.getName();
        if (name.equals(TYPE_DIRECT))
        {
            return new JAcceptorsDirectDialog(MgmtConsole.getMgmtConsole(), type);
        }
        if (name.equals(TYPE_TUNNELING))
        {
            return new JAcceptorsTunnelingDialog(MgmtConsole.getMgmtConsole(), type);
        }
        return new JAcceptorsTCPSDialog(MgmtConsole.getMgmtConsole(), type);
    }

    /**
     * Lists the acceptors of the broker: name, URL and kind.
     */
    static class AcceptorsContentPane extends ConfigBeanTableContentPane
    {
        /**
         * Kept with its concrete type so the delete and properties actions can read the acceptors
         * bean; the superclass gets the same object as its plugin.
         */
        private final AcceptorsPlugin plugin;

        AcceptorsContentPane(AcceptorsPlugin plugin)
        {
            super(plugin);
            this.plugin = plugin;
        }

        public TableColumnAdapter[] getTableColumnAdapters()
        {
            TableColumnAdapter name = new TableAttributeMapColumnAdapter(ACCEPTOR_NAME, "Name", 100, 200, 600);
            // Only the Name column gets a custom renderer; the URL and Type columns use their
            // adapters' defaults.
            name.setCellRenderer(new ConfigElementTableCellRenderer("Acceptor", ACCEPTOR_NAME));
            return new TableColumnAdapter[] {
                name,
                new TableAttributeMapColumnAdapter(ACCEPTOR_URL, "URL", 100, 300, 800),
                new AcceptorTypeColumnAdapter()
            };
        }

        protected ConfigBeanModel getRowModel(IGUIPlugin node)
        {
            // Rows are not child nodes. They are the entries of the acceptors bean's
            // ACCEPTOR_LIST, read from the node's model.
            ConfigBeanModel model = (ConfigBeanModel) ((IGUIConfigPlugin) node).getModel(false);
            IConfigType type = (IConfigType) model.getType();
            IAttributeDescription entry = type.getAttributeDescription(ACCEPTOR_LIST_ITEM);
            IConfigBean data = (IConfigBean) model.getData();
            IAttributeList list = (IAttributeList) data.getAttribute(ACCEPTOR_LIST);
            // The whole list is wrapped in one ConfigBeanModel with the entries' attribute
            // descriptions and "ACCEPTOR_LIST" as its name, so each table row is one acceptor
            // bean.
            return new ConfigBeanModel(list, entry.getAttributeDescriptions(), ACCEPTOR_LIST.getLastComponent());
        }

        public JComponent[] getMenuItems(int menuLocation)
        {
            // Location 4 gives Delete, location 6 gives Properties, and every other location gets
            // no items from this pane.
            if (menuLocation == 4)
            {
                return new JComponent[] { new JBasicMenuItem(new AcceptorDeleteAction(plugin, getPlugin(), this)) };
            }
            if (menuLocation == 6)
            {
                return new JComponent[] { new JBasicMenuItem(new AcceptorPropertiesAction(plugin, this)) };
            }
            return null;
        }
    }

    /**
     * The kind of an acceptor, from its config type.
     */
    static class AcceptorTypeColumnAdapter extends TableColumnAdapter
    {
        AcceptorTypeColumnAdapter()
        {
            super("Type", false, String.class, 50, 150, 400);
        }

        /**
         * Each row model wraps one acceptor bean; only its config type name is read, and the
         * column index is ignored.
         */
        public Object getColumnValue(Object rowModel, int col)
        {
            String type = ((IConfigBean) ((ConfigBeanModel) rowModel).getData()).getConfigType().getName();
            if (type.equals(TYPE_DIRECT))
                return "HTTP Direct";
            if (type.equals(TYPE_TUNNELING))
                return "HTTP Tunneling";
            return "TCP/SSL";
        }

        /**
         * Left empty because the column is created non-editable (false in the constructor).
         */
        public void setColumnValue(Object rowModel, Object value)
        {
        }
    }

    static class NewAcceptorAction extends BasicGuiAction
    {
        NewAcceptorAction()
        {
            super("broker.acceptor.new");
        }
    }

    /**
     * Creates an acceptor of one kind, edits it and adds it to the list. On a template the new
     * acceptor is a template whose instances are added to the broker instances' lists.
     */
    static class NewAcceptorItemAction extends BasicPluginAction
    {
        private final AcceptorsPlugin plugin;
        private final String m_type;

        NewAcceptorItemAction(AcceptorsPlugin plugin, String type, String label)
        {
            super(plugin, null);
            this.plugin = plugin;
            m_type = type;
            // The label passed in becomes the action's NAME, which is the text of the submenu
            // item.
            putValue(NAME, label);
        }

        public void actionPerformed(ActionEvent e)
        {
            // All of the create, edit and store work runs later on the Swing event thread, after
            // the menu event has finished.
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                try
                {
                    IConfigServer server = plugin.getPluginContext().getConfigContext().getConfigServer();
                    String version = plugin.getReleaseVersion();
                    // The type is loaded only to choose the dialog; the bean itself is created
                    // from the type name and version.
                    IConfigType type = server.loadConfigType(m_type, version);
                    IConfigBean factory = (IConfigBean) ((ConfigBeanModel) plugin.getModel(false)).getData();

                    String dsName = ConfigFactory.generateDSName(ACCEPTOR_PATH);
                    IConfigBean bean = server.createConfigBean(dsName, m_type, version);
                    // This follows initialize: under a template acceptors bean the new acceptor
                    // becomes a template named with "-T".
                    if (factory instanceof IConfigPrototype)
                    {
                        bean = bean.createPrototype(dsName + "-T");
                    }

                    JConfigDialog dlg = getAcceptorDialog(type);
                    // The flag is true here and false in AcceptorPropertiesAction, which edits a
                    // bean that is already listed.
                    dlg.editInstance(plugin, new ConfigBeanModel(bean, null), true);
                    dlg.setVisible(true);
                    // On cancel the new bean is not added to any list and nothing is stored or
                    // refreshed.
                    if (dlg.getCloseCommand() != JMADialog.CLOSE_OK)
                    {
                        return;
                    }
                    ((IAttributeList) factory.getAttribute(ACCEPTOR_LIST)).addAttribute(bean);
                    server.storeConfigElement(factory);

                    if (factory instanceof IConfigPrototype)
                    {
                        List instances = new ArrayList();
                        for (Iterator it = ((IConfigPrototype) factory).getPrototypeInstances().iterator(); it.hasNext();)
                        {
                            IConfigBean instance = (IConfigBean) it.next();
                            IAttributeList list = (IAttributeList) instance.getAttribute(ACCEPTOR_LIST);
                            // Instances with no list, or whose list already holds the template
                            // acceptor itself, are skipped and not stored.
                            if (list == null || list.contains(bean))
                            {
                                continue;
                            }
                            // Each broker instance gets its own acceptor instance, with its own
                            // protocol and URL instances, under a freshly generated name.
                            list.addAttribute(newAcceptorInstance((IConfigPrototype) bean, ConfigFactory.generateDSName(ACCEPTOR_PATH)));
                            instances.add(instance);
                        }
                        // Only changed instances are stored, in one call; with none changed,
                        // nothing is written.
                        if (!instances.isEmpty())
                        {
                            server.storeConfigElements((IConfigBean[]) instances.toArray(new IConfigBean[instances.size()]), null);
                        }
                    }
                    // Reached only after the acceptor is stored, so the pane reloads the list that
                    // now holds it.
                    plugin.refresh();
                }
                catch (Exception ex)
                {
                    // Any exception from loading, creating, editing or storing ends up here and is
                    // reported to the console rather than thrown.
                    MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to create new Acceptor", ex, true);
                }
            }});
        }
    }

    /**
     * Edits the selected acceptor in the dialog of its kind and stores it.
     */
    static class AcceptorPropertiesAction extends BasicPluginAction
    {
        private final AcceptorsPlugin plugin;
        private final ITableContentPane m_contentPane;

        AcceptorPropertiesAction(AcceptorsPlugin plugin, ITableContentPane contentPane)
        {
            super(plugin, "edit.properties");
            this.plugin = plugin;
            m_contentPane = contentPane;
        }

        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable() { public void run() {
                try
                {
                    JRowTable table = m_contentPane.getTable();
                    int row = table.getSelectedRow();
                    // With no selected row the action does nothing. When several rows are
                    // selected, only the row returned by getSelectedRow is edited.
                    if (row < 0)
                    {
                        return;
                    }
                    ConfigBeanModel model = (ConfigBeanModel) table.getModelListTableModel().getRowModel(row);
                    IConfigBean bean = (IConfigBean) model.getData();
                    JConfigDialog dlg = getAcceptorDialog(bean.getConfigType());
                    // The dialog edits the listed bean in place; this is why it is stored below
                    // only when the dialog closes with OK.
                    dlg.editInstance(plugin, new ConfigBeanModel(bean, null), false);
                    dlg.setVisible(true);
                    if (dlg.getCloseCommand() == JMADialog.CLOSE_OK)
                    {
                        // Only the acceptor bean is stored; the acceptors bean and its list are
                        // not written here.
                        plugin.getPluginContext().getConfigContext().getConfigServer().storeConfigElement(bean);
                        plugin.refresh();
                    }
                }
                catch (Exception ex)
                {
                    MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to edit Acceptor", ex, true);
                }
            }});
        }
    }

    /**
     * Deletes the selected acceptors (DeleteAcceptorsTask does the work).
     */
    static class AcceptorDeleteAction extends BasicPluginAction
    {
        ITableContentPane m_contentPane;
        final AcceptorsPlugin plugin;

        AcceptorDeleteAction(AcceptorsPlugin plugin, IGUIPlugin plug, ITableContentPane contentPane)
        {
            // The superclass gets the generic node passed in, while the typed plugin is kept for
            // reading the acceptors bean.
            super(plug, "edit.delete");
            this.plugin = plugin;
            m_contentPane = contentPane;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The deletion itself is handed to DeleteAcceptorsTask, which gets this action and so
            // reaches its content pane and helper methods.
            SwingUtilities.invokeLater(new DeleteAcceptorsTask(this));
        }

        /**
         * True when one of the selected acceptors is the default primary or interbroker acceptor.
         */
        boolean isUsedAsDefault(Object[] selectedRowModels)
        {
            IConfigBean factory = (IConfigBean) ((ConfigBeanModel) plugin.getModel(false)).getData();
            // Both defaults are read once, before checking the selection. A selection of zero rows
            // returns false.
            Object primary = factory.getAttribute(DEFAULT_PRIMARY);
            Object interbroker = factory.getAttribute(DEFAULT_INTERBROKER);
            for (int i = 0; i < selectedRowModels.length; i++)
            {
                IConfigBean acceptor = (IConfigBean) ((ConfigBeanModel) selectedRowModels[i]).getData();
                if (isSame(acceptor, primary) || isSame(acceptor, interbroker))
                {
                    return true;
                }
            }
            return false;
        }

        private static boolean isSame(IConfigBean acceptor, Object other)
        {
            // Matches by bean name, not by identity. A default that is null or not a bean never
            // matches.
            return other instanceof IConfigBean && acceptor.getName().equals(((IConfigBean) other).getName());
        }

        /**
         * Returns the index of the first list entry with the element's name, or -1 when none has
         * it. Null entries are skipped.
         */
        int findDeleteIndex(IAttributeList list, IConfigBean element)
        {
            for (int i = 0; i < list.size(); i++)
            {
                IConfigBean listBean = (IConfigBean) list.get(i);
                if (listBean != null && listBean.getName().equals(element.getName()))
                {
                    return i;
                }
            }
            return -1;
        }
    }
}

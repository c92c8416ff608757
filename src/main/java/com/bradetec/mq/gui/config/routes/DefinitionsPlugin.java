/*
 * Lists, creates, edits and deletes routing definitions kept in the ROUTE_LIST attribute of a
 * parent configuration bean, and plugs these features into the management console tree. The
 * plugin's content pane shows one table row per list entry, and its menus offer a "New" submenu
 * plus row-level delete and properties actions. Each definition kind is handled by an
 * IRouteConfigFactory, either the built-in SonicRouteConfigFactory or a class loaded by name from
 * the direct outbound map, which supplies the editing dialog. When the parent bean is a prototype,
 * new and deleted definitions are also propagated to each prototype instance's own route list.
 * When the parent is a broker that belongs to a cluster, the pane shows a message and the menus
 * are withheld.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.ConfigBeanTableContentPane;
import com.bradetec.ma.gui.table.ConfigElementTableCellRenderer;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.ITableContentPane;
import com.bradetec.ma.gui.table.MessageContentPane;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JBasicMenu;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.DirectInfo;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mq.gui.config.RoutesNodePlugin;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;
import com.bradetec.mx.config.util.ConfigHelper;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import modelobjects.util.swing.DynamicTreeNode;
import modelobjects.util.swing.TableColumnAdapter;

/**
 * Console plugin for the routing definitions node; its parent in the tree must be a
 * RoutesNodePlugin, because the content pane and menu code cast getParent() to that type to find
 * the owning bean.
 */
public class DefinitionsPlugin extends DefaultGUIConfigPlugin
{

    /**
     * Configuration type identifier returned by getConfigTypeID.
     */
    public static final String PLUGIN_TYPE = "MQ_ROUTES";
    /**
     * Path of the list attribute on the parent bean that holds the route definition beans; the
     * table, delete and create code all read this list.
     */
    public static final IConfigPath ROUTES =
        ConfigFactory.createConfigPath("ROUTE_LIST");
    /**
     * Path of a single item inside the route list; getRowModel uses it to fetch the attribute
     * descriptions shared by every row.
     */
    public static final IConfigPath ROUTES_ENTRY =
        ConfigFactory.createConfigPath(ROUTES).append("routingItem");

    /**
     * Resource key for the label of the "New" submenu header action.
     */
    private static final String RES_NEW = "broker.definition.new";
    
    public static final String RES_NODE_NAME = "definition.nodename";
    public static final String RES_BROKER = "definition.broker";
    public static final String RES_USER_CA = "definition.user_ca";
    public static final String RES_USER_NAME = "definition.user";
    public static final String RES_USER_PASSWORD = "definition.password";
    public static final String RES_USER_CONFIRM_PASSWORD = "definition.confirmpassword";
    public static final String RES_LOAD_BALANCING = "definition.loadbalancing";
    public static final String RES_SEQUENTIAL = "definition.sequential";
    public static final String RES_ADVERTISE = "definition.advertise";
    public static final String RES_IDLE_TIMEOUT = "definition.timeout";
    public static final String RES_GLOBAL_SUBSCRIPTION_EXPIRATION = "definition.sub_expiration";
    public static final String RES_URL = "definition.url";
    public static final String RES_STATIC_ROUTING = "definition.staticrouting";
    
    public static final String RES_CONTENT_REPLY = "definition.content.reply";
    public static final String RES_CONTENT_REPLY_USER = "definition.content.user";
    public static final String RES_CONTENT_REPLY_TIMEOUT = "definition.content.timeout";
    public static final String RES_CONTENT_REPLY_RETRIES ="definition.content.retries";
    public static final String RES_ONEWAY_REPLY_TIMEOUT ="definition.oneway.timeout";
    public static final String RES_ONEWAY_REPLY_RETRIES = "definition.oneway.retries";
    public static final String RES_RETRY_INTERVAL = "definition.retry.interval";
    
    /**
     * Node name attribute of a definition; shown in the first table column and used by findIndex
     * to detect an existing definition for the same node.
     */
    public static final IConfigPath NODE_NAME =
        ConfigFactory.createConfigPath("NODE_NAME");
    public static final IConfigPath BROKER =
        ConfigFactory.createConfigPath("BROKER");
    /**
     * Each ROUTES_* path below is ROUTES_ENTRY with one attribute name appended, so it addresses
     * that attribute on list items rather than on a standalone bean.
     */
    public static final IConfigPath ROUTES_NODE_NAME =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(NODE_NAME);
    public static final IConfigPath URLS =
        ConfigFactory.createConfigPath("URLS");
    public static final IConfigPath ROUTES_URLS =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(URLS);
    public static final IConfigPath USER_NAME =
        ConfigFactory.createConfigPath("USER_NAME");
    public static final IConfigPath ROUTES_USER_NAME =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(USER_NAME);
    public static final IConfigPath USER_PASSWORD =
        ConfigFactory.createConfigPath("USER_PASSWORD");
    public static final IConfigPath ROUTES_USER_PASSWORD =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(USER_PASSWORD);
    public static final IConfigPath LOAD_BALANCING =
        ConfigFactory.createConfigPath("LOAD_BALANCING");
    public static final IConfigPath ROUTES_LOAD_BALANCING =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(LOAD_BALANCING);
    public static final IConfigPath SEQUENTIAL =
        ConfigFactory.createConfigPath("SEQUENTIAL");
    public static final IConfigPath ROUTES_SEQUENTIAL =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(SEQUENTIAL);
    public static final IConfigPath ADVERTISE =
        ConfigFactory.createConfigPath("ADVERTISE");
    public static final IConfigPath ROUTES_ADVERTISE =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(ADVERTISE);
    public static final IConfigPath IDLE_TIMEOUT =
        ConfigFactory.createConfigPath("IDLE_TIMEOUT");
    public static final IConfigPath GLOBAL_SUBSCRIPTION_EXPIRATION =
        ConfigFactory.createConfigPath("GLOBAL_SUBSCRIPTION_EXPIRATION");
    public static final IConfigPath ROUTES_IDLE_TIMEOUT =
        ConfigFactory.createConfigPath(ROUTES_ENTRY).append(IDLE_TIMEOUT);

    public static final IConfigPath STATIC_ROUTING =
        ConfigFactory.createConfigPath("STATIC_ROUTING");
    public static final IConfigPath URL =
        ConfigFactory.createConfigPath("URL");
    /**
     * Definition type attribute, shown in the "Type" table column.
     */
    public static final IConfigPath DIRECT_TYPE =
        ConfigFactory.createConfigPath("DIRECT_TYPE");
        
    /**
     * Keys of each item in the content map list; addDefinitionDefaults stores the message type
     * name under JMS_TYPE and the MIME type under HTTP_TYPE.
     */
    public static final IConfigPath DIRECT_CONTENT_HTTP =
        ConfigFactory.createConfigPath("HTTP_TYPE");
    public static final IConfigPath DIRECT_CONTENT_JMS =
        ConfigFactory.createConfigPath("JMS_TYPE");
    /**
     * List attribute holding the message-type to MIME-type mappings of a direct definition.
     */
    public static final IConfigPath DIRECT_CONTENT_MAP =
        ConfigFactory.createConfigPath("DIRECT_CONTENT_MAP");

    public static final IConfigPath CONTENT_REPLY =
        ConfigFactory.createConfigPath("CONTENT_REPLY");
    public static final IConfigPath CONTENT_REPLY_USER =
        ConfigFactory.createConfigPath("CONTENT_REPLY_USER_NAME");
    public static final IConfigPath CONTENT_REPLY_TIMEOUT =
        ConfigFactory.createConfigPath("CONTENT_REPLY_TIMEOUT");
    public static final IConfigPath CONTENT_REPLY_RETRIES =
        ConfigFactory.createConfigPath("CONTENT_REPLY_RETRY_COUNT");
    public static final IConfigPath ONEWAY_REPLY_TIMEOUT =
        ConfigFactory.createConfigPath("ONEWAY_TIMEOUT");
    public static final IConfigPath ONEWAY_REPLY_RETRIES =
        ConfigFactory.createConfigPath("ONEWAY_RETRY_COUNT");
    public static final IConfigPath RETRY_INTERVAL =
        ConfigFactory.createConfigPath("RETRY_INTERVAL");
        
    /**
     * The JMS direct reply paths use their own attribute names, but JMS_DIRECT_RETRY_INTERVAL is
     * built from the same name as RETRY_INTERVAL above.
     */
    public static final IConfigPath JMS_DIRECT_REPLY_TIMEOUT =
        ConfigFactory.createConfigPath("REPLY_TIMEOUT");
    public static final IConfigPath JMS_DIRECT_REPLY_RETRIES =
        ConfigFactory.createConfigPath("REPLY_RETRIES");
    public static final IConfigPath JMS_DIRECT_RETRY_INTERVAL =
        ConfigFactory.createConfigPath("RETRY_INTERVAL");

    /**
     * Data store name patterns; the {0} placeholder is filled by ConfigFactory.generateDSName. All
     * three hold the same pattern, but DEFINITIONS_PATH serves location and cloning while
     * SONIC_PATH and DIRECT_PATH are picked by the create action for built-in and direct
     * definitions.
     */
    public static final String DEFINITIONS_PATH = "/mq/routes/{0}";
    public static final String SONIC_PATH = "/mq/routes/{0}";
    public static final String DIRECT_PATH = "/mq/routes/{0}";

    /**
     * Default content mappings, one row per list item: column 0 is the message type name and
     * column 1 its MIME type, so the "XML" row yields an item mapping XML to text/xml. The four
     * rows give four items per new direct definition.
     */
    private static final String[][] DEFAULT_CONTENT_MAP =
        { {"TEXT", "text/plain"},
          {"XML", "text/xml"},
          {"BYTES", "application/octet-stream"},
          {"MULTIPART", "multipart/related"}
        };

    /**
     * Only delegates to the default config plugin; the plugin keeps no state of its own beyond
     * what the base class holds.
     */
    public DefinitionsPlugin(IGUIPluginContext context, String name,
        IPluginFactory factory)
    {
       super( context, name, factory );
    }

    /**
     * No property sheet of its own; definitions are edited through the dialogs supplied by route
     * factories.
     */
    public JPropSheetDialog getPropSheetDialog()
    {
        return null;
    }

    // the location to write this plugin too
    public String getDSLocationPattern()
    {
        return DEFINITIONS_PATH;
    }

    public String getConfigTypeID()
    {
        return PLUGIN_TYPE;
    }

    /**
     * Picks the content pane: loads the parent node's bean by its config ID, and if it is an
     * MQ_BROKER that has a cluster reference, returns a message pane instead of the table, since
     * such brokers take their routes from the cluster.
     */
    public IContentPane getPluginContentPane()
    {
        // test if the this broker is a member of a cluster
        // and warn that Routing definitions are defined at a cluster level
        String parentConfigID = ((RoutesNodePlugin)getParent()).getConfigID();
        // Any failure while loading or inspecting the parent bean is swallowed, so the normal
        // table pane is shown whenever the check cannot be completed.
        try
        {

            IConfigServer server = getPluginContext().getConfigContext().getConfigServer();
            IConfigBean broker = (IConfigBean)server.loadConfigElement(parentConfigID);

            if (broker.getConfigType().getName().equals("MQ_BROKER"))
            {
                if (broker.getAttribute(BrokerPlugin.REF_CLUSTER) != null)
                {
                    return new MessageContentPane(this, "Cluster Member - Routing Defintions are at cluster level");
                }
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        // The plugin is passed twice, once as the typed DefinitionsPlugin the actions need and
        // once as the generic parent plugin of the table pane.
        return new DefinitionsContentPane(this, this);
    }

    public String getName()
    {
        return "Definitions";
    }

    /**
     * Builds the names to delete with this plugin: starts with its own bean name, then lets
     * getReferencedBeanList append the names that bean references and returns that list.
     */
    public List getDeleteNames()
    {
        // this bean's name plus all the beans it references
        ConfigBeanModel model = (ConfigBeanModel) getModel(false);
        IConfigBean bean = (IConfigBean) model.getData();
        List deleteNames = new ArrayList();
        deleteNames.add(bean.getName());

        return getReferencedBeanList(deleteNames, bean);
    }

    /**
     * Clones the plugin through the base class, then copies the configuration stored under
     * DEFINITIONS_PATH from the original bean to the clone's bean with cloneBean, using a fresh
     * empty map for each call.
     */
    public Object clone(boolean includeChildren)
    {
        DefinitionsPlugin cloned = (DefinitionsPlugin)super.clone(includeChildren);

        ConfigBeanModel orgModel = (ConfigBeanModel) this.getModel(false);
        ConfigBeanModel newModel = (ConfigBeanModel) cloned.getModel(false);

        IConfigBean orgBean = (IConfigBean) orgModel.getData();
        IConfigBean newBean = (IConfigBean) newModel.getData();

        // manually 'copy' the config under the definitions path
        String[] cfgPaths = { DEFINITIONS_PATH } ;

        cloneBean(new HashMap(), includeChildren, cfgPaths, orgBean, newBean);

        return cloned;
    }

    /**
     * Builds the plugin's menus. The same cluster check as getPluginContentPane runs first and
     * returns no items at all for a cluster member broker; a failed check is ignored and menus are
     * built as usual.
     */
    public JComponent[] getMenuItems(int menuLocation)
    {
        try
        {
            IConfigBean bean = (IConfigBean)((ConfigBeanModel)getModel(false)).getData();
            IConfigServer server =  bean.getConfigServer();
            String name = ((RoutesNodePlugin)getParent()).getConfigID();
            IConfigBean routes = (IConfigBean) server.loadConfigElement(name);
            if (routes.getConfigType().getName().equals("MQ_BROKER"))
            {
                if (routes.getAttribute(BrokerPlugin.REF_CLUSTER) != null)
                {
                    return null;
                }
            }
        }
        catch (Exception e)
        {
            // ignore
        }

        // Location 1 gets the "New" submenu, location 5 gets the base class items, and every other
        // location gets none.
        if (menuLocation == 1)
        {
            // The built-in Sonic item goes in first with priority 4, followed by a separator;
            // direct factories are then inserted around them by priority.
            JBasicMenu newMenu =
                new JBasicMenu( new NewSonicRouteAction( this ) );

            // add the default item
            newMenu.add(new JMenuItem(new NewSonicRouteItemAction(this, this, new SonicRouteConfigFactory(), true, 4)));
            newMenu.addSeparator();

            // now add all the other definition types
            HashMap map = getPluginContext().getMFLibraryMap().getDirectOutboundMap();
            // One menu item per direct outbound entry whose factory class loads and instantiates;
            // entries whose factory cannot be created are skipped.
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext())
            {
                DirectInfo info = (DirectInfo)map.get(iterator.next());
                // findInsertPoint places each item by its DirectInfo priority, so the final order
                // does not depend on the map's iteration order except among equal priorities.
                IRouteConfigFactory factory = getFactoryInstance(info);
                if (factory == null)
                {
                    continue;
                }

                // build an action with this factory
                newMenu.insert(
                    new JBasicMenuItem(
                          new NewSonicRouteItemAction(
                              this, this, factory, false, info.getPriority())),
                          findInsertPoint(newMenu, info.getPriority()));
            }

            return new JComponent[] {newMenu};
        }
        else if (menuLocation == 5)
        {
            return super.getMenuItems(menuLocation);
        }

        return null;
    }

    // find the index in the menu where we should insert the menu item
    // based on the priority
    private int findInsertPoint(JBasicMenu menu, int priority)
    {
        // Returns the index of the first menu item whose action priority is lower than the given
        // one, or the component count to append. With [Sonic(4), separator], priority 6 returns 0
        // and goes above the default item, while priority 2 finds nothing lower and returns 2,
        // after the separator. Equal priorities land after existing ones.
        for (int i = 0; i < menu.getMenuComponentCount(); i++)
        {
            JComponent item = (JComponent) menu.getMenuComponent(i);
            // Skips separators and any other non-menu-item component; every JMenuItem in this menu
            // must carry a NewSonicRouteItemAction or the cast below fails.
            if (item == null || item instanceof JMenuItem == false)
            {
                continue;
            }

            JMenuItem menuItem = (JMenuItem)item;
            NewSonicRouteItemAction action = (NewSonicRouteItemAction)menuItem.getAction();
            if (priority > action.getPriority())
            {
                return i;
            }
        }

        return menu.getMenuComponentCount();
    }

    /**
     * Finds a factory by configuration type name by instantiating the factory of each direct
     * outbound entry in turn until one reports that type. Each call creates new factory instances;
     * null means no entry matched.
     */
    private IRouteConfigFactory getFactoryInstance(String type)
    {
        IRouteConfigFactory factory = null;
        HashMap map = getPluginContext().getMFLibraryMap().getDirectOutboundMap();
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext())
        {
            factory = getFactoryInstance((DirectInfo)map.get(iterator.next()));
            if (factory != null && factory.getType().equals(type))
            {
                return factory;
            }
        }
        return null;
    }

    private IRouteConfigFactory getFactoryInstance(DirectInfo record)
    {
        IRouteConfigFactory factory = null;
        try
        {
            // The factory class is loaded through the plug-in's class loader by the name taken from
            // the direct outbound map. Any load or instantiation failure is printed and returns
            // null.
            Class clazz = Class.forName(record.getClassname(), true, getClass().getClassLoader());
            // Class.newInstance needs an accessible no-argument constructor, and a class that is
            // not an IRouteConfigFactory fails the cast; both cases reach the catch below.
            factory = (IRouteConfigFactory)clazz.newInstance();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return factory;
    }

    /**
     * Appends the four default content mappings to a definition's DIRECT_CONTENT_MAP list. Nothing
     * happens when the bean has no such list, and existing items are not checked, so a second call
     * would append four more.
     */
    final void addDefinitionDefaults(IConfigBean bean)
    {
        try
        {
            IAttributeList items = (IAttributeList)bean.getAttribute(DefinitionsPlugin.DIRECT_CONTENT_MAP);
            if (items != null)
            {
                for (int i = 0; i < DEFAULT_CONTENT_MAP.length; i++)
                {
                    // The map is created by the list but still has to be added explicitly after
                    // its two attributes are set.
                    IAttributeMap item = items.createAttributeMap("listItem");
                    item.setAttribute(DIRECT_CONTENT_JMS, DEFAULT_CONTENT_MAP[i][0]);
                    item.setAttribute(DIRECT_CONTENT_HTTP, DEFAULT_CONTENT_MAP[i][1]);
                    items.add(item);
                }
            }
        }
        catch (ConfigServiceException x)
        {
            // A configuration service failure leaves the list with whatever items were added
            // before it, and creation carries on.
            x.printStackTrace();
        }
    }

    /**
     * Table pane with one row per entry of the parent bean's route list, offering delete and
     * properties actions on the selected rows.
     */
    static class DefinitionsContentPane extends ConfigBeanTableContentPane
    {
        /**
         * Kept separately because getPlugin() only returns the generic parent, while the actions
         * need the typed DefinitionsPlugin.
         */
        private final DefinitionsPlugin plugin;

        DefinitionsContentPane(DefinitionsPlugin plugin, IGUIPlugin parent)
        {
            super(parent);
            this.plugin = plugin;
        }

        /**
         * Three columns, Node, Type and URL, read the NODE_NAME, DIRECT_TYPE and URLS attributes
         * of each row bean and share the same three size arguments.
         */
        public TableColumnAdapter[] getTableColumnAdapters()
        {
            ArrayList adapters = new ArrayList();

            TableColumnAdapter adapter = new ReferenceTableColumnAdapter(getPlugin(), NODE_NAME, "Node", 100, 400, 600);
            // The Node column gets a renderer labelled "Routing Definition" that reads the node
            // name attribute.
            adapter.setCellRenderer(new ConfigElementTableCellRenderer("Routing Definition", DefinitionsPlugin.NODE_NAME));
            adapters.add(adapter);

            adapters.add(new ReferenceTableColumnAdapter(getPlugin(),  DIRECT_TYPE, "Type", 100, 400, 600));
            adapters.add(new ReferenceTableColumnAdapter(getPlugin(),  URLS, "URL", 100, 400, 600));

            return (TableColumnAdapter[])adapters.toArray(new TableColumnAdapter[adapters.size()]);
        }

        /**
         * Builds the table model from a plugin's bean: the attribute descriptions come from the
         * ROUTES_ENTRY description of the bean's type, and the data is the bean's ROUTES list,
         * wrapped under the last component of the ROUTES path.
         */
        protected ConfigBeanModel getRowModel(IGUIPlugin node)
        {
            // get the model to the parent
            ConfigBeanModel model = (ConfigBeanModel) ((IGUIConfigPlugin)node).getModel(false);
            IConfigType type = model.getType();

            // return a model for the ROUTE_LIST
            IAttributeDescription entryDescription = type.getAttributeDescription(ROUTES_ENTRY);
            IAttributeDescriptionMap descriptionMap = entryDescription.getAttributeDescriptions();

            // get the routinglist data
            IConfigBean data = (IConfigBean) model.getData();

            // The list itself, not a copy, is wrapped, so rows reflect the bean's current entries
            // when the model is built.
            IAttributeList routeList = (IAttributeList)data.getAttribute(ROUTES);

            return new ConfigBeanModel(routeList, descriptionMap, ROUTES.getLastComponent() );
        }

        /**
         * Location 4 gives the delete action and location 6 the properties action; all other
         * locations give nothing.
         */
        public JComponent[] getMenuItems(int menuLocation)
        {

            if (menuLocation == 4)
            {
                // return a delete action
                return new JComponent[] { new JBasicMenuItem(new DefinitionsDeleteAction(this.plugin, getPlugin(), this)) };
            }
            else if (menuLocation == 6)
            {
                // return a properties action
                return new JComponent[] {new JBasicMenuItem(new DefinitionsPropertiesAction(this.plugin, getPlugin(), this))};
            }
            return null;
        }

    }

    /**
     * Deletes the selected routing definitions from the parent bean's list and, for prototype
     * definitions, removes or unshares their copies on every prototype instance before storing
     * everything in one call.
     */
    static class DefinitionsDeleteAction extends BasicPluginAction
    {
        /**
         * Source of the selected rows when the action runs.
         */
        ITableContentPane m_contentPane;
        final DefinitionsPlugin plugin;

        DefinitionsDeleteAction(DefinitionsPlugin plugin, IGUIPlugin plug, ITableContentPane contentPane)
        {
            super(plug, "edit.delete");
            this.plugin = plugin;
            this.m_contentPane = contentPane;
        }

        /**
         * The work is deferred with invokeLater, so the selection and the confirmation dialog are
         * read after the current event has finished.
         */
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            { public void run() {
                try
                {
                    Object[] rowModels = m_contentPane.getSelectedRowModels();
                    IGUIConfigPlugin plugin = (IGUIConfigPlugin)getPlugin();
                    ConfigBeanModel model = (ConfigBeanModel)plugin.getModel(false);
                    // Bean that owns the route list; it is stored at the end whenever any name is
                    // queued for deletion.
                    IConfigBean parentBroker = (IConfigBean) model.getData();

                    String msg = "Are you sure you want to delete the selected routing Definition(s)?";
                    String title = "Remove Routing Definitions";
                    // Only an explicit Yes proceeds; any other answer leaves everything untouched.
                    boolean delete = (MgmtConsole.getMgmtConsole().showConfirmDialog(msg, title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);

                    if (delete)
                    {
                        // get a IConfigServer hook
                        IConfigServer server = getPlugin().getPluginContext().getConfigContext().getConfigServer();

                        // need to collect all the items to be deleted
                        List beansToDelete = new ArrayList();
                        // Prototype instances whose route lists lost an entry; only these, plus
                        // the parent bean, are stored.
                        List beansToStore = new ArrayList();
                        // access the parent
                        IAttributeList routes = (IAttributeList)parentBroker.getAttribute(ROUTES);

                        for (int i=0; i<rowModels.length; i++)
                        {
                            // get the model at this row
                            ConfigBeanModel rowModel = (ConfigBeanModel)rowModels[i];
                            rowModel.getViewName();

                            // find which index this is in
                            int index = findDeleteIndex(routes, (IConfigBean) rowModel.getData());

                            IConfigBean deleteBean = (IConfigBean) rowModel.getData();
                            
                            // delete the prototype instances from the actual bean
                            if (deleteBean instanceof IConfigPrototype)
                            {
                                // get all the prototype instances
                                IConfigBean[] proto = getLinkedItems((IConfigPrototype) deleteBean);
                                
                                // remove links to these prototypes
                                IConfigBean bean = (IConfigBean) ((ConfigBeanModel)getPlugin().getModel(false)).getData();
                                // For a prototype definition, proto holds its instances and
                                // brokers holds the instances of this plugin's bean, which must
                                // itself be a prototype here or the cast fails and the catch
                                // reports the error.
                                IConfigBean[] brokers = getLinkedItems((IConfigPrototype)bean);

                                // loop over these finding the prototypes that must be deleted
                                for (int j=0; j<brokers.length; j++)
                                {
                                    IConfigBean broker = brokers[j];
                                    // For each instance, first narrows proto to the copies
                                    // actually in its list, then removes the copy equal to the
                                    // deleted definition and unshares the others.
                                    IConfigBean[] protos = findLinkedRoutes(broker, proto);
                                    IConfigBean[] deleted = removeLinkedRoutes(broker, protos, deleteBean);
                                    for (int d=0; d<deleted.length; d++)
                                    {
                                        // Names of removed copies are queued for deletion together
                                        // with the definition itself.
                                        beansToDelete.add(deleted[d].getName());
                                    }

                                    // we only set the beans to store if we removed something
                                    if (deleted.length > 0)
                                    {
                                        // An instance is stored only if at least one copy was
                                        // removed from its list.
                                        beansToStore.add(broker);
                                    }
                                }
                            }

                            // An index of -1 means no matching entry was found, so the list is
                            // left as is, though the bean's name is still queued below.
                            if (index >= 0)
                            {
                                // remove this element
                                routes.remove(index);
                            }

                            // The definition's own name and every bean name it references join the
                            // delete list for this row.
                            beansToDelete.add(deleteBean.getName());
                            DefinitionsDeleteAction.this.plugin.getReferencedBeanList(beansToDelete, deleteBean);
                        }

                    
                        String[] names = (String[])beansToDelete.toArray(new String[beansToDelete.size()]);
                        // Each selected row adds at least its own name, so with no rows selected
                        // nothing is stored and only the refresh below runs.
                        if (names.length > 0)
                        {
                            // must store the parent too
                            beansToStore.add(parentBroker);
                            IConfigBean[] stores = (IConfigBean[])beansToStore.toArray(new IConfigBean[beansToStore.size()]);
                            // Changed beans and names to delete go to the server in a single call,
                            // with the parent bean last.
                            server.storeConfigElements(stores, names);
                        }

                        // Refreshes the tree even when the user confirmed with nothing selected.
                        getPlugin().refresh();
                    }

                }
                catch( Exception ex )
                {
                    // Any exception in the deferred task, including a failed cast or store, is
                    // reported through the console with this message.
                    MgmtConsole.getMgmtConsole().notifyMessage(4,
                        "Failed to delete Routing Definition", ex, true );
                }

            }
            } );
        }


        /**
         * Processes copies of a definition found in an instance's route list; items is expected to
         * come from findLinkedRoutes, so each is in the list. With removeBean set, the copy equal
         * to it by ConfigHelper.isEqual is removed and the rest are unshared in place; with null,
         * every item is removed. Returns only the removed items.
         */
        final IConfigBean[] removeLinkedRoutes(IConfigBean broker, IConfigBean[] items, IConfigBean removeBean) throws Exception
        {

            List removedItems = new ArrayList();

            IAttributeList definitions = (IAttributeList)broker.getAttribute(ROUTES);
            for (int i=0; i<items.length && definitions.contains(items[i]); i++)
            {
                if (removeBean != null)
                {
                    // if the item == remove bean, remove the item, otherwise 'unshare' the item
                    if (ConfigHelper.isEqual(items[i], removeBean)) {
                            // remove the bean
                        if (definitions.remove(items[i])) {
                            removedItems.add(items[i]);
                        }
                    }
                    else {
                        // replace the prototype entry with an unlinked version
                        items[i].unshare();
                    }
                }
                else
                {
                    if (definitions.remove(items[i]))
                    {
                        removedItems.add(items[i]);
                    }
                }
            }

            return (IConfigBean[]) removedItems.toArray(new IConfigBean[removedItems.size()]);
        }

        /**
         * Keeps, in their original order, the items that occur in the broker's route list
         * according to indexOf; returns an empty array when none occur.
         */
        final IConfigBean[] findLinkedRoutes(IConfigBean broker, IConfigBean[] items)
        {
            List removedItems = new ArrayList();

            IAttributeList definitions = (IAttributeList)broker.getAttribute(ROUTES);
            for (int i=0; i<items.length; i++) {
                int index = definitions.indexOf(items[i]);
                if (index >= 0)
                {
                    removedItems.add(items[i]);
                }
            }

            return (IConfigBean[]) removedItems.toArray(new IConfigBean[removedItems.size()]);
        }

        /**
         * Given a selected plugin, get the plugin's parent broker IConfigBean
         */
        private IConfigBean getParentBroker(IGUIPlugin plugin)
        {
            // get parent plugin
            IGUIConfigPlugin broker = (IGUIConfigPlugin)((DynamicTreeNode)plugin).getParent();

            // get the model and  config bean for the broker
            ConfigBeanModel model = (ConfigBeanModel) broker.getModel(false);

            IConfigBean data = (IConfigBean) model.getData();
            return data;
        }

        /**
         * Copies the prototype's instances into an array in the iteration order of the collection
         * returned by getPrototypeInstances.
         */
        final IConfigBean[] getLinkedItems(IConfigPrototype item) throws Exception
        {
            List instances = new ArrayList();
            Iterator iter = item.getPrototypeInstances().iterator();
            while (iter.hasNext()) {
                instances.add(iter.next());
            }

            return (IConfigBean[])instances.toArray(new IConfigBean[instances.size()]);
        }

        final int findDeleteIndex(IAttributeList list, IConfigBean element)
        {
            for (int i=0; i<list.size(); i++)
            {
                IConfigBean lstBean = (IConfigBean) list.get(i);
                if (lstBean != null)
                {
                    if (lstBean.getName() == element.getName())
                    {
                        return i;
                    }
                }
            }

            // -1 tells the caller that no entry matched, which leaves the route list unchanged.
            return -1;
        }

    }

    /**
     * Opens the factory dialog for the definition in the selected row and stores the edited bean
     * when the dialog closes with OK.
     */
    static class DefinitionsPropertiesAction extends BasicPluginAction
    {
        ITableContentPane m_contentPane;
        private final DefinitionsPlugin plugin;

        DefinitionsPropertiesAction(DefinitionsPlugin plugin, IGUIPlugin plug, ITableContentPane contentPane)
        {
            super(plug, "edit.properties");
            this.plugin = plugin;
            m_contentPane = contentPane;
        }

        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
                { public void run() {
                    try {
                        // This local shadows the field; both are the DefinitionsPlugin, since the
                        // table pane is created with the plugin as its parent.
                        DefinitionsPlugin plugin = (DefinitionsPlugin)getPlugin();

                        //get the selected row
                        JRowTable table = m_contentPane.getTable();
                        int selectRow = table.getSelectedRow();

                        //get the model
                        ConfigBeanModel model =
                            (ConfigBeanModel) table.getModelListTableModel().getRowModel(selectRow);

                        IConfigServer server =
                            plugin.getPluginContext().getConfigContext().getConfigServer();

                        IConfigBean bean = (IConfigBean)model.getData();
                        IRouteConfigFactory factory = null;
                        // MQ_ROUTE_SONIC uses the built-in factory; any other type is looked up
                        // among the direct outbound factories by type name.
                        String type = bean.getConfigType().getName();
                        if (type.equals("MQ_ROUTE_SONIC"))
                        {
                            factory = new SonicRouteConfigFactory();
                        }
                        else
                        {
                            factory = plugin.getFactoryInstance(type);
                        }

                        if (factory == null)
                        {
                            // Unknown types end the action silently with no dialog and no store.
                            return;
                        }
                        
                        JConfigDialog dlg = factory.getDialog(bean.getConfigType());
                        // false marks this as an edit of an existing instance, unlike the create
                        // action, which passes true.
                        dlg.editInstance(plugin, new ConfigBeanModel( bean, null ), false);

                        dlg.setVisible( true );

                        // now store the bean
                        if (dlg.getCloseCommand() == JMADialog.CLOSE_OK)
                        {
                            server.storeConfigElement(bean);
                            plugin.refresh();
                        }

                    } catch (Exception ex) {
                        MgmtConsole.getMgmtConsole().notifyMessage(4,
                            "Failed to edit Routing Definition", ex, true );
                    }
                }});
        }
    }


    /**
     * Menu action that creates one kind of routing definition with its factory; isSonic marks the
     * built-in kind, and priority sets its place in the "New" submenu.
     */
    static class NewSonicRouteItemAction extends BasicPluginAction
    {
        IRouteConfigFactory m_factory;
        boolean m_isSonic;
        private int m_priority;
        private final DefinitionsPlugin plugin;

        public NewSonicRouteItemAction(DefinitionsPlugin plugin, IGUIPlugin plug, IRouteConfigFactory factory, boolean isSonic, int priority)
        {
            super(plug, null);
            this.plugin = plugin;
            // The base action gets no resource key, so the menu label is set from the factory's
            // display name instead.
            putValue(NAME, factory.getName());
            m_factory = factory;
            m_isSonic = isSonic;
            m_priority = priority;
        }

        public int getPriority()
        {
            return m_priority;
        }

        /**
         * Returns the index of the first list entry with the same NODE_NAME as the element, or -1.
         * The element's node name must not be null or equals throws; entries without a node name
         * never match.
         */
        protected int findIndex(IAttributeList list, IConfigBean element)
        {
            int index = -1;
            String nodeName = (String)element.getAttribute(NODE_NAME);
            for (int i=0; i<list.size(); i++)
            {
                IConfigBean lstBean = (IConfigBean) list.get(i);
                if (lstBean != null)
                {
                    String nn = (String)lstBean.getAttribute(NODE_NAME);
                    if (nodeName.equals(nn))
                    {
                        index = i;
                        break;
                    }
                }
            }

            return index;
        }

        /**
         * Returns the index of the first list entry that is a prototype and has the same bean name
         * as the element, or -1.
         */
        protected int findAutoLinkedPrototype(IAttributeList list, IConfigBean element)
        {
            int index = -1;
            for (int i=0; i<list.size(); i++)
            {
                IConfigBean lstBean = (IConfigBean) list.get(i);
                if (lstBean != null && lstBean instanceof IConfigPrototype)
                {
                    if (lstBean.getName().equals(element.getName()))
                    {
                        index = i;
                        break;
                    }
                }
            }

            return index;
        }

        /**
         * Creates a definition: builds a new bean of the factory's type, shows the factory dialog,
         * and on OK appends it to the parent's route list, stores the parent and, for a prototype
         * parent, pushes instances of the new definition into each prototype instance.
         */
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            { public void run() {
                try {
                    IConfigServer server =
                        getPlugin().getPluginContext().getConfigContext().getConfigServer();

                    String version =
                                        getPlugin().getFactory().getReleaseVersion();
                    // The type and the new bean below are both loaded for the plugin factory's
                    // release version, so they match.
                    IConfigType type = server.loadConfigType(m_factory.getType(), version);

                    String dsName = null;
                    // The two patterns are equal, but the choice is kept per definition kind.
                    if (m_isSonic) {
                        dsName = ConfigFactory.generateDSName(SONIC_PATH);
                    }
                    else
                    {
                        dsName = ConfigFactory.generateDSName(DIRECT_PATH);
                    }
                    
                        // Bean that owns the route list; the new definition is added to it only
                        // after the dialog closes with OK.
                        IConfigBean parentBroker = (IConfigBean) ((ConfigBeanModel)plugin.getModel(false)).getData();

                    // create the template
                    IConfigBean bean = server.createConfigBean( dsName, m_factory.getType(), version);

                    JConfigDialog dlg = m_factory.getDialog(type);

                    // Under a prototype parent the new bean is swapped for a prototype created
                    // from it and named with a "-T" suffix, so a name D becomes D-T; the instances
                    // added below are made from this prototype.
                    if (parentBroker instanceof IConfigPrototype)
                    {
                        // create a prototype from this element
                        IConfigPrototype prototype = bean.createPrototype(dsName + "-T");
                        bean = prototype;
                    }

                    // A factory without a dialog ends the action before anything is added or
                    // stored.
                    if (dlg == null)
                    {
                        return;
                    }

                    // add the default content type mappings
                    if (!m_isSonic)
                    {
                        // Only direct definitions get the four default content mappings; built-in
                        // Sonic definitions are left as created.
                        plugin.addDefinitionDefaults(bean);
                    }

                    ConfigBeanModel model = new ConfigBeanModel(bean, null);
                    // true marks a new instance, in contrast to the edit action.
                    dlg.editInstance(getPlugin(), model, true);

                    dlg.setVisible( true );
                    // now store the bean
                    if (dlg.getCloseCommand() == JMADialog.CLOSE_OK)
                    {
                        // The wait cursor is turned back off after the refresh below or in the
                        // catch block.
                        MgmtConsole.getMgmtConsole().setApplicationCursor(true);
                        // add the element to the selected config element
                        IAttributeList routesList = (IAttributeList)parentBroker.getAttribute(ROUTES);
                        routesList.addAttribute(bean);

                        // store the parent broker
                        server.storeConfigElement(parentBroker);

                        // For each prototype instance with a route list: an existing prototype
                        // entry with the new bean's name is replaced at its index by a fresh
                        // instance; otherwise a fresh instance is appended only if no entry has
                        // the same node name. An instance holding another entry for the same node
                        // is left unchanged.
                        if (parentBroker instanceof IConfigPrototype)
                        {
                            // now we have to store all the prototype instances
                            Iterator iterator = ((IConfigPrototype)parentBroker).getPrototypeInstances().iterator();
                            // Instances whose route list changed; only these are stored.
                            List roles = new ArrayList();
                            while (iterator.hasNext())
                            {
                                Object ent = iterator.next();
                                if (ent instanceof IConfigBean)
                                {
                                    IConfigBean role = (IConfigBean)ent;
                                    IAttributeList roleList = (IAttributeList)role.getAttribute(ROUTES);
                                    // Instances without a route list are skipped and not stored.
                                    if (roleList == null)
                                    {
                                        continue;
                                    }

                                    // search the routing list to see if a prototype already exists
                                    int index = findAutoLinkedPrototype(roleList, bean);
                                    if (index >= 0)
                                    {
                                        String roleDsName = null;
                                        if (m_isSonic) {
                                            roleDsName = ConfigFactory.generateDSName(SONIC_PATH);
                                        }
                                        else
                                        {
                                            roleDsName = ConfigFactory.generateDSName(DIRECT_PATH);
                                        }

                                        // we aren't sharing the prototype, so replace it in the roleList
                                        IConfigBean proto = (IConfigBean)((IConfigPrototype)bean).newInstance(roleDsName);
                                        // Each instance gets its own newly named copy created from
                                        // the prototype.
                                        roleList.set(index, proto);
                                        roles.add(role);
                                    }
                                    else
                                    {
                                        // make sure that there isn't already a definition with the same nodename
                                        int nnIndex = findIndex(roleList, bean);
                                        // Appending only when no entry shares the node name keeps
                                        // each node to one definition per instance.
                                        if (nnIndex == -1)
                                        {
                                            // we add the route role to the role list
                                        String roleDsName = null;
                                        if (m_isSonic) {
                                            roleDsName = ConfigFactory.generateDSName(SONIC_PATH);
                                        }
                                        else
                                        {
                                            roleDsName = ConfigFactory.generateDSName(DIRECT_PATH);
                                        }
                                            roleList.add((IConfigBean)((IConfigPrototype)bean).newInstance(roleDsName));
                                            roles.add(role);
                                        }
                                    }
                                }
                            }

                            // we have to store all the prototype instances
                            if (!roles.isEmpty())
                            {
                                IConfigBean[] added = (IConfigBean[]) roles.toArray(new IConfigBean[roles.size()]);
                                // Stores the changed instances with no names to delete.
                                server.storeConfigElements(added, null);
                            }
                        }

                        plugin.refresh();
                        MgmtConsole.getMgmtConsole().setApplicationCursor(false);
                    }

                } catch (Exception ex) {
                    // Resets the cursor even when the failure came before it was set.
                    MgmtConsole.getMgmtConsole().setApplicationCursor(false);
                    MgmtConsole.getMgmtConsole().notifyMessage(4,
                        "Failed to create new Routing Definition", ex, true );
                }
            } });
        }

    }

    /**
     * Action for the "New" submenu header built in getMenuItems; it takes its label from the
     * RES_NEW resource key.
     */
    static class NewSonicRouteAction extends BasicGuiAction
    {
     
        private final DefinitionsPlugin plugin;

        public NewSonicRouteAction(DefinitionsPlugin plugin)
        {
            super(RES_NEW);
            this.plugin = plugin;
        }
    }

}

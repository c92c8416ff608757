/*
 * Drives the console's tree node, context menu and property dialog for an MQ cluster, whose
 * configuration is an IConfigBean holding a name, a member list and references to queue, routing
 * and global-subscription beans. Under the node it builds a members child and, when the matching
 * references are set, queues and routes children. The dialog pairs a validator with a propagator.
 * The validator stamps the name, attaches missing child beans on creation and keeps the security
 * domain and policy consistent on edit. The propagator pushes those security settings out and, on
 * delete, hands the names of the cluster and its child beans, with the detached member brokers, to
 * one storeConfigElements call. Cloning copies each referenced child bean through its own plugin,
 * so the copy's references point at the copies.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.action.DeletePluginAction;
import com.bradetec.ma.gui.action.RenamePluginAction;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanPropagator;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.queues.QueuesPlugin;
import com.bradetec.mq.gui.config.queues.QueuesPluginFactory;
import com.bradetec.mq.gui.config.routes.DefinitionsPlugin;
import com.bradetec.mq.gui.config.routes.DefinitionsPluginFactory;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelPropagationException;
import modelobjects.framework.model.ModelValidationException;

public class ClusterPlugin extends DefaultGUIConfigPlugin
{

    // Cluster paths
    public static final IConfigPath CLUSTER_REFERENCES = ConfigFactory
	    .createConfigPath("CONFIG_ELEMENT_REFERENCES");

    /**
     * Attribute holding the cluster's member brokers as an IAttributeList of IConfigBean entries;
     * recursive prototype clones empty it, and deletion walks it to detach each broker.
     */
    public static final IConfigPath CLUSTER_MEMBERS = ConfigFactory
	    .createConfigPath("CLUSTER_MEMBERS");

    /**
     * Path of a single entry inside the member list: the CLUSTER_MEMBERS path extended by the
     * clusterMember element.
     */
    public static final IConfigPath CLUSTER_MEMBERS_MEMBER = ConfigFactory
	    .createConfigPath(CLUSTER_MEMBERS).append(
		    "clusterMember");

    public static final IConfigPath CLUSTER_NAME = ConfigFactory
	    .createConfigPath("CLUSTER_NAME");

    /**
     * This and the following reference paths all hang off the CONFIG_ELEMENT_REFERENCES element;
     * the routing, global-subscription and queue references hold child IConfigBeans, while the
     * security directories below are read as Strings.
     */
    public static final IConfigPath REF_ROUTING = ConfigFactory
	    .createConfigPath(CLUSTER_REFERENCES).append(
		    "ROUTING_CONFIG_ELEMENT_REF");

    public static final IConfigPath REF_GLOBAL_SUBSCRIPTIONS = ConfigFactory
	    .createConfigPath(CLUSTER_REFERENCES).append(
		    "GLOBAL_SUBSCRIPTIONS_CONFIG_ELEMENT_REF");

    public static final IConfigPath REF_QUEUES = ConfigFactory
	    .createConfigPath(CLUSTER_REFERENCES).append(
		    "QUEUE_CONFIG_ELEMENT_REF");

    /**
     * Authentication domain setting; validateModelEdit requires it to be non-empty exactly when
     * SECURITY_ACLS_DIR is non-empty.
     */
    public static final IConfigPath SECURITY_USERS_DIR = ConfigFactory
	    .createConfigPath(CLUSTER_REFERENCES).append(
		    "USERS_CONFIG_ELEMENTS_DIR");

    public static final IConfigPath SECURITY_ACLS_DIR = ConfigFactory
    .createConfigPath(CLUSTER_REFERENCES).append(
        "ACL_CONFIG_ELEMENTS_DIR");
    
    public static final IConfigPath SECURITY_GROUPS_DIR = ConfigFactory
    .createConfigPath(CLUSTER_REFERENCES).append(
        "GROUPS_CONFIG_ELEMENTS_DIR");

    public static final IConfigPath SECURITY_QOPS_DIR = ConfigFactory
    .createConfigPath(CLUSTER_REFERENCES).append(
        "QOP_CONFIG_ELEMENTS_DIR");
    
    /**
     * Prefix for the data-store location; getDSLocationPattern appends a {0} placeholder to it.
     */
    public static final String CLUSTER_PATH = "/mq/clusters/";

    /**
     * Holds the sheet most recently built by getPropSheetDialog; each call replaces it.
     */
    private ClusterPropertySheet m_clusterPropSheet;

    public ClusterPlugin(IGUIPluginContext context, String id,
	    IPluginFactory factory)
    {
	super(context, id, factory);
    }

    public String getConfigTypeID()
    {
	return "MQ_CLUSTER";
    }

    /**
     * Example: if the placeholder is replaced by a cluster id such as east, the location becomes
     * /mq/clusters/east.
     */
    public String getDSLocationPattern()
    {
	return CLUSTER_PATH + "{0}";
    }

    public JPropSheetDialog getPropSheetDialog()
    {
	// A fresh sheet is built on every call, owned by the console frame and described by this
	// plugin's model metadata.
	ClusterPropertySheet clusterSheet = new ClusterPropertySheet(MgmtConsole.getMgmtConsole(),
		getModelMetaData());
        // This plugin fills both constructor slots; validator and propagator keep it to reach the
        // plugin context when they create child plugins.
        clusterSheet.setValidator(new ClusterValidator(this, this));
        clusterSheet.setPropagator(new ClusterPropagator(this, this));		
	m_clusterPropSheet = clusterSheet;
	return clusterSheet;
    }

    /**
     * @see com.bradetec.ma.plugin.gui.IGUIPlugin#hasChildren()
     */
    public boolean hasChildren()
    {
        // Answers true without consulting the model; getChildren decides what, if anything,
        // appears under the node.
        return true;
    }

    /**
     * @see com.bradetec.ma.plugin.gui.IGUIPlugin#getMenuItems(int)
     */
    public JComponent[] getMenuItems(int menuType)
    {
	JComponent[] components = null;
	
	// For menu type 4 the inherited items are replaced by exactly two entries, cluster delete and
	// rename; every other type falls back to the superclass.
	if (menuType == 4)
	{
	    components = new JComponent[2];
	    
            // The cluster-specific delete action routes removal through performModelDeletion,
            // which also handles child beans and member brokers.
            components[0] = new JBasicMenuItem(new ClusterPlugin.DeleteClusterAction(this, this));
            components[1] = new JBasicMenuItem(new RenamePluginAction(this));
	}
	else
	{
	    components = super.getMenuItems(menuType);
	}
	
	return components;
    }

    /**
     * @see com.bradetec.ma.plugin.gui.IGUIPlugin#getPluginContentPane()
     */
    public IContentPane getPluginContentPane()
    {
        return new PluginContentPane(this);
    }

    /**
     * @see com.bradetec.ma.plugin.IPlugin#getChildren()
     */
    public IPlugin[] getChildren()
    {
	// Children are collected in a fixed order: members, then queues, then routes; no node is built
	// for global subscriptions.
	ArrayList plugins = new ArrayList();
	ConfigBeanModel cbm = (ConfigBeanModel) getModel(false);
	// Without a model there is nothing to inspect, so null is returned instead of an empty array;
	// callers must handle both.
	if(cbm == null)
	{
	    // model not found
	    return null;
	}
	IConfigBean clusterBean = (IConfigBean) cbm.getData();
	try
	{
	    // The members node is attempted whatever the bean holds; each child has its own try block,
	    // so one that fails to build is left out without dropping the others.
	    plugins.add(new ClusterMembersPluginFactory().createPlugin(
		    m_context, getConfigID()));
	}
	catch (Exception woops) { }
	
	try
	{
	    // Queue and route nodes appear only when the cluster bean references the matching child
	    // bean; both are created with this cluster's config id, not the child bean's name.
	    if (clusterBean.getAttribute(REF_QUEUES) != null)
	    {
		plugins.add( InterPluginValidation.createQueuesNodePlugin(
			m_context, getConfigID()));
	    }
	}
	catch (Exception woops) { }
	
	try
	{
	    if (clusterBean.getAttribute(REF_ROUTING) != null)
	    {
		plugins.add(new RoutesNodePluginFactory().createPlugin(
			m_context, getConfigID()));
	    }
	}
	catch (Exception woops) { }
	
	// If every creation failed, the result is an empty array, not null.
	return (IPlugin[]) plugins.toArray (new IPlugin[plugins.size()]);

    }
    
    /**
     * @see com.bradetec.mq.gui.config.MQDSConfigPlugin#setName(java.lang.String, boolean)
     */
    public Object setName(String newName, boolean persist)
    {
        // Renames by writing CLUSTER_NAME on the in-memory bean and returning that bean; any
        // failure, including a missing model, yields null.
        try
        {
            ConfigBeanModel model = (ConfigBeanModel)getModel(false);
            IConfigBean data = (IConfigBean)model.getData();
            data.setAttribute(CLUSTER_NAME, newName);
            return data;
        }
        catch(Exception e)
        {
            return null;
        }
    }
    
    /**
     * @see com.bradetec.ma.plugin.gui.IGUIConfigPlugin#clone()
     */
    public Object clone(boolean isRecursive)
    {
        // factory clone/copy registered name/configid
        ClusterPlugin clonedPlugin = (ClusterPlugin) super.clone(isRecursive);
        // The superclass clone yields the copied plugin; the steps below replace each child
        // reference in its bean with a bean cloned from the source's child.
        try
        {
            IConfigBean cloneClusterBean = (IConfigBean) ((ConfigBeanModel) clonedPlugin
                    .getModel(false)).getData();
            IConfigBean clusterBean = (IConfigBean) ((ConfigBeanModel) getModel(false))
                    .getData();

            // recursive clone children
            IConfigBean child;
            IGUIConfigPlugin childClonable;
            IGUIConfigPlugin childClonedPlugin;

            // QUEUES
            child = (IConfigBean) clusterBean.getAttribute(REF_QUEUES);
            if (child!=null)
            {
                // Each child is reopened through its factory by the bean name the source
                // references, cloned with the same recursive flag, and the clone's bean is stored
                // under the same reference path; the queues factory takes an extra true argument
                // the other two do not.
                childClonable = (QueuesPlugin)new QueuesPluginFactory().createPlugin(
                        m_context, child.getName(), true);
                
                childClonedPlugin = (IGUIConfigPlugin)childClonable.clone(isRecursive);
                
                cloneClusterBean.setAttribute(REF_QUEUES, (IConfigBean) ((ConfigBeanModel)childClonedPlugin
                        .getModel(false)).getData());
            }

            // ROUTES
            child = (IConfigBean) clusterBean.getAttribute(REF_ROUTING);
            if (child!=null)
            {
                childClonable = (DefinitionsPlugin)new DefinitionsPluginFactory().createPlugin(
                        m_context, child.getName());
                
                childClonedPlugin = (IGUIConfigPlugin)childClonable.clone(isRecursive);
                
                cloneClusterBean.setAttribute(REF_ROUTING, (IConfigBean) ((ConfigBeanModel)childClonedPlugin
                        .getModel(false)).getData());
            }

            // GLOBAL_SUBSCRIPTIONS
            child = (IConfigBean) clusterBean.getAttribute(REF_GLOBAL_SUBSCRIPTIONS);
            if (child!=null)
            {
                childClonable = (GlobalSubscriptionsPlugin)new GlobalSubscriptionsPluginFactory().createPlugin(
                        m_context, child.getName());
                
                childClonedPlugin = (IGUIConfigPlugin)childClonable.clone(isRecursive);

                cloneClusterBean.setAttribute(REF_GLOBAL_SUBSCRIPTIONS, (IConfigBean) ((ConfigBeanModel)childClonedPlugin
                        .getModel(false)).getData());
            }

            // Only a recursive clone of a prototype bean loses its members, and the list object is
            // cleared in place rather than removed; other clones keep the copied member list.
            if(isRecursive)
            {
                if(cloneClusterBean instanceof IConfigPrototype)
                {
                    IAttributeList members = (IAttributeList)cloneClusterBean.getAttribute(CLUSTER_MEMBERS);
                    
                    if(members!=null)
                    {
                        members.clear();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any failure while copying children is reported through the console and null is
            // returned, so callers must treat null as a failed clone.
            MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to clone cluster: " + 
                getConfigID(), e, false);
            
            return null;
        }

        return clonedPlugin;
    }

    /**
     * Validator used by the cluster property sheet: on creation it fills in the name and default
     * child beans, on edit it enforces the security rules.
     */
    static class ClusterValidator extends ConfigBeanValidator
    {
        private final ClusterPlugin clusterPlugin;

        public ClusterValidator(ClusterPlugin clusterPlugin,
                IGUIConfigPlugin plugin)
        {
            this.clusterPlugin = clusterPlugin;
        }

        public void validateModelCreation(ModelObjectAdapter modelObjectAdapter)
                throws ModelValidationException
        {
            ConfigBeanModel model = (ConfigBeanModel) modelObjectAdapter
                    .getModelObject();
            IConfigBean mdata = (IConfigBean) model.getData();

            try
            {
                // The name attribute is set from the model's view name first, and a failure here
                // is rethrown as a ModelValidationException.
                mdata.setAttribute(ClusterPlugin.CLUSTER_NAME, model.getViewName());
            }
            catch (Exception e)
            {
                throw new ModelValidationException(e);
            }

            // Missing child beans are attached before the inherited validation runs, so it sees a
            // bean that already carries its name and all three references.
            createDefaultChildBeans(modelObjectAdapter);
            super.validateModelCreation(modelObjectAdapter);
        }

        public void validateModelEdit(ModelObjectAdapter modelObjectAdapter)
            throws ModelValidationException
        {
            ConfigBeanModel model = (ConfigBeanModel) modelObjectAdapter
        	.getModelObject();
            IConfigBean mdata = (IConfigBean) model.getData();
            
            // either both the security domain and the policy must be 
            // set to not empty or both must be empty
            String policy = (String)mdata.getAttribute(ClusterPlugin.SECURITY_ACLS_DIR);
            // Both settings are read as Strings, and null counts the same as empty. Example:
            // policy set with domain empty fails the first branch; domain set with policy empty
            // fails the second; both set or both empty passes.
            String domain = (String)mdata.getAttribute(ClusterPlugin.SECURITY_USERS_DIR);
            if (( policy!=null && policy.length()>0 ) &&  
                    ( domain==null || domain.length()<=0 ) )
            {
                throw new ModelValidationException("To enable security, " +
                        "you must specify both an authentication " +
                        "domain and a security policy");
            }
            else if (( domain!=null && domain.length()>0 ) &&
                    ( policy==null || policy.length()<=0))
            {
                throw new ModelValidationException("To enable security, " +
                        "you must specify both an authentication " +
                        "domain and a security policy");
            }
            
            // if cluster security being removed, then member
            // brokers cannot have the setting
            String badBrokers = InterPluginValidation.checkBrokersSecurity(mdata);
            // checkBrokersSecurity returns the offending brokers as text; an empty string means
            // none depend on the cluster security, anything else blocks the edit and is listed in
            // the message.
            if (badBrokers.length() > 0)
            {
                throw new ModelValidationException(
                        "The following brokers depend on the cluster " +
                        "security settings. You must modify the brokers " +
                        "before you remove the cluster security:\n" + 
                        badBrokers);
            }

            // Inherited edit validation runs only after both cluster-specific checks pass.
            super.validateModelEdit(modelObjectAdapter);
        }

        private IConfigBean getConfigBean(ModelObjectAdapter model)
                throws Exception
        {
            return (IConfigBean) ((ConfigBeanModel) model.getModelObject())
                    .getData();
        }

        /**
         * Asks the child plugin for its model with true and the prototype flag, then unwraps its
         * IConfigBean.
         */
        private IConfigBean getBeanFromPlugin(IConfigPlugin plugin,
                boolean makePrototype) throws Exception
        {
            IGUIConfigPlugin gcp = (IGUIConfigPlugin) plugin;
            return (IConfigBean) ((ConfigBeanModel) gcp.getModel(true, makePrototype))
                    .getData();
        }

        private void createDefaultChildBeans(
                ModelObjectAdapter modelObjectAdapter)
                throws ModelValidationException
        {
            try
            {
                // cluster bean
                IConfigBean clusterBean = getConfigBean(modelObjectAdapter);

                // some plugin factories
                IGUIPluginContext context = clusterPlugin.getPluginContext();
                IConfigPlugin plugin;
                // Child beans are made prototypes exactly when the cluster bean is one.
                boolean makePrototype = clusterBean instanceof IConfigPrototype;

                // child beans
                IConfigBean queuesBean = (IConfigBean) clusterBean.getAttribute(REF_QUEUES);
                // References that already exist are kept; only null ones get a new bean, so
                // running this on a complete cluster changes nothing.
                IConfigBean globalBean = (IConfigBean) clusterBean.getAttribute(REF_GLOBAL_SUBSCRIPTIONS);
                IConfigBean routesBean = (IConfigBean) clusterBean.getAttribute(REF_ROUTING);

                // QUEUES
                if (queuesBean == null)
                {
                    // New child plugins are created with a null id, and each new bean is attached
                    // under its reference path straight away, in the order queues, global
                    // subscriptions, routes.
                    plugin = (new QueuesPluginFactory()).createPlugin(context,
                            null, true);
                    queuesBean = getBeanFromPlugin(plugin, makePrototype);
                    clusterBean.setAttribute(ClusterPlugin.REF_QUEUES, queuesBean);
                }
                // GLOBAL
                if (globalBean == null)
                {
                    plugin = (new GlobalSubscriptionsPluginFactory()).createPlugin(context, null);
                    globalBean = getBeanFromPlugin(plugin, makePrototype);
                    clusterBean.setAttribute(ClusterPlugin.REF_GLOBAL_SUBSCRIPTIONS, globalBean);
                }
                // ROUTES
                if (routesBean == null)
                {    
                    plugin = (new DefinitionsPluginFactory()).createPlugin(context, null);
                    routesBean = getBeanFromPlugin(plugin, makePrototype);
                    clusterBean.setAttribute(ClusterPlugin.REF_ROUTING, routesBean);
                }
            }
            catch (Exception e)
            {
                // Any failure, including one part-way through, surfaces as a
                // ModelValidationException; references already attached stay on the bean.
                throw new ModelValidationException(e);
            }
        }
    }

    /**
     * Propagator used by the property sheet and by DeleteClusterAction; its creation and deletion
     * hooks only delegate to the superclass.
     */
    static class ClusterPropagator extends ConfigBeanPropagator
    {
        private final ClusterPlugin clusterPlugin;

        public ClusterPropagator(ClusterPlugin clusterPlugin, IGUIConfigPlugin plugin)
        {
            super(plugin);
            // The cluster plugin is kept separately because performModelDeletion needs its
            // m_context to open the routing definitions plugin.
            this.clusterPlugin = clusterPlugin;
        }

        public void propagateModelCreation(ModelObjectAdapter modelObjectAdapter)
                throws ModelPropagationException
        {
            super.propagateModelCreation(modelObjectAdapter);
        }

        /**
         * @see com.bradetec.ma.plugin.gui.AbstractModelPropagator#propagateModelEdit(ModelObjectAdapter)
         */
        public void propagateModelEdit(ModelObjectAdapter modelObjectAdapter) 
            throws ModelPropagationException
        {
            try
            {
                ConfigBeanModel model = (ConfigBeanModel) modelObjectAdapter.getModelObject();
                IConfigBean clusterBean = (IConfigBean) model.getData();                
                // Domain and policy are pushed out before the inherited edit propagation; a
                // ModelPropagationException passes through unchanged, while any other exception is
                // wrapped in one.
                InterPluginValidation.setAuthenticationDomain(getPlugin(), clusterBean);
                InterPluginValidation.setAuthorizationPolicy(getPlugin(), clusterBean);
                super.propagateModelEdit(modelObjectAdapter);
            }
            catch (ModelPropagationException mpe)
            {
                throw mpe;
            }
            catch (Exception e)
            {
                throw new ModelPropagationException(e);
            }
        }
        
        /**
         * @see com.bradetec.ma.plugin.gui.AbstractModelPropagator#propagateModelDeletion(ModelObjectAdapter)
         */
        public void propagateModelDeletion(ModelObjectAdapter modelObjectAdapter) 
        	throws ModelPropagationException
        {
            super.propagateModelDeletion(modelObjectAdapter);
        }        

        /**
         * hook for cluster deletion
         */
        public void performModelDeletion(ConfigBeanModel model) 
        	throws ModelPropagationException 
        {
            try
            {
                // The config server is written only once, at the end, so no store request is made
                // if an earlier step throws.
                IConfigServer cs = getConfigContext().getConfigServer();
    
                IConfigBean clusterBean = (IConfigBean) model.getData();
                IConfigBean queuesBean = (IConfigBean) clusterBean.getAttribute(ClusterPlugin.REF_QUEUES);
                IConfigBean rulesBean = (IConfigBean) clusterBean.getAttribute(ClusterPlugin.REF_ROUTING);
                IConfigBean globalBean = (IConfigBean) clusterBean.getAttribute(ClusterPlugin.REF_GLOBAL_SUBSCRIPTIONS);
    
                // now remove all beans
                ArrayList beans = new ArrayList();
                // Names to delete start with the cluster bean itself, followed by queues, then the
                // routing names, then global subscriptions.
                beans.add(clusterBean.getName());
                
                if (queuesBean!=null)
                {
                    beans.add(queuesBean.getName());
                }
                
                if (rulesBean!=null)
                {
                    // Routing may span several beans, so its names come from the definitions
                    // plugin's getDeleteNames rather than from the reference bean's name alone.
                    DefinitionsPlugin plugin = ((DefinitionsPlugin) (new DefinitionsPluginFactory())
                	.createPlugin(clusterPlugin.m_context, 
                		rulesBean.getName()));
                    
                    beans.addAll(plugin.getDeleteNames());
                }
                
                if (globalBean!=null)
                {
                    beans.add(globalBean.getName());
                }
    
                // The view link from the model's view name to the cluster bean is removed only
                // when a view updater is available.
                if (getViewUpdater() != null)
                {
                    getViewUpdater().deleteLink(model.getViewName(), clusterBean.getName());
                }
                
                // reset brokers from cluster
                IAttributeList clusterMembers = (IAttributeList)clusterBean.getAttribute(ClusterPlugin.CLUSTER_MEMBERS);
                // The array is sized to the member count and filled in iteration order, one slot
                // per member.
                IConfigElement[] updatedBrokers = new IConfigElement[clusterMembers.size()];
                int index = 0;
                for (Iterator members = clusterMembers.iterator(); members.hasNext();)
                {
                    IConfigBean memberBean = (IConfigBean)members.next();
                    // Each member broker loses its cluster reference and is sent back for storage
                    // alongside the deletions.
                    memberBean.removeAttribute(BrokerPlugin.REF_CLUSTER);
                    updatedBrokers[index++] = memberBean;
                }
                // Example: a cluster with two members, a queues bean, no global subscriptions and
                // a routing bean yielding two names sends two updated brokers and four names:
                // cluster, queues and the two routing names.
                cs.storeConfigElements(updatedBrokers, (String[]) beans.toArray(new String[beans.size()]));
            }
            catch (Exception ex)
            {
        	throw new ModelPropagationException(ex);
            }
        }
    }
    
    /**
     * Delete action from the cluster's context menu; it skips the property-sheet flow and calls
     * performModelDeletion directly.
     */
    public static class DeleteClusterAction extends DeletePluginAction
    {
       private final ClusterPlugin clusterPlugin;
       
        public DeleteClusterAction(ClusterPlugin clusterPlugin, IGUIPlugin p)
        {
            super(p);
            this.clusterPlugin = clusterPlugin; 
        }

        protected void doDelete(IGUIConfigPlugin plugin) throws Exception
        {
            ConfigBeanModel model = (ConfigBeanModel) plugin.getModel(false);
            // A new propagator is built for each delete, from the plugin being deleted and the
            // cluster plugin captured at construction.
            ClusterPropagator delete = new ClusterPropagator(clusterPlugin, plugin);
            delete.performModelDeletion(model);    
        }
    }    
}

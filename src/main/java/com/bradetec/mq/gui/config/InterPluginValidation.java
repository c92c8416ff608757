/*
 * Static helpers that the MQ configuration GUI plugins call to keep broker, cluster, queue and
 * security settings consistent with each other. They move brokers between clusters and check that
 * a joining broker shares no queue names with its cluster and matches the cluster's security
 * setting. They refuse to delete an authentication domain or authorization policy that brokers,
 * clusters or policies still reference, and they register brokers as users and group members of an
 * authentication domain. All reads and writes go through an IConfigServer taken from a bean or a
 * plugin context, and changed beans are collected into a list and stored together.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.config.security.AuthenticationDomainGroupsPlugin;
import com.bradetec.ma.gui.config.security.AuthenticationDomainPlugin;
import com.bradetec.ma.gui.config.security.AuthenticationDomainPluginFactory;
import com.bradetec.ma.gui.config.security.AuthenticationDomainUsersPlugin;
import com.bradetec.ma.gui.config.security.AuthenticationDomainUsersPluginFactory;
import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.gui.util.PasswordHash;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.config.query.AttributeName;
import com.bradetec.mf.common.config.query.BooleanExpression;
import com.bradetec.mf.common.config.query.EqualExpression;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.config.query.Where;
import com.bradetec.mq.gui.config.policy.AuthorizationPolicyPlugin;
import com.bradetec.mq.gui.config.queues.QueuesNodePlugin;
import com.bradetec.mq.gui.config.queues.QueuesNodePluginFactory;
import com.bradetec.mq.gui.config.queues.QueuesPlugin;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.INameSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import modelobjects.framework.model.ModelPropagationException;
import modelobjects.framework.model.ModelValidationException;

public class InterPluginValidation {

	/**
	 * validateNewQueue rejects any queue name that starts with this prefix.
	 */
	public static final String SONICMQ_PREFIX = "SonicMQ.";
	
	/**
	 * Single-broker form that wraps the broker in a one-element array and delegates to the array
	 * version.
	 */
	public static void updateClusters(IConfigBean targetCluster, IConfigBean broker, IGUIPluginContext ctx)
		throws ModelValidationException {
		updateClusters(targetCluster, new IConfigBean[]{ broker }, ctx);
	}


	/**
	 * targetCluster: cluster to which the brokers are added; the brokers are removed from every
	 * other cluster. Could be null, in which case the brokers are removed from all clusters.
	 * brokers: the brokers being moved.
	 */
	public static void updateClusters(	IConfigBean targetCluster,
										IConfigBean[] brokers, 
										IGUIPluginContext ctx)
		throws ModelValidationException {
		// Any failure, including config server errors, reaches the caller as a
		// ModelValidationException.
		try {
			// Holds every changed bean to store at the end. Besides clusters, it can receive user
			// and group beans from propagateBrokerInClustersDomain. Only clusters are checked for
			// duplicates before they are added.
			ArrayList dirtyClusters = new ArrayList();
			String fromDir = "/mq/clusters/";		

			Query query = new Query()
				.setFrom(new FromDirectory(fromDir));

			IConfigServer configServer = ctx.getConfigContext().getConfigServer();

			// Loads every element directly under /mq/clusters/, and each one is cast to
			// IConfigBean so its member list can be read.
			Set clusters = configServer.loadConfigElements(query);

			for (Iterator iter = clusters.iterator(); iter.hasNext();) {
				IConfigBean cluster = (IConfigBean) iter.next();
				IAttributeList members = (IAttributeList) cluster.getAttribute(ClusterPlugin.CLUSTER_MEMBERS);
				// The check is by reference, so only the very instance passed as targetCluster is
				// skipped. Every other loaded cluster bean, even one with the same name, loses the
				// moved brokers.
				if (targetCluster == null || targetCluster != cluster) {
					// A cluster is marked dirty only if it actually held one of the brokers, so
					// untouched clusters are not rewritten.
					for (int i = 0; i < brokers.length; i++) {
						if (members.contains(brokers[i])) {
							members.removeAttribute(brokers[i]);
							if (!dirtyClusters.contains(cluster)) {
								dirtyClusters.add(cluster);
							}
						}
					}
				}  
			}
				
			// With a null target this stage is skipped, and the call only strips the brokers from
			// all clusters.
			if (targetCluster != null) {
				IAttributeList targetMembers = (IAttributeList) targetCluster.getAttribute(ClusterPlugin.CLUSTER_MEMBERS);

				for (int i = 0; i < brokers.length; i++) {
					// Brokers that are already members are neither re-added nor propagated into
					// the domain, so repeating a call with the same broker leaves the target
					// unchanged.
					if (!targetMembers.contains(brokers[i])) {
						targetMembers.addAttribute(brokers[i]);

						// Now we know that we are adding a new broker to the target cluster
						// propagateBrokerInClustersDomain returns null when the cluster has no
						// users directory. This guard reads the same attribute and skips an empty
						// one too, so addAll always gets a vector here.
						if (isAuthenticationDomainSet((String)targetCluster.getAttribute(ClusterPlugin.SECURITY_USERS_DIR))) {
							dirtyClusters.addAll(propagateBrokerInClustersDomain(brokers[i], targetCluster, ctx));
						}
						if (!dirtyClusters.contains(targetCluster)) {
							dirtyClusters.add(targetCluster);
						}
					}				
				}
			}

			// Example: broker B in cluster C1 is moved to C2, and C2 has a users folder. The list
			// becomes C1, then B's new user bean and the PUBLIC and $ISYS-BROKERS groups if they
			// changed, then C2, and all of them are stored in one call. If nothing changed, an
			// empty array is stored.
			configServer.storeConfigElements((IConfigBean[]) dirtyClusters.toArray(new IConfigBean[dirtyClusters.size()]), null);
		} catch (Exception e) {
			throw new ModelValidationException(e);
		}
	}

	/**
	 * Runs two checks in order, a queue-name clash first and then the security match, so a clash
	 * is reported even when security also differs.
	 */
	private static void validateBrokerMembership(IConfigBean cluster, IConfigBean newBroker) throws ModelValidationException {
		try {

			// verify: none of the Queues in a broker's queue folder conflict with any of 
			// the Queues in the cluster to which it was added
			Object brokerQueueFolderObj = newBroker.getAttribute(BrokerPlugin.REF_QUEUES);
			Object clusterQueueFolderObj = cluster.getAttribute(ClusterPlugin.REF_QUEUES);

			// The queue check runs only when both the cluster and the broker have a queue folder
			// reference.
			if (clusterQueueFolderObj != null) {
				IConfigBean clusterQueueFolder = (IConfigBean) clusterQueueFolderObj;
				IAttributeMap clusterQueues = (IAttributeMap) clusterQueueFolder
					.getAttribute(QueuesPlugin.QUEUES);
				INameSet clusterNameSet = clusterQueues.getAttributeNames();
				if (brokerQueueFolderObj != null) {
					IConfigBean brokerQueueFolder = (IConfigBean) brokerQueueFolderObj;
					IAttributeMap queueMap = (IAttributeMap) brokerQueueFolder.getAttribute(
						QueuesPlugin.QUEUES);
					INameSet brokerNameSet = queueMap.getAttributeNames();
					String conflictQueue = null;
					// Stops at the first broker queue name that the cluster also defines, so only
					// one clashing name is reported.
					for (Iterator it = brokerNameSet.iterator(); it.hasNext();) {
						Object queue = it.next();
						if (clusterNameSet.contains(queue)) {
							conflictQueue = queue.toString();
							break;
						}						
					}
					if (conflictQueue != null) {
						throw new ModelValidationException(
							"Both the cluster and a member broker define queue " + conflictQueue + "; this is not allowed");
					}
				}
			}
			// A null ENABLE_SECURITY value causes a NullPointerException here, which the last
			// catch turns into a ModelValidationException.
			boolean isBrokerSecure = ((Boolean)newBroker.getAttribute(BrokerPlugin.ENABLE_SECURITY)).booleanValue();
			// The cluster counts as secure only when its users folder path is non-null and
			// non-empty.
			boolean isClusterSecure = isAuthenticationDomainSet((String)cluster.getAttribute(ClusterPlugin.SECURITY_USERS_DIR));
			if(isBrokerSecure && !isClusterSecure) {
				throw new ModelValidationException("Cannot add secure brokers to a non-secure cluster");
			}
			if(!isBrokerSecure && isClusterSecure) {
				throw new ModelValidationException("Cannot add non-secure brokers to a secure cluster");
			}
		} catch (ModelValidationException e) {
			// Rethrown as it is, so the messages above are not wrapped inside another exception.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ModelValidationException(e);
		}
	}
	
	/**
	 * Looks for DEFAULT_DOMAIN references to this domain's folder in every policy folder under
	 * /policies/.
	 */
	private static void checkDomainInPolicies(DefaultGUIConfigPlugin plugin) throws ModelPropagationException{
		IConfigBean domainBean = (IConfigBean) ((ConfigBeanModel) plugin.getModel(false)).getData();
		// Drops the last path segment of the domain bean's name. For example, "/x/y/z" gives
		// "/x/y". A name without "/" makes substring throw.
		String folder = domainBean.getName().substring(0, domainBean.getName().lastIndexOf("/"));
		IConfigServer configServer = domainBean.getConfigServer();
		Set policies = null;
		try{
			// If the listing fails, the check ends without an error and the deletion is not
			// blocked by any policy.
			policies =  configServer.listDirectories("/policies/");
		}catch(Exception e){
			//we asked for an empty folder
			return;
		}
		Iterator iter = policies.iterator();
		try{
			while(iter.hasNext()){
				String policyFolder = (String)iter.next();
				Query query = new Query();
				query.setFrom(new FromDirectory(policyFolder));
				Set result = configServer.loadConfigElements(query);
				checkDomainInElements(result, AuthorizationPolicyPlugin.DEFAULT_DOMAIN,
									  folder, plugin.getPluginContext().getViewManager());			
			}					
		}catch(ModelPropagationException mpe){		
			throw mpe;
		}catch(Exception e){
			// Errors other than a found reference are wrapped with a message about checking
			// policies.
			throw new ModelPropagationException("Error while checking policies for domain references",e);			
		}
	}
	
	/**
	 * Loads every element in fromFolder and fails if any element's dirPath attribute points inside
	 * the plugin bean's folder. Both domain and policy deletion use it.
	 */
	private static void checkDomainReferences(DefaultGUIConfigPlugin plugin, String fromFolder, IConfigPath dirPath) throws ModelPropagationException{
		IConfigBean domainBean = (IConfigBean) ((ConfigBeanModel) plugin.getModel(false)).getData();
		String folder = domainBean.getName().substring(0, domainBean.getName().lastIndexOf("/"));
		IConfigServer configServer = domainBean.getConfigServer();
		Query query = new Query();
		query.setFrom(new FromDirectory(fromFolder));
		Set result = null;
		try{
			// If the load fails, the method returns without checking, so the deletion goes ahead.
			result = configServer.loadConfigElements(query);
		}catch(Exception e){
			//we asked for an empty folder
			return;
		}
		checkDomainInElements(result, dirPath, folder, plugin.getPluginContext().getViewManager());
	}

	/**
	 * Throws on the first element that references the folder. Elements without the attribute, or
	 * with a value that is neither a String nor a bean, leave dir empty and never match.
	 */
	private static void checkDomainInElements(Set elements, IConfigPath dirPath, String folderPrefix, ViewManager vm) throws ModelPropagationException{
		Iterator iter = elements.iterator();
		while (iter.hasNext()){
			IConfigBean element = (IConfigBean)iter.next();
			Object dirObj = element.getAttribute(dirPath);
			String dir = "";
			
			// The referenced folder is held either as a path string or as a config bean reference
			if(dirObj != null){
				if(dirObj instanceof String)
					dir = (String)dirObj;
				else
					if(dirObj instanceof IConfigBean)
						dir = ((IConfigBean)dirObj).getName();
					
				// The match is by folder: for a prefix "/a/b", a path inside "/a/b/", such as
				// "/a/b/_MFUsers", counts as a reference and blocks the deletion; "/a/bc/_MFUsers"
				// does not.
				if(dir.startsWith(folderPrefix + "/")){
					// The message uses the first view path that ViewManager gives for the element,
					// and falls back to the element's config name.
					String[] paths = vm.linkedObjectIDToPath(element.getName());
					String path = null;
					if(paths != null && paths.length > 0)
						path = paths[0];
					else
						path = element.getName();
					throw new ModelPropagationException("The domain cannot be deleted. It's in use(at least) by: " + path);
				}
			}
		}					
	}

	/**
	 * The checks run in this order, brokers then clusters then policies, and the first reference
	 * found stops the deletion.
	 */
	public static void checkDomainDeletion(AuthenticationDomainPlugin plugin) throws ModelPropagationException{
		
		//Check that no broker or cluster declares to use the domain about to be deleted
		checkDomainReferences(plugin, "/mq/brokers/", BrokerPlugin.SECURITY_USERS_DIR);
		checkDomainReferences(plugin, "/mq/clusters/",ClusterPlugin.SECURITY_USERS_DIR);
		
		//Check that no policy declares to use the domain about to be deleted
		checkDomainInPolicies(plugin);
	}
	
	/**
	 * Compares the ACLs folder attribute of brokers and clusters with the policy's folder. Policy
	 * folders are not scanned here.
	 */
	public static void checkPolicyDeletion(AuthorizationPolicyPlugin plugin) throws ModelPropagationException{
		//Check that no broker or cluster declares to use the policy about to be deleted
		checkDomainReferences(plugin, "/mq/brokers/",BrokerPlugin.SECURITY_ACLS_DIR);		
		checkDomainReferences(plugin, "/mq/clusters/",ClusterPlugin.SECURITY_ACLS_DIR);
	}
	
	/**
	 * A non-secure broker passes. A secure broker must have both its users folder and its ACLs
	 * folder set to non-empty paths.
	 */
	public static void checkRemovedBrokerSecurity(IConfigBean broker) throws ModelValidationException{
		boolean isBrokerSecure = ((Boolean)broker.getAttribute(BrokerPlugin.ENABLE_SECURITY)).booleanValue();
		if(!isBrokerSecure)
			return;
		
		boolean isUserTypeSet = isAuthenticationDomainSet((String)broker.getAttribute(BrokerPlugin.SECURITY_USERS_DIR));
		
		if(!isUserTypeSet || !isAuthenticationDomainSet((String)broker.getAttribute(BrokerPlugin.SECURITY_ACLS_DIR))){
			throw new ModelValidationException("Cannot remove security from this cluster");
		}		
	}
	
	/**
	 * Validates each broker in array order and stops at the first one that fails.
	 */
	public static void checkMemberBrokers(IConfigBean cluster, IConfigBean newBroker[]) throws ModelValidationException{
		for(int i = 0; i < newBroker.length; i++)
			validateBrokerMembership(cluster, newBroker[i]);
	}

	/**
	 * Returns a comma-separated list of the member names that fail checkRemovedBrokerSecurity, or
	 * "" when all pass. For example, with members A (passes), B and C (both fail), the result is
	 * "B, C".
	 */
	public static String checkBrokersSecurity(IConfigBean cluster){
		IAttributeList members = (IAttributeList) cluster.getAttribute(ClusterPlugin.CLUSTER_MEMBERS);
		Iterator iter = members.iterator();
		String result = "";
		while(iter.hasNext()){
			IConfigBean member = (IConfigBean)iter.next();
			try{
				checkRemovedBrokerSecurity(member);			
			}catch(ModelValidationException e){
				if(result.length() == 0)
					result = (String)member.getAttribute(BrokerPlugin.BROKER_NAME);
				else
					result += ", " + (String)member.getAttribute(BrokerPlugin.BROKER_NAME);
			}			
		}
		return result;
	}
	
	// Check that a new queue being added in a NEW folder does not name clash
	// with any of its parent brokers or cluster queues
	public static void validateNewQueue(IConfigBean parent, String newQueue)
		throws ModelValidationException {
		try {
			// This check sits inside the try, so its exception also passes through the catch at
			// the end of the method.
			if (newQueue.startsWith(SONICMQ_PREFIX))
				throw new ModelValidationException("The prefix \"" + SONICMQ_PREFIX + "\" is reserved for system use.");
						
			String parentName = parent.getName();
			// Add in a cluster folder
			if (!parentName.startsWith("/mq/brokers/")) {
				IAttributeList members = (IAttributeList) parent.getAttribute(ClusterPlugin.CLUSTER_MEMBERS);
				
				for (Iterator iter = members.iterator(); iter.hasNext();) {
					IConfigBean member = (IConfigBean) iter.next();
					Object queueFolderObj = member.getAttribute(BrokerPlugin.REF_QUEUES);
					if (queueFolderObj != null) {
						IConfigBean queueFolder = (IConfigBean) queueFolderObj;
						IAttributeMap queueMap = (IAttributeMap) queueFolder.getAttribute(
							QueuesPlugin.QUEUES);
						// A non-null lookup by queue name means that broker already defines the
						// queue.
						Object clusterQueue = queueMap.getAttribute(newQueue);
						if (clusterQueue != null) {
							throw new ModelValidationException(
								"Queue "
									+ newQueue
									+ " cannot be added. "
									+ "It is already defined in broker "
									+ (String) member.getAttribute(BrokerPlugin.BROKER_NAME));
						}
					}				
				}
				// For a cluster parent only the member brokers are checked, and the cluster's own
				// queue map is not consulted here.
				return;
			}
			
			// Add in a broker folder
			Object clusterObj = parent.getAttribute(BrokerPlugin.REF_CLUSTER);
			if (clusterObj == null)
				return;
  
			IConfigBean cluster = (IConfigBean) clusterObj;
			Object clusterQueueFolderObj = cluster.getAttribute(ClusterPlugin.REF_QUEUES);
			if (clusterQueueFolderObj == null)
				return;

			IConfigBean clusterQueueFolder = (IConfigBean) clusterQueueFolderObj;
			IAttributeMap clusterQueueMap = (IAttributeMap) clusterQueueFolder.getAttribute(
				QueuesPlugin.QUEUES);
			Object clusterQueue = clusterQueueMap.getAttribute(newQueue);
			if (clusterQueue != null) {
				throw new ModelValidationException(
					"Queue " + newQueue + " cannot be added. " + "It is already defined in the cluster");
			}
		} catch (Exception e) {
			throw new ModelValidationException(e);
		}
	}
	
	/**
	 * Creates the plugin for configPath through QueuesNodePluginFactory and returns it as a
	 * QueuesNodePlugin.
	 */
	public static IGUIConfigPlugin  createQueuesNodePlugin(IPluginContext ctx, String configPath)
		throws Exception {
		return (QueuesNodePlugin) new QueuesNodePluginFactory().createPlugin(ctx, configPath);
	}

	/**
 	* Prepare and create the global subscription plugin:
 	* determine whether this is for the broker or the cluster.
 	* @param routesNodePlugin
 	* @param ctx
 	* @return the global subscriptions plugin
 	* @throws Exception
 	*/
	public static IGUIConfigPlugin createGlobalSubscriptionsPlugin(RoutesNodePlugin routesNodePlugin,
																   IPluginContext ctx)
		throws Exception {
		// The routes node's parent must be a DefaultGUIConfigPlugin whose model wraps the broker
		// or cluster bean.
		DefaultGUIConfigPlugin brokerOrClusterPlugin = (DefaultGUIConfigPlugin) routesNodePlugin.getParent();
		IConfigBean cb = (IConfigBean) ((ConfigBeanModel) brokerOrClusterPlugin.getModel(false)).getData();
		IConfigBean globalSubscriptions;

		// A config type named "MQ_BROKER" selects the broker reference, and any other type is read
		// through the cluster reference.
		if (cb.getConfigType().getName().equals("MQ_BROKER"))
			globalSubscriptions = (IConfigBean) cb.getAttribute(BrokerPlugin.REF_GLOBAL_SUBSCRIPTIONS);
		else {
			globalSubscriptions = (IConfigBean) cb.getAttribute(ClusterPlugin.REF_GLOBAL_SUBSCRIPTIONS);
		}

		GlobalSubscriptionsPlugin gSubPlugin =
			(GlobalSubscriptionsPlugin) new GlobalSubscriptionsPluginFactory().createPlugin(
				ctx,
				globalSubscriptions.getName());
		// Records the owning broker's or cluster's config name on the new plugin.
		gSubPlugin.setParentConfigID(cb.getName());
		
		return gSubPlugin;
	}

	public static void setAuthenticationDomain(IGUIConfigPlugin plugin, IConfigBean parentBroker) throws Exception {
		
		// Load the domain descriptor of the selected domain, register the broker(s)
		// in the domain's users and groups, then point the broker or cluster
		// users and groups folders at that domain

		String brokerDir = (String) parentBroker.getAttribute(BrokerPlugin.SECURITY_USERS_DIR);

		if (isAuthenticationDomainSet(brokerDir)) {

			// Example: a users folder of "/a/D1/_MFUsers" gives dir "/a/D1/", then
			// "/a/D1/_MFDomainDescriptor", and domainDir "/a/D1".
			String dir = brokerDir.substring(0, brokerDir.lastIndexOf("/") + 1);
			dir = dir + "_MFDomainDescriptor";
			IConfigBean detachedDomain =
				(IConfigBean) parentBroker.getConfigServer().loadConfigElement(
					dir);
			String domainDir = dir.substring(0, dir.lastIndexOf("/"));
			// A non-broker bean is handled as a cluster. Each member is registered through the
			// cluster's users folder, and all the changed user and group beans are stored in one
			// call.
			if (!BrokerPluginFactory.isBroker(parentBroker)) {
				Iterator iter = ((IAttributeList) parentBroker.getAttribute(ClusterPlugin.CLUSTER_MEMBERS)).iterator();
				Vector usersVec = new Vector();
				while (iter.hasNext()) {
					IConfigBean broker = (IConfigBean)iter.next(); 
					usersVec.addAll(propagateBrokerInClustersDomain(broker, parentBroker, plugin.getPluginContext()));
				}
				IConfigElement[] viewUsers =  new IConfigElement[usersVec.size()];
				usersVec.toArray(viewUsers);
				parentBroker.getConfigServer().storeConfigElements(viewUsers, new String[0]);
				
			} else {
				// A broker is registered directly against the descriptor path. Only in this branch
				// is ENABLE_SECURITY switched on.
				Vector usersVec = propagateBrokerSecurity(dir, parentBroker, plugin.getPluginContext());				
				IConfigElement[] viewUsers =  new IConfigElement[usersVec.size()];
				usersVec.toArray(viewUsers);
				parentBroker.getConfigServer().storeConfigElements(viewUsers, new String[0]);
				
				parentBroker.setAttribute(BrokerPlugin.ENABLE_SECURITY, Boolean.valueOf(true));
			}
			// The users and groups folders are both reset to the domain folder, so the groups
			// folder always follows the users folder.
			parentBroker.setAttribute(BrokerPlugin.SECURITY_USERS_DIR, domainDir + "/_MFUsers");
			parentBroker.setAttribute(BrokerPlugin.SECURITY_GROUPS_DIR, domainDir + "/_MFGroups");
		}
	}
	/**
	 * Returns null when the cluster has no users folder. Otherwise it returns the beans that
	 * propagateBrokerSecurity changed, which are not stored here.
	 */
	public static Vector propagateBrokerInClustersDomain(IConfigBean broker, IConfigBean cluster, IGUIPluginContext pluginContext) throws Exception{
		Vector usersVec = null;
		String brokerDir = (String) cluster.getAttribute(ClusterPlugin.SECURITY_USERS_DIR);
		// Detached User Table
		if (brokerDir != null) {
						
			// Example: "/a/D1/_MFUsers" gives "/a/D1/", and then "/a/D1/_MFDomainDescriptor" is
			// passed on as dd.
			String dd = brokerDir.substring(0, brokerDir.lastIndexOf("/") + 1);
			dd = dd + "_MFDomainDescriptor";

			IConfigBean detachedDomain =
				(IConfigBean) broker.getConfigServer().loadConfigElement(
					dd);
			dd.substring(0, dd.lastIndexOf("/"));
			usersVec = propagateBrokerSecurity(dd, broker, pluginContext);
		}
		return usersVec;
	}
	
	//Propagate broker in cluster's shared user table
	private static Vector propagateBrokerSecurity(String dd, IConfigBean broker, IGUIPluginContext pluginContext) throws Exception{
		
		Vector usersVec = new Vector(2);
		IConfigBean brokerMFUser = null;
		String brokerUserName =  (String) broker.getAttribute(BrokerPlugin.BROKER_NAME);
		// The users folder is a sibling of the descriptor. For example,
		// "/a/D1/_MFDomainDescriptor" gives "/a/D1/_MFUsers/".
		String usersDir = dd.substring(0,dd.lastIndexOf("/"));
		usersDir = usersDir + "/_MFUsers/";
		// Try and determine whether the user entry already exists
		// Search in the shared _MFUsers directory for user entry
		// with brokerUserName
		Query query = new Query();
		query.setFrom(new FromDirectory(usersDir));
		EqualExpression eqUserName =
			new EqualExpression(
				new AttributeName(
					AuthenticationDomainUsersPlugin.USER_NAME.toString()),
				brokerUserName);
		query.setWhere(new Where(new BooleanExpression[] { eqUserName }));
		Set users = broker.getConfigServer().loadConfigElements(query);
		Iterator iter = users.iterator();
		// A user entry is created only when no user with the broker's name exists, so repeated
		// calls do not create duplicates.
		if (!iter.hasNext()) {
			AuthenticationDomainPlugin brokerMFDomain =
				(AuthenticationDomainPlugin) new AuthenticationDomainPluginFactory().createPlugin(pluginContext, dd);
			AuthenticationDomainUsersPlugin usersPlugin =
				(AuthenticationDomainUsersPlugin) new AuthenticationDomainUsersPluginFactory().createPlugin(pluginContext, null);
			// Setting the domain plugin as the parent places the new user model inside that
			// domain.
			usersPlugin.setParent(brokerMFDomain);
			brokerMFUser = (IConfigBean) ((ConfigBeanModel) usersPlugin.getModel(true)).getData();			
			brokerMFUser.setAttribute(
									 AuthenticationDomainUsersPlugin.USER_NAME,
									brokerUserName
									);
			// The new user gets a fixed password that is hashed with PasswordHash.doSHA before it
			// is stored.
			brokerMFUser.setAttribute(
									 AuthenticationDomainUsersPlugin.PASSWORD,
									 PasswordHash.doSHA("SonicMQ")
									);
			usersVec.add(brokerMFUser);			
		}	
		
		IConfigServer configServer = broker.getConfigServer();

		IConfigBean detachedPUBLIC = null;
		if ((detachedPUBLIC =
			addUserToGroup(configServer, dd, brokerUserName, "PUBLIC")) != null)
			usersVec.add(detachedPUBLIC);

		IConfigBean detachedISYS = null;
		if ((detachedISYS =
			addUserToGroup(
				configServer,
				dd,
				brokerUserName,
				"$ISYS-BROKERS")) != null)
			usersVec.add(detachedISYS);
	

		return usersVec;
	}

	/**
	 * Adds the user to the named group in the domain's _MFGroups folder. It returns the changed
	 * group bean, or null if the group is missing or already lists the user.
	 */
	private static IConfigBean addUserToGroup(IConfigServer configServer,
											  String dd,
											  String brokerUserName,
											  String group) throws Exception {
		// For example, dd "/a/D1/_MFDomainDescriptor" gives the groups folder "/a/D1/_MFGroups/".
		String groupsDir =
			dd.substring(0, dd.lastIndexOf("/")) + "/_MFGroups/";
		Query query = new Query();
		query.setFrom(new FromDirectory(groupsDir));
		EqualExpression eqGroupName =
			new EqualExpression(
				new AttributeName(
					AuthenticationDomainGroupsPlugin
						.GROUP_NAME
						.toString()),
				group);
			query.setWhere(new Where(new BooleanExpression[] { eqGroupName }));
			Set groups = configServer.loadConfigElements(query);
			Iterator iGroups = groups.iterator();
			// Only the first group with a matching name is updated.
			if (iGroups.hasNext()) {
			IConfigBean crtGroup = (IConfigBean) iGroups.next();
				IAttributeMap members =
					(IAttributeMap) crtGroup.getAttribute(
						AuthenticationDomainGroupsPlugin
							.GROUP_MEMBERS);
			boolean userAssociated = false;
			// If the member lookup throws, the user is treated as not yet associated and gets
			// added.
			try {
				if (members.getAttribute(brokerUserName) != null)
					userAssociated = true;
			} catch (Exception e) {
			}
			if (!userAssociated) {
				// The new member entry is keyed by user name and records the name with the member
				// type "user".
				IAttributeMap grp = 
					members.createAttributeMap(
						AuthenticationDomainGroupsPlugin.memberAttrName.toString()
					);
				grp.setAttribute(
					AuthenticationDomainGroupsPlugin.MEMBER_NAME,
					brokerUserName);
				grp.setAttribute(
					AuthenticationDomainGroupsPlugin.MEMBER_TYPE,
					"user");
				members.setAttribute(brokerUserName,grp);	
				return crtGroup; 			
			}
			}
			return null;
	}

	/**
	 * Sets the QoPs folder to "_MQQoPs/" beside the ACLs folder. For example, "/a/P1/x" gives
	 * "/a/P1/_MQQoPs/". A null or empty ACLs path leaves the bean unchanged.
	 */
	public static void setAuthorizationPolicy(IGUIConfigPlugin plugin, IConfigBean parentBroker) throws Exception {
		String brokerDir = (String) parentBroker.getAttribute(BrokerPlugin.SECURITY_ACLS_DIR);
		
		if(brokerDir == null || brokerDir.equals(""))
			return;
		
		String dir = brokerDir.substring(0, brokerDir.lastIndexOf("/"));
		
		parentBroker.setAttribute(ConfigFactory.createConfigPath(BrokerPlugin.SECURITY_QOPS_DIR),																		dir + "/_MQQoPs/"); 
	}
	
	//true if a security folder path is set
	private static boolean isAuthenticationDomainSet(String secPath){
		// Only null and "" count as unset, so a path of blanks counts as set.
		if(secPath == null || secPath.equals(""))
			return false;
		return true;	
	}
}

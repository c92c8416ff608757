/*
 * Stores an authorization policy and its dependent ACL and quality-of-protection beans on the
 * config server. Creation builds one ACL bean per mandatoryACLs row, tagged with the policy's
 * default domain, and one QoP bean per mandatoryQoPs row, and queues them all in saveBeanList. An
 * edit compares the current domain with m_initialDomainName; if they differ, the policy's existing
 * ACLs are loaded, retagged and queued. The edit then stores the policy together with everything
 * queued in a single call. Deletion removes the config-server directory that holds the policy's
 * config ID.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.config.propsheets.ConfigBeanPropagator;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelPropagationException;

public class AuthorizationPolicyPropagator extends ConfigBeanPropagator {

	/**
	 * Beans waiting to be written alongside the policy; filled by creation and by
	 * propagateDomainToACLs, written only by propagateModelEdit, and replaced with an empty list
	 * after each edit store or any failure.
	 */
	private ArrayList saveBeanList = new ArrayList();
	/**
	 * Domain name the stored ACLs are taken to carry; set by the property sheet, by creation, and
	 * reset to empty when creation fails, so a later edit with any named domain then counts as a
	 * change.
	 */
	private String m_initialDomainName = "";
	/**
	 * Child plugins created per policy during creation and used only as sources of new ACL and QoP
	 * bean models.
	 */
	private AuthorizationPolicyACLPlugin m_ACLPlugin;
	private AuthorizationPolicyQOPPlugin m_qopPlugin;
	private AuthorizationPolicyACLPluginFactory m_aclFactory = new AuthorizationPolicyACLPluginFactory();
	private AuthorizationPolicyQOPPluginFactory m_qopFactory = new AuthorizationPolicyQOPPluginFactory();

	// each row: ACL type, principal, principal type, resource type, resource name, permission
	private static final String[][] mandatoryACLs = {
		{"PUBLISH_ACL",    "PUBLIC", "group", "topic", "#", "GRANT"},
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "#", "GRANT"},
		{"SEND_ACL",       "PUBLIC", "group", "queue", "#", "GRANT"},
		{"RECEIVE_ACL",    "PUBLIC", "group", "queue", "#", "GRANT"},
		{"GUARANTEED_ACL", "PUBLIC", "group", "topic", "#", "GRANT"},

		// ISYS.admin and ISYS.USERS ACLs
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "$ISYS.USERS.reply",   "DENY"},
		{"PUBLISH_ACL",    "PUBLIC", "group", "topic", "$ISYS.admin",         "DENY"},
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "$ISYS.admin",         "DENY"},
		{"GUARANTEED_ACL", "PUBLIC", "group", "topic", "$ISYS.admin",         "DENY"},
		{"PUBLISH_ACL",    "PUBLIC", "group", "topic", "$ISYS.USERS",         "DENY"},
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "$ISYS.USERS",         "DENY"},
		{"GUARANTEED_ACL", "PUBLIC", "group", "topic", "$ISYS.USERS",         "DENY"},

		// ISYS.IB and ISYS.secdb ACLs
		{"PUBLISH_ACL",    "PUBLIC", "group", "topic", "$ISYS.IB",            "DENY"},
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "$ISYS.IB",            "DENY"},
		{"GUARANTEED_ACL", "PUBLIC", "group", "topic", "$ISYS.IB",            "DENY"},
		{"PUBLISH_ACL",    "PUBLIC", "group", "topic", "$ISYS.secdb",         "DENY"},
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "$ISYS.secdb",         "DENY"},
		{"GUARANTEED_ACL", "PUBLIC", "group", "topic", "$ISYS.secdb",         "DENY"},

		// mf viewer ACLs
		{"PUBLISH_ACL",    "PUBLIC", "group", "topic", "SonicMQ.mf",          "DENY"},
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "SonicMQ.mf",          "DENY"},
		{"PUBLISH_ACL",    "PUBLIC", "group", "topic", "SonicMQ.mf.READER.#",
		"GRANT"},
		{"SUBSCRIBE_ACL",  "PUBLIC", "group", "topic", "SonicMQ.mf.JNDICLIENT.#",
		"GRANT"},

		// admin ACLs
		{"PUBLISH_ACL",    "Administrators", "group", "topic", "SonicMQ.mf",  "GRANT"},
		{"SUBSCRIBE_ACL",  "Administrators", "group", "topic", "SonicMQ.mf",  "GRANT"},
		{"PUBLISH_ACL",    "Administrators", "group", "topic", "$ISYS.admin", "GRANT"},
		{"SUBSCRIBE_ACL",  "Administrators", "group", "topic", "$ISYS.admin", "GRANT"},

		// broker ACLs
		{"PUBLISH_ACL",    "$ISYS-BROKERS", "group", "topic", "$SYS",        "GRANT"},
		{"SUBSCRIBE_ACL",  "$ISYS-BROKERS", "group", "topic", "$SYS",        "GRANT"},
		{"PUBLISH_ACL",    "$ISYS-BROKERS", "group", "topic", "$ISYS",       "GRANT"},
		{"SUBSCRIBE_ACL",  "$ISYS-BROKERS", "group", "topic", "$ISYS",       "GRANT"},
		{"PUBLISH_ACL",    "$ISYS-BROKERS", "group", "topic", "$QSYS",       "GRANT"},
		{"SUBSCRIBE_ACL",  "$ISYS-BROKERS", "group", "topic", "$QSYS",       "GRANT"},
		{"PUBLISH_ACL",    "$ISYS-BROKERS", "group", "topic", "$ISYS.admin", "GRANT"},
		{"SUBSCRIBE_ACL",  "$ISYS-BROKERS", "group", "topic", "$ISYS.admin", "GRANT"},
		{"PUBLISH_ACL",    "$ISYS-BROKERS", "group", "topic", "$ISYS.USERS", "GRANT"},
		{"SUBSCRIBE_ACL",  "$ISYS-BROKERS", "group", "topic", "$ISYS.USERS", "GRANT"}
	};

	// each row: resource name, resource type, quality of protection
	private static final String[][] mandatoryQoPs =
	{
		{"SonicMQ.mf",  "topic", "privacy"},		// mf viewer topics must be encrypted
		{"#",           "topic", "none"},			// all other topics need no protection
		{"$ISYS.admin", "topic", "privacy"},		// admin topics must be encrypted
		{"$ISYS.USERS", "topic", "privacy"},		// user topics must be encrypted
		{"$ISYS.IB",    "topic", "privacy"},		// IB topics must be encrypted
		{"$ISYS.secdb", "topic", "privacy"},		// secdb topics must be encrypted
		{"#",           "queue", "none"}			// all queues need no protection
	};

	public AuthorizationPolicyPropagator(IGUIConfigPlugin plugin) {
		super(plugin);
	}

	/**
	 * Called by the property sheet when an existing policy that already has a default domain is
	 * opened.
	 */
	public void setInitialDomainName(String initialDomainName) {
		m_initialDomainName = initialDomainName;
	}

	public void propagateModelEdit(ModelObjectAdapter adapter) throws ModelPropagationException {
		try {
			ConfigBeanModel model = (ConfigBeanModel)adapter.getModelObject();
			if (model.getData() instanceof IConfigBean) {
				IConfigBean policy = (IConfigBean) model.getData();
				IConfigServer configServer = getConfigContext().getConfigServer();
				// The policy is assumed to have a default domain; if the attribute is null,
				// getName() throws NullPointerException, which the catch below wraps.
				IConfigBean newDomain = (IConfigBean)policy.getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN);
	
				// Example: the sheet recorded "DomainA" and the user picked "DomainB", so every
				// ACL under the policy's _MQACLs directory is retagged and queued before the
				// store.
				if (!newDomain.getName().equals(m_initialDomainName))
				    propagateDomainToACLs(policy.getName(), newDomain);
	
				if (saveBeanList != null) {
					// The policy goes first in the array, ahead of any queued beans; after a
					// creation the 36 ACL and 7 QoP beans follow it, making 44 elements, with an
					// empty String array as the second argument.
					saveBeanList.add(0, policy);
					configServer.storeConfigElements((IConfigElement[])saveBeanList.toArray(new IConfigElement[saveBeanList.size()]), new String[0]);
				} else {
					configServer.storeConfigElement(policy);
				}
				// Emptying the queue keeps a later edit from writing the same beans again.
				saveBeanList = new ArrayList();
			}				 
		} catch (Exception e) {
			e.printStackTrace();
			// The queue is dropped on failure, so ACLs retagged in this attempt are not kept;
			// m_initialDomainName keeps its old value and the next edit retags them again.
			saveBeanList = new ArrayList();
			throw new ModelPropagationException(e);
		}
	}

	public void propagateModelCreation(ModelObjectAdapter adapter) throws ModelPropagationException {
		getConfigContext().getConfigServer();
		ConfigBeanModel model = (ConfigBeanModel)adapter.getModelObject();
		IConfigBean policy = (IConfigBean) model.getData();
		String policyName = policy.getName();
		IConfigBean newDomain = (IConfigBean)policy.getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN);
		// Recording the chosen domain here means a following edit with the same domain skips
		// reloading and retagging the ACLs that creation has just queued.
		m_initialDomainName = newDomain.getName();

		try {
			
			// make sure all the mandatory ACLs are there
			m_ACLPlugin = (AuthorizationPolicyACLPlugin)m_aclFactory.createPlugin(getPlugin().getPluginContext(), policyName);
			m_qopPlugin = (AuthorizationPolicyQOPPlugin)m_qopFactory.createPlugin(getPlugin().getPluginContext(), policyName);
			for (int i=0; i < mandatoryACLs.length; i++) {
				IConfigBean newACL = (IConfigBean)((ConfigBeanModel)m_ACLPlugin.getModel(true)).getData();
				newACL.setAttribute(AuthorizationPolicyACLPlugin.ACL_TYPE,        mandatoryACLs[i][0]);
				newACL.setAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL,       mandatoryACLs[i][1]);
				newACL.setAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE,  mandatoryACLs[i][2]);
				newACL.setAttribute(AuthorizationPolicyACLPlugin.RESOURCE_TYPE,   mandatoryACLs[i][3]);
				newACL.setAttribute(AuthorizationPolicyACLPlugin.RESOURCE_NAME,   mandatoryACLs[i][4]);
				newACL.setAttribute(AuthorizationPolicyACLPlugin.PERMISSION,      mandatoryACLs[i][5]);
				// Only ACL beans receive the security domain; QoP beans carry none, which is why
				// propagateDomainToACLs handles ACLs alone.
				newACL.setAttribute(AuthorizationPolicyACLPlugin.SECURITY_DOMAIN, newDomain);
				saveBeanList.add(newACL);
			}
			// make sure all the mandatory QoPs are there
			for (int i=0; i < mandatoryQoPs.length; i++) {
				IConfigBean newQoP = (IConfigBean)((ConfigBeanModel)m_qopPlugin.getModel(true)).getData();
				newQoP.setAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_NAME,   mandatoryQoPs[i][0]);
				newQoP.setAttribute(AuthorizationPolicyQOPPlugin.RESOURCE_TYPE,   mandatoryQoPs[i][1]);
				newQoP.setAttribute(AuthorizationPolicyQOPPlugin.QOP,             mandatoryQoPs[i][2]);
				saveBeanList.add(newQoP);
			}
			// The queued beans are not stored here; only propagateModelEdit writes saveBeanList.
			super.propagateModelCreation(adapter);
		} catch (ModelPropagationException mpe) {
			// Either failure clears the domain name and the queue so beans from a failed creation
			// are never written by a later edit; ModelPropagationException is rethrown as is,
			// anything else is wrapped.
			m_initialDomainName = "";
			saveBeanList = new ArrayList();
			throw mpe;
		} catch (Exception e) {
			m_initialDomainName = "";
			saveBeanList = new ArrayList();
			throw new ModelPropagationException(e);
		}
	}

	public void performModelDeletion(ConfigBeanModel model) throws ModelPropagationException {
		IConfigServer configServer;
		try {
			if (model.getData() instanceof IConfigBean) {
				IConfigBean bean = (IConfigBean)model.getData();

				configServer = getConfigContext().getConfigServer();
				// The view link is removed only when the model has a view name and a view updater
				// exists.
				if ((model.getViewName() != null) && (getViewUpdater() != null)) {
					getViewUpdater().deleteLink(model.getViewName(), bean.getName());
				}
				String policyID = getPlugin().getConfigID();
				// Deletes the parent of the plugin's config ID, for example "/a/b/c" removes
				// "/a/b"; an ID with no "/" makes lastIndexOf return -1 so substring throws, and
				// that is wrapped as ModelPropagationException.
				configServer.deleteDirectory(policyID.substring(0,policyID.lastIndexOf("/")));
			}
		} catch (ModelPropagationException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ModelPropagationException("Error in policy deletion", e);
		}
	}

	//
	// Retag the policy's existing ACLs with the new domain and queue them for saving
	//
	private void propagateDomainToACLs(String parentName, IConfigBean domain) throws ConfigServiceException {
		// Example: a policy named "/Policies/P1/policy" gives "/Policies/P1/_MQACLs/", a sibling
		// directory of the policy bean; a name with no "/" makes substring throw.
		String aclPath = parentName.substring(0,parentName.lastIndexOf("/"))+"/_MQACLs/";
		Query query = new Query();
		query.setFrom(new FromDirectory(aclPath));
		// Loads through the domain bean's own config server, not getConfigContext(), and every
		// loaded element is cast to IConfigBean.
		Set acls = domain.getConfigServer().loadConfigElements(query);
		for(Iterator iter = acls.iterator(); iter.hasNext(); ) {
			IConfigBean acl = (IConfigBean)iter.next();
			acl.setAttribute(AuthorizationPolicyACLPlugin.SECURITY_DOMAIN, domain);
			// Each ACL is only queued here; nothing is written until propagateModelEdit stores the
			// list.
			saveBeanList.add(acl);
		}
	}
}

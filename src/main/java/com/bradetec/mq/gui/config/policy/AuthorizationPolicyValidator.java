package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.config.security.AuthenticationDomainGroupsPlugin;
import com.bradetec.ma.gui.config.security.AuthenticationDomainUsersPlugin;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mf.common.config.query.FromDirectory;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * Validates a policy edit: when its default domain changes, it warns about ACL principals that the
 * new domain does not define.
 */
public class AuthorizationPolicyValidator extends ConfigBeanValidator
{
	/*
	 * holds the initial domain name to detect changes in domain
	 */
	private String m_initialDomainName;

	public AuthorizationPolicyValidator()
	{
		super();
		m_initialDomainName = "";
	}

	public void setInitialDomainName(String name)
	{
		m_initialDomainName = name;
	}

	/**
	 * Copies the view name into the policy's name attribute and records the selected domain as the
	 * baseline for later edit checks.
	 */
	public void validateModelCreation(ModelObjectAdapter adapter) throws ModelValidationException
	{
		try
		{
			//set policy name on the model
			ConfigBeanModel cbmod = (ConfigBeanModel)adapter.getModelObject();
			IConfigBean cb = (IConfigBean)cbmod.getData();
			cb.setAttribute(AuthorizationPolicyPlugin.POLICY_NAME, cbmod.getViewName());
			IConfigBean domainBean = (IConfigBean)cb.getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN);
			if (domainBean != null)
			{
				//domain is selected in model, might have been changed from view
				//so set the initial domain name accordingly
				m_initialDomainName = domainBean.getName();
			}
		
			super.validateModelCreation(adapter);
		}
		catch (ModelValidationException e)
		{
			//pass up
			throw e;
		}
		catch (Exception e)
		{
			//reset initial domain name
			m_initialDomainName = "";
			throw new ModelValidationException(e.getMessage(), e);
		}
	}


	public void validateModelEdit(ModelObjectAdapter adapter) throws ModelValidationException
	{
		try
		{
			// The base validation runs here before the domain check and again at the end, after
			// any confirmation prompt.
			super.validateModelEdit(adapter);

			ConfigBeanModel cbmod = (ConfigBeanModel)adapter.getModelObject();
			IConfigBean cb = (IConfigBean)cbmod.getData();
			
			//check only if domain was changed
			IConfigBean domainBean = (IConfigBean)cb.getAttribute(
						AuthorizationPolicyPlugin.DEFAULT_DOMAIN);
			// Assumes a domain is always set on an edited policy; with none, getName() throws and
			// is wrapped into a ModelValidationException below.
			String domainName = domainBean.getName();
			if (!domainName.equals(m_initialDomainName))
			{
				//get the path to the new domain        
				String domainPath = domainName.substring(0, domainName.lastIndexOf("/")); 
				String usersDir = domainPath + "/_MFUsers/";
				String ldapUsersDir = domainPath + "/external/_MFUsers/";
				String groupsDir = domainPath + "/_MFGroups/";
				String ldapGroupsDir = domainPath + "/external/_MFGroups/";
            
				//get the path to ACLs folder          
				String policyName = cb.getName();
				String policyPath = policyName.substring(0, policyName.lastIndexOf("/"));
				String aclsDir = policyPath + "/_MQACLs/";
             
				ArrayList users = getPrincipalsFromDir(usersDir, cb.getConfigServer(),
                        									AuthenticationDomainUsersPlugin.USER_NAME);
				ArrayList ldapUsers = getPrincipalsFromDir(ldapUsersDir, cb.getConfigServer(),
        														AuthenticationDomainUsersPlugin.USER_NAME);
				// If the local lookup failed, the external users alone are checked against.
				if (users == null)
				{
					users = new ArrayList();
				}
				if (ldapUsers != null)
				{
					users.addAll(ldapUsers);
				}
      
				// Users are checked before groups, so a cancel on the user prompt stops the edit
				// before the group query runs.
				checkPrincipalsInACLs(aclsDir, users, cb.getConfigServer(), "user");
      
				ArrayList groups = getPrincipalsFromDir(groupsDir, cb.getConfigServer(),
                    									AuthenticationDomainGroupsPlugin.GROUP_NAME);
      
				ArrayList ldapGroups = getPrincipalsFromDir(ldapGroupsDir, cb.getConfigServer(),
							AuthenticationDomainGroupsPlugin.GROUP_NAME);
				if (groups == null)
				{
					groups = new ArrayList();
				}
				if (ldapGroups != null)
				{
					groups.addAll(ldapGroups);
				}
       
				checkPrincipalsInACLs(aclsDir, groups, cb.getConfigServer(), "group");
			}
    
         
			super.validateModelEdit(adapter);
		}
		catch (ModelValidationException mve) 
		{
      	  //pass through
			throw mve;
		}
   		catch (Exception e) 
   		{
      	  	throw new ModelValidationException(e.toString(),e);
		}
   
	}
   
	/**
	 * Collects each distinct principal of type pType found in the ACL folder but missing from
	 * autList, and asks the user to confirm when there are any.
	 */
	private void checkPrincipalsInACLs(String aclsDir, ArrayList autList, IConfigServer cfgServer,
              									String pType) throws ModelValidationException
	{
		String notFoundList = "";
		try
		{
			Query aclQry = new Query();
			aclQry.setFrom(new FromDirectory(aclsDir));
			Set acls = cfgServer.loadConfigElements(aclQry);
			IConfigBean acl;
			String prin, prinType;
			for(Iterator it = acls.iterator(); it.hasNext();)
			{
				acl = (IConfigBean)it.next();
				prin = (String)acl.getAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL);
				prinType = (String)acl.getAttribute(AuthorizationPolicyACLPlugin.PRINCIPAL_TYPE);
				// Only ACLs of the given principal type are compared, so a user and a group with
				// the same name are not confused.
				if (prinType.equals(pType) && !autList.contains(prin))
				{
					// The joined text is searched for the whole name between separators, so a
					// missing name contained in one already listed (e.g. "bob" after "bobby") is kept.
					if ((", " + notFoundList + ", ").indexOf(", " + prin + ", ") == -1)
					{
						if (notFoundList.length() == 0)
						{
							notFoundList = prin;
						}
						else
						{
							notFoundList = notFoundList + ", " + prin;
                                                      
						}
					}
				}     
			}
		} 
		catch (Exception mae) 
		{
			throw new ModelValidationException(mae);
		}
		if (notFoundList.length() != 0)
		{
			MgmtConsole mc = MgmtConsole.getMgmtConsole();
			int r = mc.showConfirmDialog(new StringBuffer(
							"The following principals are referenced in the ACLs but are not present " +
								"in the new domain. Do you still want to change the domain? \n")
							.append(notFoundList).toString(),
							"Edit Policy Properties", JOptionPane.QUESTION_MESSAGE, 
							JOptionPane.YES_NO_CANCEL_OPTION);
			// Only an explicit Yes lets the domain change go through; No, Cancel or closing the
			// dialog rejects the edit.
			if (r != JOptionPane.YES_OPTION)
			{
				throw new ModelValidationException("Policy has not been modified");
			}
		}

	}

	private ArrayList getPrincipalsFromDir(String dir, IConfigServer cfgServer,
        									IConfigPath path)
	{
		try
		{
			Query autentQry = new Query();
			autentQry.setFrom(new FromDirectory(dir));
			// Any failure to load the directory returns null instead of an empty list, and callers
			// treat null as "no principals there".
			Set autenticationSet = cfgServer.loadConfigElements(autentQry);
			//build an ArrayList with principals
			ArrayList autList = new ArrayList(autenticationSet.size());
			for(Iterator it = autenticationSet.iterator(); it.hasNext();)
			{
				IConfigBean cb = (IConfigBean)it.next();
				autList.add((String)cb.getAttribute(path));
			}
			return autList;
		}
		catch (Exception e)
		{
			//no samples to compare
			return null;
		}
	}
}

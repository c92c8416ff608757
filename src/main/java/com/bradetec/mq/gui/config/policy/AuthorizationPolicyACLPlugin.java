/*
 * Provides the console plugin for the folder of ACL entries that belongs to an authorization
 * policy. It maps the policy's config ID to the ACL folder ID before handing it to the base
 * plugin. It supplies an ACL content pane, a create action and a toggle for showing system ACLs,
 * and it suppresses several inherited menus. Creating an ACL first checks that the parent policy
 * names an authentication domain whose parent folder can be listed. It then opens the ACL property
 * sheet and refreshes the plugin if the sheet closes with OK. viewSystemACLs is the only state
 * this plugin adds; the toggle action flips it and isViewSystemACLs exposes it.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.Helper;
import com.bradetec.ma.gui.util.JBasicCheckBoxMenuItem;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public class AuthorizationPolicyACLPlugin
    extends DefaultGUIConfigPlugin
{
    public AuthorizationPolicyACLPlugin(
        IGUIPluginContext   context,
        String              configID,
        IPluginFactory      factory)
    {
        // config in an authorization policy config holds ACL
        super(context, thunkConfigID(configID), factory);
    }
     
    /**
     * Replaces the last path segment with PLUGIN_LOCATION_SUFFIX, so "/a/b/Policy1" becomes
     * "/a/b/_MQACLs/". An ID with no "/" makes lastIndexOf return -1, and substring then throws.
     */
    protected static String thunkConfigID(String src) {
        // config holding ACL is one level below the authorization config
        int lastSlash = src.lastIndexOf("/");
        StringBuffer dstPath = new StringBuffer();
        dstPath.append(src.substring(0, lastSlash)).append(PLUGIN_LOCATION_SUFFIX);        
        return dstPath.toString();
    }
    
    public String
    getDSLocationPattern()
    {
        // Appends a "{0}" placeholder to the ACL folder ID, giving for example "/a/b/_MQACLs/{0}";
        // the suffix's trailing slash separates the folder from the entry name.
        StringBuffer sb = new StringBuffer();
        sb.append(getConfigID());
        sb.append("{0}");
        return sb.toString();
    }
 
    public String
    getName()
    {
        return "ACLs";
    }

    public String
    getConfigTypeID()
    {
        return "MQ_AUTHORIZATION_ACL";
    }
    

    public JPropSheetDialog getPropSheetDialog()
    {
        // No property sheet is returned here; creating an ACL opens its own sheet inside
        // NewACLAction.
        return null;
    }

    public IContentPane 
    getPluginContentPane()
    {
        return new AuthorizationPolicyACLContentPane(this);
    }

    public JComponent[] 
    getMenuItems(int type) 
    {
        // Type 1 yields only the new-ACL item. Type 5 combines the system-ACL checkbox, ticked to
        // match viewSystemACLs, with the inherited items. Types 3, 4 and 6 return null instead of
        // the inherited items, and every other type falls back to the base class.
        switch (type) {  

            case 1:
                {
                    JMenuItem item[] = { new JBasicMenuItem(new NewACLAction(this, this)) };
                    return item;
                }

            case 5:
                {
                    JBasicCheckBoxMenuItem item[] = { new JBasicCheckBoxMenuItem(new SystemACLsAction(this, this, "authorization.policy.acl.view-system")) };
                    item[0].setSelected(viewSystemACLs);
                    return Helper.combineMenu(item, super.getMenuItems(type), true);
                }
                
            case 3:
                return null;

            case 4:
                return null;
            
            case 6:
                return null;
            
            default:
                return super.getMenuItems(type);
        }   
    }
    
    static class NewACLAction extends BasicPluginAction {

        public NewACLAction(AuthorizationPolicyACLPlugin plugin, IGUIPlugin pluginToEdit) {
            super(pluginToEdit, "authorization.policy.acl.new");
            aclPlugin = plugin;
        }


        public void
        actionPerformed(ActionEvent evt)
        {
            // The work is queued with invokeLater, so the menu action returns before the modal
            // property sheet is opened.
            SwingUtilities.invokeLater
            (
                new Runnable()
                {
                    public void
                    run()
                    {
                        try
                        {
                            AuthorizationPolicyACLPlugin aclPlugin = (AuthorizationPolicyACLPlugin)getPlugin();
                            AuthorizationPolicyPlugin policyPlugin = (AuthorizationPolicyPlugin)aclPlugin.getParent(); 
                            ConfigBeanModel aclModel = (ConfigBeanModel)aclPlugin.getModel(true);
                            // The domain setting is read from the parent policy's model rather
                            // than the ACL model, which is why the parent plugin is fetched first.
                            ConfigBeanModel configModel = (ConfigBeanModel) policyPlugin.getModel(false);
                            
                            //check if security domain was set                     
                            Object securityDomainObject = configModel.getData().getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN);
                            boolean valid = false;
                            if (securityDomainObject instanceof IConfigBean) {
                                String securityDomainObjectName = ((IConfigBean)securityDomainObject).getName(); 
                                // A bean named "/Security/Domain1" lists "/Security". A name
                                // without "/" makes substring throw, which also leaves valid
                                // false.
                                try {
                                    // the domain is valid only if its parent folder can be listed
                                    ((IConfigBean)securityDomainObject).
                                        getConfigServer().listConfigElements(securityDomainObjectName.substring(0, securityDomainObjectName.lastIndexOf("/")));
                                    valid = true;
                                } catch (Exception e) {
                                    //Do Nothing, keeps valid = false;
                                }
                            }
                            // A missing, non-bean or unlistable domain stops creation with a
                            // message instead of opening the sheet.
                            if (!(securityDomainObject instanceof IConfigBean) || !valid) {  
                                MgmtConsole.getMgmtConsole().notifyMessage(3,
                                    "You cannot create an ACL while there's no domain selected for your policy", true);
                            } else {
                                IConfigServer configServer = aclPlugin.getPluginContext().getConfigContext().getConfigServer();
                                JPropSheetDialog propSheet = new AuthorizationPolicyACLPropSheet(MgmtConsole.getMgmtConsole(), 
                                    aclModel.getType(), true, configServer);
                                propSheet.editInstance(aclPlugin, aclModel, true);                                                                                        
                                propSheet.setVisible(true);
                                // Refreshing only on OK means a cancelled sheet leaves the view as
                                // it was.
                                if ( propSheet.getCloseCommand() == JMADialog.CLOSE_OK )
                                    aclPlugin.refresh();
                            }
                        }
                        catch(Exception e)
                        {
                            // Any failure from the casts, the model lookups or the sheet is
                            // reported here rather than escaping the queued task.
                            MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot create ACL", e, true);
                        }
                    }
                }
            );
        }
        private final AuthorizationPolicyACLPlugin aclPlugin;
    }

    static public class SystemACLsAction extends BasicPluginAction {
        public SystemACLsAction( AuthorizationPolicyACLPlugin aclPlugin,
                   IGUIPlugin pluginToEdit, 
                   String localResourceKey )
        {
            super(pluginToEdit, localResourceKey);
            this.aclPlugin = aclPlugin;
        }

        public void actionPerformed(ActionEvent evt) {
            // Flips the flag that getMenuItems uses to set the checkbox state and that
            // isViewSystemACLs exposes; the refresh then redraws the plugin with the new setting.
            aclPlugin.viewSystemACLs = !aclPlugin.viewSystemACLs;

            getPlugin().refresh();

        } // end actionPerformed()
        private final AuthorizationPolicyACLPlugin aclPlugin;
    }
    
    public boolean isViewSystemACLs(){
        return viewSystemACLs;
    }                                            
                                                                           
    /**
     * The leading "/" lets thunkConfigID append this directly to a path cut before its last slash,
     * and the trailing "/" lets getDSLocationPattern append an entry name.
     */
    public final static String PLUGIN_LOCATION_SUFFIX = "/_MQACLs/";
    
    /**
     * Starts false, so system ACLs are hidden until the toggle is used.
     */
    protected boolean viewSystemACLs = false;    
    
    /**
     * These are the attribute paths of an ACL entry bean, kept as shared constants so every reader
     * and writer uses the same attribute names.
     */
    public static final IConfigPath PRINCIPAL = ConfigFactory.createConfigPath("PRINCIPAL_NAME");
    public static final IConfigPath PRINCIPAL_TYPE = ConfigFactory.createConfigPath("PRINCIPAL_TYPE");
    public static final IConfigPath SECURITY_DOMAIN = ConfigFactory.createConfigPath("AUTHENTICATION_DOMAIN");
    public static final IConfigPath RESOURCE_TYPE = ConfigFactory.createConfigPath("RESOURCE_TYPE");
    public static final IConfigPath RESOURCE_NAME = ConfigFactory.createConfigPath("RESOURCE_NAME");
    public static final IConfigPath PERMISSION = ConfigFactory.createConfigPath("PERMISSION");
    public static final IConfigPath ACL_TYPE = ConfigFactory.createConfigPath("ACL_TYPE");    
}

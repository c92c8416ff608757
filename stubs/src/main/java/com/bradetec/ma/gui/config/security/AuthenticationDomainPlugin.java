// Stand-in for the management console's authentication-domain plug-in: a domain is a folder
// "/authentication/domains/<id>/" whose descriptor bean "_MFDomainDescriptor" is the linked
// element; its users are in "_MFUsers/" and its groups in "_MFGroups/".
package com.bradetec.ma.gui.config.security;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.action.DeletePluginAction;
import com.bradetec.ma.gui.action.RenamePluginAction;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class AuthenticationDomainPlugin extends DefaultGUIConfigPlugin
{
    public static final String DOMAINS_PATH = "/authentication/domains/";
    public static final String DESCRIPTOR = "_MFDomainDescriptor";

    private IPlugin[] m_children;

    public AuthenticationDomainPlugin(IGUIPluginContext context, String configID, IPluginFactory factory)
    {
        super(context, configID, factory);
    }

    public String getConfigTypeID()
    {
        return AuthenticationDomainPluginFactory.PLUGIN_TYPE;
    }

    public String getDSLocationPattern()
    {
        return DOMAINS_PATH + "{0}/" + DESCRIPTOR;
    }

    /** The domain's folder (the descriptor's name without its last part). */
    public String getDomainFolder()
    {
        return getConfigID() == null ? null : getConfigID().substring(0, getConfigID().lastIndexOf('/'));
    }

    public boolean hasChildren()
    {
        return true;
    }

    public IPlugin[] getChildren()
    {
        if (m_children == null && getConfigID() != null)
        {
            try
            {
                m_children = new IPlugin[] {
                    new AuthenticationDomainUsersPluginFactory().createPlugin(getPluginContext(), getDomainFolder() + "/_MFUsers/"),
                    new AuthenticationDomainGroupsPluginFactory().createPlugin(getPluginContext(), getDomainFolder() + "/_MFGroups/") };
            }
            catch (Exception e)
            {
                MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot list the domain " + getName(), e, false);
                return new IPlugin[0];
            }
        }
        return m_children == null ? new IPlugin[0] : m_children;
    }

    public JComponent[] getMenuItems(int location)
    {
        if (location == 4)
            return new JComponent[] { new JBasicMenuItem(new DeleteDomainAction(this)), new JBasicMenuItem(new RenamePluginAction(this)) };
        return super.getMenuItems(location);
    }

    public JPropSheetDialog getPropSheetDialog()
    {
        return new DomainPropSheet(getModelMetaData());
    }

    /** The domain's sheet: its name. */
    static class DomainPropSheet extends JConfigTabbedDialog
    {
        private final JTextField m_name = new JTextField(24);

        DomainPropSheet(IAttributeDescriptionMap metaData)
        {
            super(MgmtConsole.getMgmtConsole(), "authentication.domain", metaData);
        }

        public void initUI()
        {
            JPartitionPanel p = new JPartitionPanel("");
            p.addRow(getResourceLabel(ConfigBeanModel.NAME, "authentication.domain.name"), m_name);
            addTabPanel("General", JPartitionPanel.wrap(p));
        }

        public void initForm()
        {
            createJTextFieldAdapter(ConfigBeanModel.NAME, m_name, null);
        }
    }

    /** Deleting a domain deletes its folder (its users and groups with it). */
    static class DeleteDomainAction extends DeletePluginAction
    {
        DeleteDomainAction(AuthenticationDomainPlugin plugin)
        {
            super(plugin);
        }

        protected void doModelDeletion(IGUIConfigPlugin plugin) throws Exception
        {
            AuthenticationDomainPlugin domain = (AuthenticationDomainPlugin) plugin;
            ConfigBeanModel model = (ConfigBeanModel) domain.getModel(false);
            domain.getPluginContext().getViewManager().deleteLink(model == null ? null : model.getViewName(), domain.getConfigID());
            domain.getPluginContext().getConfigContext().getConfigServer().deleteDirectory(domain.getDomainFolder());
        }
    }
}

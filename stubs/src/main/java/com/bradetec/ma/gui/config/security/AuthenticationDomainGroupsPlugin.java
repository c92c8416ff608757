// Stand-in for the management console's groups plug-in of an authentication domain: the groups of
// "<domain>/_MFGroups/" (GROUP_NAME, and GROUP_MEMBERS keyed by member name).
package com.bradetec.ma.gui.config.security;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IConfigPath;

import javax.swing.JTextField;

public class AuthenticationDomainGroupsPlugin extends DomainEntriesPlugin
{
    public static final IConfigPath GROUP_NAME = ConfigFactory.createConfigPath("GROUP_NAME");
    public static final IConfigPath GROUP_MEMBERS = ConfigFactory.createConfigPath("GROUP_MEMBERS");
    /** the template of a member entry of GROUP_MEMBERS */
    public static final IConfigPath memberAttrName = ConfigFactory.createConfigPath("member");
    public static final IConfigPath MEMBER_NAME = ConfigFactory.createConfigPath("MEMBER_NAME");
    public static final IConfigPath MEMBER_TYPE = ConfigFactory.createConfigPath("MEMBER_TYPE");

    public AuthenticationDomainGroupsPlugin(IGUIPluginContext context, String folder, IPluginFactory factory)
    {
        super(context, folder, factory);
    }

    String getFolderName()
    {
        return "_MFGroups";
    }

    IConfigPath getNameAttribute()
    {
        return GROUP_NAME;
    }

    JConfigTabbedDialog createEntrySheet()
    {
        return new GroupPropSheet(this);
    }

    /** A group: its name. */
    static class GroupPropSheet extends JConfigTabbedDialog
    {
        private final JTextField m_name = new JTextField(24);

        GroupPropSheet(AuthenticationDomainGroupsPlugin plugin)
        {
            super(MgmtConsole.getMgmtConsole(), "authentication.group", plugin.getModelMetaData());
        }

        public void initUI()
        {
            JPartitionPanel p = new JPartitionPanel("");
            p.addRow(getResourceLabel(GROUP_NAME), m_name);
            addTabPanel("General", JPartitionPanel.wrap(p));
        }

        public void initForm()
        {
            createJTextFieldAdapter(GROUP_NAME, m_name, null);
        }
    }
}

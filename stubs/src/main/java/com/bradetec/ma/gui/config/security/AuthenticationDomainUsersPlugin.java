// Stand-in for the management console's users plug-in of an authentication domain: the users of
// "<domain>/_MFUsers/" (USER_NAME and a hashed PASSWORD).
package com.bradetec.ma.gui.config.security;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.PasswordHash;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IConfigPath;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

public class AuthenticationDomainUsersPlugin extends DomainEntriesPlugin
{
    public static final IConfigPath USER_NAME = ConfigFactory.createConfigPath("USER_NAME");
    public static final IConfigPath PASSWORD = ConfigFactory.createConfigPath("PASSWORD");

    public AuthenticationDomainUsersPlugin(IGUIPluginContext context, String folder, IPluginFactory factory)
    {
        super(context, folder, factory);
    }

    String getFolderName()
    {
        return "_MFUsers";
    }

    IConfigPath getNameAttribute()
    {
        return USER_NAME;
    }

    JConfigTabbedDialog createEntrySheet()
    {
        return new UserPropSheet(this);
    }

    /** A user: name and password (stored hashed). */
    static class UserPropSheet extends JConfigTabbedDialog
    {
        private final JTextField m_name = new JTextField(24);
        private final JPasswordField m_password = new JPasswordField(24);

        UserPropSheet(AuthenticationDomainUsersPlugin plugin)
        {
            super(MgmtConsole.getMgmtConsole(), "authentication.user", plugin.getModelMetaData());
        }

        public void initUI()
        {
            JPartitionPanel p = new JPartitionPanel("");
            p.addRow(getResourceLabel(USER_NAME), m_name);
            p.addRow(getResourceLabel(PASSWORD), m_password);
            addTabPanel("General", JPartitionPanel.wrap(p));
        }

        public void initForm()
        {
            createJTextFieldAdapter(USER_NAME, m_name, null);
            createJTextFieldAdapter(PASSWORD, m_password, new PasswordConverter());
        }
    }

    /** A typed password is stored as its hash; the stored hash is never shown. */
    static class PasswordConverter implements ViewValueConverter
    {
        public Object viewValueToModel(Object viewValue) throws ViewValueConversionException
        {
            return PasswordHash.doSHA(viewValue.toString());
        }

        public Object modelValueToView(Object modelValue) throws ViewValueConversionException
        {
            return "";
        }

        public String[] getViewStringValues()
        {
            return null;
        }

        public boolean isViewValueToModelSupported()
        {
            return true;
        }

        public Class getModelClass()
        {
            return String.class;
        }

        public Class getViewClass()
        {
            return String.class;
        }
    }
}

// Stand-in for the management console's factory of the users plug-in of an authentication domain.
package com.bradetec.ma.gui.config.security;

import com.bradetec.ma.plugin.AbstractConfigPluginFactory;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class AuthenticationDomainUsersPluginFactory extends AbstractConfigPluginFactory
{
    public static final String PLUGIN_TYPE = "MF_AUTHENTICATION_USER";

    public String getType()
    {
        return PLUGIN_TYPE;
    }

    public String getDisplayType()
    {
        return "Users";
    }

    public String getReleaseVersion()
    {
        return "5.0";
    }

    /**
     * @param usersFolder the domain's users folder ("&lt;domain&gt;/_MFUsers/"); null: the folder of
     *        the parent domain plug-in the caller sets
     */
    public IConfigPlugin createPlugin(IPluginContext context, String usersFolder) throws Exception
    {
        return new AuthenticationDomainUsersPlugin((IGUIPluginContext) context, usersFolder, this);
    }
}

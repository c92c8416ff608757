// Stand-in for the management console's factory of the groups plug-in of an authentication domain.
package com.bradetec.ma.gui.config.security;

import com.bradetec.ma.plugin.AbstractConfigPluginFactory;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class AuthenticationDomainGroupsPluginFactory extends AbstractConfigPluginFactory
{
    public static final String PLUGIN_TYPE = "MF_AUTHENTICATION_GROUP";

    public String getType()
    {
        return PLUGIN_TYPE;
    }

    public String getDisplayType()
    {
        return "Groups";
    }

    public String getReleaseVersion()
    {
        return "5.0";
    }

    public IConfigPlugin createPlugin(IPluginContext context, String groupsFolder) throws Exception
    {
        return new AuthenticationDomainGroupsPlugin((IGUIPluginContext) context, groupsFolder, this);
    }
}

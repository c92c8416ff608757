// Stand-in for the management console's factory of authentication-domain plug-ins.
package com.bradetec.ma.gui.config.security;

import com.bradetec.ma.plugin.AbstractConfigPluginFactory;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;

public class AuthenticationDomainPluginFactory extends AbstractConfigPluginFactory
{
    public static final String PLUGIN_TYPE = "MF_AUTHENTICATION_DOMAIN";

    public String getType()
    {
        return PLUGIN_TYPE;
    }

    public String getDisplayType()
    {
        return "Authentication Domain";
    }

    public String getReleaseVersion()
    {
        return "5.0";
    }

    /**
     * @param configID the domain descriptor's name ("/authentication/domains/D/_MFDomainDescriptor")
     */
    public IConfigPlugin createPlugin(IPluginContext context, String configID) throws Exception
    {
        return new AuthenticationDomainPlugin((IGUIPluginContext) context, configID, this);
    }
}

/*
 * Creates a new ACL plugin for each requested config ID under the type MQ_AUTHORIZATION_ACL, the
 * same ID the plugin reports from getConfigTypeID, and reports its plugins as not reusable.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.MQChildPluginFactory;

public class AuthorizationPolicyACLPluginFactory extends MQChildPluginFactory
{
	public static final String PLUGIN_TYPE="MQ_AUTHORIZATION_ACL";
	
	public
	String
	getType()
	{
		return PLUGIN_TYPE;
	}

    public
    String
    getDisplayType()
    {
        return "ACL";
    }
    
	public
	boolean
	isReuseable()
	{
		return false;
	}


	public
	IConfigPlugin
	createPlugin(IPluginContext context, String configID)
		throws Exception
	{
		// The context must be a GUI plugin context, or this cast throws ClassCastException.
		return new AuthorizationPolicyACLPlugin((IGUIPluginContext)context, configID, this);
	}
}

package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.MQChildPluginFactory;

/**
 * Factory for plugin for a set of actions defined for a particular authorization policy
 */
class AuthorizationPolicyQOPPluginFactory extends MQChildPluginFactory {

	public final static String PLUGIN_TYPE = "MQ_AUTHORIZATION_QOP";
	
	public AuthorizationPolicyQOPPluginFactory() {
	    super();
	}    

	/**
	 * @see com.bradetec.ma.plugin.IPluginFactory#getType()
	 */
	public String getType() {
		return PLUGIN_TYPE;
	}

    /**
     *  @return user displayable name for the child node
     */
	public String getDisplayType() {

        return "QoP";
    }
 
    /**
     *  @return true if this type of plugin can be reused (or an instance of this plugin is just for a location)
     */   
   public boolean isReuseable() {

        // false means each policy location gets its own plugin instance rather than sharing one.
        return false;
    }
    
	/**
	 * @see com.bradetec.ma.plugin.IPluginFactory#createPlugin(com.bradetec.ma.plugin.IPluginContext, java.lang.String)
	 */
	public IConfigPlugin createPlugin(IPluginContext context, String instanceName) throws Exception {
		
		// The context is cast to the GUI kind, so this factory only works inside the GUI plugin
		// framework.
		return new AuthorizationPolicyQOPPlugin((IGUIPluginContext)context, instanceName, this);
	}
}

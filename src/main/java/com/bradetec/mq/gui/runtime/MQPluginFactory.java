/*
 * Root factory of the MQ runtime plugin tree. It reports a fixed type and release version, which
 * the child factories reuse as their root type and version, and it supplies one child factory, for
 * brokers.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.AbstractRuntimePluginFactory;
import com.bradetec.ma.plugin.IPluginFactory;

/*-----------------------------------------------------------------------------*/

public class MQPluginFactory extends AbstractRuntimePluginFactory
{

	public static final String PLUGIN_VERSION = "5.0";
    public static final String PLUGIN_TYPE = "MQ_ROOT_PLUGIN";
	
	public MQPluginFactory()
	{}
		
	public String getType()
	{ return PLUGIN_TYPE; }
	
	public String getReleaseVersion()
	{ return PLUGIN_VERSION; }

	public String getDisplayType()
	{ return "SonicMQ Runtime"; }			

	public IPluginFactory[] getChildFactories()
	{
		// A new array and a new broker factory are built on every call.
		IPluginFactory[]  children = new IPluginFactory[1];
		children[0]  = new BrokerRuntimePluginFactory();
		return children;
	}

	public boolean hasChildren()
	{ return true; }

    public boolean isRootFactory()
    {
        return true;
    }

}

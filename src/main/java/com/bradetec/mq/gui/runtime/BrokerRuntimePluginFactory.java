/*
 * Factory for MQ_BROKER runtime plugins, shown as "Broker". Both createPlugin overloads build a
 * BrokerRuntimePlugin and pass this factory to it: one takes a name, the other a component state.
 * getChildFactories returns six new child factory instances on each call.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.IRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.runtime.IComponentState;

public class BrokerRuntimePluginFactory
   extends MQChildPluginFactory
{
   
   /**
    * Returned by getType, and identifies broker plugins to the plugin framework.
    */
   public static final String PLUGIN_TYPE =  "MQ_BROKER";


   public BrokerRuntimePluginFactory()
   {
      super();
   }

    public String getType()
    {
        return PLUGIN_TYPE;
    }
    
    public String getDisplayType()
    {
        return "Broker";
    }

    
   public IPluginFactory[] getChildFactories()
   {
      // The size must match the six assignments below; a larger array would leave null entries for
      // callers.
      IPluginFactory[] factories = new IPluginFactory[6];
      factories[0] = new QueuesRuntimePluginFactory();
      factories[1] = new ConnectionsRuntimePluginFactory();
      factories[2] = new XATransactionsRuntimePluginFactory();
      factories[3] = new GlobalQueueAdvertisementsRuntimePluginFactory();
      factories[4] = new DurableSubscriptionsRuntimePluginFactory();
      factories[5] = new GlobalSubscriptionsRuntimePluginFactory();
      return factories;
   }

   public IRuntimePlugin createPlugin( IPluginContext context, String name )
   {
      // The context must be an IGUIPluginContext, or the cast throws a ClassCastException.
      return new BrokerRuntimePlugin( ( IGUIPluginContext ) context, name, this );
   }
   
   public IRuntimePlugin createPlugin( IPluginContext context, IComponentState state )
   {
      // Builds the plugin from an existing component state instead of a bare name.
      return new BrokerRuntimePlugin((IGUIPluginContext) context, this, state);
   }

}

/*
 * Represents the routing node under a broker config in the management tree. It loads its config
 * element through the plugin context's config server and wraps it in a ConfigBeanModel named
 * "Routing". It also offers a RoutePropSheet for editing. getChildren follows the element's
 * routing reference to build a definitions child, then adds a global subscriptions child. Both
 * getChildren and isBroker reload the element through getModel on every call.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mq.gui.config.routes.DefinitionsPluginFactory;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class RoutesNodePlugin extends DefaultGUIConfigPlugin
{
	
    public RoutesNodePlugin(IGUIPluginContext context, String configID, IPluginFactory factory)
    {
        super(context, configID, factory);
    }
	
	@Override
	public JPropSheetDialog getPropSheetDialog()
    {
        try
        {
            IConfigServer server = m_context.getConfigContext().getConfigServer();
            // The element's config type is loaded for this plugin's release version and passed to
            // the sheet as its attribute description map.
            IConfigBean data = (IConfigBean) server.loadConfigElement( super.getConfigID());
            
            IConfigType type = server.loadConfigType(data.getConfigType().getName(), 
                super.getReleaseVersion());
        
            return new RoutePropSheet( MgmtConsole.getMgmtConsole(), type);
			
        }
        catch( Exception x )
        {
            MgmtConsole.getMgmtConsole().notifyMessage(4, 
				"Cannot create Routing Node property sheet", x, true );
            // Returns null after reporting, so callers must handle a missing sheet.
            return null;
        }
	}
	
	@Override
	public Object getModel(boolean reload)
	{
		// The reload flag is not consulted: every call loads the element again from the server,
		// and a load failure returns null.
		ConfigBeanModel model = null;
		try
		{
            IConfigServer server = this.getPluginContext().getConfigContext().getConfigServer();
		    IConfigBean element = (IConfigBean)server.loadConfigElement(super.getConfigID());
		    model = new ConfigBeanModel(element, getName());
		}
		catch (Exception e)
		{
			MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot load Routing Node", e, false);
		}
		return model;
	}
	
	@Override
	public JComponent[] getMenuItems(int menuID)
	{
		// Menu 6 is offered only when the config is a broker, menu 5 is always offered, and every
		// other menu id gets null.
		if (menuID == 6 && this.isBroker())
			return super.getMenuItems(menuID);
		else
		if (menuID == 5)
			return super.getMenuItems(menuID);
		else
			return null;
	}

	@Override
	public String getConfigTypeID()
	{
		return RoutesNodePluginFactory.PLUGIN_TYPE;
	}
	
	@Override
	public String getDSLocationPattern()
	{
		return null;
	}
	
	@Override
	public IContentPane getPluginContentPane()
	{
		return new PluginContentPane(this);
	}
	
	@Override
	public String getName()
	{
		return "Routing";
	}
	
	/**
	 * Any failure, such as a null model or a missing routing reference, is reported in the
	 * console's messages. Children added before the failure are still returned, so the list may
	 * be partial or empty.
	 */
	@Override
	public IPlugin[] getChildren()
	{
		List<IPlugin> children = new ArrayList<IPlugin>();
		try
		{
			ConfigBeanModel model = (ConfigBeanModel)getModel(false);
			IConfigBean data = model.getData();
			// The routing reference attribute holds a bean whose name is used as the config ID of
			// the definitions plugin.
			IConfigBean routingElement = (IConfigBean)data.getAttribute(BrokerPlugin.REF_ROUTING);
			String routingID = routingElement.getName();
			IPlugin plugin = new DefinitionsPluginFactory().createPlugin(m_context, routingID);
			children.add(plugin);

			// This is added after the definitions child, so a failure above also leaves out the
			// global subscriptions child.
			children.add(InterPluginValidation.createGlobalSubscriptionsPlugin(this, m_context)); 

		}
		catch (Exception e)
		{
			MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot create the Routing child nodes", e, false);
		}
		return children.toArray(new IPlugin[children.size()]);
	}
	
	@Override
	public boolean hasChildren()
	{
		// Reports children without checking, even though getChildren may still return an empty
		// array.
		return true;
	}
	
	/**
	 * getModel can return null after a load error; the node then counts as no broker.
	 */
	private boolean isBroker()
	{
		ConfigBeanModel model = (ConfigBeanModel)getModel(false);
		return model != null && BrokerPluginFactory.isBroker((IConfigBean)model.getData()); 
	}
	
	/**
	 * A path that follows the acceptors reference and then the acceptor list item.
	 */
	public static final IConfigPath ACCEPTOR_LIST = ConfigFactory.createConfigPath(BrokerPlugin.REF_ACCEPTORS).append(AcceptorsPlugin.ACCEPTOR_LIST_ITEM);
    public static final IConfigPath ROUTES = ConfigFactory.createConfigPath("ROUTE_LIST");
	
}

// Stand-in for the management framework's runtime node of a managed component: its state, and an
// operations menu that starts and stops it.
package com.bradetec.mf.gui.runtime;

import com.bradetec.ma.gui.util.JBasicMenu;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.DefaultGUIRuntimePlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.common.runtime.IComponentState;

import javax.swing.JComponent;

public class ComponentPlugin extends DefaultGUIRuntimePlugin
{
    private final IComponentState m_state;

    /** A node for the broker of the given name on the console's JMX connection. */
    public ComponentPlugin(IGUIPluginContext context, String name, IPluginFactory factory)
    {
        this(context, factory, new ComponentState(context.getConnectionInfo(), name,
             "standin:type=Broker,name=" + javax.management.ObjectName.quote(name)));
    }

    public ComponentPlugin(IGUIPluginContext context, IPluginFactory factory, IComponentState state)
    {
        super(context, state instanceof ComponentState ? ((ComponentState)state).getRuntimeName() : null, factory);
        m_state = state;
    }

    public IComponentState getState()
    {
        return m_state;
    }

    public boolean isComponentAvailable()
    {
        return m_state.getState() != ComponentState.OFFLINE;
    }

    public String getRuntimeName()
    {
        return m_state instanceof ComponentState ? ((ComponentState)m_state).getRuntimeName() : getName();
    }

    public String getRuntimeID()
    {
        return m_state instanceof ComponentState ? ((ComponentState)m_state).getRuntimeID() : null;
    }

    /** Location 2, the operations menu: Start and Stop, each offered in the state it applies to. */
    public JComponent[] getMenuItems(int location)
    {
        if (location != 2)
            return super.getMenuItems(location);
        JBasicMenu operations = new JBasicMenu(new BasicAction("operations"));
        operations.setActionCommand("operations");
        operations.add(new JBasicMenuItem(new RuntimeAction(this, "ComponentPlugin.Start", "start")
        {
            public boolean isEnabled() { return !isComponentAvailable(); }
        }));
        operations.add(new JBasicMenuItem(new RuntimeAction(this, "ComponentPlugin.Stop", "stop")
        {
            public boolean isEnabled() { return isComponentAvailable(); }
        }));
        return new JComponent[] { operations };
    }
}

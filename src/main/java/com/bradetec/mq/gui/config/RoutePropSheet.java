/*
 * Shows a property sheet with routing settings in two tabs. The General tab holds the routing
 * timeout and the global subscription settings, and the Advanced tab holds the connection, indoubt
 * and retry settings. initUI lays out the field components, which are created when the object is
 * built, and initForm then binds the same components to config attributes through adapters keyed
 * by BrokerPlugin attribute names. Timeouts and intervals use long converters, while the idle
 * timeout and retry count use int converters.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.LongToStringConverter;

public class RoutePropSheet extends JConfigTabbedDialog
{
	public RoutePropSheet(JMAFrame parent, IAttributeDescriptionMap attrMap)
    {
		super(parent, "broker.routes", attrMap);
	}

	@Override
	public void initUI()
    {
		addTabPanel("General", makeGeneralPanel());
		addTabPanel("Advanced", makeAdvancedPanel());
	}

	@Override
	public void initForm()
    {
		// The adapter groups run in order, so an exception in one group skips the binding of every
		// later group before the error is reported.
		try
        {
			initGenericPanelAdapters();
			initConnectionPanelAdapters();
            initIndoubtPanelAdapters();
            initRetryPanelAdapters();
		}
        catch( Exception x )
        {
			// One exception reports the failure for the whole form; the dialog stays open with
			// whatever bindings were made before it.
			MgmtConsole
					.getMgmtConsole()
					.notifyMessage(4, "Cannot initialize form", x, true);
		}
	}
	
	private JPanel makeGeneralPanel()
    {
		JPartitionPanel p = new JPartitionPanel( "Routing Information" );
		
		// Unit labels are fetched once and reused for each row that shows that unit.
		String unitSeconds = getResourceUnit("seconds");
        String unitHours = getResourceUnit("hours");
        p.addRow( getResourceLabel(BrokerPlugin.ROUTE_ROUTING_TIMEOUT), 	m_routingTimeout,		unitSeconds );
		p.addRow( getResourceLabel(BrokerPlugin.ENABLE_GLOBAL_SUBSCRIPTIONS_FORWARDING), 	m_enableGSForwarding);
		p.addRow( getResourceLabel(BrokerPlugin.GLOBAL_SUBSCRIPTION_EXPIRATION), 	m_GSexpiration,		unitHours );
		
		return JPartitionPanel.wrap(p);
	}

	private JPanel makeAdvancedPanel()
    {
		// Stacks the connection, indoubt and retry sections vertically in one panel.
		JPartitionPanel p = new JPartitionPanel( true, "p,p,p", null, 0, 0, 0 );
		p.add( makeConnectionPanel() );
        p.add( makeIndoubtPanel() );
		p.add( makeRetryPanel() );
		return p;
	}

	private JPanel makeConnectionPanel()
    {
		JPartitionPanel p = new JPartitionPanel( "Connection" );

		String unitSeconds = getResourceUnit("seconds");
		p.addRow( getResourceLabel(BrokerPlugin.ROUTE_NODE_NAME), m_name );
		p.addRow( getResourceLabel(BrokerPlugin.ROUTE_IDLE_TIMEOUT), m_idleTimeout, unitSeconds );
		return p;
	}

	private JPanel makeIndoubtPanel()
    {
		JPartitionPanel p = new JPartitionPanel( "Indoubt" );
        String unitSeconds = getResourceUnit("seconds");
		p.addRow( getResourceLabel(BrokerPlugin.ROUTE_INDOUBT_TIMEOUT), m_indoubtTimeout , unitSeconds );
		p.addRow( getResourceLabel(BrokerPlugin.ROUTE_INDOUBT_RECONNECT_INTERVAL), m_indoubtReconnect, unitSeconds );
		return p;
	}

	private JPanel makeRetryPanel()
    {
		JPartitionPanel p = new JPartitionPanel( "Retry" );

		String unitSeconds = getResourceUnit("seconds");
		p.addRow( getResourceLabel(BrokerPlugin.ROUTE_ATTEMPT_INTERVAL), m_attemptInterval , unitSeconds );
		p.addRow( getResourceLabel(BrokerPlugin.ROUTE_CONNECT_RETRY_INTERVAL), m_retryInterval , unitSeconds );
		p.addRow( getResourceLabel(BrokerPlugin.ROUTE_CONNECT_RETRY_COUNT), m_retryCount );
		return p;
	}
    private void initGenericPanelAdapters()
	{
        createJTextFieldAdapter(BrokerPlugin.ROUTE_ROUTING_TIMEOUT, m_routingTimeout, new LongToStringConverter());

		// The checkbox and the node name field use no converter, while every numeric field gets
		// one that matches its attribute type.
		createJCheckBoxAdapter( BrokerPlugin.ENABLE_GLOBAL_SUBSCRIPTIONS_FORWARDING, m_enableGSForwarding, null );
        createJTextFieldAdapter(BrokerPlugin.GLOBAL_SUBSCRIPTION_EXPIRATION, m_GSexpiration, new LongToStringConverter());
	}
	
    private void initConnectionPanelAdapters()
	{
		createJTextFieldAdapter( BrokerPlugin.ROUTE_NODE_NAME, m_name, null );
		// The idle timeout is bound as an int, unlike the other timeouts, which use longs.
		createJTextFieldAdapter( BrokerPlugin.ROUTE_IDLE_TIMEOUT, m_idleTimeout,
			new IntToStringConverter() );
	}
	
	private void initIndoubtPanelAdapters()
	{
		createJTextFieldAdapter( BrokerPlugin.ROUTE_INDOUBT_TIMEOUT, m_indoubtTimeout,
			new LongToStringConverter() );
		createJTextFieldAdapter( BrokerPlugin.ROUTE_INDOUBT_RECONNECT_INTERVAL, m_indoubtReconnect,
			new LongToStringConverter() );
	}

	private void initRetryPanelAdapters()
	{
		createJTextFieldAdapter( BrokerPlugin.ROUTE_ATTEMPT_INTERVAL, m_attemptInterval,
			new LongToStringConverter() );
		createJTextFieldAdapter( BrokerPlugin.ROUTE_CONNECT_RETRY_INTERVAL, m_retryInterval,
			new LongToStringConverter() );
		createJTextFieldAdapter( BrokerPlugin.ROUTE_CONNECT_RETRY_COUNT, m_retryCount,
			new IntToStringConverter() );
	}

	/**
	 * These components are shared by the layout methods and the adapter methods, so each field
	 * must exist before initUI runs.
	 */
	JTextField	m_routingTimeout = new JTextField();
	JCheckBox   m_enableGSForwarding = new JCheckBox();
	JTextField	m_GSexpiration = new JTextField();

    JTextField	m_name = new JTextField();
    JTextField  m_idleTimeout = new JTextField();
    
    JTextField	m_indoubtTimeout = new JTextField();
    JTextField	m_indoubtReconnect = new JTextField();

    JTextField	m_attemptInterval = new JTextField();
    JTextField	m_retryInterval = new JTextField();
    JTextField	m_retryCount = new JTextField();
}

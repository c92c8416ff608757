/*
 * Runtime property sheet for a broker, keyed "runtime.broker". initUI builds a Broker tab of
 * read-only labels with a disabled security checkbox, and a Metrics tab with two interval text
 * fields. initForm then binds each widget to the broker attribute named by the BrokerRuntimePlugin
 * constants. The adapters bind the fields that the panel builders create, so initUI must build the
 * panels before initForm runs. Missing label values show as "n/a" through LocalLabelAdapter.
 */
package com.bradetec.mq.gui.runtime;

import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.mf.gui.runtime.ComponentPropSheet;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.swing.JLabelAdapter;

public class BrokerRuntimePropertySheet
   extends ComponentPropSheet
{

   protected JLabel m_brokerName;
   protected JLabel m_routingNodeName;
   protected JLabel m_clusterName;
    protected JCheckBox m_securityEnabled;
   protected JTextField m_refreshInterval;
   protected JTextField m_collectionInterval;
	

   public BrokerRuntimePropertySheet(JMAFrame frame)
   {
      super(frame, "runtime.broker");
   }

   /**
    * Initialize
    */
   public void initUI()
   {
      super.initUI();
      
      // A failure while building tabs is printed, and the sheet keeps whatever tabs were already
      // added.
      try
      {
         addTabPanel(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.BrokerTabTitle" ),
               JPartitionPanel.wrap(createBrokerPanel()));
         addTabPanel(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.MetricsTabTitle"),
               JPartitionPanel.wrap(createMetricsPanel()));
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

	public void initForm()
	{
		super.initForm();
		
		initBrokerAdapters();
		initMetricsAdapters();
	}
	
	protected JPanel createBrokerPanel()
	{
		JPartitionPanel panel = new JPartitionPanel( false, "p,r", "" );
		
		m_brokerName = new JLabel();
		panel.addRow(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.BrokerName"), m_brokerName );

		m_routingNodeName = new JLabel();
		panel.addRow(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.RoutingNodeName"), m_routingNodeName );
		
		m_clusterName = new JLabel();
		panel.addRow(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.ClusterName"), m_clusterName );
		
		m_securityEnabled = new JCheckBox();
		// Disabled, so the security flag can be seen but not changed from this sheet.
		m_securityEnabled.setEnabled( false );
		panel.addRow(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.SecurityEnabled"), m_securityEnabled );
		
		return panel;
	}
	
	protected JPanel createMetricsPanel()
	{
		JPartitionPanel panel = new JPartitionPanel( "" );
		
		// Unit suffixes differ per row: the refresh interval is in seconds and the collection
		// interval in minutes.
		String secondsUnit = getResourceUnit( "seconds" );
		String minutesUnit = getResourceUnit( "minutes" );

		m_refreshInterval = new JTextField();
		panel.addRow(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.RefreshInterval"), m_refreshInterval, secondsUnit );

		m_collectionInterval = new JTextField();
		panel.addRow(ResourceManager.getString(getClass(), "BrokerRuntimePropertySheet.CollectionInterval"), m_collectionInterval, minutesUnit );
		
		return panel;
	}
	

	public void initBrokerAdapters()
	{
		// The three name labels use LocalLabelAdapter with no converter, so a missing attribute
		// shows "n/a" instead of an empty label.
		new LocalLabelAdapter( this, 
                ModelAspectId.forName( BrokerRuntimePlugin.ATTRIBUTE_BROKER_NAME ), 
                m_brokerName, 
                null, 
                getEditForm().getModelEditMediator() );

		new LocalLabelAdapter( this, 
                ModelAspectId.forName( BrokerRuntimePlugin.ATTRIBUTE_ROUTING_NODE_NAME ), 
                m_routingNodeName, 
                null, 
                getEditForm().getModelEditMediator() );

		new LocalLabelAdapter( this, 
                ModelAspectId.forName( BrokerRuntimePlugin.ATTRIBUTE_CLUSTER_NAME ), 
                m_clusterName, 
                null, 
                getEditForm().getModelEditMediator() );
		
               // The security flag binds through the base sheet's checkbox adapter, not a
               // LocalLabelAdapter, so it gets no "n/a" substitution.
               createJCheckBoxAdapter( BrokerRuntimePlugin.ATTRIBUTE_SECURITY_ENABLED,
                  m_securityEnabled, null );
                
	}

	public void initMetricsAdapters()
	{
		// IntToStringConverter converts between the integer interval attributes and the text in
		// the fields.
		createJTextFieldAdapter( BrokerRuntimePlugin.ATTRIBUTE_METRICS_REFRESH_INTERVAL, 
            m_refreshInterval, new IntToStringConverter() );

		createJTextFieldAdapter( BrokerRuntimePlugin.ATTRIBUTE_METRICS_COLLECTION_INTERVAL, 
            m_collectionInterval, new IntToStringConverter() );
	}
		
	/**
	 * Only delegates to the base class; adds no extra initialization.
	 */
	protected void maInitialize()
	{
		super.maInitialize();
	}

	
	/**
	 * Label adapter that shows "n/a" for missing values.
	 */
	public static class LocalLabelAdapter extends JLabelAdapter
	{	
		private final BrokerRuntimePropertySheet sheet;

		/**
		 * Sets the placeholder text after the base constructor has run.
		 */
		public LocalLabelAdapter( BrokerRuntimePropertySheet sheet, ModelAspectId aspectID, JLabel component, ViewValueConverter converter, ModelEditMediator modelEditMediator )
		{
			super( aspectID, component, converter, modelEditMediator );
	
			this.sheet = sheet;
			NOT_AVAILABLE = "n/a";
		}

		protected void setViewAspectValue(Object value)
			throws IllegalArgumentException
		{
			// A null model value becomes "n/a" before the base class renders it; for example, a
			// broker with no cluster name shows "n/a".
			if ( null == value )
	 		{
				value = NOT_AVAILABLE;
	 		}
			super.setViewAspectValue( value );
		}
		
		protected void setViewAspectStringValue(String value)
			throws IllegalArgumentException
		{
			// The same substitution for the string path, so both update routes show the
			// placeholder.
			if ( null == value )
	 		{
				value = NOT_AVAILABLE;
	 		}
			super.setViewAspectStringValue( value );
		}

      private String NOT_AVAILABLE;         
	}

}

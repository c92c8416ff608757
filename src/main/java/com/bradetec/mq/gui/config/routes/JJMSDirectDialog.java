/*
 * Edits an HTTP direct route for JMS. It has the JDirectBaseDialog tabs plus a single Oneway tab
 * with reply timeout and retries fields, and the base class is built with false where
 * JDirectDialog passes true. initUI creates the fields, and initForm then binds them to the oneway
 * attributes.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.IntToStringConverter;

public class JJMSDirectDialog extends JDirectBaseDialog {

	JTextField m_replytimeout = new JTextField();
	JTextField m_replyretries = new JTextField();

	public JJMSDirectDialog(JMAFrame jmaframe, IAttributeDescriptionMap attributedescription){
		super(jmaframe, attributedescription, false);
	}
	
	public void initUI() {
		setTitle( super.getTitle() + " - HTTP Direct for JMS" );
		super.initUI();
		addTabPanel( "Oneway", JPartitionPanel.wrap( makeOnewayPanel() ) ); 	
	}
	public void initForm() {
		super.initForm();
		initJMSDirectPanelAdapters();
	}
	
	private JPanel makeOnewayPanel(){
		JPartitionPanel panel = new JPartitionPanel( true, "p", null, 0, 0, 0 );
		String unit = this.getResourceUnit( "seconds" );
		JPartitionPanel params = new JPartitionPanel( "Parameters");
		params.addRow( getResourceLabel( DefinitionsPlugin.ONEWAY_REPLY_TIMEOUT, "definition.oneway.timeout" ), m_replytimeout, unit );
		params.addRow( getResourceLabel( DefinitionsPlugin.ONEWAY_REPLY_RETRIES, "definition.oneway.retries" ), m_replyretries );
		panel.add( params );
		return panel;
	}


	private void initJMSDirectPanelAdapters(){
		// Both fields hold integers, converted to and from text by IntToStringConverter.
		this.createJTextFieldAdapter( DefinitionsPlugin.ONEWAY_REPLY_TIMEOUT, m_replytimeout, new IntToStringConverter() );
		this.createJTextFieldAdapter( DefinitionsPlugin.ONEWAY_REPLY_RETRIES, m_replyretries, new IntToStringConverter() );
	}
	
}

/*
 * Configures a TCP acceptor by adding an SSL tab to the shared acceptor dialog. The SSL panel is
 * created in the constructor, added after the base UI, set up after the base form, and notified
 * before each show or hide.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.mx.config.IAttributeDescriptionMap;

public class JAcceptorsTCPSDialog extends JAcceptorsBaseDialog {

	/**
	 * All controls for SSL properties
	 */
	SSLPanel	m_ssl;	


	/**
	 * Constructor
	 * @param parent
	 * @param map
	 */
	public JAcceptorsTCPSDialog(JMAFrame parent,  IAttributeDescriptionMap map)
	{
		// The two scheme names are handed to the base dialog as they stand.
		super(parent, "broker.acceptors.tcps", map, new String[] {"tcp", "ssl"});
		
		m_ssl = new SSLPanel(this);
	}


    public void setVisible(boolean value)
	{
		m_ssl.doOnVisible();
    	super.setVisible(value);    	
    }

	public void initUI()
	{
		super.initUI();
		
		m_ssl.initUI();
		addTabPanel( "SSL", m_ssl );	
		
		
	}
	
	public void initForm()
	{
		super.initForm();
		
		m_ssl.initForm();
	}
}

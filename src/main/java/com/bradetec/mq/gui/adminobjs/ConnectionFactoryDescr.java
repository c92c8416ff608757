/*
 * Supplies static property-descriptor tables for the connection factory screens. Each row is an
 * Object array: a display label, then a choice list or null, three Boolean flags, an optional
 * paired label and, outside the table set, a group heading. getTableProps and getGeneralProps put
 * the rows from getPropList first and append this class's own rows. The connection and delivery
 * getters return their tables directly, and the panel-count methods return fixed tab counts.
 */
package com.bradetec.mq.gui.adminobjs;

import java.util.Vector;

/**
 * Class that describes the properties of a connection factory at table and general panel levels
 */

public abstract class ConnectionFactoryDescr extends AdministeredObjectDescr
{
	// General Labels
	public static final String BROKER_URL_LABEL = 		prAccessor.getString("Connection URL(s):");
	/**
	 * Each label is resolved through prAccessor.getString once, during class initialisation, and
	 * the same string objects are the first element of the descriptor rows below, so a row's label
	 * always equals its constant.
	 */
	public static final String FACTORY_TYPE_LABEL = 	prAccessor.getString("Factory Type:");
	public static final String USERNAME_LABEL = 		prAccessor.getString("Default User Name:");
	public static final String PASSWORD_LABEL = 		prAccessor.getString("Default Password:");
	public static final String CONNECT_ID_LABEL = 		prAccessor.getString("Connect ID:");
	public static final String CONFIRM_PASSWORD_LABEL = prAccessor.getString("Confirm Password:");
	public static final String CLIENT_ID_LABEL = 		prAccessor.getString("Client ID:");
	public static final String SEQUENTIAL = 			prAccessor.getString("Sequential:");
	public static final String LOAD_BALANCING = 		prAccessor.getString("Load Balancing:");
	public static final String BROKER_SELECTORS = 		prAccessor.getString("Broker-side Selectors:");
	public static final String MONITOR_INTERVAL = 		prAccessor.getString("Monitor Interval: ?secs?");
	
	// Local Store Labels
	public static final String ENABLE_LOCAL_STORE =		prAccessor.getString("Enable Local Store:");
	public static final String LOCAL_STORE_DIR =	 	prAccessor.getString("Local Store Directory:");
	public static final String LOCAL_STORE_SIZE =		prAccessor.getString("Local Store Size:");
	
	// Message Delivery Labels
	public static final String DURABLE_MESSAGE_ORDER =	prAccessor.getString("Durable Message Order:");
	public static final String PERSISTENT_DELIVERY = 	prAccessor.getString("PERSISTENT:");
	
	public static final String PREFETCH_COUNT =			prAccessor.getString("Prefetch Count: ?# of messages?");
	public static final String PREFETCH_THRESHOLD =		prAccessor.getString("Prefetch Threshold: ?# of messages?");

	public static final String PING_INTERVAL = 		prAccessor.getString("Ping Interval: ?secs?");
	public static final String RECONNECT_INTERVAL =	prAccessor.getString("Reconnect Interval: ?secs?");
	public static final String RECONNECT_TIMEOUT = prAccessor.getString("Reconnect Timeout: ?secs?");
	
	public static final String SPI_NAME = 			prAccessor.getString("Login SPI Classname:");

	/**
	 * Holds the four transport protocol names in insertion order; the constructor argument only
	 * presizes the Vector and does not limit its length.
	 */
	static Vector protocols = new Vector(4);
	/**
	 * Factory type choices in the order added; this one Vector is the second element of the
	 * factory-type row in both tableProps and generalProps, so any change to it shows in both.
	 */
	static Vector factoryTypes = new Vector(2);
	static
	{
		protocols.addElement("TCP");
		protocols.addElement("SSL");
		protocols.addElement("HTTP");
		protocols.addElement("HTTPS");
		
		factoryTypes.addElement("TopicConnectionFactory");
		factoryTypes.addElement("QueueConnectionFactory");
		factoryTypes.addElement("XATopicConnectionFactory");
		factoryTypes.addElement("XAQueueConnectionFactory");
	}

	/**
	 * Rows here have six elements and no group heading, unlike the seven-element rows of the other
	 * tables, so reading index 6 of one of these rows would throw ArrayIndexOutOfBoundsException.
	 */
	final static Object[][] tableProps =
	{
		{ FACTORY_TYPE_LABEL,				factoryTypes,		Boolean.FALSE,				null, 	Boolean.TRUE, Boolean.FALSE },
		{ BROKER_URL_LABEL,					null,				Boolean.FALSE,				null, 	Boolean.TRUE, Boolean.FALSE }
	};

	/**
	 * The password row is the only one here whose third element is TRUE and whose fourth names a
	 * label, CONFIRM_PASSWORD_LABEL; the last element places each row under a heading such as
	 * Basic Connection Parameters.
	 */
	final static Object[][] generalProps =
	{
		{ FACTORY_TYPE_LABEL,				factoryTypes,		Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Administration" },
		{ BROKER_URL_LABEL,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Basic Connection Parameters" },
		{ USERNAME_LABEL,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Basic Connection Parameters" },
		{ PASSWORD_LABEL,					null,				Boolean.TRUE,				CONFIRM_PASSWORD_LABEL,	Boolean.TRUE, Boolean.FALSE, "Basic Connection Parameters" },
		{ CONNECT_ID_LABEL,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Basic Connection Parameters" },
		{ CLIENT_ID_LABEL,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Basic Connection Parameters" },
		{ LOAD_BALANCING,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.TRUE, "Basic Connection Parameters" },
		{ SEQUENTIAL,						null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.TRUE, "Basic Connection Parameters" },
		{ PING_INTERVAL,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Basic Connection Parameters" }
	};

	/**
	 * The sixth element is TRUE for the two Publish/Subscribe rows and the persistent delivery
	 * row, and FALSE for the two prefetch rows.
	 */
	final static Object[][] deliveryProps = 
	{
		{ DURABLE_MESSAGE_ORDER,			null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.TRUE, "Publish/Subscribe" },
		{ BROKER_SELECTORS,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.TRUE, "Publish/Subscribe" },
		{ PREFETCH_COUNT,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Point-to-Point" },
		{ PREFETCH_THRESHOLD,				null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Point-to-Point" },
		{ PERSISTENT_DELIVERY,				null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.TRUE, "Default Delivery Mode" }
	};
	
	final static Object[][] connectionProps =
	{
		{ ENABLE_LOCAL_STORE,				null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.TRUE, "Client Persistence" },
		{ LOCAL_STORE_DIR,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Client Persistence" },
		{ LOCAL_STORE_SIZE,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Client Persistence" },
		{ RECONNECT_INTERVAL,				null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Client Persistence" },
		{ RECONNECT_TIMEOUT,				null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Client Persistence" },
		{ SPI_NAME,							null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Security" },
		{ MONITOR_INTERVAL,					null,				Boolean.FALSE,				null, 					Boolean.TRUE, Boolean.FALSE, "Flow Control" }
	};
		

	/**
	 * Define the properties of the connection factory for the tableProps table
	 */
	public static Object[][] getTableProps() 
	{
		// Base rows come first; for example, three base rows give a five-row result with
		// FACTORY_TYPE_LABEL at index 3 and BROKER_URL_LABEL at index 4.
		Object[][] baseProps = getPropList();
		
		// Only the outer array is new; each row reference is shared with its source table, so
		// changing an element of a returned row also changes the static descriptor.
		Object[][] cProps = new Object[baseProps.length + tableProps.length][];
		
		for (int i = 0; i < baseProps.length; i++)
			cProps[i] = baseProps[i];
		
		for (int i = 0; i < tableProps.length; i++)
			cProps[i+baseProps.length] = tableProps[i];
		
		return cProps;
	}
	
	/**
	 * Define the properties of the connection factory for the general panel
	 */
	public static Object[][] getGeneralProps() 
	{

		Object[][] baseProps = getPropList();
	
		// Same concatenation as getTableProps, giving the base row count plus the nine general
		// rows.
		Object[][] cProps = new Object[baseProps.length + generalProps.length][];
		
		for (int i = 0; i < baseProps.length; i++)
		{
			cProps[i] = baseProps[i];
		}
		
		for (int i = 0; i < generalProps.length; i++)
		{
			cProps[i+baseProps.length] = generalProps[i];
		}	
		
		return cProps;
	}

	public static Object[][] getConnectionProps() 
	{
		// Returns the static array itself rather than a copy, so a caller that modifies it changes
		// it for every later caller.
		return connectionProps;	
	}
	
	public static Object[][] getDeliveryProps() 
	{
		return deliveryProps;	
	}

	/**
	 * Define the number of tabs to include for the panel
	 */
	public static short getGeneralPanelCount()
	{
		// Fixed tab counts, not derived from the number of rows or group headings in the tables
		// above.
		return 2; 
	}	

	public static short getMessagingPanelCount()
	{
		return 3; 
	}	

	public static short getAdvancedPanelCount()
	{
		return 3; 
	}	
}

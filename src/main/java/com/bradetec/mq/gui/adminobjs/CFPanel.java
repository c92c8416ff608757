package com.bradetec.mq.gui.adminobjs;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Panel of a connection factory's properties; finds the factory's getter for a
 * property label.
 */
public class CFPanel extends JPanel
{
	/**
	 * Keyed by the label strings; a column id finds a getter only when it equals one of these four
	 * labels.
	 */
	private static final Hashtable s_getters = new Hashtable();

	static
	{
		s_getters.put(ConnectionFactoryDescr.BROKER_URL_LABEL, "getBrokerURL");
		s_getters.put(ConnectionFactoryDescr.USERNAME_LABEL, "getUserName");
		s_getters.put(ConnectionFactoryDescr.PASSWORD_LABEL, "getDefaultPassword");
		s_getters.put(ConnectionFactoryDescr.CLIENT_ID_LABEL, "getClientID");
	}

	/**
	 * The no-argument getter of cf for the property labelled columnId.
	 * @exception NoSuchMethodException no getter for that label
	 */
	public static Method getMethod(String columnId, Object cf) throws NoSuchMethodException
	{
		String getter = (String) s_getters.get(columnId);
		// A label with no getter fails as a missing method; a null columnId throws
		// NullPointerException from the Hashtable instead.
		if (getter == null) throw new NoSuchMethodException(columnId);
		// Only public no-argument methods, inherited ones included, are found; a null cf throws
		// NullPointerException.
		return cf.getClass().getMethod(getter, new Class[0]);
	}
}

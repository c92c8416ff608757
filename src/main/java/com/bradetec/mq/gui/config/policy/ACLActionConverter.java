package com.bradetec.mq.gui.config.policy;

import java.util.Hashtable;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

/**
 * Converts ACL action names between model values such as "SEND_ACL" and view labels such as
 * "Send".
 */
public class ACLActionConverter implements ViewValueConverter				 
{
	/**
	 * One table holds both directions, so every model key and every view label must be distinct,
	 * or a lookup in one direction would return a value meant for the other.
	 */
	static Hashtable valueConversion = new Hashtable(10);
	static
	{
		valueConversion.put("SEND_ACL", "Send");
		valueConversion.put("RECEIVE_ACL", "Receive");
		valueConversion.put("PUBLISH_ACL", "Publish");
		valueConversion.put("SUBSCRIBE_ACL", "Subscribe");
		valueConversion.put("ROUTING_USER_ACL", "Route");
		valueConversion.put("Send", "SEND_ACL");
		valueConversion.put("Receive", "RECEIVE_ACL");
		valueConversion.put("Publish", "PUBLISH_ACL");
		valueConversion.put("Subscribe", "SUBSCRIBE_ACL");
		valueConversion.put("Route", "ROUTING_USER_ACL");
	}

	/**
	 * Convert a value to or from the model as appropriate.
	 * 
	 * @param val 
	 * @return the corresponding value from the model
	 */
	static String convertValue(String val)
	{
		// Returns null for a value that has no entry.
		return (String)valueConversion.get(val);
	}

	/**
	 * @see modelobjects.framework.ViewValueConverter#viewValueToModel(java.lang.Object)
	 */
	public Object viewValueToModel(Object viewValue)
		throws ViewValueConversionException 
	{
		if (viewValue instanceof String) 
		{
			// An unknown string yields null rather than an exception; only a non-string input
			// throws.
			return valueConversion.get(viewValue);
        }
        throw
			new ViewValueConversionException(
				"Incorrect type for view value,"
					+ " expected string, got "
					+ viewValue                );
	}


	/**
	 * @see modelobjects.framework.ViewValueConverter#modelValueToView(java.lang.Object)
	 */
	public Object modelValueToView(Object modelValue)
		throws ViewValueConversionException 
	{
		if (modelValue instanceof String) 
		{
			// Uses the same two-way table, so a view label given here would be turned back into
			// its model name.
			return valueConversion.get(modelValue);
		}
        throw
			new ViewValueConversionException(
				"Incorrect type for view value,"
					+ " expected string, got "
					+ modelValue);
	}


	/**
	 * @see modelobjects.framework.ViewValueConverter#getViewStringValues()
	 */
	public String[] getViewStringValues() 
	{
        // No fixed list of view strings is offered.
        return null;
	}


	/**
	 * Should return true if the converter looks up every view value to 
	 * corresponding model value when being used.
	 * 
	 * @see modelobjects.framework.ViewValueConverter#isViewValueToModelSupported()
	 */
	public boolean isViewValueToModelSupported() 
	{
		return true;
	}


	/**
	 * @see modelobjects.framework.ViewValueConverter#getModelClass()
	 */
	public Class getModelClass() 
	{
        return String.class;
	}


	/**
	 * @see modelobjects.framework.ViewValueConverter#getViewClass()
	 */
	public Class getViewClass() 
	{
        return String.class;
	}

}

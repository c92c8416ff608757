package com.bradetec.mq.gui.adminobjs;

/**
 * Describes the properties every administered object has, in the row format of
 * ConnectionFactoryDescr: label, choice list, confirm flag, confirm label, two flags
 * and the group the field appears under.
 */
public abstract class AdministeredObjectDescr
{
	/**
	 * Resolved once, when the class loads; it is the bundle's text for the key, or "Lookup Name:"
	 * itself when the bundle has no entry.
	 */
	public static final String LOOKUP_NAME_LABEL = prAccessor.getString("Lookup Name:");

	final static Object[][] propList =
	{
		{ LOOKUP_NAME_LABEL,	null,	Boolean.FALSE,	null,	Boolean.TRUE, Boolean.FALSE, "Administration" }
	};

	protected AdministeredObjectDescr()
	{
	}

	/**
	 * The rows shared by all administered objects; they come first in every table.
	 */
	public static Object[][] getPropList()
	{
		// The shared array itself is returned, so a change made by a caller shows in every later
		// table.
		return propList;
	}
}

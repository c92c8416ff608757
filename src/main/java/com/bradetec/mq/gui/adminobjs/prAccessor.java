package com.bradetec.mq.gui.adminobjs;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of the admin objects by key. A key without an entry in the
 * bundle is its own text.
 */
public final class prAccessor
{
	private static final String BUNDLE = "com.bradetec.mq.gui.adminobjs.AdminObjects";

	private static ResourceBundle s_bundle;

	static
	{
		try
		{
			s_bundle = ResourceBundle.getBundle(BUNDLE);
		}
		catch (MissingResourceException e)
		{
			// Without the bundle every lookup returns its key, so texts fall back to the keys
			// instead of failing.
			s_bundle = null;
		}
	}

	private prAccessor()
	{
	}

	public static String getString(String key)
	{
		// The containsKey check avoids the MissingResourceException that getString throws for an
		// absent key.
		if (s_bundle != null && s_bundle.containsKey(key))
			return s_bundle.getString(key);
		return key;
	}
}

/*
 * Converts a domain reference between the path text shown in a view and the config element it
 * names, resolving it through the plugin context's view manager and config server. Both
 * conversions dereference the stored context, so it must be set, by the constructor or
 * setPluginContext, before either one runs.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.util.ReferenceToStringConverter;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;

import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;

public class PolicyDomainConverter implements ViewValueConverter
{
	private IGUIPluginContext m_context;
	
	public PolicyDomainConverter(IGUIPluginContext context)
	{
		this.setPluginContext(context);
	}
	
	public void setPluginContext(IGUIPluginContext context)
	{
		m_context = context;
	}
	
	/**
	 * Method viewValueToModel.
	 * @param viewValue
	 * @return Object
	 * @throws ViewValueConversionException
	 */
	public Object viewValueToModel(Object viewValue) throws ViewValueConversionException {
		if (viewValue instanceof String)
		{
			IConfigElement element = null;
            String linkedID = null;
			try
			{
				String path = (String)viewValue;
				// An empty string skips the lookup and returns null, so clearing the field clears
				// the referenced element.
				if (path.length() > 0)
				  {
                      String refstr = ReferenceToStringConverter.convertFromView(path);
                      linkedID = m_context.getViewManager().pathToLinkedObjectID(refstr);
                      element = m_context.getConfigContext().getConfigServer().loadConfigElement(linkedID);
				  }
 			}
			catch (ConfigServiceException e)
			{
				throw new ViewValueConversionException("could not load ConfigBean "+linkedID);
			}
			catch (NumberFormatException nfe)
			{
				// A NumberFormatException raised while the text is turned into a reference and
				// resolved is reported as a malformed reference string.
				throw new ViewValueConversionException("not a com.bradetec.mx.config.impl.Reference string");
			}
			return element;
		}
		else
			throw new ViewValueConversionException("expected a string");
	}

	/**
	 * Method modelValueToView.
	 * @param modelValue
	 * @return Object
	 * @throws ViewValueConversionException
	 */
	public Object modelValueToView(Object modelValue) throws ViewValueConversionException {
		// Anything that is not a config bean, null included, is shown as an empty string.
		if (modelValue instanceof IConfigBean)
		{
			String str = "";
			// A linked object can map to several view paths; only the first is shown, and an empty
			// result leaves the text empty.
			String[] strArr = m_context.getViewManager().linkedObjectIDToPath(((IConfigBean)modelValue).getName());
			if (strArr.length > 0)
				str = ReferenceToStringConverter.convertToView(strArr[0]);
			return str;
		}
		else
			return "";
	}

	/**
	 * Method getViewStringValues.
	 * @return String[]
	 */
	public String[] getViewStringValues() {
		return null;
	}

	/**
	 * Method isViewValueToModelSupported.
	 * @return boolean
	 */
	public boolean isViewValueToModelSupported() {
		return true;
	}

	/**
	 * @see modelobjects.framework.ModelValueConverter#getModelClass()
	 */
	public Class getModelClass() {
		return IConfigBean.class;
	}

	/**
	 * @see modelobjects.framework.ModelValueConverter#getViewClass()
	 */
	public Class getViewClass() {
		return String.class;
	}

}

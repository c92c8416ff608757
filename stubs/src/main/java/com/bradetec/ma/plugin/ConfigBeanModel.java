// Stand-in for the management console's model object that wraps one configuration bean (or one
// attribute map or list inside a bean) for the property sheets and tables.
package com.bradetec.ma.plugin;

import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigType;

public class ConfigBeanModel
{
    /**
     * The aspect that stands for the element's name in the console view (not a bean attribute).
     */
    public static final IConfigPath NAME = ConfigFactory.createConfigPath("NAME");

    private final Object m_data;
    private final IAttributeDescriptionMap m_metaData;
    private String m_viewName;

    public ConfigBeanModel(IConfigBean bean, String viewName)
    {
        this(bean, null, viewName);
    }

    /**
     * @param data an IConfigBean, an IAttributeMap or an IAttributeList
     * @param metaData the description of the data (the bean's config type when null)
     * @param name the view name (or the name of the map or list)
     */
    public ConfigBeanModel(Object data, IAttributeDescriptionMap metaData, String name)
    {
        m_data = data;
        if (metaData == null && data instanceof IConfigBean)
            metaData = ((IConfigBean) data).getConfigType();
        m_metaData = metaData;
        m_viewName = name;
    }

    /**
     * The wrapped bean or attribute map (typed by the caller's context).
     */
    public <T extends IAttributeMap> T getData()
    {
        return (T) m_data;
    }

    /**
     * The wrapped object whatever its kind (bean, map or list).
     */
    public Object getDataObject()
    {
        return m_data;
    }

    public IConfigType getType()
    {
        return m_metaData instanceof IConfigType ? (IConfigType) m_metaData : null;
    }

    public IAttributeDescriptionMap getMetaData()
    {
        return m_metaData;
    }

    public String getViewName()
    {
        return m_viewName;
    }

    public void setViewName(String viewName)
    {
        m_viewName = viewName;
    }

    /**
     * Value of one aspect: the view name for NAME, else the attribute at the dotted path.
     */
    public Object getAspectValue(String path)
    {
        if (NAME.toString().equals(path))
            return m_viewName;
        if (m_data instanceof IAttributeMap)
            return ((IAttributeMap) m_data).getAttribute(ConfigFactory.createConfigPath(path));
        return null;
    }

    public void setAspectValue(String path, Object value) throws Exception
    {
        if (NAME.toString().equals(path))
        {
            m_viewName = value == null ? null : value.toString();
            return;
        }
        if (m_data instanceof IAttributeMap)
        {
            IConfigPath p = ConfigFactory.createConfigPath(path);
            if (value == null)
            {
                if (((IAttributeMap) m_data).getAttribute(p) != null)
                    ((IAttributeMap) m_data).removeAttribute(p);
            }
            else
                ((IAttributeMap) m_data).setAttribute(p, value);
        }
    }

    public String toString()
    {
        return m_viewName != null ? m_viewName : String.valueOf(m_data);
    }
}

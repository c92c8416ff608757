// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.Iterator;
import java.util.Set;

import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeMetaData;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

/**
 * A config element: a typed attribute map with a name (its full path) on a server. An instance
 * of a template reads the values it does not set from the template; a map or list it reads from
 * the template is copied into the instance first, so the instance can change it.
 */
public class ConfigBean extends AttributeMap implements IConfigBean
{
    private final String m_name;
    private final ConfigType m_type;
    private final ConfigServer m_server;
    private ConfigPrototype m_prototype;
    private boolean m_deleted;

    ConfigBean(String name, ConfigType type, ConfigServer server)
    {
        m_name = name;
        m_type = type;
        m_server = server;
        m_descriptions = type;
    }

    public String getName()
    {
        return m_name;
    }

    public IConfigServer getConfigServer()
    {
        return m_server;
    }

    public IConfigType getConfigType()
    {
        return m_type;
    }

    boolean isDeleted()
    {
        return m_deleted;
    }

    void setDeleted(boolean deleted)
    {
        m_deleted = deleted;
    }

    protected synchronized Object peek(String key)
    {
        Object v = super.peek(key);
        if (v == null && !m_values.containsKey(key) && m_prototype != null)
        {
            v = m_prototype.peek(key);
            if (v instanceof AttributeList || (v instanceof AttributeMap && !(v instanceof IConfigBean)))
            {
                v = copyValue(v);
                m_values.put(key, v);
            }
        }
        return v;
    }

    protected Set names()
    {
        Set names = super.names();
        if (m_prototype != null)
        {
            names.addAll(m_prototype.names());
        }
        return names;
    }

    protected IAttributeMetaData metaData(String key)
    {
        if (m_values.containsKey(key))
        {
            return MetaData.BEAN;
        }
        if (m_prototype != null && m_prototype.peek(key) != null)
        {
            return MetaData.PROTOTYPE;
        }
        return MetaData.TYPE;
    }

    public IConfigPrototype createPrototype(String name) throws ConfigServiceException
    {
        if (name == null || name.length() == 0)
        {
            throw new ConfigServiceException("No name for the template");
        }
        ConfigPrototype prototype = new ConfigPrototype(name, m_type, m_server);
        copyValuesInto(prototype);
        return prototype;
    }

    public IConfigPrototype getPrototype()
    {
        return m_prototype;
    }

    void setPrototype(ConfigPrototype prototype)
    {
        m_prototype = prototype;
    }

    public boolean isPrototypeInstance() throws ConfigServiceException
    {
        return m_prototype != null;
    }

    public synchronized void unshare() throws ConfigServiceException
    {
        if (m_prototype == null)
        {
            return;
        }
        for (Iterator it = m_prototype.names().iterator(); it.hasNext();)
        {
            String key = (String)it.next();
            if (!m_values.containsKey(key))
            {
                m_values.put(key, copyValue(m_prototype.peek(key)));
            }
        }
        m_prototype.removeInstance(this);
        m_prototype = null;
    }

    public String toString()
    {
        return m_name;
    }
}

// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigPrototype;

/** A template bean and the instances made from it. */
public class ConfigPrototype extends ConfigBean implements IConfigPrototype
{
    private final Set m_instances = new LinkedHashSet();

    ConfigPrototype(String name, ConfigType type, ConfigServer server)
    {
        super(name, type, server);
    }

    public synchronized Set getPrototypeInstances() throws ConfigServiceException
    {
        Set instances = new LinkedHashSet();
        for (Iterator it = m_instances.iterator(); it.hasNext();)
        {
            ConfigBean instance = (ConfigBean)it.next();
            if (!instance.isDeleted())
            {
                instances.add(instance);
            }
        }
        return instances;
    }

    public synchronized Object newInstance(String name) throws ConfigServiceException
    {
        if (name == null || name.length() == 0)
        {
            throw new ConfigServiceException("No name for the instance");
        }
        ConfigBean instance = new ConfigBean(name, (ConfigType)getConfigType(), (ConfigServer)getConfigServer());
        instance.setPrototype(this);
        m_instances.add(instance);
        return instance;
    }

    synchronized void addInstance(ConfigBean instance)
    {
        m_instances.add(instance);
    }

    synchronized void removeInstance(ConfigBean instance)
    {
        m_instances.remove(instance);
    }
}

// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

/**
 * An in-memory directory of config beans named by slash paths ("/mq/queues/x"); folders are
 * implied by the names. Types come from the schema resources. A stored name always loads as the
 * same object, and references hold that object. Storing a bean also stores the beans it
 * references that are not stored yet (and the template of an instance).
 */
public class ConfigServer implements IConfigServer
{
    private final Map m_elements = new TreeMap();
    private final Map m_types = new HashMap();

    public synchronized IConfigBean createConfigBean(String name, String typeName, String releaseVersion) throws ConfigServiceException
    {
        if (name == null || !name.startsWith("/"))
        {
            throw new ConfigServiceException("Not an absolute element name: " + name);
        }
        return new ConfigBean(name, (ConfigType)loadConfigType(typeName, releaseVersion), this);
    }

    public synchronized IConfigElement loadConfigElement(String name) throws ConfigServiceException
    {
        IConfigElement element = (IConfigElement)m_elements.get(name);
        if (element == null)
        {
            throw new ConfigServiceException("No config element " + name);
        }
        return element;
    }

    public synchronized Set loadConfigElements(Query query) throws ConfigServiceException
    {
        Set result = new java.util.LinkedHashSet();
        for (Iterator it = inFolder(query.getDirectory()).iterator(); it.hasNext();)
        {
            ConfigBean bean = (ConfigBean)it.next();
            if (query.matches(bean))
            {
                result.add(bean);
            }
        }
        return result;
    }

    public synchronized Set listConfigElements(Query query) throws ConfigServiceException
    {
        return names(loadConfigElements(query));
    }

    public synchronized Set listConfigElements(String folder) throws ConfigServiceException
    {
        checkFolder(folder);
        return names(inFolder(folder));
    }

    public synchronized Set listDirectories(String folder) throws ConfigServiceException
    {
        String prefix = folder(folder) + "/";
        Set folders = new TreeSet();
        for (Iterator it = m_elements.keySet().iterator(); it.hasNext();)
        {
            String name = (String)it.next();
            if (name.startsWith(prefix))
            {
                int slash = name.indexOf('/', prefix.length());
                if (slash > prefix.length())
                {
                    folders.add(name.substring(0, slash));
                }
            }
        }
        return folders;
    }

    public synchronized IConfigType loadConfigType(String typeName, String releaseVersion) throws ConfigServiceException
    {
        ConfigType type = (ConfigType)m_types.get(typeName);
        if (type == null)
        {
            type = ConfigType.load(typeName);
            m_types.put(typeName, type);
        }
        return type;
    }

    public synchronized void storeConfigElement(IConfigElement element) throws ConfigServiceException
    {
        ConfigBean bean = bean(element);
        bean.setDeleted(false);
        store(bean, new HashSet());
    }

    public synchronized void storeConfigElements(IConfigElement[] elements, String[] namesToDelete) throws ConfigServiceException
    {
        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++)
            {
                bean(elements[i]);
            }
            for (int i = 0; i < elements.length; i++)
            {
                storeConfigElement(elements[i]);
            }
        }
        if (namesToDelete != null)
        {
            removeConfigElements(namesToDelete);
        }
    }

    public synchronized void removeConfigElements(String[] names) throws ConfigServiceException
    {
        for (int i = 0; i < names.length; i++)
        {
            ConfigBean bean = (ConfigBean)m_elements.remove(names[i]);
            if (bean != null)
            {
                bean.setDeleted(true);
                if (bean.getPrototype() != null)
                {
                    ((ConfigPrototype)bean.getPrototype()).removeInstance(bean);
                }
            }
        }
    }

    public synchronized void deleteDirectory(String folder) throws ConfigServiceException
    {
        String prefix = folder(folder) + "/";
        List names = new ArrayList();
        for (Iterator it = m_elements.keySet().iterator(); it.hasNext();)
        {
            String name = (String)it.next();
            if (name.startsWith(prefix))
            {
                names.add(name);
            }
        }
        removeConfigElements((String[])names.toArray(new String[names.size()]));
    }

    /**
     * For the console's clone of a plug-in: a new, not yet stored bean of the source's type with a
     * copy of its maps, lists and values (references stay references) and the same template.
     */
    public synchronized IConfigBean copyConfigBean(IConfigBean source, String name) throws ConfigServiceException
    {
        ConfigBean from = bean(source);
        ConfigBean copy = from instanceof ConfigPrototype
            ? new ConfigPrototype(name, (ConfigType)from.getConfigType(), this)
            : new ConfigBean(name, (ConfigType)from.getConfigType(), this);
        from.copyValuesInto(copy);
        if (from.getPrototype() != null)
        {
            copy.setPrototype((ConfigPrototype)from.getPrototype());
            ((ConfigPrototype)from.getPrototype()).addInstance(copy);
        }
        return copy;
    }

    // ---- helpers ----

    private ConfigBean bean(IConfigElement element) throws ConfigServiceException
    {
        if (!(element instanceof ConfigBean) || ((ConfigBean)element).getConfigServer() != this)
        {
            throw new ConfigServiceException("Not a config bean of this server: " + element);
        }
        return (ConfigBean)element;
    }

    private void store(ConfigBean bean, Set visited)
    {
        if (!visited.add(bean))
        {
            return;
        }
        m_elements.put(bean.getName(), bean);
        if (bean.getPrototype() != null)
        {
            storeIfNew((ConfigBean)bean.getPrototype(), visited);
        }
        storeReferenced(bean.values(), visited);
    }

    private void storeReferenced(List values, Set visited)
    {
        for (Iterator it = values.iterator(); it.hasNext();)
        {
            Object v = it.next();
            if (v instanceof ConfigBean)
            {
                storeIfNew((ConfigBean)v, visited);
            }
            else if (v instanceof AttributeMap)
            {
                storeReferenced(((AttributeMap)v).values(), visited);
            }
            else if (v instanceof AttributeList)
            {
                storeReferenced(new ArrayList((AttributeList)v), visited);
            }
        }
    }

    private void storeIfNew(ConfigBean bean, Set visited)
    {
        if (!bean.isDeleted() && m_elements.get(bean.getName()) != bean && bean.getConfigServer() == this)
        {
            store(bean, visited);
        }
    }

    /** A folder exists while some element is stored below it. */
    private void checkFolder(String folder) throws ConfigServiceException
    {
        String prefix = folder(folder) + "/";
        for (Iterator it = m_elements.keySet().iterator(); it.hasNext();)
        {
            if (((String)it.next()).startsWith(prefix))
            {
                return;
            }
        }
        throw new ConfigServiceException("No folder " + folder);
    }

    /** The folder without a trailing "/". */
    private static String folder(String folder)
    {
        if (folder == null)
        {
            return "";
        }
        while (folder.endsWith("/"))
        {
            folder = folder.substring(0, folder.length() - 1);
        }
        return folder;
    }

    /** The beans directly in the folder (all beans when no folder is given). */
    private List inFolder(String folder)
    {
        List beans = new ArrayList();
        String f = folder == null ? null : folder(folder);
        for (Iterator it = m_elements.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry)it.next();
            String name = (String)e.getKey();
            if (f == null || name.substring(0, Math.max(0, name.lastIndexOf('/'))).equals(f))
            {
                beans.add(e.getValue());
            }
        }
        return beans;
    }

    private static Set names(java.util.Collection beans)
    {
        Set names = new java.util.LinkedHashSet();
        for (Iterator it = beans.iterator(); it.hasNext();)
        {
            names.add(((IConfigElement)it.next()).getName());
        }
        return names;
    }
}

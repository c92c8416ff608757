// Stand-in for the management console's default configuration plug-in: a tree node tied to one
// configuration element (its config ID), with its model loaded from (or created in) the
// configuration server.
package com.bradetec.ma.plugin.gui;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.IConfigType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DefaultGUIConfigPlugin extends AbstractGUIPlugin implements IGUIConfigPlugin
{
    protected String m_configID;

    public DefaultGUIConfigPlugin(IGUIPluginContext context, String configID, IPluginFactory factory)
    {
        super(context, configID, factory);
        m_configID = configID;
    }

    public String getConfigID()
    {
        return m_configID;
    }

    public String getConfigTypeID()
    {
        return getType();
    }

    public String getDSLocationPattern()
    {
        return null;
    }

    /**
     * The node shows the last part of its view name, else the last part of its config ID.
     */
    public String getName()
    {
        if (m_configID != null && m_context != null && m_context.getViewManager() != null)
        {
            String[] paths = m_context.getViewManager().linkedObjectIDToPath(m_configID);
            if (paths != null && paths.length > 0)
                return paths[0].substring(paths[0].lastIndexOf('/') + 1);
        }
        return super.getName();
    }

    protected IConfigServer getConfigServer()
    {
        return m_context.getConfigContext().getConfigServer();
    }

    public IConfigType getModelMetaData()
    {
        try
        {
            return getConfigServer().loadConfigType(getConfigTypeID(), getReleaseVersion());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public Object getModel(boolean forceNew)
    {
        return getModel(forceNew, false);
    }

    /**
     * forceNew: a new bean of this plug-in's type, named from its location pattern, with the
     * plug-in's defaults. Otherwise the node's bean, or null when there is none.
     */
    public Object getModel(boolean forceNew, boolean isTemplate)
    {
        try
        {
            if (forceNew)
            {
                String name = ConfigFactory.generateDSName(getDSLocationPattern());
                IConfigBean bean = (IConfigBean) getConfigServer().createConfigBean(name, getConfigTypeID(), getReleaseVersion());
                buildModelInternalDefaults(bean);
                if (isTemplate)
                    bean = bean.createPrototype(name);
                return new ConfigBeanModel(bean, null);
            }
            if (m_configID == null)
                return null;
            IConfigElement element = getConfigServer().loadConfigElement(m_configID);
            if (!(element instanceof IConfigBean))
                return null;
            String viewName = null;
            String[] paths = m_context.getViewManager().linkedObjectIDToPath(m_configID);
            if (paths != null && paths.length > 0)
                viewName = paths[0];
            return new ConfigBeanModel((IConfigBean) element, viewName);
        }
        catch (Exception e)
        {
            if (forceNew)
            {
                MgmtConsole console = MgmtConsole.getMgmtConsole();
                if (console != null)
                    console.notifyMessage(4, "Cannot create a new " + getConfigTypeID() + ": " + e.getMessage(), e, false);
            }
            return null;
        }
    }

    /**
     * Hook: seeds a newly created bean with the plug-in's internal defaults.
     */
    protected void buildModelInternalDefaults(IConfigBean bean)
    {
    }

    public boolean isTemplate()
    {
        ConfigBeanModel model = (ConfigBeanModel) getModel(false);
        return model != null && model.getDataObject() instanceof IConfigPrototype;
    }

    /**
     * Hook for renaming: the plug-in may update its bean for the new name; the console renames the
     * view link.
     */
    public Object setName(String newName, boolean confirmed)
    {
        return null;
    }

    /**
     * A copy of this element: a new bean of the same type at the plug-in's location, with the same
     * attribute values (a template's copy is a template), and this plug-in's copy for it. With
     * recursive set, a template gives a new instance of itself instead.
     */
    public Object clone(boolean recursive)
    {
        try
        {
            IConfigBean orgBean = (IConfigBean) ((ConfigBeanModel) getModel(false)).getData();
            String pattern = getDSLocationPattern();
            String name = pattern != null ? ConfigFactory.generateDSName(pattern)
                                          : ConfigFactory.generateDSName(m_configID.substring(0, m_configID.lastIndexOf('/') + 1) + "{0}");
            if (recursive && orgBean instanceof IConfigPrototype)
            {
                IConfigBean instance = (IConfigBean) ((IConfigPrototype) orgBean).newInstance(name);
                getConfigServer().storeConfigElement(instance);
                return copyFor(instance.getName());
            }
            IConfigBean newBean = (IConfigBean) getConfigServer().createConfigBean(name, getConfigTypeID(), getReleaseVersion());
            if (orgBean instanceof IConfigPrototype)
                newBean = newBean.createPrototype(name);
            for (Iterator it = orgBean.getAttributeNames().iterator(); it.hasNext(); )
            {
                String attr = it.next().toString();
                Object value = orgBean.getAttribute(attr);
                if (value != null)
                    newBean.setAttribute(attr, copyValue(newBean, attr, value));
            }
            getConfigServer().storeConfigElement(newBean);
            return copyFor(newBean.getName());
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot copy " + m_configID + ": " + e.getMessage(), e);
        }
    }

    /**
     * This plug-in (same class and settings, as java.lang.Object.clone gives) for another element:
     * not in the tree, children not loaded.
     */
    private Object copyFor(String configID)
    {
        DefaultGUIConfigPlugin copy = (DefaultGUIConfigPlugin) super.clone();
        copy.m_configID = configID;
        copy.m_name = configID;
        copy.resetChildren();
        return copy;
    }

    private static Object copyValue(IAttributeMap newParent, String attr, Object value) throws Exception
    {
        if (value instanceof IConfigBean)
            return value;
        if (value instanceof IAttributeMap)
        {
            IAttributeMap org = (IAttributeMap) value;
            IAttributeMap copy = newParent.createAttributeMap(attr);
            for (Iterator it = org.getAttributeNames().iterator(); it.hasNext(); )
            {
                String name = it.next().toString();
                Object v = org.getAttribute(name);
                if (v != null)
                    copy.setAttribute(name, copyValue(copy, name, v));
            }
            return copy;
        }
        if (value instanceof IAttributeList)
        {
            IAttributeList org = (IAttributeList) value;
            IAttributeList copy = newParent.createAttributeList(attr);
            for (int i = 0; i < org.size(); i++)
                copy.add(org.get(i));
            return copy;
        }
        return value;
    }

    /**
     * Adds to the list the names of the beans the bean references (directly or through maps and
     * lists), recursively, each once.
     */
    public List getReferencedBeanList(List names, IConfigBean bean)
    {
        try
        {
            collectReferences(names, bean);
        }
        catch (Exception e)
        {
        }
        return names;
    }

    private void collectReferences(List names, Object value) throws Exception
    {
        if (value instanceof IAttributeMap)
        {
            IAttributeMap map = (IAttributeMap) value;
            for (Iterator it = map.getAttributeNames().iterator(); it.hasNext(); )
            {
                Object v = map.getAttribute(it.next().toString());
                if (v instanceof IConfigBean)
                {
                    String n = ((IConfigBean) v).getName();
                    if (!names.contains(n))
                    {
                        names.add(n);
                        collectReferences(names, v);
                    }
                }
                else
                    collectReferences(names, v);
            }
        }
        else if (value instanceof IAttributeList)
        {
            IAttributeList list = (IAttributeList) value;
            for (int i = 0; i < list.size(); i++)
            {
                Object v = list.get(i);
                if (v instanceof IConfigBean)
                {
                    String n = ((IConfigBean) v).getName();
                    if (!names.contains(n))
                    {
                        names.add(n);
                        collectReferences(names, v);
                    }
                }
                else
                    collectReferences(names, v);
            }
        }
    }

    /**
     * Deep copy of a bean's attributes into another bean: the beans it references whose names fit
     * one of the location patterns (e.g. "/mq/acceptors/acceptor/{0}") are copied under a new
     * name from that pattern (each once: the map holds original name to copy), other references
     * stay references. With recursive set, a referenced template gives a new instance of itself.
     */
    public void cloneBean(HashMap copies, boolean recursive, String[] paths, IConfigBean orgBean, IConfigBean newBean)
    {
        try
        {
            for (Iterator it = orgBean.getAttributeNames().iterator(); it.hasNext(); )
            {
                String attr = it.next().toString();
                Object value = orgBean.getAttribute(attr);
                if (value != null)
                    newBean.setAttribute(attr, cloneValue(copies, recursive, paths, newBean, attr, value));
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Cannot copy " + orgBean.getName() + ": " + e.getMessage(), e);
        }
    }

    /** The location pattern a bean name fits ("prefix{0}" with no further "/"), or null. */
    private static String patternOf(String[] patterns, String name)
    {
        for (int i = 0; i < patterns.length; i++)
        {
            String prefix = patterns[i].substring(0, patterns[i].indexOf("{0}"));
            if (name.startsWith(prefix) && name.indexOf('/', prefix.length()) < 0)
                return patterns[i];
        }
        return null;
    }

    private Object cloneValue(HashMap copies, boolean recursive, String[] paths, IAttributeMap newParent, String attr, Object value) throws Exception
    {
        if (value instanceof IConfigBean)
        {
            IConfigBean org = (IConfigBean) value;
            String pattern = patternOf(paths, org.getName());
            if (pattern == null)
                return org;
            IConfigBean copy = (IConfigBean) copies.get(org.getName());
            if (copy == null)
            {
                String name = ConfigFactory.generateDSName(pattern);
                if (recursive && org instanceof IConfigPrototype)
                {
                    copy = (IConfigBean) ((IConfigPrototype) org).newInstance(name);
                    copies.put(org.getName(), copy);
                    return copy;
                }
                copy = (IConfigBean) getConfigServer().createConfigBean(name, org.getConfigType().getName(), getReleaseVersion());
                if (org instanceof IConfigPrototype)
                    copy = copy.createPrototype(name);
                copies.put(org.getName(), copy);
                cloneBean(copies, recursive, paths, org, copy);
            }
            return copy;
        }
        if (value instanceof IAttributeMap)
        {
            IAttributeMap org = (IAttributeMap) value;
            IAttributeMap copy = newParent.createAttributeMap(attr);
            for (Iterator it = org.getAttributeNames().iterator(); it.hasNext(); )
            {
                String name = it.next().toString();
                Object v = org.getAttribute(name);
                if (v != null)
                    copy.setAttribute(name, cloneValue(copies, recursive, paths, copy, name, v));
            }
            return copy;
        }
        if (value instanceof IAttributeList)
        {
            IAttributeList org = (IAttributeList) value;
            IAttributeList copy = newParent.createAttributeList(attr);
            for (int i = 0; i < org.size(); i++)
                copy.add(cloneValue(copies, recursive, paths, newParent, attr, org.get(i)));
            return copy;
        }
        return value;
    }
}

// Stand-in for the management console's view manager: the console's logical view, a tree of view
// paths ("/Authorization Policies/P1"), where a path may link to a configuration element (its
// "linked object ID"). It also serves as the view updater handed to propagators.
package com.bradetec.ma.gui.domain;

import com.bradetec.mf.common.view.ILink;

import java.util.ArrayList;

import modelobjects.framework.model.ModelPropagationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewManager
{
    /** Attribute of a view element that marks a link to a template. */
    public static final String IS_TEMPLATE = "IS_TEMPLATE";

    /** view path -> linked object ID, in creation order */
    private final Map m_links = new LinkedHashMap();
    private final List m_listeners = new ArrayList();

    /**
     * The view paths that link to the element (empty when none).
     */
    public synchronized String[] linkedObjectIDToPath(Object linkedObjectID)
    {
        List paths = new ArrayList();
        for (Iterator it = m_links.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue().equals(linkedObjectID))
                paths.add(e.getKey());
        }
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    /**
     * The element a view path links to, or null.
     */
    public synchronized String pathToLinkedObjectID(String path)
    {
        return path == null ? null : (String) m_links.get(path);
    }

    /**
     * Whether a view link points to a template.
     */
    public static boolean isTemplate(ILink link)
    {
        try
        {
            Object v = link.getAttributes().getAttribute(IS_TEMPLATE);
            return Boolean.TRUE.equals(v);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void addLink(String viewPath, String linkedObjectID)
    {
        synchronized (this)
        {
            m_links.put(viewPath, linkedObjectID);
        }
        fireChanged(viewPath);
    }

    /**
     * Removes a view link (the view updater's job when an element is deleted).
     */
    public void deleteLink(String viewPath, String linkedObjectID) throws ModelPropagationException
    {
        List removed = new ArrayList();
        synchronized (this)
        {
            if (viewPath != null && m_links.containsKey(viewPath))
            {
                m_links.remove(viewPath);
                removed.add(viewPath);
            }
            else if (linkedObjectID != null)
                for (Iterator it = m_links.entrySet().iterator(); it.hasNext(); )
                {
                    Map.Entry e = (Map.Entry) it.next();
                    if (linkedObjectID.equals(e.getValue()))
                    {
                        removed.add(e.getKey());
                        it.remove();
                    }
                }
        }
        for (int i = 0; i < removed.size(); i++)
            fireChanged((String) removed.get(i));
    }

    public void renameLink(String oldPath, String newPath)
    {
        synchronized (this)
        {
            Object id = m_links.get(oldPath);
            if (id == null)
                return;
            Map copy = new LinkedHashMap();
            for (Iterator it = m_links.entrySet().iterator(); it.hasNext(); )
            {
                Map.Entry e = (Map.Entry) it.next();
                copy.put(e.getKey().equals(oldPath) ? newPath : e.getKey(), e.getValue());
            }
            m_links.clear();
            m_links.putAll(copy);
        }
        fireChanged(oldPath);
        fireChanged(newPath);
    }

    public synchronized boolean pathExists(String path)
    {
        return m_links.containsKey(path);
    }

    /**
     * The view paths directly inside a view folder.
     */
    public synchronized String[] getPaths(String folder)
    {
        List paths = new ArrayList();
        String prefix = folder.endsWith("/") ? folder : folder + "/";
        for (Iterator it = m_links.keySet().iterator(); it.hasNext(); )
        {
            String p = (String) it.next();
            if (p.startsWith(prefix) && p.indexOf('/', prefix.length()) < 0)
                paths.add(p);
        }
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    /** Every view path that links to an element. */
    public synchronized String[] getAllPaths()
    {
        return (String[]) m_links.keySet().toArray(new String[m_links.size()]);
    }

    /** A listener is told the view path that was added, removed or renamed. */
    public interface Listener
    {
        void viewChanged(String viewPath);
    }

    public synchronized void addChangeListener(Listener listener)
    {
        m_listeners.add(listener);
    }

    private void fireChanged(String viewPath)
    {
        Object[] l;
        synchronized (this)
        {
            l = m_listeners.toArray();
        }
        for (int i = 0; i < l.length; i++)
            ((Listener) l[i]).viewChanged(viewPath);
    }
}

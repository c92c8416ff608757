// Stand-in for the management framework's chooser of components from the console view: lists the
// view paths whose element the filter accepts; on OK the edited model (a List) holds the chosen
// view paths.
package com.bradetec.mf.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.tree.ViewElementFilter;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.mf.common.view.ILink;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.impl.AttributeMap;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ComponentChooserDialog extends JPropSheetDialog
{
    private final ViewManager m_viewManager;
    private final ViewElementFilter m_filter;
    private final DefaultListModel m_paths = new DefaultListModel();
    private final JList m_list = new JList(m_paths);

    /**
     * @param multiSelect whether several components may be chosen
     */
    public ComponentChooserDialog(JMAFrame owner, String resourceKey, ViewManager viewManager, ViewElementFilter filter, boolean multiSelect)
    {
        super(owner, resourceKey);
        m_viewManager = viewManager;
        m_filter = filter;
        m_list.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        m_list.setVisibleRowCount(12);
        getContentPane().add(new JScrollPane(m_list), BorderLayout.CENTER);
    }

    public void initUI()
    {
        m_paths.clear();
        String[] paths = m_viewManager.getAllPaths();
        for (int i = 0; i < paths.length; i++)
        {
            ILink link = linkOf(paths[i]);
            if (link != null && (m_filter == null || m_filter.accept(link)))
                m_paths.addElement(paths[i]);
        }
    }

    private ILink linkOf(String path)
    {
        try
        {
            String id = m_viewManager.pathToLinkedObjectID(path);
            IConfigBean bean = (IConfigBean) MgmtConsole.getMgmtConsole().getConfigServer().loadConfigElement(id);
            final AttributeMap attrs = new AttributeMap();
            attrs.setAttribute("ELEMENT_TYPE", bean.getConfigType().getName());
            attrs.setAttribute(ViewManager.IS_TEMPLATE, Boolean.valueOf(bean instanceof IConfigPrototype));
            attrs.setAttribute("LINKED_ID", id);
            return new ILink()
            {
                public IAttributeMap getAttributes()
                {
                    return attrs;
                }
            };
        }
        catch (Exception e)
        {
            return null;
        }
    }

    protected boolean canApply()
    {
        if (getModel() instanceof List)
        {
            List chosen = (List) getModel();
            chosen.clear();
            Object[] values = m_list.getSelectedValues();
            for (int i = 0; i < values.length; i++)
                chosen.add(values[i]);
        }
        return super.canApply();
    }
}

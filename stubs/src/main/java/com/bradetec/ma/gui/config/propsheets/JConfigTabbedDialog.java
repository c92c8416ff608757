// Stand-in for the management console's tabbed property sheet of a configuration bean.
package com.bradetec.ma.gui.config.propsheets;

import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTabbedPane;

public class JConfigTabbedDialog extends JConfigDialog
{
    private final JTabbedPane m_tabs = new JTabbedPane();

    public JConfigTabbedDialog(JMAFrame owner, String resourceKey, IAttributeDescriptionMap metaData)
    {
        super(owner, resourceKey, metaData);
        getContentPane().add(m_tabs, BorderLayout.CENTER);
    }

    public JConfigTabbedDialog(JMADialog owner, String resourceKey, IAttributeDescriptionMap metaData)
    {
        super(owner, resourceKey, metaData);
        getContentPane().add(m_tabs, BorderLayout.CENTER);
    }

    public JTabbedPane getTabbedPane()
    {
        return m_tabs;
    }

    public void addTabPanel(String title, Object panel)
    {
        m_tabs.addTab(title, (Component) panel);
        if (isVisible())
        {
            m_tabs.revalidate();
            m_tabs.repaint();
        }
    }

    public void removeTabPanel(String title)
    {
        int i = m_tabs.indexOfTab(title);
        if (i >= 0)
            m_tabs.removeTabAt(i);
    }
}

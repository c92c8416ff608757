// Stand-in for the management framework's property sheet of a running component: tabs whose fields are
// bound to the attributes of the component's management MBean (read when shown, written on OK).
package com.bradetec.mf.gui.runtime;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.runtime.propsheets.RuntimeBean;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.framework.swing.JCheckBoxAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;

public class ComponentPropSheet extends JPropSheetDialog
{
    private final JTabbedPane m_tabs = new JTabbedPane();

    public ComponentPropSheet(JMAFrame owner, String resourceKey)
    {
        super(owner, resourceKey);
        getContentPane().add(m_tabs, BorderLayout.CENTER);
    }

    /** Every aspect is the attribute of the same name of the edited component (a RuntimeBean). */
    protected ModelDescriptor createModelDescriptor()
    {
        return new ModelDescriptor()
        {
            public synchronized ModelAspectAdapter getModelAspectAdapter(ModelAspectId id)
            {
                return new AttributeAdapter(id);
            }
        };
    }

    public void addTabPanel(String title, Component panel)
    {
        m_tabs.addTab(title, panel);
    }

    public String getResourceUnit(String unitKey)
    {
        String text = ResourceManager.lookup("unit." + unitKey);
        return text != null ? text : unitKey;
    }

    public JTextFieldAdapter createJTextFieldAdapter(String attribute, JTextField field, ViewValueConverter converter)
    {
        return new JTextFieldAdapter(ModelAspectId.forName(attribute), field, EditRule.ALWAYS, converter, getMediator());
    }

    public JCheckBoxAdapter createJCheckBoxAdapter(String attribute, JCheckBox box, ViewValueConverter converter)
    {
        return new JCheckBoxAdapter(ModelAspectId.forName(attribute), box, EditRule.ALWAYS, converter, getMediator());
    }

    static class AttributeAdapter extends ModelAspectAdapter
    {
        AttributeAdapter(ModelAspectId id)
        {
            super(id);
        }

        public Object getAspectValue(Object model)
        {
            try
            {
                return ((RuntimeBean)model).getAttribute(getModelAspectId().getName());
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException("Cannot read " + getModelAspectId().getName() + ": " + e.getMessage(), e);
            }
        }

        public void setAspectValue(Object model, Object value) throws ModelValidationException
        {
            try
            {
                ((RuntimeBean)model).setAttribute(getModelAspectId().getName(), value);
            }
            catch (Exception e)
            {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new ModelValidationException(getModelAspectId().getName() + ": " + cause.getMessage(), e);
            }
        }
    }
}

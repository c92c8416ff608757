// Stand-in for the management console's binding of a JURLField to a URL attribute.
package com.bradetec.ma.gui.util;

import java.awt.Component;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;

public class JURLFieldViewAspectAdapter extends ViewAspectAdapter implements DocumentListener
{
    private final JURLField m_field;

    public JURLFieldViewAspectAdapter(ModelAspectId id, JURLField field, EditRule rule, JURLFieldConverter converter,
                                      ModelEditMediator mediator, boolean unused)
    {
        super(id, rule, converter, mediator);
        m_field = field;
        field.getTextField().getDocument().addDocumentListener(this);
    }

    public Component getViewComponent()
    {
        return m_field;
    }

    public boolean isEditable()
    {
        return m_field.isEditable();
    }

    public void setEditable(boolean editable)
    {
        m_field.setEditable(editable);
    }

    public Object getViewAspectValue()
    {
        return m_field.getText();
    }

    public String getViewAspectStringValue()
    {
        return m_field.getText();
    }

    protected void setViewAspectValue(Object value)
    {
        m_field.setText(value == null ? null : value.toString());
    }

    protected void setViewAspectStringValue(String value)
    {
        m_field.setText(value);
    }

    public void insertUpdate(DocumentEvent e)
    {
        fireChangeEvent();
    }

    public void removeUpdate(DocumentEvent e)
    {
        fireChangeEvent();
    }

    public void changedUpdate(DocumentEvent e)
    {
    }
}

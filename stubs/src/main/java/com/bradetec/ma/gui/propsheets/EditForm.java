// Stand-in for the management console's edit form of a property sheet (the type returned by
// getEditForm(); its name never appears in the project): the mediator that links the views with
// the edited model, and the model's descriptor.
package com.bradetec.ma.gui.propsheets;

import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.model.ModelDescriptor;

public class EditForm
{
    private final ModelEditMediator m_mediator;
    private final ModelDescriptor m_descriptor;

    public EditForm(ModelEditMediator mediator, ModelDescriptor descriptor)
    {
        m_mediator = mediator;
        m_descriptor = descriptor;
    }

    public ModelEditMediator getModelEditMediator()
    {
        return m_mediator;
    }

    public ModelDescriptor getModelDescriptor()
    {
        return m_descriptor;
    }
}

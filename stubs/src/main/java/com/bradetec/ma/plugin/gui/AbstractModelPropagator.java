// Stand-in for the management console's base of model propagators: after a property sheet's edit
// is committed and validated, the propagator carries it to where it belongs (the configuration
// server).
package com.bradetec.ma.plugin.gui;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelPropagationException;

public abstract class AbstractModelPropagator
{
    public void propagateModelCreation(ModelObjectAdapter adapter) throws ModelPropagationException
    {
    }

    public void propagateModelEdit(ModelObjectAdapter adapter) throws ModelPropagationException
    {
    }

    public void propagateModelDeletion(ModelObjectAdapter adapter) throws ModelPropagationException
    {
    }
}

// Stand-in for the management console's model side of one aspect of a ConfigBeanModel: the
// aspect's name is a dotted attribute path (or NAME, the view name).
package com.bradetec.ma.gui.config.propsheets;

import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IConfigPath;

import modelobjects.framework.model.ModelAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelValidationException;

public class ConfigBeanModelAspectAdapter extends ModelAspectAdapter
{
    private final IAttributeDescription m_description;

    public ConfigBeanModelAspectAdapter(ModelAspectId id, IAttributeDescription description)
    {
        super(id);
        m_description = description;
    }

    public ConfigBeanModelAspectAdapter(IConfigPath path, IAttributeDescription description)
    {
        this(ModelAspectId.forName(path.toString()), description);
    }

    public IAttributeDescription getAttributeDescription()
    {
        return m_description;
    }

    public Object getAspectValue(Object model)
    {
        if (!(model instanceof ConfigBeanModel))
            return super.getAspectValue(model);
        return ((ConfigBeanModel) model).getAspectValue(getModelAspectId().getName());
    }

    public void setAspectValue(Object model, Object value) throws ModelValidationException
    {
        if (!(model instanceof ConfigBeanModel))
        {
            super.setAspectValue(model, value);
            return;
        }
        try
        {
            ((ConfigBeanModel) model).setAspectValue(getModelAspectId().getName(), value);
        }
        catch (Exception e)
        {
            throw new ModelValidationException(getModelAspectId().getName() + ": " + e.getMessage(), e);
        }
    }
}

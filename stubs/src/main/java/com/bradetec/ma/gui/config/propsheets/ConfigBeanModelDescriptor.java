// Stand-in for the management console's descriptor of a ConfigBeanModel's aspects: any aspect
// (an attribute path) is read and written through a ConfigBeanModelAspectAdapter.
package com.bradetec.ma.gui.config.propsheets;

import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IConfigPath;

import modelobjects.framework.model.ModelAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;

public class ConfigBeanModelDescriptor extends ModelDescriptor
{
    public void addModelAspectAdapter(IConfigPath path, IAttributeDescription description)
    {
        addModelAspectAdapter(new ConfigBeanModelAspectAdapter(path, description));
    }

    public synchronized ModelAspectAdapter getModelAspectAdapter(ModelAspectId id)
    {
        ModelAspectAdapter a = super.getModelAspectAdapter(id);
        if (a == null)
        {
            a = new ConfigBeanModelAspectAdapter(id, null);
            addModelAspectAdapter(a);
        }
        return a;
    }
}

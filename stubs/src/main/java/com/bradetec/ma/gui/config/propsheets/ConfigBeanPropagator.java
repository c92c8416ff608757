// Stand-in for the management console's propagator of configuration-bean edits: stores the edited
// bean in the configuration server (creation goes through the edit path), deletes beans and their
// view links.
package com.bradetec.ma.gui.config.propsheets;

import com.bradetec.ma.gui.domain.ViewManager;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.ConfigContext;
import com.bradetec.ma.plugin.gui.AbstractModelPropagator;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.mx.config.IConfigBean;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelPropagationException;

public class ConfigBeanPropagator extends AbstractModelPropagator
{
    private final IGUIConfigPlugin m_plugin;

    public ConfigBeanPropagator(IGUIConfigPlugin plugin)
    {
        m_plugin = plugin;
    }

    protected IGUIConfigPlugin getPlugin()
    {
        return m_plugin;
    }

    protected ConfigContext getConfigContext()
    {
        return m_plugin.getPluginContext().getConfigContext();
    }

    /**
     * The view updater: removes view links of deleted elements.
     */
    protected ViewManager getViewUpdater()
    {
        return m_plugin.getPluginContext().getViewManager();
    }

    /**
     * A new bean is stored the way an edited one is.
     */
    public void propagateModelCreation(ModelObjectAdapter adapter) throws ModelPropagationException
    {
        propagateModelEdit(adapter);
    }

    /**
     * Stores the edited bean; an edited map or list inside a bean stores the plug-in's bean.
     */
    public void propagateModelEdit(ModelObjectAdapter adapter) throws ModelPropagationException
    {
        try
        {
            ConfigBeanModel model = (ConfigBeanModel) adapter.getModelObject();
            Object data = model.getDataObject();
            IConfigBean bean;
            if (data instanceof IConfigBean)
                bean = (IConfigBean) data;
            else
            {
                // a part of a bean (e.g. a map the owner's sheet stores later); a plug-in not
                // stored yet has nothing to store
                ConfigBeanModel owner = (ConfigBeanModel) m_plugin.getModel(false);
                if (owner == null)
                    return;
                bean = (IConfigBean) owner.getData();
            }
            getConfigContext().getConfigServer().storeConfigElement(bean);
        }
        catch (Exception e)
        {
            throw new ModelPropagationException(e);
        }
    }

    public void propagateModelDeletion(ModelObjectAdapter adapter) throws ModelPropagationException
    {
        performModelDeletion((ConfigBeanModel) adapter.getModelObject());
    }

    /**
     * Removes the element's view link and deletes the element (and whatever getDeleteNames adds).
     */
    public void performModelDeletion(ConfigBeanModel model) throws ModelPropagationException
    {
        try
        {
            IConfigBean bean = (IConfigBean) model.getData();
            if (getViewUpdater() != null)
                getViewUpdater().deleteLink(model.getViewName(), bean.getName());
            getConfigContext().getConfigServer().removeConfigElements(getDeleteNames(bean));
        }
        catch (Exception e)
        {
            throw new ModelPropagationException(e);
        }
    }

    /** Hook: the names of the elements deleted with the bean. */
    protected String[] getDeleteNames(IConfigBean bean)
    {
        return new String[] { bean.getName() };
    }
}

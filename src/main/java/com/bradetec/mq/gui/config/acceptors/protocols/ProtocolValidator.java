/*
 * Validates an edited direct-protocol URL entry by rejecting a URL extension that another entry
 * already uses. It checks the URL lists of every protocol model in the list it was given. Standard
 * bean validation runs first, and the first clash found throws a ModelValidationException.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;

import java.util.Iterator;
import java.util.List;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

/**
 * Special validator for the Direct protocols to check for Unique URLS at this level.
 */
public class ProtocolValidator extends ConfigBeanValidator
{
    /**
     * Each element is cast to ConfigBeanModel, and its data is read as a config bean with a
     * DIRECT_URLS attribute list.
     */
    List m_protocolList;

    public ProtocolValidator(List protocolList)
    {
        super();
        m_protocolList = protocolList;
    }

    public void validateModelEdit(ModelObjectAdapter modelObjAdapter) throws ModelValidationException
    {
        // If base validation throws, the uniqueness check does not run.
        super.validateModelEdit(modelObjAdapter);
        // check if there is already a url extension for this acceptor
        String url2Add = (String) modelObjAdapter.getAspectValue(ModelAspectId.forName(AcceptorsPlugin.DIRECT_URL_URL.toString()));

        // Scans the URL entries of every protocol, not just the protocol being edited, so an
        // extension must be unique across all of them.
        Iterator allModels = m_protocolList.iterator();
        while (allModels.hasNext())
        {
            ConfigBeanModel model = (ConfigBeanModel) allModels.next();
            IConfigBean cb = (IConfigBean) model.getData();
            IAttributeList urls = (IAttributeList) cb.getAttribute(AcceptorsPlugin.DIRECT_URLS);
            Iterator allUrls = urls.iterator();
            while (allUrls.hasNext())
            {
                IConfigBean url = (IConfigBean) allUrls.next();
                String urlExt = (String) url.getAttribute(AcceptorsPlugin.DIRECT_URL_URL);
                // Skips the entry being edited, compared by identity, so a bean does not clash
                // with its own stored extension.
                if (url == ((ConfigBeanModel) modelObjAdapter.getModelObject()).getData())
                {
                    continue;
                }
                // A null on either side never matches. The comparison is case-sensitive, so adding
                // "orders" fails if another entry has "orders", but "Orders" passes.
                if (url2Add != null && urlExt != null && url2Add.equals(urlExt))
                {
                    throw new ModelValidationException("A protocol with url extension (" + urlExt
                            + ") already exists for this acceptor");
                }
            }
        }
    }
}

/*
 * Stores edits to an acceptors bean. When that bean is a prototype whose default primary or
 * interbroker acceptor changed, it also repoints each derived instance at that instance's own
 * acceptor built from the new default. The constructor snapshots the two defaults, and
 * propagateModelEdit compares the edited bean with that snapshot by reference. For each changed
 * default it calls handleAcceptorChange, which walks the instances with isAcceptorLinked and
 * changeAcceptorLink and collects the changed ones. Those are then stored together with the edited
 * bean in one call.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.config.propsheets.ConfigBeanPropagator;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelPropagationException;

public class AcceptorsPropagator extends ConfigBeanPropagator {

	/**
	 * Defaults read at construction. They stay null when the bean is not a prototype, so any
	 * non-null new default then counts as a change.
	 */
	private IConfigPrototype m_oldPrimary = null;
	private IConfigPrototype m_oldInterbroker = null;
	
	public AcceptorsPropagator (IGUIConfigPlugin p) {
		super(p);
		IConfigBean configBean = (IConfigBean)( (ConfigBeanModel)p.getModel(false) ).getData();
		if (configBean instanceof IConfigPrototype) {
			m_oldPrimary = (IConfigPrototype) configBean.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY);
			m_oldInterbroker = (IConfigPrototype) configBean.getAttribute(AcceptorsPlugin.DEFAULT_INTERBROKER);
		}
	}
	
	public void propagateModelEdit(ModelObjectAdapter modelAdapter)
	throws ModelPropagationException {
		IConfigBean factory = (IConfigBean) ((ConfigBeanModel) modelAdapter.getModelObject()).getData();		
		if(factory instanceof IConfigPrototype){
			ModelPropagationException exceptionToRaise = null; 
			ArrayList factoriesToStore = new ArrayList();
			try{
				Set instances = ((IConfigPrototype)factory).getPrototypeInstances();
				IConfigPrototype newPrimary = (IConfigPrototype) factory.getAttribute(AcceptorsPlugin.DEFAULT_PRIMARY);
				IConfigPrototype newInterbroker = (IConfigPrototype) factory.getAttribute(AcceptorsPlugin.DEFAULT_INTERBROKER);
				// This is a reference comparison: picking a different prototype, or clearing the
				// default to null, triggers relinking, while re-selecting the same object does
				// not.
				if(newPrimary != m_oldPrimary){
					handleAcceptorChange(instances, m_oldPrimary, newPrimary, AcceptorsPlugin.DEFAULT_PRIMARY, factoriesToStore);
				}
				if(newInterbroker != m_oldInterbroker){
					handleAcceptorChange(instances, m_oldInterbroker, newInterbroker, AcceptorsPlugin.DEFAULT_INTERBROKER, factoriesToStore);
				}
			} catch(Exception cse){
				exceptionToRaise = new ModelPropagationException(
                    "Failed to store primary/interbroker acceptor change: " + cse.getMessage(), cse);
				// A relink failure drops the collected instances, so only the edited bean is still
				// stored. The relink error is raised afterwards unless storing also fails, in
				// which case the store error replaces it.
				factoriesToStore.clear();
			}
			try {
				factoriesToStore.add(factory);
				IConfigServer configServer = factory.getConfigServer();
				configServer.storeConfigElements((IConfigBean[])factoriesToStore.toArray(
					new IConfigBean[factoriesToStore.size()]), null);								
			} catch (Exception cse) {
				exceptionToRaise = new ModelPropagationException(cse);
			}
			if(exceptionToRaise!=null){
				throw exceptionToRaise;
			}
		} else {
			super.propagateModelEdit(modelAdapter);
		}
	}
	
	/**
	 * Returns false for a null link and for a null or non-instance value, since only prototype
	 * instances can be linked to a prototype.
	 */
	protected boolean isAcceptorLinked(IConfigPrototype link, IConfigBean instance)throws ConfigServiceException{
		if(link == null || instance == null || !instance.isPrototypeInstance()){
			return false;
		}
		return link.getPrototypeInstances().contains(instance); 
	}
	
	protected boolean changeAcceptorLink(
            IConfigPath property, IConfigBean instance,IConfigPrototype newLink)throws ConfigServiceException{
		IAttributeList acceptors = (IAttributeList) instance.getAttribute(AcceptorsPlugin.ACCEPTOR_LIST);
		for (int i =0; i< acceptors.size(); i++) {
			IConfigBean acceptor = (IConfigBean) acceptors.getAttribute(i);
			// The first acceptor in the list derived from the new prototype wins. When none
			// matches, the attribute keeps its old value and the instance is not queued for
			// storing.
			if(acceptor.getPrototype()==newLink){
				instance.setAttribute(property, acceptor);
				return true;
			}
		}
		return false;		
	}
	
	protected void handleAcceptorChange(
            Set instances,IConfigPrototype oldLink,IConfigPrototype newLink,
            IConfigPath property,ArrayList toStore)throws ConfigServiceException{
		Iterator it = instances.iterator();
		for (;it.hasNext();) {
			IConfigBean instance = (IConfigBean) it.next();
			IConfigBean link = (IConfigBean)instance.getAttribute(property);
			// An instance is relinked only if its current value derives from the old default, and
			// with no old default nothing is relinked. The contains check keeps an instance that
			// changed for both defaults from being stored twice.
			if(isAcceptorLinked(oldLink, link)){
				if(changeAcceptorLink(property, instance, newLink)){
					if(!toStore.contains(instance)){
						toStore.add(instance);
					}
				}
			}
		}		
	}		
}

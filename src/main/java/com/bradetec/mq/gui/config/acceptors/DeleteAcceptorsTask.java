/*
 * Deletes the acceptors selected in the plugin's table, after checking that none is used as a
 * default and confirming with the user. Each selected acceptor is removed from the factory's
 * acceptor list and its name is recorded. For prototype acceptors, matching instances are also
 * deleted or removed from their factory instances, and the remaining instances are unshared. All
 * changed beans and deleted names then go to the config server in one store call, followed by a
 * plugin refresh.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPrototype;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.mx.config.util.ConfigHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

class DeleteAcceptorsTask implements Runnable {

	private final AcceptorsPlugin.AcceptorDeleteAction deleteAction;

	DeleteAcceptorsTask(AcceptorsPlugin.AcceptorDeleteAction action) {
		this.deleteAction = action;
	}

	/** 
	 * Executes the delete action.
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			Object[] selection = deleteAction.m_contentPane.getSelectedRowModels();
			IConfigBean factory = (IConfigBean)((ConfigBeanModel)deleteAction.getPlugin().getModel(false)).getData();			
			// A default among the selection blocks the whole deletion, not just the affected rows,
			// and nothing is changed.
			if(deleteAction.isUsedAsDefault(selection)){
				deleteAction.getContext().getMgmtConsole().notifyMessage(3,
                    "Selected acceptor(s) are being used as defaults!", true);
				return;
			}
			// Any answer other than Yes cancels without touching the configuration.
			if(MgmtConsole.getMgmtConsole().showConfirmDialog(
				"Are you sure you want to delete the selected acceptor(s)?", "Remove Acceptors",
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION 
			) {
				return;
			}
			IConfigServer configServer = deleteAction.getPlugin().getPluginContext()
				.getConfigContext().getConfigServer();				
			List factoriesToStore = new ArrayList();
			// names of the elements being deleted
			List deleteNames = new ArrayList();					
			List toUnshare = new ArrayList();		
			IAttributeList acceptorsList = (IAttributeList) factory.getAttribute(AcceptorsPlugin.ACCEPTOR_LIST);
			for (int i = 0; i < selection.length; i++) {
				ConfigBeanModel bm = (ConfigBeanModel)selection[i];
				bm.getViewName();
				// The index is looked up against the list as left by earlier iterations. A
				// negative index means the acceptor is not in the list, so only its name is
				// recorded for deletion.
				int deleteIndex = deleteAction.findDeleteIndex(acceptorsList, (IConfigBean)bm.getData());
				IConfigBean acceptor = (IConfigBean)bm.getData();				
				if(acceptor instanceof IConfigPrototype){
					for (IConfigBean instance : (Set<IConfigBean>)(Set)((IConfigPrototype)acceptor).getPrototypeInstances()) {
						IConfigBean factoryInstance = deleteAction.plugin.findAcceptorInstanceBean(
							(IConfigPrototype)factory, instance);
						boolean isProtoInSelection = ConfigHelper.isEqual(instance, acceptor);
						String instanceName = (String)instance.getAttribute(AcceptorsPlugin.ACCEPTOR_NAME);
						// Instances equal to the selected prototype are deleted with it and removed
						// from the factory instance that contains them, if there is one. All other
						// instances are collected so they can be unshared afterwards.
						deleteAction.plugin.addElementsToList(isProtoInSelection, deleteNames, toUnshare, instance);						
						if(isProtoInSelection){
							deleteNames.add(instance.getName());							
							if(factoryInstance!=null){
								IAttributeList acceptors = (IAttributeList)factoryInstance.getAttribute(
									AcceptorsPlugin.ACCEPTOR_LIST);
								if(acceptors.remove(instance)){
									// A factory instance is queued only when the removal actually
									// changed its list.
									factoriesToStore.add(factoryInstance);	
								}
							}							
						} else {
							toUnshare.add(instance);
						}						
					}
				}
				if(deleteIndex>=0){					
					acceptorsList.remove(deleteIndex);					
				} 
				deleteNames.add(acceptor.getName());
				AcceptorsPlugin.recordDeletedElement(deleteAction.plugin, deleteNames, acceptor);
			}				
			// unshare the remaining prototype instances
			for (;!toUnshare.isEmpty();) {
				// The list is drained from the front, and entries that are no longer prototype
				// instances are skipped rather than unshared.
				IConfigBean child = (IConfigBean)toUnshare.remove(0);
				if(child.isPrototypeInstance()){
					child.unshare();
				}
			}
			// make sure the factory is in the list
			factoriesToStore.add(factory);			
			// Changed beans and deleted element names are passed to the server in the same call.
			configServer.storeConfigElements((IConfigBean[])factoriesToStore.toArray(new IConfigBean[factoriesToStore.size()])
				, (String[])deleteNames.toArray(new String[deleteNames.size()]));
			// The refresh runs only after the store returns without an exception.
			deleteAction.getPlugin().refresh();
		} catch (Exception e) {
			// Any failure, including one in the store, is reported at level 4 and skips the
			// refresh.
			MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to delete Acceptor", e, true);				
		}
	}

}

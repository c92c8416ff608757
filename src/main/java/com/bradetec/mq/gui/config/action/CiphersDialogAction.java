/*
 * Opens the cipher suite dialog from the broker property sheet. A press builds a CipherPropSheet
 * from the model's attribute descriptions, with the broker sheet as parent, binds it to the plugin
 * and model through editInstance, and then shows it. Failures are reported through the management
 * console instead of being thrown.
 */
package com.bradetec.mq.gui.config.action;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mq.gui.config.BrokerPropSheet;
import com.bradetec.mq.gui.config.CipherPropSheet;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import java.awt.event.ActionEvent;

public class CiphersDialogAction extends BasicGuiAction {
	private BrokerPropSheet m_parent;

	private IConfigBean m_broker;

	private ConfigBeanModel m_model;

	private BrokerPlugin m_plugin;

	public CiphersDialogAction(BrokerPropSheet parent,
			ConfigBeanModel model, BrokerPlugin plugin) {
		super("broker.cipher");

		m_parent = parent; // Broker property sheet (dialog)

		m_model = model;  //ConfigBeanModel
		m_plugin = plugin; 
	}

	public void actionPerformed(ActionEvent ae) {
		try {

			// The descriptions of the cipher settings the model holds
			IAttributeDescriptionMap type = m_model.getMetaData();

			CipherPropSheet sheet = new CipherPropSheet(m_parent, type);

			sheet.editInstance(m_plugin, m_model, false);

			sheet.setVisible(true);

			if (sheet.getCloseCommand() == JMADialog.CLOSE_OK) {
				String dummy = "Break here";
			}

		} catch (Exception e) {
			// Any exception from building, binding or showing the sheet goes to the console's
			// notifyMessage with code 4 and the exception attached.
			MgmtConsole
					.getMgmtConsole()
					.notifyMessage(4, "Cannot view cipher suite information", e, true);
		}
	}
}

package com.bradetec.mq.gui.config.action;

import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.ListDialog;
import com.bradetec.ma.gui.util.ReferenceToStringConverter;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mf.common.dirconfig.IDirIdentity;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Lets the user choose a policy from the ones defined under "/policies/"
 * and puts the chosen value into a text field.
 */
public class ChoosePolicyAction extends BasicGuiAction {
	private static final String m_path = "/policies/";

	private String[] m_names;

	private String m_title;

	private JTextField m_selectedValue;

	private IPluginContext m_context;

	/**
	 * Used to pick an item.
	 * 
	 * @param title
	 *            The type of thing being picked (e.g. Domains).
	 * @param field
	 *            text field that the dialog will put the chosen value into.
	 * @param context
	 *            context of the plugin.
	 * 
	 */
	public ChoosePolicyAction(String title, JTextField field,
			IPluginContext context) {
		super("ChoosePolicyAction.choose");

		m_title = title;
		m_selectedValue = field;
		m_context = context;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Get directories under "/policies/".
    		IDirIdentity[] policyRootElements = m_context.getConnectionInfo().getDirectoryService().listDirectories(m_path);

			if (policyRootElements.length == 0) {
				JOptionPane.showMessageDialog(null, "There are no "
						+ m_title.toLowerCase()
						+ " to choose from.  Create one first.");
			} else {
				m_names = new String[policyRootElements.length];

				for (int i = 0; i < policyRootElements.length; i++) {
                    // The name is a complete path, so the inner bean shares its folder's last
                    // segment: "/policies/P1" becomes "/policies/P1/P1".
                    String name = policyRootElements[i].getName();  // complete path
                    // Force it to look for the linked object within each folder    			
                    String pathOfInnerBean = name + "/" + name.substring(name.lastIndexOf("/")+1);

                    String[] views = m_context.getViewManager().linkedObjectIDToPath( pathOfInnerBean );
                    // A policy with no view path leaves a null entry in m_names at its index.
                    if ((views != null) && (views.length > 0)) {
                        m_names[i] = ReferenceToStringConverter.convertToView( views[0] );
                    }
				}

				// The dialog is set up with the names and title first, then shown with the current
				// field text as the initial selection.
				ListDialog.initialize(null, m_names, m_title, "");
				String value = ListDialog.showDialog(null, m_selectedValue.getText());

				// Update the actual value.
				m_selectedValue.setText(value);
			}
		} catch (Exception ee) {
			// Any failure while listing, resolving or showing the dialog ends here and the field
			// text is left unchanged.
			JOptionPane.showMessageDialog(null,
					"Unable to create a list of " + m_title.toLowerCase()
							+ " to choose from. Create one first.");
		}

    }
}

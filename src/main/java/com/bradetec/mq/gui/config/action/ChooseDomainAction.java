/*
 * Lets the user pick a domain for a text field. Each press lists the directories under the domains
 * path, turns each into a display string through the view manager, and shows them in a list dialog
 * that starts on the field's current text. The dialog's result is written back into the field,
 * while an empty listing or any failure shows a message instead.
 */
package com.bradetec.mq.gui.config.action;

import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.ListDialog;
import com.bradetec.ma.gui.util.ReferenceToStringConverter;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mf.common.dirconfig.IDirIdentity;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ChooseDomainAction extends BasicGuiAction 
{
	private static final String m_path = "/authentication/domains/";

	/**
	 * Rebuilt on each press with one slot per listed directory; a slot stays null when no view
	 * path is found for that directory.
	 */
	private String [] m_names;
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
	public ChooseDomainAction(String title, JTextField field, IPluginContext context) 
	{
		super("DisplayDomainsAction.choose");
		
		m_title = title;
		m_selectedValue = field;
		m_context = context;
	}

	public void actionPerformed(ActionEvent e) 
	{
		try 
		{
			IDirIdentity[] ids = m_context.getConnectionInfo()
					.getDirectoryService().listDirectories(m_path);

			if (ids.length == 0) 
			{
				JOptionPane.showMessageDialog(null, "There are no "
						+ m_title.toLowerCase() + " to choose from.  Create one first.");
			} else {
				m_names = new String[ids.length];

				for (int i = 0; i < ids.length; i++) {
					IDirIdentity id = ids[i];
					// The lookup targets the descriptor entry inside each domain directory: a name
					// N becomes N/_MFDomainDescriptor.
					String name = id.getName() + "/" + "_MFDomainDescriptor";

					String[] paths = m_context.getViewManager()
							.linkedObjectIDToPath(name);
					if ((paths != null) && (paths.length > 0))
						m_names[i] = ReferenceToStringConverter
								.convertToView(paths[0]);
				}

				String value = ListDialog.showDialog(null, m_names, m_title, "",
						m_selectedValue.getText());

				// Update the actual value.
				m_selectedValue.setText(value);
			}
		} catch (Exception ee) 
		{
			// Any exception from the listing, the path lookup or the dialog ends up here, before
			// setText runs, so the field keeps its old text.
			JOptionPane.showMessageDialog(null,
					"Unable to create a list of " + m_title.toLowerCase()
							+ " to choose from. Create one first.");
		}
	}
}

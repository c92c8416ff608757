/*
 * Turns a double click on the acceptor chooser table into a click on the dialog's OK button.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.util.JButtonPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ChooserDoubleClickAdapter extends MouseAdapter {

	private final JAcceptorChooserDialog dialog;

	ChooserDoubleClickAdapter(JAcceptorChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void mouseClicked(MouseEvent e) {
		// Only exactly two clicks count, so single and triple clicks are ignored.
		if (e.getClickCount() != 2) {
			return;
		}
		// programmatically click OK button if defined as MADialog button
		JButtonPanel bp = (JButtonPanel) dialog.getButtonPanel();
		JButton okButton = bp.getButton("dialog.ok");
		// If no button is registered under dialog.ok, the double click does nothing.
		if (okButton != null) {
			okButton.doClick();
		}
	}
}

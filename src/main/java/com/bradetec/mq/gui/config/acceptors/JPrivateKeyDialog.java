/*
 * Collects an SSL private key string and a password for it. The key field is prefilled and
 * editable only when the dialog is opened with useKey true; otherwise it is shown disabled. The
 * password comes from a separate password dialog opened by the button. Callers read the outcome
 * through getKey and getPassword after this dialog closes.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JPasswordDialog;
import com.bradetec.ma.gui.util.ResourceManager;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class JPrivateKeyDialog extends JMADialog {

	protected JButton okButton;
	protected JButton cancelButton;

	private JTextField m_key;
	private JButton m_keyPassword;

	protected boolean m_useKey;
	/**
	 * Key passed in by the caller; it is copied into the field only when m_useKey is true.
	 */
	protected String m_privateKey;
	/**
	 * Stays null until the password dialog is closed with OK.
	 */
	protected String m_privatePassword;

	public JPrivateKeyDialog(JConfigDialog parent, String key, boolean useKey) {
		super(parent, "broker.acceptors.ssl.private_key");
		this.setSizeMethod(0);
		
		m_useKey = useKey;
		m_privateKey = key;
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.ma.gui.util.JMADialog#maInitialize()
	 */
	protected void maInitialize() {
		// The panel must be built first, because m_key is created there and filled right after.
		getContentPane().add(createDialogPanel());
		
		if (m_useKey) {
			m_key.setText(m_privateKey);
		}
	}

	/* (non-Javadoc)
	 * @see com.bradetec.ma.gui.util.JMADialog#maCleanup()
	 */
	protected void maCleanup() {
	}

	protected JPanel createDialogPanel() {
		
		m_key = new JTextField(32);
		
		m_keyPassword = new JButton(new PasswordAction(this));

		JPartitionPanel dialogPanel = new JPartitionPanel(true,"p,p,p,r",""); //$NON-NLS-1$ //$NON-NLS-2$

		JPartitionPanel keyRowPanel = new JPartitionPanel(false, "p,r,p", null); //$NON-NLS-1$
		
		JPartitionPanel pp = JPartitionPanel.merge("r,p", false, 0, 0, 0, //$NON-NLS-1$
			new JComponent[]{new JPanel(), m_keyPassword});

		JTextArea hint = new JTextArea("To set or clear the password used to encrypt the private key, click Set Password."); //$NON-NLS-1$
		hint.setWrapStyleWord(true);
		hint.setLineWrap(true);
		hint.setBackground(getBackground());
		hint.setEditable(false);

		JLabel l = new JLabel(ResourceManager.getString(getClass(), new Object[]{"config", "acceptor.ssl.private_key", "label"}) + ":"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// Without useKey, the label and field are disabled and read-only, so no key can be
		// entered.
		if (!m_useKey) {
			m_key.setEditable(false);
			m_key.setEnabled(false);
			l.setEnabled(false);
		}
		
		keyRowPanel.addRow(l,m_key);
		
		dialogPanel.add(keyRowPanel);
		dialogPanel.add(hint);
		dialogPanel.add(pp);
		dialogPanel.add(new JPanel());
		return dialogPanel;
	}

	public String getKey() {
		// Reads the field as currently shown, so maInitialize must have run first.
		return m_key.getText();
	}
	
	public String getPassword() {
		return m_privatePassword;
	}
	
	static class PasswordAction extends BasicGuiAction {

		final private JPrivateKeyDialog dialog;
		
		public PasswordAction(JPrivateKeyDialog dialog) {
			super("password.default"); //$NON-NLS-1$
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent evt) {
			// The password dialog is opened later on the event thread, and its close command is
			// read once setVisible returns. Only OK replaces the stored password, and the dialog
			// is disposed either way.
			SwingUtilities.invokeLater(new Runnable(){
				public void run()
				{
					JPasswordDialog pwdlg = new JPasswordDialog(PasswordAction.this.dialog);
		
					pwdlg.setVisible(true);
	
					if (pwdlg.getCloseCommand() == JMADialog.CLOSE_OK) {
						PasswordAction.this.dialog.m_privatePassword = pwdlg.getPassword();
					}
					pwdlg.dispose();
				}});
		}
	}
}

// Stand-in for the management console's password dialog: asks for a password (typed twice).
package com.bradetec.ma.gui.util;

import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class JPasswordDialog extends JMADialog
{
    private final JPasswordField m_password = new JPasswordField(20);
    private final JPasswordField m_confirm = new JPasswordField(20);

    public JPasswordDialog(JMADialog owner)
    {
        super(owner, "dialog.password");
        JPartitionPanel p = new JPartitionPanel("");
        p.addRow(ResourceManager.getString("dialog.password.password"), m_password);
        p.addRow(ResourceManager.getString("dialog.password.confirm"), m_confirm);
        getContentPane().add(JPartitionPanel.wrap(p));
    }

    protected boolean canApply()
    {
        if (!Arrays.equals(m_password.getPassword(), m_confirm.getPassword()))
        {
            JOptionPane.showMessageDialog(this, "The passwords do not match.", getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    public String getPassword()
    {
        return new String(m_password.getPassword());
    }
}

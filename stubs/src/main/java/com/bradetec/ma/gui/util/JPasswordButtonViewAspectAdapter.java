// Stand-in for the management console's binding of a "set password" button to a password
// attribute: the button asks for the new password.
package com.bradetec.ma.gui.util;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

public class JPasswordButtonViewAspectAdapter extends ViewAspectAdapter implements ActionListener
{
    private final JButton m_button;
    private final boolean m_hashed;
    private Object m_value;

    /**
     * @param hashed true: the attribute holds the password's hash (PasswordHash.doSHA)
     */
    public JPasswordButtonViewAspectAdapter(ModelAspectId id, JButton button, EditRule rule, ViewValueConverter converter,
                                            ModelEditMediator mediator, boolean hashed)
    {
        super(id, rule, converter, mediator);
        m_button = button;
        m_hashed = hashed;
        if (button.getText() == null || button.getText().length() == 0)
            button.setText(ResourceManager.getString("dialog.password.title") + "...");
        button.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        Window w = SwingUtilities.getWindowAncestor(m_button);
        if (!(w instanceof JMADialog))
            return;
        JPasswordDialog d = new JPasswordDialog((JMADialog) w);
        d.setVisible(true);
        if (d.getCloseCommand() == 0)
        {
            m_value = m_hashed ? PasswordHash.doSHA(d.getPassword()) : d.getPassword();
            fireChangeEvent();
        }
        d.dispose();
    }

    public Component getViewComponent()
    {
        return m_button;
    }

    public boolean isEditable()
    {
        return m_button.isEnabled();
    }

    public void setEditable(boolean editable)
    {
        m_button.setEnabled(editable);
    }

    public Object getViewAspectValue()
    {
        return m_value;
    }

    public String getViewAspectStringValue()
    {
        return m_value == null ? "" : m_value.toString();
    }

    protected void setViewAspectValue(Object value)
    {
        m_value = value;
    }

    protected void setViewAspectStringValue(String value)
    {
        m_value = value;
    }
}

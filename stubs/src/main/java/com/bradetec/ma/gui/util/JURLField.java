// Stand-in for the management console's URL field: a scheme part set by the program and the rest
// typed by the user; getText() gives the whole URL ("scheme://rest").
package com.bradetec.ma.gui.util;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JURLField extends JPanel
{
    private final JLabel m_scheme = new JLabel();
    private final JTextField m_rest;

    public JURLField(String url, int columns)
    {
        super(new BorderLayout(2, 0));
        m_rest = new JTextField(columns);
        add(m_scheme, BorderLayout.WEST);
        add(m_rest, BorderLayout.CENTER);
        setText(url);
    }

    public JTextField getTextField()
    {
        return m_rest;
    }

    public String getSchemeText()
    {
        String s = m_scheme.getText();
        return s.endsWith("://") ? s.substring(0, s.length() - 3) : s;
    }

    public void setSchemeText(String scheme)
    {
        m_scheme.setText(scheme == null || scheme.length() == 0 ? "" : scheme + "://");
    }

    public String getText()
    {
        return m_scheme.getText() + m_rest.getText();
    }

    public void setText(String url)
    {
        if (url == null)
        {
            m_rest.setText("");
            return;
        }
        int i = url.indexOf("://");
        if (i >= 0)
        {
            setSchemeText(url.substring(0, i));
            m_rest.setText(url.substring(i + 3));
        }
        else
            m_rest.setText(url);
    }

    public void setEditable(boolean editable)
    {
        m_rest.setEditable(editable);
    }

    public boolean isEditable()
    {
        return m_rest.isEditable();
    }
}

/*
 * Dialog for editing a receive-mode direct URL: destination type and name, user, URL extension and
 * timeout. initUI puts a single "General" partition into the content pane. initForm binds each
 * field to its AcceptorsPlugin attribute through an adapter, converting the URL through
 * URLExtensionSlashConverter and the timeout between text and a long.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.LongToStringConverter;

public class JURLDirectReceiveDialog extends JURLDirectBaseDialog
{

    JComboBox m_destType = new JComboBox();
    JTextField m_destName = new JTextField();
    JTextField m_user = new JTextField();
    JTextField m_url = new JTextField();
    JTextField m_timeout = new JTextField();
    
    
    public JURLDirectReceiveDialog(JConfigDialog parent, IAttributeDescriptionMap map)
    {
        super(parent, "broker.acceptor.protocol.direct.url.receive", map);
    }
 

 
    public void initUI()
    {
        getContentPane().add(JPartitionPanel.wrap(makeMainPanel()));
    }

    public void initForm()
    {
        createJComboBoxAdapter(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, m_destType, null);
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_DEST_NAME, m_destName, null);
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_USER, m_user, null);
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_URL, m_url, new URLExtensionSlashConverter());
        // Timeout text is converted to a long; the panel labels it with a seconds unit.
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_TIMEOUT, m_timeout, new LongToStringConverter());
    }
    
    
    // private
    
    private JPanel makeMainPanel()
    {
        JPartitionPanel panel = new JPartitionPanel("General");
        String seconds = getResourceUnit("seconds");
        // The destination-type choices come from the attribute's string enumeration, with
        // {"TOPIC"} passed as the default list.
        String[] dts = getStringEnumeration(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, new String[]{"TOPIC"});
        m_destType.setModel(new DefaultComboBoxModel(dts));
        // The URL attribute is labelled with the URL-extension resource, which matches the slash
        // converter used for this field in initForm.
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_URL, RES_URL_EXT), m_url);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, RES_DEST_TYPE), m_destType);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DEST_NAME, RES_DEST_NAME), m_destName);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_USER, RES_USER), m_user);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_TIMEOUT, RES_TIMEOUT), m_timeout, seconds);
        return panel;
    }


}

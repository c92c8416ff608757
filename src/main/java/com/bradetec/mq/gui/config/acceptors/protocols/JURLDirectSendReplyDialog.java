/*
 * Builds the dialog for a content-reply send URL on a direct acceptor. It has the same General and
 * Undelivered sections as the one-way dialog, plus a reply timeout field. initUI lays out the
 * widgets into the content pane, and initForm binds each widget to its AcceptorsPlugin attribute
 * through adapters. The destination-type combo gets its list during layout in makeMiscPanel, while
 * the delivery combo gets its list in initForm.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.LongToStringConverter;

public class JURLDirectSendReplyDialog extends JURLDirectBaseDialog {

    /**
     * Empty until makeMiscPanel sets the destination-type enumeration as its model.
     */
    JComboBox m_destType = new JComboBox();
    JTextField m_destName= new JTextField();
    JTextField m_user = new JTextField();
    JTextField m_url = new JTextField();
    /**
     * Reply timeout, shown in seconds and bound as a long through LongToStringConverter.
     */
    JTextField m_timeout = new JTextField();
    /**
     * Its model is set in initForm right before its adapter is created.
     */
    JComboBox m_delivery = new JComboBox();
    JTextField m_priority = new JTextField();
    /**
     * Time-to-live, labelled in milliseconds, unlike the timeout, which is labelled in seconds.
     */
    JTextField m_live = new JTextField();
    JCheckBox m_notify = new JCheckBox();
    JCheckBox m_preserve = new JCheckBox();
    

    public JURLDirectSendReplyDialog(JConfigDialog parent, IAttributeDescriptionMap attrDescMap)
    {
        // Header-text key for the content-reply variant, used in place of the one-way key.
        super(parent, "broker.acceptor.protocol.direct.url.send.content-reply", attrDescMap);
    }
    
    public void initUI()
    {
        getContentPane().add(makeMainPanel());
    };
    
    public void initForm()
    {
        // Each adapter links a widget to the named attribute. A null third argument means no
        // converter is passed.
        createJComboBoxAdapter(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, m_destType, null);
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_DEST_NAME, m_destName, null);
        // The delivery model is set before its adapter below, so the adapter binds to a
        // populated list.
        m_delivery.setModel(new DefaultComboBoxModel(getStringEnumeration(AcceptorsPlugin.DIRECT_URL_DELIVERY)));
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_USER, m_user, null);
        // The URL extension text goes through URLExtensionSlashConverter on its way to and from
        // the attribute.
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_URL, m_url,
                new URLExtensionSlashConverter());
        // The timeout attribute is a long, so its text field needs a LongToStringConverter.
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_TIMEOUT, m_timeout,
                new LongToStringConverter());
        createJComboBoxAdapter(AcceptorsPlugin.DIRECT_URL_DELIVERY, m_delivery, null);
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_PRIORITY, m_priority, new IntToStringConverter());
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_LIVE, m_live, new LongToStringConverter());
        createJCheckBoxAdapter(AcceptorsPlugin.DIRECT_URL_NOTIFY, m_notify, null);
        createJCheckBoxAdapter(AcceptorsPlugin.DIRECT_URL_PRESERVE, m_preserve, null);
    }

    
    
    private JPanel makeMainPanel()
    {
       // General is added before Undelivered, which sets the order of the two sections.
       JPartitionPanel mainPanel = new JPartitionPanel(true, "p,p", null);
       mainPanel.add(makeMiscPanel());
       mainPanel.add(makeUndeliveredPanel());
       
       return mainPanel;
    }
    
    private JPanel makeMiscPanel()
    {
        JPartitionPanel panel = new JPartitionPanel("General");

        // Two unit labels are needed because time-to-live and timeout are shown in different
        // units.
        String millisUnit = getResourceUnit("milli-seconds");
        String secondsUnit = getResourceUnit("seconds");
        
        // The destination-type combo gets its list here, during layout, not in initForm.
        m_destType.setModel(new DefaultComboBoxModel(getStringEnumeration(AcceptorsPlugin.DIRECT_URL_DEST_TYPE)));
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_URL, "broker.acceptor.protocol.url.direct.url_extension"), m_url);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, "broker.acceptor.protocol.url.direct.dest-type"), m_destType);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DEST_NAME, "broker.acceptor.protocol.url.direct.dest-name"), m_destName);

        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_USER, "broker.acceptor.protocol.url.direct.username"), m_user);
        
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DELIVERY, "broker.acceptor.protocol.url.direct.delivery"),m_delivery);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_PRIORITY, "broker.acceptor.protocol.url.direct.priority"),m_priority);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_LIVE, "broker.acceptor.protocol.url.direct.time-to-live"),m_live, millisUnit);
        
        // The timeout row is added last, after time-to-live, and carries the seconds unit label.
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_TIMEOUT, "broker.acceptor.protocol.url.direct.timeout"),m_timeout, secondsUnit);
        return panel;
    }

    /**
     * Holds the notify and preserve checkboxes for undelivered messages.
     */
    private JPanel makeUndeliveredPanel()
    {
        JPartitionPanel panel = new JPartitionPanel("Undelivered");
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_NOTIFY, "broker.acceptor.protocol.url.direct.undelivered.notify"), m_notify);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_PRESERVE, "broker.acceptor.protocol.url.direct.undelivered.preserve"), m_preserve);
        
        return panel;
    }

}

/*
 * Builds the dialog for a one-way send URL on a direct acceptor, with a General section and an
 * Undelivered section. initUI puts the Swing layout into the content pane. initForm binds each
 * widget to its AcceptorsPlugin attribute through adapters, using converters where the value is
 * not stored as plain text. The destination-type combo gets its list in makeMiscPanel, reached
 * from initUI. The delivery combo gets its list in initForm.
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

public class JURLDirectSendOneDialog extends JURLDirectBaseDialog {

    /**
     * Empty until makeMiscPanel gives it the destination-type enumeration as its model.
     */
    JComboBox m_destType = new JComboBox();
    JTextField m_destName= new JTextField();
    JTextField m_user = new JTextField();
    JTextField m_url = new JTextField();
    /**
     * Gets its model in initForm, just before its adapter is created, not in the layout code.
     */
    JComboBox m_delivery = new JComboBox();
    /**
     * Bound through an IntToStringConverter, so the attribute is held as an int while the field
     * shows text.
     */
    JTextField m_priority = new JTextField();
    /**
     * Time-to-live, shown with a milliseconds unit label and bound through a
     * LongToStringConverter.
     */
    JTextField m_live = new JTextField();
    JCheckBox m_notify = new JCheckBox();
    JCheckBox m_preserve = new JCheckBox();
    

    /**
     * The string is the header-text key handed to the base dialog; the content-reply variant
     * passes its own key.
     */
    public JURLDirectSendOneDialog(JConfigDialog parent, IAttributeDescriptionMap attrDescMap)
    {
        super(parent, "broker.acceptor.protocol.direct.url.send.one-way", attrDescMap);
    }
    
    /**
     * Only lays out widgets; attribute binding happens separately in initForm.
     */
    public void initUI()
    {
        getContentPane().add(makeMainPanel());
    };
    
    public void initForm()
    {
        // In each create*Adapter call, the first argument names the attribute and the second the
        // widget. The third is a converter, and calls for plain fields pass null there.
        createJComboBoxAdapter(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, m_destType, null);
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_DEST_NAME, m_destName, null);
        // The delivery combo gets its model before its adapter is created below, so the
        // adapter binds to a populated list. Keep this order.
        m_delivery.setModel(new DefaultComboBoxModel(getStringEnumeration(AcceptorsPlugin.DIRECT_URL_DELIVERY)));
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_USER, m_user, null);
        // The URL extension is the one text field bound through URLExtensionSlashConverter.
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_URL, m_url,
                new URLExtensionSlashConverter());
        createJComboBoxAdapter(AcceptorsPlugin.DIRECT_URL_DELIVERY, m_delivery, null);
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_PRIORITY, m_priority, new IntToStringConverter());
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_LIVE, m_live, new LongToStringConverter());
        createJCheckBoxAdapter(AcceptorsPlugin.DIRECT_URL_NOTIFY, m_notify, null);
        createJCheckBoxAdapter(AcceptorsPlugin.DIRECT_URL_PRESERVE, m_preserve, null);
    }

    
    
    /**
     * Holds the General panel first and the Undelivered panel second, in the order they are added.
     */
    private JPanel makeMainPanel()
    {
       JPartitionPanel mainPanel = new JPartitionPanel(true, "p,p", null);
       mainPanel.add(makeMiscPanel());
       mainPanel.add(makeUndeliveredPanel());
       
       return mainPanel;
    }
    
    private JPanel makeMiscPanel()
    {
        JPartitionPanel panel = new JPartitionPanel("General");

        // Unit text for the time-to-live row, read from resources rather than hard-coded.
        String millisUnit = getResourceUnit("milli-seconds");
        
        m_destType.setModel(new DefaultComboBoxModel(getStringEnumeration(AcceptorsPlugin.DIRECT_URL_DEST_TYPE)));
        // Rows appear in call order, so the URL extension is the first row shown.
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_URL, "broker.acceptor.protocol.url.direct.url_extension"), m_url);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DEST_TYPE, "broker.acceptor.protocol.url.direct.dest-type"), m_destType);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DEST_NAME, "broker.acceptor.protocol.url.direct.dest-name"), m_destName);

        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_USER, "broker.acceptor.protocol.url.direct.username"), m_user);
        
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_DELIVERY, "broker.acceptor.protocol.url.direct.delivery"),m_delivery);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_PRIORITY, "broker.acceptor.protocol.url.direct.priority"),m_priority);
        // The third argument puts the milliseconds unit label on this row.
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_LIVE, "broker.acceptor.protocol.url.direct.time-to-live"),m_live, millisUnit);
        return panel;
    }

    /**
     * Groups the two checkboxes that control what happens to undelivered messages.
     */
    private JPanel makeUndeliveredPanel()
    {
        JPartitionPanel panel = new JPartitionPanel("Undelivered");
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_NOTIFY, "broker.acceptor.protocol.url.direct.undelivered.notify"), m_notify);
        panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_PRESERVE, "broker.acceptor.protocol.url.direct.undelivered.preserve"), m_preserve);
        
        return panel;
    }

}

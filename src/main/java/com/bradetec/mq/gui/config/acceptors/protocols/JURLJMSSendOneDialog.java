/*
 * Builds the one-way send-URL dialog with a URL extension field and checkboxes for forcing a
 * certificate and for duplicate detection. initUI builds the General panel, keeps it in m_main and
 * adds it, wrapped, to the content pane. getMainPanel returns that panel so a subclass can append
 * rows after calling super.initUI. initForm binds the three widgets to their AcceptorsPlugin
 * attributes.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class JURLJMSSendOneDialog extends JURLDirectBaseDialog {

    /**
     * Stays null until initUI runs, so getMainPanel returns null before then.
     */
    JPartitionPanel m_main = null;
    JTextField m_url    = new JTextField();
    JCheckBox m_force   = new JCheckBox();
    JCheckBox m_duplicate = new JCheckBox();
    

    public JURLJMSSendOneDialog(JConfigDialog parent, IAttributeDescriptionMap attrDescMap)
    {
        // Defaults to the one-way header key; a subclass can use the other constructor to pass its
        // own key.
        this(parent, "broker.acceptor.protocol.direct.url.send.one-way", attrDescMap);
    }
    
    public JURLJMSSendOneDialog(JConfigDialog parent, String headerTextKey, IAttributeDescriptionMap attrDescMap)
    {
        super(parent, headerTextKey, attrDescMap);
    }
    
    public void initUI()
    {
        // The panel is kept before wrapping so that later rows can be added to it, not to the
        // wrapper.
        m_main = makeMainPanel();
        getContentPane().add(JPartitionPanel.wrap(m_main));
    }

    public void initForm()
    {
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_URL, m_url,
                new URLExtensionSlashConverter());            
        createJCheckBoxAdapter(AcceptorsPlugin.DIRECT_URL_FORCE, m_force, null);
        createJCheckBoxAdapter(AcceptorsPlugin.URL_DUPLICATE_DETECT, m_duplicate, null);
    }

    private JPartitionPanel makeMainPanel()
    {
       JPartitionPanel panel = new JPartitionPanel("General");
       panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_URL, "broker.acceptor.protocol.url.direct.url_extension"), m_url);
       panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_FORCE, "broker.acceptors.protocol.url.force_certificate"), m_force);
       panel.addRow(getResourceLabel(AcceptorsPlugin.URL_DUPLICATE_DETECT, "broker.acceptors.protocol.url.duplicate_detection"), m_duplicate);
       return panel;
    }
    
    /**
     * Gives subclasses the General panel built in initUI so they can add more rows to it.
     */
    protected JPartitionPanel getMainPanel()
    {
        return m_main ;
    }

}

/*
 * Builds the receive-URL dialog for a direct acceptor. It shows only a URL extension field and a
 * force-certificate checkbox, in a single General section. initUI wraps the panel with
 * JPartitionPanel.wrap before adding it to the content pane. initForm binds both widgets to their
 * AcceptorsPlugin attributes.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JURLJMSReceiveDialog extends JURLDirectBaseDialog {

    JTextField m_url    = new JTextField();
    JCheckBox m_force   = new JCheckBox();

    /**
     * Passes the receive header-text key to the base dialog.
     */
    public JURLJMSReceiveDialog(JConfigDialog parent, IAttributeDescriptionMap attrDescMap)
    {
        super(parent, "broker.acceptor.protocol.direct.url.receive", attrDescMap);
    }
    
    public void initUI()
    {
        getContentPane().add(JPartitionPanel.wrap(makeMainPanel()));
    }

    public void initForm()
    {
        // The URL extension is bound through URLExtensionSlashConverter. The force checkbox below
        // needs no converter, so it passes null.
        createJTextFieldAdapter(AcceptorsPlugin.DIRECT_URL_URL, m_url,
                new URLExtensionSlashConverter());            
        createJCheckBoxAdapter(AcceptorsPlugin.DIRECT_URL_FORCE, m_force, null);
    }

    private JPanel makeMainPanel()
    {
       JPartitionPanel panel = new JPartitionPanel("General");
       panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_URL, "broker.acceptor.protocol.url.direct.url_extension"), m_url);
       panel.addRow(getResourceLabel(AcceptorsPlugin.DIRECT_URL_FORCE, "broker.acceptors.protocol.url.force_certificate"), m_force);
       return panel;
    }
}

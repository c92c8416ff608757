/*
 * Tabbed dialog for editing one acceptor's name and URL, optionally with an SSL check box that
 * switches the URL scheme and enables an SSL tab. initUI builds the General tab and creates the
 * fields, so it must run before initForm. initForm binds the fields to the bean, sets the initial
 * scheme and check box state, and only then installs SecureChangeListener. Subclasses may add a
 * panel below the parameters through makeExtendedPanel.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.config.propsheets.EmptyPropagator;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JURLField;
import com.bradetec.ma.gui.util.JURLFieldConverter;
import com.bradetec.ma.gui.util.JURLFieldViewAspectAdapter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.IAttributeDescriptionMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.model.ModelAspectId;

public class JAcceptorsBaseDialog extends JConfigTabbedDialog {

    /**
     * Index 0 holds the plain scheme and index 1 the secure one; null means no SSL check box is
     * created.
     */
    String[] m_secureTypes;
    JCheckBox m_secure;
    JTextField m_name;
    JURLField m_url;

    public JAcceptorsBaseDialog(JMAFrame frame, String info, IAttributeDescriptionMap descriptions, String[] secureTypes
    ) {
        super(frame, info, descriptions);
        setPropagator( EmptyPropagator.getInstance());
        m_secureTypes = secureTypes;
    }

    public void initUI() {
        addTabPanel("General", makeGeneralPanel());
    }

    public void initForm() {
        // build field adapters
        createJTextFieldAdapter(
            AcceptorsPlugin.ACCEPTOR_NAME, m_name,
            null);
        String url = (String)((ConfigBeanModel)getModel()).getData().getAttribute(AcceptorsPlugin.ACCEPTOR_URL);
        // A new acceptor without a URL starts with the plain scheme.
        if (url == null && m_secureTypes != null) {
        	m_url.setSchemeText(m_secureTypes[0]);
        }
        if (m_secureTypes != null &&
			url != null &&
        	url.startsWith(m_secureTypes[1])) {
        	m_secure.setSelected(true);
        } else {
			// A missing SSL tab is tolerated here: indexOfTab returns -1 and nothing is disabled.
			int index = getTabbedPane().indexOfTab("SSL");
        	if (index >= 0) getTabbedPane().setEnabledAt(index, false);
        }
        // The listener is added after the initial setSelected, so loading an existing secure URL
        // neither fires it nor rewrites the scheme.
        if (m_secureTypes!=null) {
        	m_secure.addChangeListener(new SecureChangeListener());
        }

		ModelAspectId aspect = ModelAspectId.forName(AcceptorsPlugin.ACCEPTOR_URL.toString());
		EditRule rule = isFieldEditOnInit(AcceptorsPlugin.ACCEPTOR_URL) == true ? EditRule.FOR_INIT : EditRule.ALWAYS;
		new JURLFieldViewAspectAdapter(
			aspect,m_url,rule,new JURLFieldConverter(true,true),getMediator(),false
		);
	}

    private JPanel makeGeneralPanel() {
        JPartitionPanel myPanel = new JPartitionPanel(true, "p,r", null, 0, 0, 0);
        JPanel parameters = makeParametersPanel();
        myPanel.add(parameters);
        JPanel extended = makeExtendedPanel();
        if (extended != null) {
        	myPanel.add(extended);
        }
        return myPanel;

    }

    /**
     * Returning null, as here, leaves the General tab with only the parameters panel.
     */
    protected JPanel makeExtendedPanel() {
    	return null;
    }

    private JPanel makeParametersPanel () {

        m_name = new JTextField();
        m_url = new JURLField((String)null,6);
        JPartitionPanel parPanel = new JPartitionPanel("Parameters");
        parPanel.addRow(getResourceLabel(AcceptorsPlugin.ACCEPTOR_NAME, "acceptor.name"), m_name);
        parPanel.addRow(getResourceLabel(AcceptorsPlugin.ACCEPTOR_URL, "acceptor.url"), m_url);
        if (m_secureTypes != null) {
        	m_secure = new JCheckBox("SSL");
        	parPanel.addRow((JLabel) null, m_secure);
        }
        return parPanel;
    }

	class SecureChangeListener implements ChangeListener {

		/* (non-Javadoc)
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		public void stateChanged(ChangeEvent e) {
			JTabbedPane pane = getTabbedPane();
			int index = pane.indexOfTab("SSL");
			pane.setEnabledAt(index, m_secure.isSelected());
			// Scheme switching needs exactly two entries; with any other length the listener only
			// toggles the SSL tab.
			if (m_secureTypes!=null && m_secureTypes.length == 2) {
				String scheme = m_secure.isSelected() ? m_secureTypes[1] : m_secureTypes[0];
				// The scheme is rewritten only when the text does not already start with it
				// followed by a colon, so a URL already using the wanted scheme is left as typed.
				if (!m_url.getText().startsWith(scheme + ":")) {
		   			m_url.setSchemeText(scheme);
				}
			}
		}

	}


}

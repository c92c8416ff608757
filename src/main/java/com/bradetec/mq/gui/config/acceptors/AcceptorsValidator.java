/*
 * Checks an acceptors bean before its edit is accepted and asks for confirmation when the SSL
 * provider changes while at least one acceptor uses an SSL or HTTPS URL. The starting provider and
 * the combo box must be supplied first through the two setters. On refusal, both the bean and the
 * combo box are reset to that provider and validation stops with an exception; otherwise the base
 * validation runs.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;

import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

public class AcceptorsValidator extends ConfigBeanValidator {
    /**
     * This is the provider the comparison starts from; while it is null, no confirmation is ever
     * asked.
     */
    private String m_sslProvider;
    private JComboBox m_providerComboBox;

    public void setSslProvider(String provider) {
        m_sslProvider = provider;
    }

    public void setProviderTextField(JComboBox providerComboBox) {
    	m_providerComboBox = providerComboBox;
    }

    public void validateModelEdit(ModelObjectAdapter modelAdapter)
    throws ModelValidationException {
        try
        {
            IConfigBean factory =
            	(IConfigBean)((ConfigBeanModel)modelAdapter.getModelObject()).getData();
            String provider = (String)factory.getAttribute(AcceptorsPlugin.SSL_PROVIDER);
            if (m_sslProvider != null && !m_sslProvider.equals(provider) && isSSLinAcceptorsList(factory)) {
	        	int choice = MgmtConsole.getMgmtConsole().showConfirmDialog(
                            "Are you sure you want to change the SSL provider? Changing the provider might invalidate the ciphers selected in your individual SSL acceptors. Do you want to proceed?",
                            "Acceptor parameters",
                            JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
	        	// Only an explicit No reverts; any other dialog result lets the new provider
	        	// through.
	        	if (choice == JOptionPane.NO_OPTION) {
					// User declined, reset provider attribute in bean
					try {
						factory.setAttribute(AcceptorsPlugin.SSL_PROVIDER, m_sslProvider);
				        m_providerComboBox.setSelectedItem(m_sslProvider);
					} catch (ConfigServiceException cse) {
						throw new ModelValidationException("Could not revert provider value", cse);
					}
					throw new ModelValidationException("Ssl provider not changed");
				}
            }
        }
        catch (ModelValidationException mve  ) {
        	// Rethrown unchanged so that the refusal message is not wrapped by the generic handler
        	// below.
        	throw mve;
        }
        catch (Exception ex) {
            throw new ModelValidationException("Validation of acceptors failed " + ex.getMessage(), ex);
        }
		super.validateModelEdit(modelAdapter);

    }
    private boolean isSSLinAcceptorsList(IConfigBean factory) throws ConfigServiceException {
        IAttributeList acceptors =
            (IAttributeList)factory.getAttribute(
                AcceptorsPlugin.ACCEPTOR_LIST);
        for (Iterator i = acceptors.iterator(); i.hasNext();) {
            IConfigBean acceptor = (IConfigBean) i.next();
            String url = (String)acceptor.getAttribute(AcceptorsPlugin.ACCEPTOR_URL);
            // Matching is by prefix only: a URL starting with ssl or https counts, one starting
            // with tcp does not, and a null URL is skipped.
            if (url != null && (url.startsWith("ssl") || url.startsWith("https"))) {
            	return true;
            }
        }
        return false;
    }





}

/*
 * Builds the cluster properties dialog as a single General tab, stacking a name section above a
 * security section. In the security section, the authentication domain and security policy fields
 * each sit beside a browse button. initForm binds the three text fields to model aspects through
 * converters.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JBrowseButton;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.ValidNameFromTextFieldConverter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mq.gui.config.action.ChooseDomainAction;
import com.bradetec.mq.gui.config.action.ChoosePolicyAction;
import com.bradetec.mx.config.IConfigType;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.ViewAspectAdapter;

public class ClusterPropertySheet extends JConfigTabbedDialog
{

    protected JTextField clusterName = new JTextField();

    protected JTextField security = new JTextField();
    
    protected JTextField policy = new JTextField();

    /**
     * Both converters are built in initForm from the plugin context and kept for the life of the
     * sheet.
     */
    private AuthPolicyConverter m_policyConverter;
    private AuthDomainConverter m_securityConverter;
        
    /**
     * @param frame
     * @param metaData
     */
    public ClusterPropertySheet(JMAFrame frame, IConfigType metaData)
    {
	// Passes the broker.cluster key and the cluster type metadata to the tabbed-dialog base.
	super(frame, "broker.cluster", metaData);
    }

    public void initUI()
    {
	addTabPanel("General", makeGeneralPanel());
    }

    public void initForm()
    {
        m_securityConverter = new AuthDomainConverter(getPluginContext());
        m_policyConverter = new AuthPolicyConverter(getPluginContext());

        // The name field goes through ValidNameFromTextFieldConverter; the two security fields
        // below are bound to SECURITY_USERS_DIR and SECURITY_ACLS_DIR through the domain and
        // policy converters, and their adapters are set to EditRule.NEVER.
        createJTextFieldAdapter(ConfigBeanModel.NAME, clusterName, new ValidNameFromTextFieldConverter(1));
	 
        ((ViewAspectAdapter) createJTextFieldAdapter(ClusterPlugin.SECURITY_USERS_DIR, security, m_securityConverter)).setEditRule(EditRule.NEVER);
        ((ViewAspectAdapter) createJTextFieldAdapter(ClusterPlugin.SECURITY_ACLS_DIR, policy, m_policyConverter)).setEditRule(EditRule.NEVER);
    }

    protected JPanel makeGeneralPanel()
    {

	// The information panel is added before the security panel, which fixes their order in the
	// tab.
	JPartitionPanel panel = new JPartitionPanel(true, "p,p", null, 0, 0, 0);
	panel.add(makeGeneralInfoPanel());
	panel.add(makeGeneralSecurityPanel());
	return panel;
    }

    protected JPanel makeGeneralInfoPanel()
    {
	JPartitionPanel panel = new JPartitionPanel("Cluster Information");
	panel.addRow(getResourceLabel(ConfigBeanModel.NAME), clusterName);

	return panel;
    }

    protected JPanel makeGeneralSecurityPanel()
    {
	JPartitionPanel panel = new JPartitionPanel("Security");
	// Each chooser action receives the same text field that initForm binds to its security path,
	// plus the plugin context.
	panel.addRow(getResourceLabel(ClusterPlugin.SECURITY_USERS_DIR), new JComponent[] { 
	        security, 
                new JBrowseButton(new ChooseDomainAction("Authentication Domains", security, getPluginContext())) });

	panel.addRow(getResourceLabel(ClusterPlugin.SECURITY_ACLS_DIR), new JComponent[] { 
	        policy,
                new JBrowseButton(new ChoosePolicyAction("Security Policies", policy, getPluginContext())) });
	return panel;
    }
}

/*
 * Builds the one-tab property dialog for an authorization policy, binding a name field and a
 * default-domain field to the edited config bean. initUI lays out the tab and initForm ties each
 * field to a model attribute. The default-domain field has edit rule NEVER and sits beside a
 * browse button running ChooseDomainAction. When an existing policy with a domain is opened,
 * editInstance passes that domain's name to both the validator and the propagator, which compare
 * it with the domain at save time.
 */
package com.bradetec.mq.gui.config.policy;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JBrowseButton;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.gui.config.action.ChooseDomainAction;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IConfigBean;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;

public class AuthorizationPolicyPropSheet extends JConfigTabbedDialog {

	protected JTextField m_policyName = new JTextField();
	protected JTextField m_defaultDomain = new JTextField();
	
	public AuthorizationPolicyPropSheet(JMAFrame parent, IAttributeDescriptionMap attrDescriptions) {
		super(parent, "authorization.policy", attrDescriptions);
	}
	
	public AuthorizationPolicyPropSheet(JConfigDialog parent, IAttributeDescriptionMap attrDescriptions) {
		super(parent, "authorization.policy", attrDescriptions);
	}

	public void editInstance(IGUIPlugin plugin, Object model, boolean isNew) throws Exception {
		super.editInstance(plugin, model, isNew);
		// The casts assume the validator and propagator are the policy-specific types and the
		// model data is a config bean; any ClassCastException is swallowed, leaving both initial
		// domain names as they were.
		try {
			if(!isNew() && ((IConfigBean)((ConfigBeanModel)model).getData()).getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN) != null) {
				// Reads the current default domain so the validator and propagator can tell later
				// whether it changed; with none set, any domain picked counts as a change.
				String initialDomain = ((IConfigBean)((IConfigBean)((ConfigBeanModel)model).getData()).getAttribute(AuthorizationPolicyPlugin.DEFAULT_DOMAIN)).getName();
				((AuthorizationPolicyValidator)getValidator()).setInitialDomainName(initialDomain);
				((AuthorizationPolicyPropagator)getPropagator()).setInitialDomainName(initialDomain);
			}
		} catch (ClassCastException e) {
		}
	}

	protected void maInitialize() {
		super.maInitialize();
		// For an existing policy whose domain field is empty, setting two spaces and then an empty
		// string leaves the text unchanged but raises two text-change events on the field.
		if (m_defaultDomain.getText().length() == 0 && !isNew()) {
			m_defaultDomain.setText("  ");
			m_defaultDomain.setText("");
		}
	}

	public void initUI() {
		addTabPanel("General", JPartitionPanel.wrap(makePanel()));
	}

	public void initForm() {
		createJTextFieldAdapter(ConfigBeanModel.NAME, m_policyName, null);
		// PolicyDomainConverter, built from the plugin context, converts between the attribute
		// value and the field text; the NEVER edit rule is set on this adapter only, not on the
		// name field.
		createJTextFieldAdapter(AuthorizationPolicyPlugin.DEFAULT_DOMAIN, m_defaultDomain, new PolicyDomainConverter(getPluginContext())).setEditRule(EditRule.NEVER);
	}

	protected JPanel makePanel() {

		JPartitionPanel p =	new JPartitionPanel("");

		p.addRow(getResourceLabel(AuthorizationPolicyPlugin.POLICY_NAME), m_policyName);
		// The domain row pairs the text field with a browse button whose ChooseDomainAction is
		// given that same field and the plugin context.
		p.addRow(
					getResourceLabel(AuthorizationPolicyPlugin.DEFAULT_DOMAIN),
					new JComponent[]{m_defaultDomain, new JBrowseButton(new ChooseDomainAction("Authentication Domains", m_defaultDomain, getPluginContext()))}
				);

		return p;
	}
}

/*
 * Builds the single "General" tab of a routing definition dialog and binds its fields to the
 * definition's attributes. The isDirect flag given to the constructor is read by both
 * makeGeneralPanel and initForm, so the reply timeout, reply retries and retry interval fields are
 * laid out and bound together, only for the JMS kind. initUI places the components created with
 * the instance, and initForm attaches the adapters that connect those same components to the
 * model. isBrokerOrClusterSecure is a protected helper that climbs two plugin levels to the owning
 * broker or cluster bean.
 */
package com.bradetec.mq.gui.config.routes;

import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JPasswordButtonViewAspectAdapter;
import com.bradetec.ma.gui.util.ValidNameFromTextFieldConverter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.AbstractGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mq.gui.config.ClusterPlugin;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IConfigBean;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.swing.JTextFieldAdapter;

/**
 * Base of the HTTP direct routing definition dialogs: the "General" tab with the node name, the
 * destination URL and the user. For the JMS kind (isDirect false) the reply timeout, reply
 * retries and retry interval are edited there too.
 */
public abstract class JDirectBaseDialog extends JConfigTabbedDialog {

    /**
     * Created with the instance, so the panel built in initUI and the adapters attached in
     * initForm refer to the same components.
     */
    JTextField m_nodeName = new JTextField();
    JTextField m_url = new JTextField();
    JTextField m_user = new JTextField();
    /**
     * The password is edited through a button, not a text field; initForm binds it to
     * USER_PASSWORD with a JPasswordButtonViewAspectAdapter.
     */
    JButton m_password = new JButton();

    /**
     * These three are bound and laid out only when m_isDirect is false; for a direct dialog they
     * stay outside the form.
     */
    JTextField m_replyTimeout = new JTextField();
    JTextField m_replyRetries = new JTextField();
    JTextField m_retryInterval = new JTextField();

    /**
     * Fixed at construction; chooses between the direct layout (node, URL, user, password) and the
     * JMS layout, which adds the reply and retry fields.
     */
    private final boolean m_isDirect;

    public JDirectBaseDialog(JMAFrame frame, IAttributeDescriptionMap attributeDescMap, boolean isDirect) {
        super(frame, "broker.definitions", attributeDescMap);
        m_isDirect = isDirect;
    }

    public void initUI() {
        addTabPanel("General", JPartitionPanel.wrap(makeGeneralPanel()));
    }

    public void initForm() {
        // The node name keys the definition in the routing list, so it is set once at creation.
        new JTextFieldAdapter(getModelAspectId(DefinitionsPlugin.NODE_NAME), m_nodeName, EditRule.FOR_INIT,
            new ValidNameFromTextFieldConverter(9), getEditForm().getModelEditMediator());
        // URL and user are passed no converter, unlike the numeric fields below.
        createJTextFieldAdapter(DefinitionsPlugin.URL, m_url, null);
        createJTextFieldAdapter(DefinitionsPlugin.USER_NAME, m_user, null);
        // EditRule.ALWAYS lets the password change on an existing definition, unlike the node
        // name's FOR_INIT.
        new JPasswordButtonViewAspectAdapter(getModelAspectId(DefinitionsPlugin.USER_PASSWORD),
            m_password, EditRule.ALWAYS, null, getMediator(), false);
        // Tests the same flag as makeGeneralPanel, so each field shown on the tab has an adapter.
        if (!m_isDirect) {
            // IntToStringConverter carries the integer attribute to and from the field's text.
            createJTextFieldAdapter(DefinitionsPlugin.JMS_DIRECT_REPLY_TIMEOUT, m_replyTimeout, new IntToStringConverter());
            createJTextFieldAdapter(DefinitionsPlugin.JMS_DIRECT_REPLY_RETRIES, m_replyRetries, new IntToStringConverter());
            createJTextFieldAdapter(DefinitionsPlugin.JMS_DIRECT_RETRY_INTERVAL, m_retryInterval, new IntToStringConverter());
        }
    }

    private JPanel makeGeneralPanel() {
        JPartitionPanel panel = new JPartitionPanel("Parameters");
        // Fetched once and shown after the timeout and the retry interval; the retries count has
        // no unit.
        String unit = getResourceUnit("seconds");
        panel.addRow(getResourceLabel(DefinitionsPlugin.NODE_NAME, DefinitionsPlugin.RES_NODE_NAME), m_nodeName);
        panel.addRow(getResourceLabel(DefinitionsPlugin.URL, DefinitionsPlugin.RES_URL), m_url);
        panel.addRow(getResourceLabel(DefinitionsPlugin.USER_NAME, DefinitionsPlugin.RES_USER_NAME), m_user);
        // A row with no label: an empty JPanel is merged in before the password button.
        panel.addRow((String)null, JPartitionPanel.merge("r,p", false, 0, 0, 0, new JComponent[]{new JPanel(), m_password}));
        if (!m_isDirect) {
            panel.addRow(getResourceLabel(DefinitionsPlugin.JMS_DIRECT_REPLY_TIMEOUT, "definition.reply.timeout"), m_replyTimeout, unit);
            panel.addRow(getResourceLabel(DefinitionsPlugin.JMS_DIRECT_REPLY_RETRIES, "definition.reply.retries"), m_replyRetries);
            panel.addRow(getResourceLabel(DefinitionsPlugin.JMS_DIRECT_RETRY_INTERVAL, DefinitionsPlugin.RES_RETRY_INTERVAL), m_retryInterval, unit);
        }
        return panel;
    }

    /**
     * True when the broker or cluster that owns these definitions has security on: a broker by
     * its ENABLE_SECURITY flag, a cluster by a set authentication domain.
     */
    protected boolean isBrokerOrClusterSecure() {
        try {
            // The grandparent of this dialog's plugin is taken as the owning broker or cluster
            // plugin, and its model's data as that owner's config bean.
            AbstractGUIPlugin plugin = (AbstractGUIPlugin) getPlugin();
            IGUIPlugin mqPlugin = (IGUIPlugin) plugin.getParent().getParent();
            IConfigBean bean = (IConfigBean) ((ConfigBeanModel) mqPlugin.getModel(false)).getData();
            // Any config type other than MQ_BROKER is handled as a cluster.
            if (bean.getConfigType().getName().equals("MQ_BROKER")) {
                // Boolean.TRUE.equals gives false for a null flag instead of failing on unboxing.
                return Boolean.TRUE.equals(bean.getAttribute(BrokerPlugin.ENABLE_SECURITY));
            }
            String users = (String) bean.getAttribute(ClusterPlugin.SECURITY_USERS_DIR);
            // Null and empty both count as unset: "" gives false, any non-empty directory gives
            // true.
            return users != null && users.length() > 0;
        } catch (Exception e) {
            // Any failure along the chain, such as a cast to a type the parent is not, is printed
            // and answered with false.
            e.printStackTrace();
            return false;
        }
    }
}

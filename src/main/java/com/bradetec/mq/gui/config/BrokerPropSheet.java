/*
 * Builds the broker's tabbed property sheet and binds its fields to broker attributes. The
 * constructor builds the SSL tab, initUI lays out six tabs, initForm creates one adapter per
 * field, and maInitialize then starts the SSL tab once those adapters exist. The domain and policy
 * fields are filled only by browse buttons, and AuthDomainConverter and AuthPolicyConverter turn
 * their display text into the stored folders. The nested actions open the licence, advanced,
 * password and cipher dialogs; the password and a detached copy of the cipher settings live in
 * fields of the sheet.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JBrowseButton;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JPasswordDialog;
import com.bradetec.ma.gui.util.ValidNameFromTextFieldConverter;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.mq.common.license.ProductDecoder;
import com.bradetec.mq.gui.config.acceptors.SSLPanel;
import com.bradetec.mq.gui.config.action.ChooseDomainAction;
import com.bradetec.mq.gui.config.action.ChoosePolicyAction;
import com.bradetec.mq.gui.config.action.CiphersDialogAction;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigType;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import modelobjects.framework.EditRule;
import modelobjects.framework.IntToStringConverter;
import modelobjects.framework.LongToStringConverter;
import modelobjects.framework.ViewAspectAdapter;

/**
 * The broker's property sheet. Its tabs edit the broker attributes that no other sheet edits
 * (routing and queue defaults have their own sheets); the attributes flagged hidden in the
 * broker type are edited through the Advanced dialog. The broker password and the QoP cipher
 * suite are kept outside the sheet's model and handed to the propagator through
 * getBrokerPassword and getCipherInfo.
 */
public class BrokerPropSheet extends JConfigTabbedDialog
{
    // built in the constructor: BrokerPlugin reads m_ssl.m_cipherProvider right after it
    SSLPanel m_ssl;

    /**
     * General tab fields; ProductInfoAction reads the control number straight from its text field.
     */
    private JTextField m_brokerName = new JTextField();
    private JTextField m_controlNumber = new JTextField();
    /**
     * Shown disabled, so it changes only when the product information dialog is confirmed with an
     * evaluation choice.
     */
    private JCheckBox m_evalMode = new JCheckBox();

    private JCheckBox m_lbEnabled = new JCheckBox();
    private JTextField m_lbWeight = new JTextField();

    /**
     * Security tab flags; the domain and policy fields below are filled by browse buttons, not by
     * typing.
     */
    private JCheckBox m_enableSecurity = new JCheckBox();
    private JCheckBox m_enableQop = new JCheckBox();
    private JCheckBox m_enableMediation = new JCheckBox();
    private JTextField m_domain = new JTextField();
    private JTextField m_policy = new JTextField();

    /**
     * Storage tab fields; the indexed-transaction group further down repeats the database settings
     * for the duplicate detection group.
     */
    private JTextField m_dbDriver = new JTextField();
    private JTextField m_dbConnect = new JTextField();
    private JTextField m_dbUser = new JTextField();
    private JTextField m_dbPassword = new JTextField();
    private JTextField m_dbProperties = new JTextField();
    private JTextField m_dbCheckInterval = new JTextField();

    private JTextField m_logPath = new JTextField();
    private JTextField m_logMaxFileSize = new JTextField();

    private JCheckBox m_indexedTxn = new JCheckBox();
    private JTextField m_itxDriver = new JTextField();
    private JTextField m_itxConnect = new JTextField();
    private JTextField m_itxUser = new JTextField();
    private JTextField m_itxPassword = new JTextField();
    private JTextField m_itxProperties = new JTextField();
    private JTextField m_itxTable = new JTextField();

    /**
     * Tuning tab fields; the buffer and queue sizes are shown in kilobytes and the idle timeout in
     * seconds.
     */
    private JTextField m_outgoingBuffer = new JTextField();
    private JTextField m_guarBuffer = new JTextField();
    private JTextField m_waitBuffer = new JTextField();
    private JTextField m_maxConnections = new JTextField();
    private JTextField m_txnIdleTimeout = new JTextField();
    private JTextField m_txnBufferSize = new JTextField();
    private JTextField m_adminQueueSize = new JTextField();

    private JCheckBox m_dualActiveShutdown = new JCheckBox();
    private JCheckBox m_faultIndexedTxn = new JCheckBox();
    private JTextField m_confirmCallback = new JTextField();
    private JTextField m_proxyUrl = new JTextField();

    // values kept outside the sheet's model
    private String m_brokerPassword = null;
    /**
     * Evaluation choice from the last confirmed product information dialog, passed to the next
     * one; null until a dialog is confirmed with a choice.
     */
    private Boolean m_lastEval = null;
    /**
     * Model over the detached cipher copy, made when the Security tab is built; null when the
     * broker's cipher information could not be read, which disables the Cipher Suites button.
     */
    private ConfigBeanModel m_cipherModel = null;
    /**
     * Set once the Cipher Suites button is pressed, whatever the dialog's outcome; while false,
     * getCipherInfo returns null.
     */
    private boolean m_cipherEdited = false;

    /**
     * The SSL panel is created and initialised here, so it already exists when initUI adds it as a
     * tab and initForm binds its fields.
     */
    public BrokerPropSheet(JMAFrame frame, IConfigType metaData)
    {
        super(frame, "broker", metaData);
        m_ssl = new SSLPanel(this, false);
        m_ssl.initUI();
    }

    public void initUI()
    {
        // The tabs appear in the order of these calls.
        addTabPanel("General", makeGeneralPanel());
        // makeSecurityPanel reads the broker from the sheet's model to copy its cipher settings;
        // if that read fails, the Cipher Suites button stays disabled.
        addTabPanel("Security", makeSecurityPanel());
        addTabPanel(SSLPanel.SSL_TAB_TITLE, m_ssl);
        addTabPanel("Storage", makeStoragePanel());
        addTabPanel("Tuning", makeTuningPanel());
        addTabPanel("Fault Tolerance", makeFaultPanel());
    }

    public void initForm()
    {
        // Each adapter ties one field to one attribute; numeric fields get a converter so that
        // their text is stored as a number.
        createJTextFieldAdapter(ConfigBeanModel.NAME, m_brokerName, new ValidNameFromTextFieldConverter(1));
        // the licence check of an edit reads the control number through this adapter
        createJTextFieldAdapter(BrokerPlugin.PRODUCT_CONTROL_NUMBER, m_controlNumber, null);
        // Bound although disabled in the panel, so the attribute's value is still displayed.
        createJCheckBoxAdapter(BrokerPlugin.PRODUCT_EVAL_MODE, m_evalMode, null);
        createJCheckBoxAdapter(BrokerPlugin.LB_ENABLED, m_lbEnabled, null);
        createJTextFieldAdapter(BrokerPlugin.LB_WEIGHT, m_lbWeight, new IntToStringConverter());

        createJCheckBoxAdapter(BrokerPlugin.ENABLE_SECURITY, m_enableSecurity, null);
        createJCheckBoxAdapter(BrokerPlugin.ENABLE_QOP_SECURITY, m_enableQop, null);
        createJCheckBoxAdapter(BrokerPlugin.ENABLE_ACCESS_MEDIATION, m_enableMediation, null);
        // domain and policy are only chosen through their browse buttons
        ((ViewAspectAdapter) createJTextFieldAdapter(BrokerPlugin.SECURITY_USERS_DIR, m_domain,
            new AuthDomainConverter(getPluginContext()))).setEditRule(EditRule.NEVER);
        ((ViewAspectAdapter) createJTextFieldAdapter(BrokerPlugin.SECURITY_ACLS_DIR, m_policy,
            new AuthPolicyConverter(getPluginContext()))).setEditRule(EditRule.NEVER);

        // The SSL tab creates its adapters here; they must exist before maInitialize calls
        // doOnVisible.
        m_ssl.initForm();

        createJTextFieldAdapter(BrokerPlugin.DB_JDBC_DRIVER, m_dbDriver, null);
        createJTextFieldAdapter(BrokerPlugin.DB_CONNECT, m_dbConnect, null);
        createJTextFieldAdapter(BrokerPlugin.DB_USER, m_dbUser, null);
        createJTextFieldAdapter(BrokerPlugin.DB_PASSWORD, m_dbPassword, null);
        createJTextFieldAdapter(BrokerPlugin.DB_PROPERTIES, m_dbProperties, null);
        createJTextFieldAdapter(BrokerPlugin.DB_CHECK_INTERVAL, m_dbCheckInterval, new IntToStringConverter());
        createJTextFieldAdapter(BrokerPlugin.LOG_PATH, m_logPath, null);
        createJTextFieldAdapter(BrokerPlugin.LOG_MAX_FILE_SIZE, m_logMaxFileSize, new IntToStringConverter());
        createJCheckBoxAdapter(BrokerPlugin.INDEXED_TXN, m_indexedTxn, null);
        createJTextFieldAdapter(BrokerPlugin.INDEXED_TXN_JDBC_DRIVER, m_itxDriver, null);
        createJTextFieldAdapter(BrokerPlugin.INDEXED_TXN_DB_CONNECT, m_itxConnect, null);
        createJTextFieldAdapter(BrokerPlugin.INDEXED_TXN_DB_USER, m_itxUser, null);
        createJTextFieldAdapter(BrokerPlugin.INDEXED_TXN_DB_PASSWORD, m_itxPassword, null);
        createJTextFieldAdapter(BrokerPlugin.INDEXED_TXN_DB_PROPERTIES, m_itxProperties, null);
        createJTextFieldAdapter(BrokerPlugin.INDEXED_TXN_TABLE_NAME, m_itxTable, null);

        createJTextFieldAdapter(BrokerPlugin.OUTGOING_MSG_BUFFER_SIZE, m_outgoingBuffer, new IntToStringConverter());
        createJTextFieldAdapter(BrokerPlugin.PS_GUAR_MSG_BUFFER_SIZE, m_guarBuffer, new IntToStringConverter());
        createJTextFieldAdapter(BrokerPlugin.WAIT_MSG_BUFFER_SIZE, m_waitBuffer, new IntToStringConverter());
        createJTextFieldAdapter(BrokerPlugin.MAX_CONNECTIONS, m_maxConnections, new IntToStringConverter());
        // The only field converted as a long; every other numeric field uses an int converter.
        createJTextFieldAdapter(BrokerPlugin.TXN_IDLE_TIMEOUT, m_txnIdleTimeout, new LongToStringConverter());
        createJTextFieldAdapter(BrokerPlugin.TXN_BUFFER_SIZE, m_txnBufferSize, new IntToStringConverter());
        createJTextFieldAdapter(BrokerPlugin.QUEUE_ADMIN_QUEUE_SIZE, m_adminQueueSize, new IntToStringConverter());

        createJCheckBoxAdapter(BrokerPlugin.FAULT_ACTIVE_SHUTDOWN, m_dualActiveShutdown, null);
        createJCheckBoxAdapter(BrokerPlugin.FAULT_INDEXED_TXN, m_faultIndexedTxn, null);
        createJTextFieldAdapter(BrokerPlugin.FAULT_CALLBACK, m_confirmCallback, null);
        createJTextFieldAdapter(BrokerPlugin.TUNNELING_PROXY_URL, m_proxyUrl, null);
    }

    protected void maInitialize()
    {
        super.maInitialize();
        // the provider change listener of the SSL tab needs the adapters made by initForm
        m_ssl.doOnVisible();
    }

    /**
     * The new broker password, or null when it was not changed in this sheet.
     */
    public String getBrokerPassword()
    {
        // Set only by PasswordAction when its dialog closes with OK; otherwise it stays null.
        return m_brokerPassword;
    }

    /**
     * The cipher suite settings as edited in the ciphers dialog, or null when that dialog was
     * not used.
     */
    public IAttributeMap getCipherInfo()
    {
        // The copy is handed out only after the Cipher Suites button was pressed and only when the
        // copy could be built.
        if (!m_cipherEdited || m_cipherModel == null)
        {
            return null;
        }
        // The data of the detached copy, not the broker's own attribute.
        return (IAttributeMap) m_cipherModel.getData();
    }

    private IConfigBean getBroker()
    {
        // The sheet's model wraps the broker bean being edited.
        return (IConfigBean) ((ConfigBeanModel) getModel()).getData();
    }

    /**
     * A model over a detached copy of the broker's CIPHER_SUITE_INFO, so that the ciphers dialog
     * edits the copy and the broker is changed only when this sheet is confirmed.
     */
    private ConfigBeanModel makeCipherModel()
    {
        try
        {
            IConfigBean broker = getBroker();
            // A new map of the cipher-info type, not attached to the broker's attribute, so the
            // dialog's edits leave the broker unchanged.
            IAttributeMap copy = broker.createAttributeMap(BrokerPlugin.CIPHER_INFO.toString());
            // Only these three leaves are copied; any other part of the cipher information keeps
            // the new map's values.
            IConfigPath[] leaves = { CipherPropSheet.CIPHER_ATTR, CipherPropSheet.DIGEST_ATTR, CipherPropSheet.USE_SONIC_SUITE_ATTR };
            IAttributeMap current = (IAttributeMap) broker.getAttribute(BrokerPlugin.CIPHER_INFO);
            for (int i = 0; i < leaves.length; i++)
            {
                // When the broker has no cipher information, the copy stays as created.
                Object value = current == null ? null : current.getAttribute(leaves[i]);
                // A leaf without a value is skipped, which keeps the new map's own value for it.
                if (value != null)
                {
                    copy.setAttribute(leaves[i], value);
                }
            }
            // The attribute descriptions come from the broker's type, so the model describes the
            // copy's attributes.
            IAttributeDescriptionMap descriptions =
                broker.getConfigType().getAttributeDescription(BrokerPlugin.CIPHER_INFO).getAttributeDescriptions();
            // The model is named by the cipher-info attribute path.
            return new ConfigBeanModel(copy, descriptions, BrokerPlugin.CIPHER_INFO.toString());
        }
        catch (Exception e)
        {
            // Any failure is reported and yields null, which leaves the Cipher Suites button
            // disabled and getCipherInfo returning null.
            MgmtConsole.getMgmtConsole().notifyMessage(4, "Cannot read the cipher suite information", e, true);
            return null;
        }
    }

    // -------------------------------------------------------------------------------- panels

    private JPanel makeGeneralPanel()
    {
        JPartitionPanel info = new JPartitionPanel("Broker Information");
        info.addRow(getResourceLabel(ConfigBeanModel.NAME), m_brokerName);
        // The password row holds an empty filler panel and a button, so the current password is
        // never displayed.
        info.addRow(getResourceLabel(BrokerPlugin.BROKER_PASSWORD), new JComponent[] {
            new JPanel(), new JButton(new PasswordAction(this)) });

        JPartitionPanel licence = new JPartitionPanel("Licensing");
        licence.addRow(getResourceLabel(BrokerPlugin.PRODUCT_CONTROL_NUMBER), new JComponent[] {
            m_controlNumber, new JButton(new ProductInfoAction(this)) });
        // Disabled so that the box only reflects what ProductInfoAction writes into it.
        m_evalMode.setEnabled(false);
        licence.addRow(getResourceLabel(BrokerPlugin.PRODUCT_EVAL_MODE), m_evalMode);

        JPartitionPanel cluster = new JPartitionPanel("Cluster Load Balancing");
        cluster.addRow(getResourceLabel(BrokerPlugin.LB_ENABLED), m_lbEnabled);
        cluster.addRow(getResourceLabel(BrokerPlugin.LB_WEIGHT), m_lbWeight);

        JPartitionPanel panel = new JPartitionPanel(true, "p,p,p,p", null, 0, 0, 0);
        panel.add(info);
        panel.add(licence);
        panel.add(cluster);
        // An empty filler sits ahead of the Advanced button in this row.
        panel.add(JPartitionPanel.merge("r,p", false, 0, 0, 0,
            new JComponent[] { new JPanel(), new JButton(new AdvancedAction(this)) }));
        return JPartitionPanel.wrap(panel);
    }

    private JPanel makeSecurityPanel()
    {
        // Built before the button that depends on it.
        m_cipherModel = makeCipherModel();
        JPartitionPanel enable = new JPartitionPanel("Security");
        enable.addRow(getResourceLabel(BrokerPlugin.ENABLE_SECURITY), m_enableSecurity);
        // Without a model, the button gets no dialog action and is disabled on the next line.
        JButton ciphers = new JButton(new CipherSuitesAction(this, m_cipherModel == null ? null
            : new CiphersDialogAction(this, m_cipherModel, (BrokerPlugin) getPlugin())));
        ciphers.setEnabled(m_cipherModel != null);
        enable.addRow(getResourceLabel(BrokerPlugin.ENABLE_QOP_SECURITY), new JComponent[] { m_enableQop, ciphers });
        enable.addRow(getResourceLabel(BrokerPlugin.ENABLE_ACCESS_MEDIATION), m_enableMediation);

        JPartitionPanel refs = new JPartitionPanel("Domain and Policy");
        // The browse button fills the read-only domain field, and AuthDomainConverter turns the
        // chosen path into the users folder.
        refs.addRow(getResourceLabel(BrokerPlugin.SECURITY_USERS_DIR), new JComponent[] {
            m_domain,
            new JBrowseButton(new ChooseDomainAction("Authentication Domains", m_domain, getPluginContext())) });
        // The browse button fills the read-only policy field, and AuthPolicyConverter turns the
        // chosen path into the ACL folder.
        refs.addRow(getResourceLabel(BrokerPlugin.SECURITY_ACLS_DIR), new JComponent[] {
            m_policy,
            new JBrowseButton(new ChoosePolicyAction("Security Policies", m_policy, getPluginContext())) });

        JPartitionPanel panel = new JPartitionPanel(true, "p,p", null, 0, 0, 0);
        panel.add(enable);
        panel.add(refs);
        return JPartitionPanel.wrap(panel);
    }

    private JPanel makeStoragePanel()
    {
        // Unit labels come from resources: the check interval is shown in seconds and the log file
        // size in kilobytes.
        String unitSeconds = getResourceUnit("seconds");
        JPartitionPanel db = new JPartitionPanel("Database");
        db.addRow(getResourceLabel(BrokerPlugin.DB_JDBC_DRIVER), m_dbDriver);
        db.addRow(getResourceLabel(BrokerPlugin.DB_CONNECT), m_dbConnect);
        db.addRow(getResourceLabel(BrokerPlugin.DB_USER), m_dbUser);
        db.addRow(getResourceLabel(BrokerPlugin.DB_PASSWORD), m_dbPassword);
        db.addRow(getResourceLabel(BrokerPlugin.DB_PROPERTIES), m_dbProperties);
        db.addRow(getResourceLabel(BrokerPlugin.DB_CHECK_INTERVAL), m_dbCheckInterval, unitSeconds);

        JPartitionPanel log = new JPartitionPanel("Recovery Log");
        log.addRow(getResourceLabel(BrokerPlugin.LOG_PATH), m_logPath);
        log.addRow(getResourceLabel(BrokerPlugin.LOG_MAX_FILE_SIZE), m_logMaxFileSize, getResourceUnit("kilobytes"));

        JPartitionPanel dup = new JPartitionPanel("Duplicate Detection");
        dup.addRow(getResourceLabel(BrokerPlugin.INDEXED_TXN), m_indexedTxn);
        dup.addRow(getResourceLabel(BrokerPlugin.INDEXED_TXN_JDBC_DRIVER), m_itxDriver);
        dup.addRow(getResourceLabel(BrokerPlugin.INDEXED_TXN_DB_CONNECT), m_itxConnect);
        dup.addRow(getResourceLabel(BrokerPlugin.INDEXED_TXN_DB_USER), m_itxUser);
        dup.addRow(getResourceLabel(BrokerPlugin.INDEXED_TXN_DB_PASSWORD), m_itxPassword);
        dup.addRow(getResourceLabel(BrokerPlugin.INDEXED_TXN_DB_PROPERTIES), m_itxProperties);
        dup.addRow(getResourceLabel(BrokerPlugin.INDEXED_TXN_TABLE_NAME), m_itxTable);

        JPartitionPanel panel = new JPartitionPanel(true, "p,p,p", null, 0, 0, 0);
        panel.add(db);
        panel.add(log);
        panel.add(dup);
        return JPartitionPanel.wrap(panel);
    }

    private JPanel makeTuningPanel()
    {
        // The buffer, transaction buffer and admin queue sizes share the kilobyte unit; the idle
        // timeout uses seconds.
        String unitKb = getResourceUnit("kilobytes");
        JPartitionPanel buffers = new JPartitionPanel("Connection Buffers");
        buffers.addRow(getResourceLabel(BrokerPlugin.OUTGOING_MSG_BUFFER_SIZE), m_outgoingBuffer, unitKb);
        buffers.addRow(getResourceLabel(BrokerPlugin.PS_GUAR_MSG_BUFFER_SIZE), m_guarBuffer, unitKb);
        buffers.addRow(getResourceLabel(BrokerPlugin.WAIT_MSG_BUFFER_SIZE), m_waitBuffer, unitKb);
        buffers.addRow(getResourceLabel(BrokerPlugin.MAX_CONNECTIONS), m_maxConnections);

        JPartitionPanel txn = new JPartitionPanel("Transactions");
        txn.addRow(getResourceLabel(BrokerPlugin.TXN_IDLE_TIMEOUT), m_txnIdleTimeout, getResourceUnit("seconds"));
        txn.addRow(getResourceLabel(BrokerPlugin.TXN_BUFFER_SIZE), m_txnBufferSize, unitKb);

        JPartitionPanel queues = new JPartitionPanel("Queues");
        queues.addRow(getResourceLabel(BrokerPlugin.QUEUE_ADMIN_QUEUE_SIZE), m_adminQueueSize, unitKb);

        JPartitionPanel panel = new JPartitionPanel(true, "p,p,p", null, 0, 0, 0);
        panel.add(buffers);
        panel.add(txn);
        panel.add(queues);
        return JPartitionPanel.wrap(panel);
    }

    private JPanel makeFaultPanel()
    {
        // Fault tolerance and HTTP tunneling share the last tab as two groups.
        JPartitionPanel fault = new JPartitionPanel("Fault Tolerance");
        fault.addRow(getResourceLabel(BrokerPlugin.FAULT_ACTIVE_SHUTDOWN), m_dualActiveShutdown);
        fault.addRow(getResourceLabel(BrokerPlugin.FAULT_INDEXED_TXN), m_faultIndexedTxn);
        fault.addRow(getResourceLabel(BrokerPlugin.FAULT_CALLBACK), m_confirmCallback);

        JPartitionPanel tunnel = new JPartitionPanel("HTTP Tunneling");
        tunnel.addRow(getResourceLabel(BrokerPlugin.TUNNELING_PROXY_URL), m_proxyUrl);

        JPartitionPanel panel = new JPartitionPanel(true, "p,p", null, 0, 0, 0);
        panel.add(fault);
        panel.add(tunnel);
        return JPartitionPanel.wrap(panel);
    }

    // -------------------------------------------------------------------------------- actions

    /**
     * Shows the licence information of the control number in the field. The decoder refuses an
     * invalid number, and the refusal is reported instead of the dialog.
     */
    static class ProductInfoAction extends BasicGuiAction
    {
        private final BrokerPropSheet m_sheet;

        ProductInfoAction(BrokerPropSheet sheet)
        {
            super("broker.productinfo");
            putValue(NAME, "Product Information...");
            m_sheet = sheet;
        }

        public void actionPerformed(ActionEvent e)
        {
            ProductDecoder decoder;
            try
            {
                // The decoder reads the field's trimmed text rather than the model value, so an
                // edit not yet confirmed is decoded too, against the plugin's release version.
                decoder = new ProductDecoder(m_sheet.getPlugin().getReleaseVersion(), m_sheet.m_controlNumber.getText().trim());
            }
            catch (Exception ex)
            {
                // Any failure to build the decoder gets this single message, and no dialog opens.
                MgmtConsole.getMgmtConsole().notifyMessage(m_sheet, 3, "Invalid control number specified.", null, true);
                return;
            }
            // The previous evaluation choice is passed in, or null if none has been confirmed yet.
            JProductInfoDialog dialog = new JProductInfoDialog(m_sheet, decoder, m_sheet.m_lastEval);
            dialog.setVisible(true);
            // Only a close command of 0 with an evaluation choice updates the stored choice and
            // the check box; any other close leaves both as they were.
            if (dialog.getCloseCommand() == 0 && dialog.isEvalMode() != null)
            {
                m_sheet.m_lastEval = dialog.isEvalMode();
                m_sheet.m_evalMode.setSelected(m_sheet.m_lastEval.booleanValue());
            }
            // Disposed after its results have been read.
            dialog.dispose();
        }
    }

    /**
     * Opens the Advanced dialog over this sheet; its changes go into this sheet's form.
     */
    static class AdvancedAction extends BasicGuiAction
    {
        private final BrokerPropSheet m_sheet;

        AdvancedAction(BrokerPropSheet sheet)
        {
            super("broker.advanced");
            putValue(NAME, "Advanced...");
            m_sheet = sheet;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The dialog works on this sheet and its plugin and is disposed once setVisible
            // returns.
            JAdvancedDialog dialog = new JAdvancedDialog(m_sheet, m_sheet.getPlugin());
            dialog.setVisible(true);
            dialog.dispose();
        }
    }

    /**
     * Asks for a new broker password; it is stored when the sheet is confirmed.
     */
    static class PasswordAction extends BasicGuiAction
    {
        private final BrokerPropSheet m_sheet;

        PasswordAction(BrokerPropSheet sheet)
        {
            super("broker.password");
            putValue(NAME, "Change Password...");
            m_sheet = sheet;
        }

        public void actionPerformed(ActionEvent e)
        {
            JPasswordDialog dialog = new JPasswordDialog(m_sheet);
            dialog.setVisible(true);
            // Only OK replaces the stored password; any other close keeps the earlier value, which
            // may be null.
            if (dialog.getCloseCommand() == JMADialog.CLOSE_OK)
            {
                m_sheet.m_brokerPassword = dialog.getPassword();
            }
            dialog.dispose();
        }
    }

    /**
     * Opens the ciphers dialog on the sheet's copy of the cipher suite settings and remembers
     * that they are to be handed to the propagator.
     */
    static class CipherSuitesAction extends BasicGuiAction
    {
        private final BrokerPropSheet m_sheet;

        CipherSuitesAction(BrokerPropSheet sheet, CiphersDialogAction action)
        {
            // The ciphers dialog action, which may be null, is handed to the base class; this
            // class adds only the flag set below.
            super("broker.ciphersuites", action);
            putValue(NAME, "Cipher Suites...");
            m_sheet = sheet;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Set before delegating, so the copy is handed out even when the dialog is closed
            // without changes.
            m_sheet.m_cipherEdited = true;
            super.actionPerformed(e);
        }
    }
}

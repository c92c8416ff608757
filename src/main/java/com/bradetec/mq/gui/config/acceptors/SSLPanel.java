/*
 * Builds the SSL settings tab of a configuration dialog, either for a broker (acceptorInstance
 * false) or for an acceptor (true), and binds its widgets to configuration paths through the
 * dialog's ModelEditMediator. initUI creates the three sub-panels and every component, and
 * initForm, which must run after it, attaches view aspect adapters to them, including custom
 * adapters for the cipher table, the private key and its hidden password. The cipher table is
 * stored as one comma-separated string, and the static provider rows tie each provider class name
 * to the ciphers offered in the entry combo. Nested actions add or reorder ciphers and edit the
 * key through dialogs, while the chain-format combo sets default file paths and switches the key
 * button's mode.
 */
package com.bradetec.mq.gui.config.acceptors;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.util.BasicPluginAction;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.ma.gui.util.JPasswordDialog;
import com.bradetec.ma.gui.util.JRowTable;
import com.bradetec.ma.gui.util.JRowTableButtonPanel;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.mq.gui.config.BrokerPlugin;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigPath;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import modelobjects.framework.DependentFieldEditRule;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

/**
 * Each instance serves one owner, fixed at construction: the acceptorInstance flag picks between
 * AcceptorsPlugin and BrokerPlugin paths everywhere a path is needed, and decides which widgets
 * are built.
 */
public class SSLPanel extends JPartitionPanel
{
    
    //////////////////////////////////////////////////////////////////////////
    // Resources
    
    // Cipher Suites

    private static final String [] CIPHER_RSA = {
            "RSA_With_3DES_EDE_CBC_SHA",
            "RSA_With_3DES_EDE_CBC_MD5",
            "RSA_With_RC4_SHA",
            "RSA_With_RC4_MD5",
            "RSA_With_RC2_CBC_MD5",
            "RSA_With_DES_CBC_SHA",
            "RSA_With_DES_CBC_MD5",
            "DH_RSA_With_3DES_EDE_CBC_SHA",
            "DH_RSA_With_DES_CBC_SHA",
            "DH_DSS_With_3DES_EDE_CBC_SHA",
            "DH_DSS_With_DES_CBC_SHA",
            "RSA_Export_With_DES_40_CBC_SHA",
            "RSA_Export_With_RC2_40_CBC_MD5",
            "RSA_Export_With_RC4_40_MD5",
            "DH_DSS_Export_With_DES_40_CBC_SHA",
            "DH_RSA_Export_With_DES_40_CBC_SHA",
            "DHE_RSA_With_3DES_EDE_CBC_SHA",
            "DHE_RSA_With_DES_CBC_SHA",
            "DHE_DSS_With_3DES_EDE_CBC_SHA",
            "DHE_DSS_With_DES_CBC_SHA",
            "DHE_RSA_Export_With_DES_40_CBC_SHA",
            "DHE_DSS_Export_With_DES_40_CBC_SHA",
            "DH_Anon_With_3DES_EDE_CBC_SHA",
            "DH_Anon_With_DES_CBC_SHA",
            "DH_Anon_With_RC4_MD5",
            "DH_Anon_Export_With_DES_40_CBC_SHA",
            "DH_Anon_Export_With_RC4_40_MD5",
            "RSA_With_Null_SHA",
            "RSA_With_Null_MD5",
            "DHE_DSS_With_AES_128_CBC_SHA",
            "DHE_DSS_With_AES_256_CBC_SHA",
            "DHE_RSA_With_AES_128_CBC_SHA",
            "DHE_RSA_With_AES_256_CBC_SHA",
            "DH_Anon_With_AES_128_CBC_SHA",
            "DH_Anon_With_AES_256_CBC_SHA",
            "DH_DSS_With_AES_128_CBC_SHA",
            "DH_DSS_With_AES_256_CBC_SHA",
            "DH_RSA_With_AES_128_CBC_SHA",
            "DH_RSA_With_AES_256_CBC_SHA",
            "RSA_With_AES_128_CBC_SHA",
            "RSA_With_AES_256_CBC_SHA"
    };
    
    /**
     * Empty, so choosing this provider leaves the cipher entry combo with nothing to pick; the
     * user must type cipher names into the editable combo.
     */
    private static final String [] CIPHER_IAIK = 
    {
    };    

    /**
     * Suggestions offered for the provider whose class is PROVIDER_CLASS_JSSE, looked up through
     * the third column of PROVIDERS.
     */
    private static final String [] CIPHER_JSSE = {
            "SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA",
            "SSL_DH_anon_EXPORT_WITH_RC4_40_MD5",
            "SSL_DH_anon_WITH_3DES_EDE_CBC_SHA",
            "SSL_DH_anon_WITH_DES_CBC_SHA",
            "SSL_DH_anon_WITH_RC4_128_MD5",
            "SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA",
            "SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA",
            "SSL_DHE_DSS_WITH_DES_CBC_SHA",
            "SSL_RSA_EXPORT_WITH_RC4_40_MD5",
            "SSL_RSA_WITH_3DES_EDE_CBC_SHA",
            "SSL_RSA_WITH_DES_CBC_SHA",
            "SSL_RSA_WITH_NULL_MD5",
            "SSL_RSA_WITH_NULL_SHA",
            "SSL_RSA_WITH_RC4_128_MD5",
            "SSL_RSA_WITH_RC4_128_SHA" 
    };

    /**
     * Used both to join the defaults in buildDefaultCipherSuites and to split the stored cipher
     * string back into table rows.
     */
    private static final String CIPHER_SEPARATOR = ",";

    /**
     * Display names, which form the first column of PROVIDERS and the view values listed by
     * StringMapConverter.
     */
    public static final String PROVIDER_RSA = "RSA";
    public static final String PROVIDER_IAIK = "IAIK";
    public static final String PROVIDER_JSSE = "Sun JSSE";

    /**
     * Class names form the second column of PROVIDERS, and that column is what
     * getProvidersCipherList compares a provider value against.
     */
    public static final String PROVIDER_CLASS_RSA = "progress.message.net.ssl.jsafe.jsafeSSLImpl";    
    public static final String PROVIDER_CLASS_IAIK = "progress.message.net.ssl.iaik.iaikSSLImpl";
    public static final String PROVIDER_CLASS_JSSE = "progress.message.net.ssl.jsse.jsseSSLImpl";
    
    /**
     * One row per provider: display name, implementation class name, cipher array. Row order
     * matters, because a null provider picks the first row. The first two columns also fit
     * StringMapConverter, which maps column 0 to column 1.
     */
    public static final Object [][] PROVIDERS = {
            {PROVIDER_RSA,PROVIDER_CLASS_RSA, CIPHER_RSA},
            {PROVIDER_IAIK, PROVIDER_CLASS_IAIK, CIPHER_IAIK },
            {PROVIDER_JSSE,PROVIDER_CLASS_JSSE, CIPHER_JSSE }
    };
    
    public static final String SSL_TAB_TITLE = "SSL";

    /**
     * Default chain paths, written into the chain field by the chain-format listener in initForm;
     * they also mark the field as still holding a default, so it may be overwritten again.
     */
    public static final String SSL_FORM_LIST_DEFAULT    = "";
    public static final String SSL_FORM_PKCS7_DEFAULT   = "certs/server.p7c";
    public static final String SSL_FORM_PKCS12_DEFAULT  = "certs/server.p12";

    /**
     * Values the chain-format adapter is compared with; PKCS7 and PKCS12 also enable the private
     * key button through the edit rule built in initForm.
     */
    public static final String SSL_FORM_LIST = "LIST";
    public static final String SSL_FORM_PKCS7 = "PKCS7";
    public static final String SSL_FORM_PKCS12 = "PKCS12";

    /**
     * Resource keys naming each action; CipherButtonPanel looks the move actions up again by these
     * same keys.
     */
    public static final String RES_ACTION_PRIVATE_KEY = "broker.acceptor.ssl.private_key";    

    public static final String RES_ACTION_CIPHER_ADD = "broker.acceptor.ssl.cipher_add";
    public static final String RES_ACTION_CIPHER_MOVEUP = "broker.acceptor.ssl.cipher_moveup";
    public static final String RES_ACTION_CIPHER_MOVEDOWN = "broker.acceptor.ssl.cipher_movedown";

    //////////////////////////////////////////////////////////////////////////
    // members

    
    public JComboBox m_cipherProvider = null;
    /**
     * Created at construction rather than in makeSslCipherPanel, which only makes it editable; its
     * model is replaced whenever a provider is chosen.
     */
    public JComboBox m_cipherEntry = new JComboBox();
    /**
     * Rows are plain cipher name strings; CipherTableViewAspectAdapter joins them into the stored
     * value.
     */
    public JRowTable m_cipherSuite;

    public JTextField m_certChain;
    /**
     * Selecting a format may rewrite m_certChain and flips the private key button between key and
     * password mode.
     */
    public JComboBox m_certChainForm;

    /**
     * Only shown for acceptors, but it is still created and bound in both cases.
     */
    public JCheckBox m_caEnable;
    public JTextField m_caDirectory;
    
    /**
     * Its action is always a PrivateKeyAction; initForm casts getAction() to that type.
     */
    public JButton m_privateKey;    
    
    /**
     * Kept in fields because PrivateKeyAction reaches these adapters through its panel reference
     * to push dialog results.
     */
    HiddenStringViewAspectAdapter m_pkpAdapter = null;
    JPrivateKeyViewAspectAdapter m_pkAdapter = null;
    /**
     * Set only for broker instances; it stays null for acceptors, so doOnVisible returns before
     * touching it.
     */
    ViewAspectAdapter m_vaaProvider = null; // adapter of the provider combo

    /**
     * Supplies the edit form, plugin, model, labels and adapter factories used throughout.
     */
    JConfigDialog m_configParent;

    /**
     * True selects acceptor paths, hides the provider combo and move buttons, shows the client
     * authentication check box, and reads the provider from the parent broker.
     */
    boolean m_acceptorInstance;
    
    //////////////////////////////////////////////////////////////////////////
    // ctor & initialization

    /**
     * Creates the panel for use with an acceptor.
     */
    public SSLPanel(JConfigDialog dialog)
    {
        // Defaults to the acceptor variant.
        this(dialog, true); 
    }
    
    public SSLPanel(JConfigDialog parent, boolean acceptorInstance)
    {
        // The layout arguments go to JPartitionPanel unchanged; the three sub-panels are added
        // later by initUI.
        super(true, "r,p,p", null, 0, 0, 0);
        m_configParent = parent;
        m_acceptorInstance = acceptorInstance;
    }

    
    private ModelEditMediator getMediator() {
        // Needs the dialog's edit form to exist; each adapter built in initForm gets its mediator
        // here.
        return m_configParent.getEditForm().getModelEditMediator();
    }

    /**
     * Adds the provider listener; for broker instances initForm must already have set
     * m_vaaProvider.
     */
    public void doOnVisible() {

        
        // Acceptors have no provider combo or provider adapter, so there is nothing to listen to.
        if (m_acceptorInstance) return;
        // The listener is registered later on the event thread, after events already queued;
        // changes that happen before it runs do not reset the cipher list.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m_vaaProvider.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent event) {
                        // The selected item is compared against the class-name column of
                        // PROVIDERS, so the combo has to hold class names; a value matching no row
                        // gives an empty suggestion list.
                        String provider  = (String)m_cipherProvider.getSelectedItem();
                        String [] cipher = getProvidersCipherList(provider);
                        if (provider.equals(PROVIDER_CLASS_IAIK)) {
                        	MgmtConsole.getMgmtConsole().notifyMessage(2, "Consult with IAIK documentation for supported cipher list.", true);
                        }
                        // Ciphers picked for the old provider are discarded, so the table only
                        // ever holds names entered after the current provider was chosen.
                        m_cipherSuite.getModelListTableModel().clear();                        
                        m_cipherEntry.setModel(new DefaultComboBoxModel(cipher));
                        // Leaves the editable combo blank instead of showing the first suggestion,
                        // so Add does nothing until the user picks or types a name.
                        m_cipherEntry.setSelectedItem(null);
                    }
                });
            }
        });
    }    
    
    /**
     * Must run before initForm, which binds adapters to the components created by these three
     * builders.
     */
    public void initUI()
    {
        JPanel panelCertificate, panelSsl;

        // Sub-panels are added in this order: cipher suites, client/CA settings, certificate
        // chain.
        panelCertificate = this.makeSslCipherPanel();        
        panelSsl = this.makeSslClientPanel();        

        // build panel
        this.add(panelCertificate);
        this.add(panelSsl);
        this.add(makeSslChainPanel());
        
    }    
    public void initForm() {
    	
        // Each path is chosen once for this panel's owner; they must match the paths used for the
        // labels in the builder methods.
        IConfigPath pathProvider   = m_acceptorInstance ? AcceptorsPlugin.SSL_PROVIDER : BrokerPlugin.SSL_PROVIDER ;
        IConfigPath pathCipher     = m_acceptorInstance ? AcceptorsPlugin.SSL_CIPHER : BrokerPlugin.SSL_CIPHER ;
        IConfigPath pathChain      = m_acceptorInstance ? AcceptorsPlugin.SSL_CHAIN : BrokerPlugin.SSL_CHAIN ;
        IConfigPath pathChainForm  = m_acceptorInstance ? AcceptorsPlugin.SSL_CHAIN_FORM : BrokerPlugin.SSL_CHAIN_FORM ;
        IConfigPath pathCAEnable   = m_acceptorInstance ? AcceptorsPlugin.SSL_CLIENT : BrokerPlugin.SSL_CLIENT ;
        IConfigPath pathCADir      = m_acceptorInstance ? AcceptorsPlugin.SSL_DIRECTORY : BrokerPlugin.SSL_DIRECTORY ;
        IConfigPath pathPrivateKey = m_acceptorInstance ? AcceptorsPlugin.SSL_KEY : BrokerPlugin.SSL_KEY ;
        IConfigPath pathPrivateKeyPassword = m_acceptorInstance ? AcceptorsPlugin.SSL_KEY_PASSWORD : BrokerPlugin.SSL_KEY_PASSWORD ;        
        
        // The provider adapter is created before the combo's model is filled, and only for
        // brokers, because m_cipherProvider exists only then.
        if (!m_acceptorInstance) {
            m_vaaProvider = m_configParent.createJComboBoxAdapter(pathProvider, m_cipherProvider, null);
            m_cipherProvider.setModel(new DefaultComboBoxModel(m_configParent.getStringEnumeration(pathProvider)));
        }
                
        // An acceptor inherits the broker's provider; if that lookup fails, null comes back and
        // getProvidersCipherList then picks the first PROVIDERS row.
        String provider = m_acceptorInstance ? getBrokerProvider() : (String)((ConfigBeanModel)this.m_configParent.getModel()).getData().getAttribute(pathProvider);
        // Offers the current provider's ciphers before any provider change event, since the
        // listener from doOnVisible only reacts to later changes.
        this.m_cipherEntry.setModel(new DefaultComboBoxModel(getProvidersCipherList(provider)));
        this.m_cipherEntry.setSelectedItem(null);
        
        // Not kept in a field; the adapter stays wired through the mediator it is given and the
        // table-model listener it adds in its constructor.
        new CipherTableViewAspectAdapter(this,ModelAspectId.forName(pathCipher.toString()),m_cipherSuite,getMediator());
                
        m_configParent.createJTextFieldAdapter(pathChain,m_certChain,null);
        // The listener added below reacts to every change of the chain format, including the first
        // value loaded from the model.
        ViewAspectAdapter vaa = m_configParent.createJComboBoxAdapter(pathChainForm, m_certChainForm, null);
        vaa.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                // Fetches the adapter for the same aspect from the mediator and reads its string
                // value, shadowing the outer vaa.
                ViewAspectAdapter vaa = getMediator().getViewAspectAdapter(ModelAspectId.forName(pathChainForm.toString()));
                String certChainText = m_certChain.getText();
                // Only a blank field or one still holding a default is replaced, so a path the
                // user typed survives a format change. For example, "certs/server.p7c" switched to
                // PKCS12 becomes "certs/server.p12", while a custom path stays as it is.
                if (certChainText.trim().length() == 0 ||
                        certChainText.equals("") ||
                        certChainText.equals(SSL_FORM_PKCS7_DEFAULT) ||
                        certChainText.equals(SSL_FORM_PKCS12_DEFAULT)) {
                    
                    // LIST, and any value not listed, maps to SSL_FORM_LIST_DEFAULT.
                    if (vaa.getViewAspectStringValue().equals(SSL_FORM_LIST))
                        m_certChain.setText(SSL_FORM_LIST_DEFAULT);
                    else if (vaa.getViewAspectStringValue().equals(SSL_FORM_PKCS7))
                        m_certChain.setText(SSL_FORM_PKCS7_DEFAULT);
                    else if (vaa.getViewAspectStringValue().equals(SSL_FORM_PKCS12))
                        m_certChain.setText(SSL_FORM_PKCS12_DEFAULT);
                    else 
                        m_certChain.setText(SSL_FORM_LIST_DEFAULT);
                    
                    // The button mode changes only inside the blank-or-default branch. With PKCS12
                    // the button only sets a password; any other format opens the full private key
                    // dialog.
                    if (vaa.getViewAspectStringValue().equals(SSL_FORM_PKCS12)) {
                        PrivateKeyAction pka = (PrivateKeyAction)m_privateKey.getAction();
                        pka.setPasswordMode(true);
                        m_privateKey.setText("Set Password...");
                        m_privateKey.revalidate();
                    }
                    else {
                        PrivateKeyAction pka = (PrivateKeyAction)m_privateKey.getAction();                        
                        pka.setPasswordMode(false);
                        m_privateKey.setText("Set Private Key...");
                        m_privateKey.revalidate();
                    }
                        
                }
            }
        });
        // Edit rule that depends on the chain-format aspect with the values PKCS7 and PKCS12; it
        // is passed to the private key adapter below as that adapter's rule.
        DependentFieldEditRule dfer = new DependentFieldEditRule(getMediator(),ModelAspectId.forName(pathChainForm.toString()),new Object[]{SSL_FORM_PKCS7,SSL_FORM_PKCS12});
        // The check box is bound for brokers too, although makeSslClientPanel adds it to the
        // layout only for acceptors.
        m_configParent.createJCheckBoxAdapter(pathCAEnable, m_caEnable, null);
        JTextFieldAdapter jtfa = m_configParent.createJTextFieldAdapter(pathCADir, m_caDirectory, null);
        // For acceptors, the CA directory's edit rule depends on the client-authentication aspect
        // being Boolean.TRUE.
        if (m_acceptorInstance)
        	jtfa.setEditRule(new DependentFieldEditRule(getMediator(),ModelAspectId.forName(pathCAEnable.toString()),Boolean.TRUE));

        // The password has no widget; it is set only through PrivateKeyAction dialogs and kept by
        // this adapter.
        m_pkpAdapter = new HiddenStringViewAspectAdapter(this,ModelAspectId.forName(pathPrivateKeyPassword.toString()),getMediator());
        // Ties the private key to the button and uses the chain-format rule built above for its
        // editability.
        m_pkAdapter = new JPrivateKeyViewAspectAdapter(this,ModelAspectId.forName(pathPrivateKey.toString()),m_privateKey,dfer,getMediator());
    }

    
        
    ////////////////////////////////////////////////////////////////////////////
    // UI

    private JPanel makeSslCipherPanel() {
        JPanel cipherPanel;
        JScrollPane jScrollPane;
        CipherButtonPanel buttonPanel;

        Action addAction;
        Action moveUpAction, moveDownAction;

        GridBagConstraints gbc;
        
        // A single column: each table row is one cipher name string.
        TableColumnAdapter [] acols = new TableColumnAdapter[1];

        // Header "Ciphers" with a preferred width of 200, which also sets the viewport width
        // below.
        acols[0] = new CipherTableColumnAdapter(this,"Ciphers",200);
        
        // The table must exist before the button panel and the actions, which all read it through
        // the panel.
        m_cipherSuite = new JRowTable(acols);
        jScrollPane = new JScrollPane(m_cipherSuite);

        // make the table high enough
        m_cipherSuite.setPreferredScrollableViewportSize(new Dimension(acols[0].getPreferredWidth(),5 * m_cipherSuite.getRowHeight()));

        // make the combo editable
        m_cipherEntry.setEditable(true);

        // mk button panel
        buttonPanel = new CipherButtonPanel(this, m_cipherSuite);

        // add action - always...
        addAction = new CipherAddAction(this, m_configParent.getPlugin());
        // ...and override button default
        buttonPanel.setAddAction(addAction);
        
        // for acceptors no move buttons
        if (!m_acceptorInstance) {
            // make actions
            moveUpAction = new CipherMoveUpAction(this, m_configParent.getPlugin());
            // Move actions are built only for brokers; for acceptors the table keeps entry order
            // and offers no reordering.
            moveDownAction = new CipherMoveDownAction(this, m_configParent.getPlugin());

            // make buttons
            buttonPanel.addRemainder();
            // addRemainder is called first, then the two move buttons are appended.
            buttonPanel.addButton(moveUpAction);
            buttonPanel.addButton(moveDownAction);

            // init disabled - table empty
            moveUpAction.setEnabled(false);
            // Start disabled; CipherButtonPanel.updateState enables them once the selection allows
            // a move.
            moveDownAction.setEnabled(false);
        } 

        // content
        cipherPanel = new JPanel(new GridBagLayout());
        // Grid for brokers: row 0 provider, row 1 entry combo, row 2 table, with buttons in column
        // 2 over rows 1 and 2; acceptors drop the provider row and shift everything up by one.
        cipherPanel.setBorder(BorderFactory.createTitledBorder("Cipher Suites"));

        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        // One constraints object is reused for every cell, so each cell below must reset any field
        // the previous cell changed.
        gbc.insets = new Insets(2,2,5,5);

        // Only the provider and cipher paths are used here, for labels.
        IConfigPath pathProvider   = m_acceptorInstance ? AcceptorsPlugin.SSL_PROVIDER : BrokerPlugin.SSL_PROVIDER ;
        IConfigPath pathCipher     = m_acceptorInstance ? AcceptorsPlugin.SSL_CIPHER : BrokerPlugin.SSL_CIPHER ;
        IConfigPath pathPrivateKey = m_acceptorInstance ? AcceptorsPlugin.SSL_KEY : BrokerPlugin.SSL_KEY ;
        IConfigPath pathPrivateKeyPassword = m_acceptorInstance ? AcceptorsPlugin.SSL_KEY_PASSWORD : BrokerPlugin.SSL_KEY_PASSWORD ;        

        // skip the provider panel for acceptors
        if (!m_acceptorInstance) {
            // Exists only for brokers; every later use of m_cipherProvider is guarded by
            // m_acceptorInstance.
            m_cipherProvider = new JComboBox();
            // provider label
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            cipherPanel.add(m_configParent.getResourceLabel(pathProvider, "acceptor.ssl.cipher_provider"),gbc);
        
            // combo
            gbc.gridx = 1;
            // Spans columns 1 and 2, so the provider combo lines up with the button column
            // underneath.
            gbc.gridwidth = 2;
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            cipherPanel.add(m_cipherProvider,gbc);
        }

        // entry label
        gbc.gridx = 0;
        // Row 1 for brokers (below the provider), row 0 for acceptors.
        gbc.gridy = m_acceptorInstance ? 0 : 1;
        gbc.weightx = 0.0;
        // Resets the width of 2 left over from the provider combo.
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.NONE;
        cipherPanel.add(m_configParent.getResourceLabel(pathCipher, "acceptor.ssl.cipher_suite"),gbc);

        // entry combo
        gbc.gridx = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        cipherPanel.add(m_cipherEntry,gbc);
        
        // list
        gbc.gridx = 0;
        // The table spans columns 0 and 1 and takes all spare height through weighty 1.0.
        gbc.gridy = m_acceptorInstance ? 1 : 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        cipherPanel.add(jScrollPane,gbc);

        // buttons
        gbc.gridx = 2;
        // Buttons start on the entry row and, with gridheight 2, run alongside the table.
        gbc.gridy = m_acceptorInstance ? 0 : 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 2;
        gbc.weightx = 0.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.VERTICAL;
        cipherPanel.add(buttonPanel,gbc);
        return cipherPanel;
    }

    private JPanel makeSslClientPanel() 
    {
        // Both widgets are created for either owner, because initForm binds both unconditionally.
        m_caEnable = new JCheckBox();
        m_caDirectory = new JTextField();

        IConfigPath pathCAEnable = m_acceptorInstance ? AcceptorsPlugin.SSL_CLIENT : BrokerPlugin.SSL_CLIENT ;
        IConfigPath pathCADir    = m_acceptorInstance ? AcceptorsPlugin.SSL_DIRECTORY : BrokerPlugin.SSL_DIRECTORY ;

    // make CA panel; the enable check box is shown for acceptors only
    JPartitionPanel clientAuthPanel = new JPartitionPanel(m_acceptorInstance ? "Client Authentication" : "CA Certificates");
    // Acceptors get the title "Client Authentication" and the enable row; brokers get "CA
    // Certificates" with the directory row only.
    if (m_acceptorInstance)
        clientAuthPanel.addRow(m_configParent.getResourceLabel(pathCAEnable, "acceptor.ssl.ca_enable"),m_caEnable);
    // For acceptors, editing this field depends on the check box above through the rule set in
    // initForm.
    clientAuthPanel.addRow(m_configParent.getResourceLabel(pathCADir, "acceptor.ssl.ca_directory"),m_caDirectory);

        return clientAuthPanel;
    }
    
    private JPanel makeSslChainPanel() {
        JPartitionPanel chainPanel;
        
        IConfigPath pathChain      = m_acceptorInstance ? AcceptorsPlugin.SSL_CHAIN : BrokerPlugin.SSL_CHAIN ;
        IConfigPath pathChainForm  = m_acceptorInstance ? AcceptorsPlugin.SSL_CHAIN_FORM : BrokerPlugin.SSL_CHAIN_FORM ;        
        m_certChain = new JTextField();
        // The format combo is filled here from the path's string enumeration; initForm later binds
        // it to the model.
        m_certChainForm = new JComboBox(m_configParent.getStringEnumeration(pathChainForm));
        // initForm relies on this button's action being a PrivateKeyAction when it casts to switch
        // password mode.
        m_privateKey = new JButton(new PrivateKeyAction(this,m_configParent.getPlugin()));
        chainPanel = new JPartitionPanel("Certificate Chain");
        chainPanel.addRow(m_configParent.getResourceLabel(pathChainForm, "acceptor.ssl.cert_chain_format"), m_certChainForm);
        chainPanel.addRow(m_configParent.getResourceLabel(pathChain, "acceptor.ssl.cert_chain"), m_certChain);
        // A no-label row in which an empty panel comes before the button.
        chainPanel.addRow((String)null, JPartitionPanel.merge("r,p",false,0,0,0,new Component[] {new JPanel(), m_privateKey}));
        return chainPanel;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // utility

    private String getBrokerProvider() {
        // Stays null if any cast or lookup below fails.
        String providerName = null;

        IConfigBean brokerCB;
        ConfigBeanModel ms = null; 

        try {
            // find the broker entry
            ms = (ConfigBeanModel) ((BrokerPlugin) ((AcceptorsPlugin) m_configParent.getPlugin()).getParent()).getModel(false);
            brokerCB = (IConfigBean) ms.getData();        

            // drop to broker's provider
            providerName =  (String) brokerCB.getAttribute(BrokerPlugin.SSL_PROVIDER);
            
        } catch (Exception e) {
        	// The error is reported and null is returned; getProvidersCipherList treats null as
        	// the first PROVIDERS row, which is the RSA row the message names.
        	MgmtConsole.getMgmtConsole().notifyMessage(3, "Could not find Provider Class attribute. Defaulting to RSA Provider.", e, true);
        }

        return providerName;
    }

    public String [] getProvidersCipherList(String provider) {
        // Returned when no row matches, so the entry combo ends up empty rather than null.
        String [] cipherList = new String [0];
        Object  providerRecField[];
        for (int i = 0; i < PROVIDERS.length; i++) {
            providerRecField = PROVIDERS[i];
            // Matches on the class-name column, not the display name:
            // "progress.message.net.ssl.jsse.jsseSSLImpl" yields CIPHER_JSSE, while "Sun JSSE"
            // matches nothing and yields the empty array. A null provider stops at the first row.
            if (provider == null || providerRecField[1].equals(provider)) {
                // Returns the static array itself, so callers share it.
                cipherList = (String [])providerRecField[2];
                break;
            }
        }
        return cipherList;
    }
    
    /**
     * Finds the acceptor entry whose attribute at the given path equals the given value.
     *
     * @param path attribute path within an acceptor entry
     * @param value value to match
     *
     * @return A matching acceptor entry, or null
     */
    public IConfigBean findAcceptorEntry(IConfigPath path, String value)
    {
        // Assumes the dialog's model data is a bean that has an ACCEPTOR_LIST attribute.
        IConfigBean cb = (IConfigBean)((ConfigBeanModel)m_configParent.getModel()).getData();
        IAttributeList alist = (IAttributeList) cb.getAttribute(AcceptorsPlugin.ACCEPTOR_LIST);
        for (Iterator it = alist.iterator(); it.hasNext();)
        {
          Object o = it.next();
          
          // List entries that are not config beans are skipped rather than treated as a mismatch.
          if (!(o instanceof IConfigBean)) {
              continue;
          }
          
          Object cpv = ((IConfigBean)o).getAttribute(path);
          // The first entry whose attribute equals value wins, so duplicates after it are never
          // returned; value must be non-null whenever some entry has a non-null attribute.
          if (cpv != null && value.equals(cpv)) {
              return (IConfigBean)o;
          }

        }
        return null;
    }

    /**
     * Builds a list of all RSA ciphers with the given cipher first.
     */
    public final static String buildDefaultCipherSuites(String packagedCipherSuite)
    {
        // Add the packaged ciphersuite first
        StringBuffer sb = new StringBuffer(packagedCipherSuite);
    
        // The packaged suite leads, and any matching CIPHER_RSA entry is skipped so it is not
        // listed twice. For "RSA_With_RC4_SHA" the result begins
        // "RSA_With_RC4_SHA,RSA_With_3DES_EDE_CBC_SHA,RSA_With_3DES_EDE_CBC_MD5,RSA_With_RC4_MD5".
        // A name not in the list is kept and followed by every RSA entry, an empty string gives a
        // result that starts with the separator, and null throws from the StringBuffer
        // constructor.
        for(int i=0; i<CIPHER_RSA.length; i++) {
            if(CIPHER_RSA[i].equals(packagedCipherSuite)==false){
                sb.append(CIPHER_SEPARATOR).append(CIPHER_RSA[i]);
            }
        }
        return sb.toString();
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // Edit Rule support classes

    /**
     * Holds the private key password, which has no view component.
     */
    static class HiddenStringViewAspectAdapter extends ViewAspectAdapter {
    
        /**
         * Null until the model or a dialog sets it; readers see "" in that case.
         */
        private String m_value;
        private final SSLPanel sslPanel;
        
        public HiddenStringViewAspectAdapter(final SSLPanel _sslPanel,ModelAspectId id, ModelEditMediator mediator) {
            super(id, EditRule.ALWAYS, null, mediator);
            sslPanel = _sslPanel;
        }

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#isEditable()
         */
        public boolean isEditable() {
            // Always editable: the value has no widget, and setEditable below ignores requests.
            return true;
        }

	/* (non-Javadoc)
	 * @see modelobjects.framework.ViewAspectAdapter#setEditable(boolean)
	 */
	public void setEditable(boolean b) {
		// no-op
	}

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#getViewAspectValue()
         */
        public Object getViewAspectValue() {
            // Reports "" instead of null, so getViewAspectStringValue never throws for an unset
            // password.
            return m_value != null ? m_value : "";
        }
        
        public String getViewAspectStringValue()
        {
            return getViewAspectValue().toString();
        }

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#setViewAspectValue(java.lang.Object)
         */
        protected void setViewAspectValue(Object value) throws IllegalArgumentException {
            // A null model value is ignored and the previous password is kept.
            if (value == null) {
                return;
            }
            if (value instanceof String) {
                m_value = (String)value;
            }
            else {
                // Any value other than a String is rejected and names the aspect and the received
                // class.
                throw new IllegalArgumentException(getModelAspectId().getName() + " : invalid String value, got " +
                        value.getClass().getName());
            }
        }
        
        protected void setViewAspectStringValue(String value) throws IllegalArgumentException
        {
            // Unlike setViewAspectValue, this stores null as it is.
            m_value = value;
        }

        /**
         * Called after a password dialog closes with a new value.
         */
        public void valueHasChanged()
        {
            // Lacking a widget to report edits, the mediator learns of a new password only through
            // this explicit event after a dialog.
            fireChangeEvent();
        }

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#getViewComponent()
         */
        public Component getViewComponent() {
            return null;
        }
    
    }    

    /**
     * Holds the private key, edited through the private key button.
     */
    static class JPrivateKeyViewAspectAdapter extends ViewAspectAdapter 
    {
        /**
         * Same null-as-"" convention as the password adapter.
         */
        private String m_privateKey;
        private JButton m_viewComponent;
        private final SSLPanel sslPanel;
        
        public JPrivateKeyViewAspectAdapter(final SSLPanel _sslPanel, ModelAspectId id, JButton button,
                EditRule editRule, ModelEditMediator mediator) {
            super(id, editRule, null, mediator);
            sslPanel = _sslPanel;
            setViewComponent(button);
        }

        private void setViewComponent(JButton button) {
            m_viewComponent = button;
        }

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#isEditable()
         */
        public boolean isEditable() {
            // Editability is the button's enabled state, so the edit rule enables or disables the
            // button through setEditable.
            return m_viewComponent.isEnabled();
        }

        public void setEditable(boolean value) {
            // setEnabled is called only when the state actually changes.
            if (value != m_viewComponent.isEnabled())
                m_viewComponent.setEnabled(value);
        }
        
        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#getViewAspectValue()
         */
        public Object getViewAspectValue() {
            return m_privateKey != null ? m_privateKey : "";
        }
        
        public String getViewAspectStringValue()
        {
            return getViewAspectValue().toString();
        }

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#setViewAspectValue(java.lang.Object)
         */
        protected void setViewAspectValue(Object value) throws IllegalArgumentException {
            // Null from the model keeps the current key.
            if (value == null) {
                return;
            }
            if (value instanceof String) {
                m_privateKey = (String)value;
            }
            else {
                // Only String values are stored; any other type is rejected here with the aspect
                // name and received class.
                throw new IllegalArgumentException(getModelAspectId().getName() + " : invalid password format - expecting byte[], got " +
                        value.getClass().getName());
            }
        }
        
        protected void setViewAspectStringValue(String value) throws IllegalArgumentException
        {
            m_privateKey = value;
        }
        /**
         * Called after the private key dialog closes with a new value.
         */
        public void valueHasChanged()
        {
            // Called by PrivateKeyAction only when the dialog returned a different key.
            fireChangeEvent();
        }

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#getViewComponent()
         */
        public Component getViewComponent() {
            return m_viewComponent;
        }

    }    

    /**
     * Action editing the private key, or only its password in password mode.
     */
    static class PrivateKeyAction extends BasicPluginAction {

        /**
         * Set from the chain-format listener: true for PKCS12, false for other formats.
         */
        private boolean m_passwordMode;
        private final SSLPanel sslPanel;

        public PrivateKeyAction(final SSLPanel _sslPanel, IGUIPlugin plugin)
        {
            super(plugin, RES_ACTION_PRIVATE_KEY);
            sslPanel = _sslPanel;
            m_passwordMode = false;
        }

        /**
         * Password mode shows only a password dialog; otherwise the key dialog edits the key and
         * may also return a password. Cancelling either dialog leaves both adapters unchanged.
         */
        public void actionPerformed(ActionEvent e)
        {
            try {
                // The current key is read first so the dialog can show it and the result can be
                // compared with it.
                String privateKey = sslPanel.m_pkAdapter.getViewAspectStringValue();
                // True for any format except PKCS12 and passed to the key dialog; a null selection
                // throws here and is caught below, so no dialog opens.
                boolean notPkcs12 = !sslPanel.m_certChainForm.getSelectedItem().equals(SSL_FORM_PKCS12);
                if (isPasswordMode()) {
                    JPasswordDialog passwordDialog = new JPasswordDialog(sslPanel.m_configParent);
                    passwordDialog.setVisible(true);
                    if (passwordDialog.getCloseCommand() == JMADialog.CLOSE_OK) {
                        // The typed password goes straight to the hidden adapter, followed by a
                        // change event so the mediator picks it up.
                        sslPanel.m_pkpAdapter.setViewAspectStringValue(passwordDialog.getPassword());
                        sslPanel.m_pkpAdapter.valueHasChanged();
                    }
                    passwordDialog.dispose();
                }
                else {
                    JPrivateKeyDialog keyDialog = new JPrivateKeyDialog(sslPanel.m_configParent, privateKey, notPkcs12);
                    keyDialog.setVisible(true);
                    if (keyDialog.getCloseCommand() == JMADialog.CLOSE_OK) {
                        // Only a changed key is pushed, so confirming without edits does not mark
                        // the form as modified.
                        if (!keyDialog.getKey().equals(privateKey)) {
                            sslPanel.m_pkAdapter.setViewAspectStringValue(keyDialog.getKey());
                            sslPanel.m_pkAdapter.valueHasChanged();
                        }
                        // A null password means the dialog returned none, and the stored password
                        // stays as it was.
                        if (keyDialog.getPassword() != null) {
                            sslPanel.m_pkpAdapter.setViewAspectStringValue(keyDialog.getPassword());
                            sslPanel.m_pkpAdapter.valueHasChanged();
                        }
                    }
                    // Dialogs are disposed on OK and on cancel alike.
                    keyDialog.dispose();
                }
            }
            catch (Exception ex) {ex.printStackTrace();}
        }

        public boolean isPasswordMode()
        {
            return m_passwordMode;
        }

        public void setPasswordMode(boolean passwordMode)
        {
            m_passwordMode = passwordMode;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // services

    class StringMapConverter implements ViewValueConverter {

        //////////////////////////////////////////////////////////////////////////
        // members
        
        private HashMap m_map;

        //////////////////////////////////////////////////////////////////////////
        // ctor
        
        public StringMapConverter(Object [][] values) {
            // Column 0 of each row becomes the key and column 1 the value; a repeated key keeps
            // its last row.
            m_map = new HashMap(values.length);
            for (int i = 0; i < values.length; i++)
                m_map.put(values[i][0], values[i][1]);
        }

        //////////////////////////////////////////////////////////////////////////
        // ViewValueConverter
        
        /**
         * Converts view value to model value
         * @param v the view value, expected to be a string.
         */
        public Object viewValueToModel(Object v) throws ViewValueConversionException {
            // Unknown view names map to null instead of raising an error.
            if (!(v instanceof String)) throw new ViewValueConversionException("expected a string");
            return m_map.get(v);
        }
        
        /**
         * Converts model value to a view value
         * @param v the model value, expected to be a string.
         */
        public Object modelValueToView(Object v) throws ViewValueConversionException {
            if (!(v instanceof String)) throw new ViewValueConversionException("expected a string");
            // Reverse lookup scans every entry: for PROVIDERS rows, PROVIDER_CLASS_RSA maps back
            // to "RSA"; a value with no key gives null.
            for(Iterator it = m_map.keySet().iterator(); it.hasNext();) {
                String key = (String)it.next();
                if (m_map.get(key).equals(v)) return key;
            }
            return null;
        }     
        
        /**
         * Returns possible string values for the view.
         */
        public String[] getViewStringValues() {
            // The fixed list matches the display names in PROVIDERS, not the map contents.
            return new String[] {PROVIDER_RSA, PROVIDER_IAIK, PROVIDER_JSSE };
        }
        
        /**
         * Returns <code>true</code> if viewValueToModel method 
         * has a real implementation 
         */
        public boolean isViewValueToModelSupported() {
            return true;
        }             
        
        /**
         * The class for the model contents.
         */
        public Class getModelClass() {
            return String.class;
        }
        
        /**
         * The class for the view contents.
         */
        public Class getViewClass() {
            return String.class;
        }   
        
    }    

    ////////////////////////////////////////////////////////////////////////
    // Actions

    /**
     * Action for moving cipher entries down
     */
    static class CipherMoveDownAction extends BasicPluginAction 
    {
        /**
         * The panel reference gives access to the cipher table.
         */
        private final SSLPanel sslPanel;
        
        public CipherMoveDownAction(final SSLPanel _sslPanel, IGUIPlugin plugin)
        {
            super(plugin, RES_ACTION_CIPHER_MOVEDOWN);
            sslPanel = _sslPanel;
        }
        /* (non-Javadoc)
         * @see com.bradetec.ma.gui.util.BasicPluginAction#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            try {
                ModelListTableModel mltm = sslPanel.m_cipherSuite.getModelListTableModel();
                // Moves the selected block down by one: the row just below it is taken out and
                // reinserted above the block.
                int [] selectedRows = sslPanel.m_cipherSuite.getSelectedRows();
                            
                //  bail out if nothing selected or if last row selected
                if (selectedRows == null || selectedRows.length == 0 ||
                        selectedRows[selectedRows.length -1] >= (mltm.getRowCount() - 1))
                    return;

                // Trace with rows A,B,C,D and B,C selected: D (row 3) is removed and reinserted at
                // row 1, giving A,D,B,C, and rows 2 to 3 (B,C) are selected again.
                String selectedCipher = (String)mltm.getRowModel(selectedRows[selectedRows.length - 1] + 1);
                mltm.deleteRow(selectedRows[selectedRows.length - 1] + 1);        
                mltm.insertRow(selectedCipher,selectedRows[0]);
                // keep the moved entries selected
                sslPanel.m_cipherSuite.setRowSelectionInterval(selectedRows[0] + 1,selectedRows[selectedRows.length - 1] + 1);
            }
            catch (Exception ex) {ex.printStackTrace();}
        }

    }

    
    /**
     * Action for moving cipher entry up
     * 
     */
    static class CipherMoveUpAction extends BasicPluginAction {

        /**
         * The panel reference gives access to the cipher table.
         */
        private final SSLPanel sslPanel;
        
        public CipherMoveUpAction(final SSLPanel _sslPanel, IGUIPlugin plugin)
        {
            super(plugin, RES_ACTION_CIPHER_MOVEUP);
            sslPanel = _sslPanel;
        }
        /* (non-Javadoc)
         * @see com.bradetec.ma.gui.util.BasicPluginAction#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            try {
                ModelListTableModel mltm = sslPanel.m_cipherSuite.getModelListTableModel();
                // Moves the selected block up by one: the row just above it is taken out and
                // reinserted below the block.
                int [] selectedRows = sslPanel.m_cipherSuite.getSelectedRows();
                        
                //  bail out if nothing selected or if first row selected
                if (selectedRows == null || selectedRows.length == 0 || selectedRows[0] <= 0)
                    return;

                // Trace with rows A,B,C,D and B,C selected: A is removed, leaving B,C,D, and
                // reinserted at row 2, giving B,C,A,D; only row 0 (B) is selected afterwards.
                String selectedCipher = (String)mltm.getRowModel(selectedRows[0] - 1);
                mltm.deleteRow(selectedRows[0] - 1);        
                mltm.insertRow(selectedCipher,selectedRows[selectedRows.length - 1]);
                // reselect the moved entry
                sslPanel.m_cipherSuite.setRowSelectionInterval(selectedRows[0] - 1,selectedRows[0] - 1);
            }
            catch (Exception ex) {ex.printStackTrace();}
        }

    }
    /**
     * Action adding the entered cipher to the table
     */
    static class CipherAddAction extends BasicPluginAction {

        /**
         * The panel reference gives access to the entry combo and the table.
         */
        private final SSLPanel sslPanel;
        
        public CipherAddAction(final SSLPanel _sslPanel,IGUIPlugin plugin)
        {
            super(plugin, RES_ACTION_CIPHER_ADD);
            sslPanel = _sslPanel;
        }
        /* (non-Javadoc)
         * @see com.bradetec.ma.gui.util.BasicPluginAction#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        { 
            // append at the end of the table
            int row = sslPanel.m_cipherSuite.getRowCount();
            // The editable combo can return typed text or a suggestion; surrounding spaces are
            // trimmed.
            String str = (String)sslPanel.m_cipherEntry.getSelectedItem();
            str = str != null ? str.trim() : null;
            // Blank entries are ignored, and a name is appended only when findCell returns -1 for
            // it, which keeps duplicates out of the table.
            if (str != null && str.length() > 0)
                // check if string in table and add if not
                if (sslPanel.m_cipherSuite.getModelListTableModel().findCell(0,0,str) == -1)
                    sslPanel.m_cipherSuite.getModelListTableModel().insertRow(str,row);
        }

    }

    static class CipherButtonPanel extends JRowTableButtonPanel {

        private final SSLPanel sslPanel;
        
        public CipherButtonPanel(final SSLPanel _sslPanel, JRowTable table)
        {
            // The panel also holds the add action set by makeSslCipherPanel, plus the move buttons
            // for brokers.
            super(table, 5, 0, 0);
            sslPanel = _sslPanel;
        }
        /* (non-Javadoc)
         * @see com.bradetec.ma.gui.util.JRowTableButtonPanel#updateState(javax.swing.ListSelectionModel)
         */
        protected void updateState(ListSelectionModel selModel)
        {
            // The base update runs first; the move actions are then enabled only for exactly one
            // selected row. In a four-row table, selecting row 0 disables up, selecting row 3
            // disables down, and selecting two rows disables both.
            super.updateState(selModel);
            // A null selection model counts as no selection, and the && chains below then stop
            // before touching it.
            int selCount = selModel != null ? getSelectedRowCount(selModel) : 0;
            if (getMoveUpAction() != null)
                getMoveUpAction().setEnabled(
                        selCount == 1 && 
                        selModel.getMinSelectionIndex() > 0);
            
            if (getMoveDownAction() != null)
                getMoveDownAction().setEnabled(
                        selCount == 1 && 
                        selModel.getMaxSelectionIndex() < getTable().getRowCount() - 1);
        }
        
        /**
         * Up is looked up as an action by its resource key and down through its button; when a
         * lookup yields null, updateState skips that action.
         */
        private Action getMoveUpAction()
        {
            return getAction(RES_ACTION_CIPHER_MOVEUP) != null ? getAction(RES_ACTION_CIPHER_MOVEUP) : null;
        }
        private Action getMoveDownAction()
        {
            return getButton(RES_ACTION_CIPHER_MOVEDOWN) != null ? getButton(RES_ACTION_CIPHER_MOVEDOWN).getAction() : null;
        }
    }

    /**
     * Column adapter showing the cipher names (rows are plain strings).
     */
    public static class CipherTableColumnAdapter extends TableColumnAdapter 
    {
        
        private final SSLPanel sslPanel;
        
        public CipherTableColumnAdapter(SSLPanel _sslPanel,String header, int prefWidth)
        {
            // Header and preferred width come from the caller; the other arguments are fixed here.
            super(header,
                    false,
                    String.class,
                    5,
                    prefWidth,
                    1000);
            sslPanel = _sslPanel;
        }
        /* (non-Javadoc)
         * @see modelobjects.util.swing.TableColumnAdapter#getColumnValue(java.lang.Object, int)
         */
        public Object getColumnValue(Object rowModel, int columnIndex)
        {
            // Each row model is itself the cipher name shown in the only column.
            return (String) rowModel;
        }
        /* (non-Javadoc)
         * @see modelobjects.util.swing.TableColumnAdapter#setColumnValue(java.lang.Object, java.lang.Object)
         */
        public void setColumnValue(Object rowModel, Object value)
        {
        }
    }    
    
    static class CipherTableViewAspectAdapter extends ViewAspectAdapter implements TableModelListener {

        /**
         * Its table model is listened to from construction on; every table change becomes a change
         * event for the mediator.
         */
        private JRowTable m_table;
        /**
         * Starts false; only the mediator changes it through setEditable, and the table's own
         * editing is left as it is.
         */
        private boolean m_editable;
        /**
         * Keeps its own support object so listeners of the "editable" property can be told when it
         * changes.
         */
        private PropertyChangeSupport m_pcSupport;
        private final SSLPanel sslPanel;
        
        public CipherTableViewAspectAdapter(final SSLPanel _sslPanel, ModelAspectId id, JRowTable table, ModelEditMediator mediator) {
            super(id, EditRule.ALWAYS, null, mediator);
            sslPanel = _sslPanel;
            m_table = table;
            m_pcSupport = new PropertyChangeSupport(this);
            m_table.getModel().addTableModelListener(this);
        }
        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#getViewComponent()
         */
        public Component getViewComponent() {
            return m_table;
        }
        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#isEditable()
         */
        public boolean isEditable() {
            return m_editable;
        }
        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#setEditable(boolean)
         */
        public void setEditable(boolean value) {
            boolean oldEditable = m_editable;
            m_editable = value;
    
            if (value != oldEditable) {
                // Fired only on a real change, with the old and new flag.
                m_pcSupport.firePropertyChange("editable", oldEditable, value);
            }
        }
        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#getViewAspectValue()
         */
        public Object getViewAspectValue() {
            // Joins rows in table order with commas: rows A, B, C give "A,B,C", and an empty table
            // gives "".
            ModelListTableModel mltm = m_table.getModelListTableModel();
            StringBuffer buff = new StringBuffer();
            for (int i = 0; i < mltm.getRowCount(); i++) {
                if (i > 0)
                    buff.append(",");
                buff.append((String)mltm.getRowModel(i));
            }
            return buff.toString();
        }

        public String getViewAspectStringValue()
        {
            return getViewAspectValue().toString();
        }

        /* (non-Javadoc)
         * @see modelobjects.framework.ViewAspectAdapter#setViewAspectValue(java.lang.Object)
         */
        protected void setViewAspectValue(Object value) throws IllegalArgumentException {
            ModelListTableModel mltm = m_table.getModelListTableModel();
            if (value != null && value instanceof String) {
                // The rows are replaced by the tokens, and empty tokens between separators are
                // skipped. Null clears the table.
                mltm.clear();
                // StringTokenizer skips empty tokens, so "A,,B" loads rows A and B and reads back
                // as "A,B"; whitespace around names is kept.
                StringTokenizer st = new StringTokenizer((String)value,CIPHER_SEPARATOR);
                while(st.hasMoreTokens())
                    mltm.insertRow(st.nextToken(),mltm.getRowCount());
            }
            else if (value != null)
                throw new IllegalArgumentException("Expecting a String!");
            else
                mltm.clear();
        }
        
        protected void setViewAspectStringValue(String value) throws IllegalArgumentException
        {
            setViewAspectValue(value);
        }

        /* (non-Javadoc)
         * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
         */
        public void tableChanged(TableModelEvent e) {
            // Every row insert, delete or clear turns into a change event, which is how add, move
            // and provider resets reach the mediator.
            fireChangeEvent();
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            // These register listeners for the "editable" property of this adapter only.
            m_pcSupport.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            m_pcSupport.removePropertyChangeListener(listener);
        }
    }

}

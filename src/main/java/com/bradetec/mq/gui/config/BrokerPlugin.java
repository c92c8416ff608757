/*
 * Backs the console tree node for one message broker configuration. It defines the config paths
 * into the broker bean and builds child nodes for the queues, acceptors and routing beans that the
 * broker references. It also supplies the property-sheet dialog, wired to a nested validator and
 * propagator. An edit flows from the dialog through BrokerValidator (control number, security,
 * cluster and SSL checks, in that order) and then BrokerPropagator, which writes the password and
 * cipher fields before handing off to its superclass. Cloning, renaming and deletion all follow
 * the same reference paths, so child beans are copied, kept in step or listed for removal along
 * with the broker. The validator holds state that getPropSheetDialog sets: the SSL provider as it
 * was when the dialog opened, and the provider combo box. It uses both to undo a declined provider
 * change.
 */
package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.action.DeletePluginAction;
import com.bradetec.ma.gui.action.RenamePluginAction;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanPropagator;
import com.bradetec.ma.gui.config.propsheets.ConfigBeanValidator;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.gui.util.JBasicMenuItem;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.gui.IGUIConfigPlugin;
import com.bradetec.ma.plugin.gui.IGUIPlugin;
import com.bradetec.ma.plugin.gui.IGUIPluginContext;
import com.bradetec.mf.gui.config.ComponentPlugin;
import com.bradetec.mq.common.license.ProductDecoder;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPlugin;
import com.bradetec.mq.gui.config.acceptors.AcceptorsPluginFactory;
import com.bradetec.mq.gui.config.acceptors.SSLPanel;
import com.bradetec.mq.gui.config.queues.QueuesPlugin;
import com.bradetec.mq.gui.config.queues.QueuesPluginFactory;
import com.bradetec.mq.gui.config.routes.DefinitionsPlugin;
import com.bradetec.mq.gui.config.routes.DefinitionsPluginFactory;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeList;
import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IAttributeMetaData;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigPrototype;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelPropagationException;
import modelobjects.framework.model.ModelValidationException;

/**
 * Each instance wraps one broker config bean, reached through getModel(false) each time a method
 * runs. The methods below read and write that bean's attributes through the static paths declared
 * next.
 */
public class BrokerPlugin extends ComponentPlugin
{
    /**
     * Top-level section paths of the broker bean. Each later group copies one of these and appends
     * an attribute name, so changing a section name here changes the full path of every attribute
     * built from it.
     */
    public static final IConfigPath SSL_PARAM = ConfigFactory.createConfigPath("BROKER_SSL_PARAMETERS");
    public static final IConfigPath QUEUE_PARAM = ConfigFactory.createConfigPath("BROKER_QUEUE_PARAMETERS");
    public static final IConfigPath FAULT_PARAM = ConfigFactory.createConfigPath("BROKER_FAULT_TOLERANT_PARAMETERS");
    public static final IConfigPath PRODUCT_INFO = ConfigFactory.createConfigPath("PRODUCT_INFORMATION");
    public static final IConfigPath ROUTE_PARAM = ConfigFactory.createConfigPath("BROKER_ROUTING_PARAMETERS");
    public static final IConfigPath LOG_PARAM = ConfigFactory.createConfigPath("BROKER_RECOVERY_LOG_PARAMETERS");
    public static final IConfigPath TXN_PARAM = ConfigFactory.createConfigPath("BROKER_TXN_PARAMETERS"); 
    public static final IConfigPath DB_PARAM = ConfigFactory.createConfigPath("BROKER_DATABASE_PARAMETERS"); 
    public static final IConfigPath NOTIFY_PARAM = ConfigFactory.createConfigPath("BROKER_NOTIFICATION_PARAMETERS"); 
    /**
     * Section holding references to other config elements. The REF_ paths under it resolve to
     * child beans such as queues, acceptors, routing and cluster, and setName, clone, getChildren
     * and getDeleteNames all follow them.
     */
    public static final IConfigPath REFERENCES = ConfigFactory.createConfigPath("CONFIG_ELEMENT_REFERENCES"); 
    public static final IConfigPath CLUSTER_PARAM = ConfigFactory.createConfigPath("BROKER_CLUSTER_PARAMETERS");
    /**
     * BROKER_NAME and ROUTE_NODE_NAME start out equal. validateModelCreation copies the name into
     * the route node when that is unset, and setName renames the route node only while the two
     * still match.
     */
    public static final IConfigPath BROKER_NAME = ConfigFactory.createConfigPath("BROKER_NAME");
    /**
     * Written only by BrokerPropagator.propagateModelEdit, from the value the property sheet
     * returns; a null there leaves it untouched.
     */
    public static final IConfigPath BROKER_PASSWORD = ConfigFactory.createConfigPath("BROKER_PASSWORD");
    public static final IConfigPath SECURITY_PARAM = ConfigFactory.createConfigPath("BROKER_SECURITY_PARAMETERS"); 
    public static final IConfigPath BUFFERS_PARAM = ConfigFactory.createConfigPath("BROKER_CONNECTION_BUFFERS"); 
    public static final IConfigPath PUBSUB_PARAMS = ConfigFactory.createConfigPath("BROKER_PUBSUB_PARAMETERS"); 
    public static final IConfigPath CONN_PARAM = ConfigFactory.createConfigPath("CONNECTION_TUNING_PARAMETERS"); 
    /**
     * Duplicate-detection section; every path built from it below carries the INDEXED_TXN prefix
     * in its attribute name.
     */
    public static final IConfigPath INDEXED_TXN_PARAM = ConfigFactory.createConfigPath("DUPLICATE_DETECTION_PARAMETERS");
    public static final IConfigPath TUNNELING_PARAM = ConfigFactory.createConfigPath("BROKER_TUNNELING_PARAMETERS");
    public static final IConfigPath HIDDEN = ConfigFactory.createConfigPath("HIDDEN"); 
    /**
     * Cipher-suite map that BrokerPropagator.propagateModelEdit replaces as one value whenever the
     * property sheet supplies one.
     */
    public static final IConfigPath CIPHER_INFO = ConfigFactory.createConfigPath("CIPHER_SUITE_INFO"); 
	/**
	 * Relative path rather than a string: SSL_PROVIDER is built by appending it to SSL_PARAM, and
	 * it is the only constant here appended as a path object.
	 */
	public static final IConfigPath SSL_BASE_PROVIDER = ConfigFactory.createConfigPath("SSL_PROVIDER_CLASS");

    // Paths for BROKER_SSL_PARAMETERS
    public static final IConfigPath SSL_PROVIDER = ConfigFactory.createConfigPath(SSL_PARAM).append(SSL_BASE_PROVIDER);
    /**
     * The SSL paths get their starting values in buildModelInternalDefaults. SSL_PROVIDER is also
     * read in getPropSheetDialog and validateSSLParameters to detect a provider change.
     */
    public static final IConfigPath SSL_CHAIN = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CERTIFICATE_CHAIN");
    public static final IConfigPath SSL_CHAIN_FORM = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CERTIFICATE_CHAIN_FORM");
    public static final IConfigPath SSL_DIRECTORY = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CA_CERTIFICATES_DIR");
    public static final IConfigPath SSL_KEY = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_PRIVATE_KEY");
    public static final IConfigPath SSL_KEY_PASSWORD = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_PRIVATE_KEY_PASSWORD");
    public static final IConfigPath SSL_CIPHER = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CIPHER_SUITES");
    public static final IConfigPath SSL_CLIENT = ConfigFactory.createConfigPath(SSL_PARAM).append("SSL_CLIENT_AUTHENTICATION");

    // Paths for BROKER_QUEUE_PARAMETERS
    public static final IConfigPath QUEUE_ADMIN_QUEUE_SIZE = ConfigFactory.createConfigPath(QUEUE_PARAM).append("MAX_ADMINISTRATIVELY_CREATED_QUEUE_SIZE"); 
    public static final IConfigPath QUEUE_ASYNC_CACHE_SIZE = ConfigFactory.createConfigPath(QUEUE_PARAM).append("MAX_QMSG_SAVER_ASYNC_CACHE_SIZE");
    public static final IConfigPath QUEUE_CLEANUP_INTERVAL = ConfigFactory.createConfigPath(QUEUE_PARAM).append("QUEUE_CLEANUP_INTERVAL");
    public static final IConfigPath PTP_DB_QUEUE_SIZE = ConfigFactory.createConfigPath(QUEUE_PARAM).append("PTP_DB_QUEUE_SIZE"); 
    public static final IConfigPath QUEUE_DELIVERY_THREADS = ConfigFactory.createConfigPath(QUEUE_PARAM).append("QUEUE_DELIVERY_THREADS");
    public static final IConfigPath QUEUE_ENABLE_CLEANUP = ConfigFactory.createConfigPath(QUEUE_PARAM).append("ENABLE_QUEUE_CLEANUP");
    public static final IConfigPath QUEUE_MAX_TMP_SIZE = ConfigFactory.createConfigPath(QUEUE_PARAM).append("MAX_TEMPORARY_QUEUE_SIZE"); 

    // Paths for BROKER_FAULT_TOLERANT_PARAMETERS
    public static final IConfigPath FAULT_ACTIVE_SHUTDOWN = ConfigFactory.createConfigPath(FAULT_PARAM).append("DUAL_ACTIVE_SHUTDOWN"); 
    public static final IConfigPath FAULT_INDEXED_TXN = ConfigFactory.createConfigPath(FAULT_PARAM).append("INDEXED_TXN_FAULT_TOLERANT");
    public static final IConfigPath FAULT_CALLBACK = ConfigFactory.createConfigPath(FAULT_PARAM).append("ACTIVE_CONFIRMATION_CALLBACK");

    // Paths for PRODUCT_INFORMATION
    public static final IConfigPath PRODUCT_CONTROL_NUMBER = ConfigFactory.createConfigPath(PRODUCT_INFO).append("CONTROL_NUMBER");
    public static final IConfigPath PRODUCT_EVAL_MODE = ConfigFactory.createConfigPath(PRODUCT_INFO).append("EVALUATION_MODE");

    // Paths for BROKER_ROUTING_PARAMETERS
    public static final IConfigPath ROUTE_NODE_NAME = ConfigFactory.createConfigPath(ROUTE_PARAM).append("ROUTING_NODE_NAME"); 
    /**
     * ROUTE_NODE_NAME, declared just above, is the only routing value this class reads or writes
     * directly. It does so in setName, isBrokerAndRouteNameSame and validateModelCreation.
     */
    public static final IConfigPath ROUTE_ATTEMPT_INTERVAL = ConfigFactory.createConfigPath(ROUTE_PARAM).append("CONNECT_ATTEMPT_INTERVAL"); 
    public static final IConfigPath ROUTE_IDLE_TIMEOUT = ConfigFactory.createConfigPath(ROUTE_PARAM).append("CONNECT_IDLE_TIMEOUT"); 
    public static final IConfigPath ROUTE_INDOUBT_TIMEOUT = ConfigFactory.createConfigPath(ROUTE_PARAM).append("INDOUBT_TIMEOUT"); 
    public static final IConfigPath ROUTE_ROUTING_TIMEOUT = ConfigFactory.createConfigPath(ROUTE_PARAM).append("ROUTING_TIMEOUT"); 
    public static final IConfigPath ROUTE_INDOUBT_RECONNECT_INTERVAL = ConfigFactory.createConfigPath(ROUTE_PARAM).append("INDOUBT_RECONNECT_INTERVAL"); 
    public static final IConfigPath ROUTE_CONNECT_RETRY_COUNT = ConfigFactory.createConfigPath(ROUTE_PARAM).append("CONNECT_RETRY_COUNT"); 
    public static final IConfigPath ROUTE_CONNECT_RETRY_INTERVAL = ConfigFactory.createConfigPath(ROUTE_PARAM).append("CONNECT_RETRY_INTERVAL"); 
    public static final IConfigPath ENABLE_GLOBAL_SUBSCRIPTIONS_FORWARDING = ConfigFactory.createConfigPath(ROUTE_PARAM).append("ENABLE_GLOBAL_SUBCRIPTIONS_FORWARDING");
    public static final IConfigPath GLOBAL_SUBSCRIPTION_EXPIRATION = ConfigFactory.createConfigPath(ROUTE_PARAM).append("GLOBAL_SUBSCRIPTION_EXPIRATION"); 

    // Paths for BROKER_CONNECTION_BUFFERS
    public static final IConfigPath OUTGOING_MSG_BUFFER_SIZE = ConfigFactory.createConfigPath(BUFFERS_PARAM).append("OUTGOING_MSG_BUFFER_SIZE");
    public static final IConfigPath PS_GUAR_MSG_BUFFER_SIZE = ConfigFactory.createConfigPath(BUFFERS_PARAM).append("PS_GUAR_MSG_BUFFER_SIZE");
    public static final IConfigPath WAIT_MSG_BUFFER_SIZE = ConfigFactory.createConfigPath(BUFFERS_PARAM).append("WAIT_MSG_BUFFER_SIZE");

    // Paths for BROKER_TUNNELING_PARAMETERS
    public static final IConfigPath TUNNELING_PROXY_URL = ConfigFactory.createConfigPath(TUNNELING_PARAM).append("TUNNELING_PROXY_URL");

    // Paths for BROKER_RECOVERY_LOG_PARAMETERS
    public static final IConfigPath LOG_MAX_FILE_SIZE = ConfigFactory.createConfigPath(LOG_PARAM).append("RECOVERY_LOG_MAX_FILE_SIZE");
    public static final IConfigPath LOG_BLOCK_SIZE = ConfigFactory.createConfigPath(LOG_PARAM).append("RECOVERY_LOG_BLOCK_SIZE"); 
    public static final IConfigPath LOG_QUEUE_SIZE = ConfigFactory.createConfigPath(LOG_PARAM).append("RECOVERY_LOG_QUEUE_SIZE"); 
    public static final IConfigPath NOTIFY_LOG_FACTOR = ConfigFactory.createConfigPath(LOG_PARAM).append("RECOVERY_LOG_NOTIFY_FACTOR");
    public static final IConfigPath LOG_PATH = ConfigFactory.createConfigPath(LOG_PARAM).append("RECOVERY_LOG_PATH");

    // Paths for BROKER_TXN_PARAMETERS 
    public static final IConfigPath TXN_IDLE_TIMEOUT = ConfigFactory.createConfigPath(TXN_PARAM).append("TXN_IDLE_TIMEOUT");
    public static final IConfigPath TXN_BUFFER_SIZE = ConfigFactory.createConfigPath(TXN_PARAM).append("TXN_BUFFER_SIZE");
	public static final IConfigPath TXN_PRIMARY_THREADS = ConfigFactory.createConfigPath(TXN_PARAM).append("TXN_PRIMARY_THREADS");
	public static final IConfigPath TXN_SECONDARY_THREADS = ConfigFactory.createConfigPath(TXN_PARAM).append("TXN_SECONDARY_THREADS");

    // Paths for BROKER_DATABASE_PARAMETERS 
    public static final IConfigPath DB_CHECK_INTERVAL = ConfigFactory.createConfigPath(DB_PARAM).append("DB_CHECK_INTERVAL");
    public static final IConfigPath DB_USER = ConfigFactory.createConfigPath(DB_PARAM).append("DB_USER");
    public static final IConfigPath DB_PASSWORD = ConfigFactory.createConfigPath(DB_PARAM).append("DB_PASSWORD");
    public static final IConfigPath DB_JDBC_DRIVER = ConfigFactory.createConfigPath(DB_PARAM).append("JDBC_DRIVER");
    public static final IConfigPath DB_CONNECT = ConfigFactory.createConfigPath(DB_PARAM).append("DB_CONNECT");
    public static final IConfigPath DB_PROPERTIES = ConfigFactory.createConfigPath(DB_PARAM).append("DB_PROPERTIES");
    
    // Paths for DUPLICATE_DETECTION_PARAMETERS
    public static final IConfigPath INDEXED_TXN = ConfigFactory.createConfigPath(INDEXED_TXN_PARAM).append("INDEXED_TXN");
    public static final IConfigPath INDEXED_TXN_DB_USER = ConfigFactory.createConfigPath(INDEXED_TXN_PARAM).append("INDEXED_TXN_DB_USER");
    public static final IConfigPath INDEXED_TXN_DB_PASSWORD = ConfigFactory.createConfigPath(INDEXED_TXN_PARAM).append("INDEXED_TXN_DB_PASSWORD");
    public static final IConfigPath INDEXED_TXN_DB_CONNECT = ConfigFactory.createConfigPath(INDEXED_TXN_PARAM).append("INDEXED_TXN_DB_CONNECT");
    public static final IConfigPath INDEXED_TXN_DB_PROPERTIES = ConfigFactory.createConfigPath(INDEXED_TXN_PARAM).append("INDEXED_TXN_DB_PROPERTIES");
	public static final IConfigPath INDEXED_TXN_JDBC_DRIVER = ConfigFactory.createConfigPath(INDEXED_TXN_PARAM).append("INDEXED_TXN_JDBC_DRIVER");
    public static final IConfigPath INDEXED_TXN_TABLE_NAME = ConfigFactory.createConfigPath(INDEXED_TXN_PARAM).append("INDEXED_TXN_TABLE_NAME");

    // Paths for BROKER_PUBSUB_PARAMETERS
    public static final IConfigPath PS_DB_QUEUE_SIZE = ConfigFactory.createConfigPath(PUBSUB_PARAMS).append("PS_DB_QUEUE_SIZE");

    // Paths for BROKER_NOTIFICATION_PARAMETERS
    public static final IConfigPath DMQ_NOTIFY_FACTOR = ConfigFactory.createConfigPath(NOTIFY_PARAM).append("DMQ_NOTIFY_FACTOR");

    // Paths for BROKER_SECURITY_PARAMETERS
    public static final IConfigPath ENABLE_SECURITY = ConfigFactory.createConfigPath(SECURITY_PARAM).append("ENABLE_SECURITY");
    /**
     * ENABLE_SECURITY, declared just above, is unboxed directly in setName and validateSecurity,
     * so those paths need a Boolean value there. validateInterPlugin alone treats a null value as
     * off.
     */
    public static final IConfigPath ENABLE_QOP_SECURITY = ConfigFactory.createConfigPath(SECURITY_PARAM).append("ENABLE_QOP_SECURITY");
    public static final IConfigPath ENABLE_ACCESS_MEDIATION = ConfigFactory.createConfigPath(SECURITY_PARAM).append("ENABLE_ACCESS_MEDIATION");

    // Paths for CONFIG_ELEMENT_REFERENCES
    public static final IConfigPath SECURITY_USERS_DIR = ConfigFactory.createConfigPath(REFERENCES).append("USERS_CONFIG_ELEMENTS_DIR");
    /**
     * SECURITY_USERS_DIR and SECURITY_ACLS_DIR must both be non-empty when security is on and no
     * cluster is referenced (see validateSecurity).
     */
    public static final IConfigPath SECURITY_GROUPS_DIR = ConfigFactory.createConfigPath(REFERENCES).append("GROUPS_CONFIG_ELEMENTS_DIR");
    public static final IConfigPath SECURITY_ACLS_DIR = ConfigFactory.createConfigPath(REFERENCES).append("ACL_CONFIG_ELEMENTS_DIR");
    public static final IConfigPath SECURITY_QOPS_DIR = ConfigFactory.createConfigPath(REFERENCES).append("QOP_CONFIG_ELEMENTS_DIR");
    /**
     * Reference to the routing definitions bean. getChildren shows a routes node when it is set,
     * and clone and getDeleteNames reach it through DefinitionsPlugin.
     */
    public static final IConfigPath REF_ROUTING = ConfigFactory.createConfigPath(REFERENCES).append("ROUTING_CONFIG_ELEMENT_REF");
    public static final IConfigPath REF_ACCEPTORS = ConfigFactory.createConfigPath(REFERENCES).append("ACCEPTOR_CONFIG_ELEMENT_REF");
    public static final IConfigPath REF_QUEUES = ConfigFactory.createConfigPath(REFERENCES).append("QUEUE_CONFIG_ELEMENT_REF");
    public static final IConfigPath REF_GLOBAL_SUBSCRIPTIONS = ConfigFactory.createConfigPath(REFERENCES).append("GLOBAL_SUBSCRIPTIONS_CONFIG_ELEMENT_REF");
    /**
     * Cluster reference. validateSecurity skips its domain and policy check when it is set,
     * setName and validateInterPlugin update the cluster with the broker, and template clones made
     * with configBeanOnly drop it.
     */
    public static final IConfigPath REF_CLUSTER = ConfigFactory.createConfigPath(REFERENCES).append("CLUSTER_CONFIG_ELEMENT_REF");

    // Paths for the ROUTINGS CONFIG_ELEMENT_REFERENCES
    public static final IConfigPath REF_ROUTING_ROUTES = ConfigFactory.createConfigPath(REF_ROUTING).append("ROUTE_LIST"); 

    // Paths for BROKER_CLUSTER_PARAMETERS
    public static final IConfigPath LB_ENABLED = ConfigFactory.createConfigPath(CLUSTER_PARAM).append("ENABLE_LOAD_BALANCING");
    public static final IConfigPath LB_WEIGHT = ConfigFactory.createConfigPath(CLUSTER_PARAM).append("LOAD_BALANCING_WEIGHT");

    // Paths for CONNECTION_TUNING_PARAMETERS
    public static final IConfigPath TCP_NODELAY = ConfigFactory.createConfigPath(CONN_PARAM).append("TCP_NODELAY");
    public static final IConfigPath DOMAIN_SUFFIX_SEARCH_ORDER = ConfigFactory.createConfigPath(CONN_PARAM).append("DOMAIN_SUFFIX_SEARCH_ORDER");
    public static final IConfigPath MAX_CONNECTIONS = ConfigFactory.createConfigPath(CONN_PARAM).append("MAX_CONNECTIONS");

    //Paths for CIPHER_SUITE_INFO
    public static final IConfigPath CIPHER = ConfigFactory.createConfigPath(CIPHER_INFO).append("CIPHER"); 
    public static final IConfigPath DIGEST = ConfigFactory.createConfigPath(CIPHER_INFO).append("DIGEST"); 
    public static final IConfigPath USE_SONIC_SUITE = ConfigFactory.createConfigPath(CIPHER_INFO).append("USE_SONIC_SUITE"); 
    
    /**
     * Repository folder prefixes; BROKERS_PATH forms the location pattern returned by
     * getDSLocationPattern.
     */
    public final static String SECURITY_PATH = "/mq/security/";
    public static final String BROKERS_PATH = "/mq/brokers/";
	
    /**
     * No broker-specific state is set up here; every method reads the model through
     * getModel(false) when it runs.
     */
    public BrokerPlugin( IGUIPluginContext context, String iConfigID, IPluginFactory factory )
    {
        super( context, iConfigID, factory );
    }

    /**
     * Menu type 4 gets a broker-specific list with DeleteBrokerAction and rename; every other type
     * uses the superclass menu unchanged.
     */
    public JComponent[] getMenuItems( int menuType )
    {
        if ( menuType == 4 )
        {   
            JComponent[] items = new JComponent[]
            {
                new JBasicMenuItem(new DeleteBrokerAction(this, this)),
                new JBasicMenuItem(new RenamePluginAction( this )),
            };
            return items;
        }
        return super.getMenuItems( menuType );
    }
    
    /**
     * Renames the broker by writing the new name into its bean, asking first unless confirmed is
     * true. A declined prompt surfaces as UnsupportedOperationException rather than a return
     * value. Returns the updated bean, or null if any step after the prompt throws, with
     * attributes already written left as set.
     */
    public Object setName(String newName, boolean confirmed)
    {
        // prompt user if true
        if(!confirmed)
        {
        	int ret = MgmtConsole.getMgmtConsole().showConfirmDialog("Are you sure you want to rename broker '" + this.getName()
        	        + "'.\r\nThis may require the Broker database tables to be recreated.", 
                    "Rename Configuration",
                    JOptionPane.QUESTION_MESSAGE,
                    JOptionPane.YES_NO_OPTION);
        	   
            // Any answer other than YES cancels the rename before the model is touched.
            if ( ret != JOptionPane.YES_OPTION )
            {
                throw new UnsupportedOperationException("Don't rename it");
            }
        }
        IConfigBean model;

        try
        {
            model = (IConfigBean)((ConfigBeanModel)getModel(false)).getData();
        
            // Check name of route node to see if it is equal to name of broker, if so replace it
            if(isBrokerAndRouteNameSame())
            {
                // This comparison must run before BROKER_NAME is overwritten, since
                // isBrokerAndRouteNameSame reads the old name from the same bean. For example,
                // broker and route node both 'B1' renamed to 'B2' changes both, while a route node
                // 'R1' stays 'R1'.
                model.setAttribute(ROUTE_NODE_NAME, newName);
            }
        
            // set new broker config item name
            model.setAttribute(BROKER_NAME, newName);
        
            // Templates are skipped. For a secured broker, the authentication domain and
            // authorization policy are set again for the new name. ENABLE_SECURITY is unboxed
            // directly, so a missing value throws and ends in the null return below.
            if(!(model instanceof IConfigPrototype) && ((Boolean)model.getAttribute(ENABLE_SECURITY)).booleanValue())
            {
                InterPluginValidation.setAuthenticationDomain(this, model);
                InterPluginValidation.setAuthorizationPolicy(this, model);

                // When the broker references a cluster, propagateBrokerInClustersDomain returns a
                // Vector of beans. Only a non-empty result is copied to an array and stored, in
                // one storeConfigElements call with an empty second array.
                IConfigBean clusterBean = (IConfigBean)model.getAttribute(REF_CLUSTER);
                if(clusterBean != null)
                {
                    Vector newBeans = InterPluginValidation.propagateBrokerInClustersDomain(model, clusterBean, getPluginContext());
                    if(!newBeans.isEmpty())
                    {
                        // convert to array
                        IConfigElement[] beans = new IConfigElement[newBeans.size()];
                        newBeans.toArray(beans);
                        model.getConfigServer().storeConfigElements(beans, new String[]{});
                    }
                }
            }
            return model;
        }
        catch(Exception e)
        {
            // Failures go to standard error only; the caller receives null and no dialog is shown.
            System.err.println("Failed to set internal name - " + e.getMessage());
            return null;
        }
    }
    
    // Returns true if the name of the broker matches name of route node
    private boolean isBrokerAndRouteNameSame()
    {
    	// Starts false, so any failure reading the model counts as a mismatch. Both names null
    	// counts as a match. A null broker name with a set route node name throws on equals, which
    	// the empty catch turns into false.
    	boolean retval = false;
    	
    	// Get the current broker name and route node name
        IConfigBean model;
		try {
			model = (IConfigBean)((ConfigBeanModel)getModel(false)).getData();			
			String brokerNameVal = (String)model.getAttribute(BROKER_NAME);
			String routeNodeVal = (String)model.getAttribute(ROUTE_NODE_NAME);
			
			if((brokerNameVal == null) && (routeNodeVal == null)){
				retval = true;
			}
			else if(brokerNameVal.equals(routeNodeVal))
			{
				retval = true;
			}			
		} catch (Exception e) {			
		}     	
        
        return retval;
    }

    /**
     * A new content pane is created on every call; nothing is cached on the plugin.
     */
    public IContentPane getPluginContentPane()
    {
        return new PluginContentPane(this);
    }

    /**
     * Wires a new property sheet to a validator and a propagator for this broker. The validator
     * receives the provider combo box and the SSL provider stored at open time, so
     * validateSSLParameters can later compare the edited value against it and undo a declined
     * change.
     */
    public JPropSheetDialog getPropSheetDialog()
    {
        BrokerPropSheet brokerPropSheet = new BrokerPropSheet(MgmtConsole.getMgmtConsole(), getModelMetaData());
        
        BrokerValidator validator = new BrokerValidator( this );
        
        // Fallback provider class, used when the stored value cannot be read; it is the same value
        // that buildModelInternalDefaults writes.
        String providerClassName = 
        	"progress.message.net.ssl.jsafe.jsafeSSLImpl";
        try 
        {
        	// A stored null replaces the fallback with null, which makes validateSSLParameters
        	// skip its provider-change check entirely.
        	providerClassName = (String)((ConfigBeanModel)getModel(false)).getData().getAttribute(SSL_PROVIDER); 
        }
        catch (Exception e) 
        {
        }
        // The sheet's SSL cipher-provider combo box is handed over as the control to reset when a
        // provider change is declined.
        validator.setProviderTextField(brokerPropSheet.m_ssl.m_cipherProvider);
        validator.setSslProvider(providerClassName);
        brokerPropSheet.setValidator( validator );
        // The sheet is passed to the propagator so it can read the password and cipher info when
        // an edit is propagated.
        BrokerPropagator propagator = new BrokerPropagator( this , this, brokerPropSheet );
        brokerPropSheet.setPropagator(propagator);
        return brokerPropSheet;
    }

    public String getConfigTypeID()
    {
        return("MQ_BROKER");
    }

    /**
     * @see com.bradetec.ma.plugin.gui.AbstractGUIPlugin#getDSLocationPattern()
     */
    public String getDSLocationPattern()
    {
        // Yields '/mq/brokers/{0}', with the {0} slot left for the caller to fill.
        return(BROKERS_PATH + "{0}");
    }

    public boolean hasChildren()
    {
        // Always reports children, even when getChildren would find no references or no model at
        // all.
        return(true);
    }

    public IPlugin[] getChildren()
    {
        // Builds child nodes from the broker bean's references in the order queues, acceptors,
        // routes. Each lookup has its own try, so a failing one is skipped without losing the
        // others. Returns null, not an empty array, when no model is loaded. Global subscriptions
        // are never added as a child node.
        List children = new ArrayList();
        
        ConfigBeanModel cBeanModel = (ConfigBeanModel)getModel(false);
        if ( cBeanModel == null )
        {
            return(null);
        }
        IConfigBean configBean = (IConfigBean)cBeanModel.getData();
        
        try 
        {
            // A non-null reference is all the queues node needs; the referenced bean itself is not
            // read.
            if (configBean.getAttribute(REF_QUEUES) != null)
            {
                // The queue and route nodes are keyed by this broker's config ID, while the
                // acceptors node below is keyed by the acceptors bean's own name.
                children.add(InterPluginValidation.createQueuesNodePlugin(m_context, getConfigID()));
            }
        } 
        catch (Exception e) { }

        try 
        {
            IConfigBean acceptors = (IConfigBean)configBean.getAttribute(REF_ACCEPTORS);
            if (acceptors != null)
            {
                children.add(new AcceptorsPluginFactory().createPlugin(m_context, acceptors.getName()));
            }
        } 
        catch (Exception e) { }
        
        try 
        {
            if (configBean.getAttribute(REF_ROUTING) != null)
            {
                children.add(new RoutesNodePluginFactory().createPlugin(m_context, getConfigID()));
            }
        }
        catch (Exception e) {}            

        // toArray fills the pre-sized array; for example, two found references give a two-element
        // array.
        IPlugin[] childArray = new IPlugin[children.size()];
        return((IPlugin[])children.toArray(childArray));
    }

    public Object clone(boolean configBeanOnly)
    {
        // Makes the superclass copy, then deep-copies each referenced child bean (queues,
        // acceptors, routing, global subscriptions) through its own plugin and points the copy's
        // references at the new child beans. Children are read from this broker's model and
        // written into the copy's. On any failure, a console message is shown and null is
        // returned.
        BrokerPlugin broker = (BrokerPlugin)super.clone(configBeanOnly);
        
        IConfigBean myModel;
        IConfigBean brkModel;
        
        try 
        {
            // This is the model of the new clone returned by super.clone, and every change
            // below is applied to it.
            brkModel = (IConfigBean)((ConfigBeanModel)broker.getModel(false)).getData();
            myModel = (IConfigBean)((ConfigBeanModel)getModel(false)).getData();

            if(configBeanOnly)
            {
                // With configBeanOnly set, the copy gets a placeholder name instead of carrying
                // the source broker's name.
                brkModel.setAttribute(BROKER_NAME, "_internal_temporary_broker_name_");
            }
            // clone each child file
            IConfigBean queues = (IConfigBean)myModel.getAttribute(REF_QUEUES);
            // Each child is loaded by name through its factory and cloned with the same
            // configBeanOnly flag. A reference that is null on the source is not replaced on the
            // copy.
            if (queues != null)
            {
                QueuesPlugin queuesPlugin = (QueuesPlugin)((new QueuesPluginFactory()).createPlugin(m_context, queues.getName(), false));
                IGUIConfigPlugin queuesClone = (IGUIConfigPlugin)queuesPlugin.clone(configBeanOnly);
                // The copy's reference now points at the bean held by the cloned child's model,
                // not at the source broker's child.
                brkModel.setAttribute(REF_QUEUES, (IConfigBean)((ConfigBeanModel)queuesClone.getModel(false)).getData());
            }
            
            IConfigBean acceptorsModel = (IConfigBean)myModel.getAttribute(REF_ACCEPTORS);
            if (acceptorsModel != null)
            {
                AcceptorsPlugin acceptorPlugin = (AcceptorsPlugin)((new AcceptorsPluginFactory()).createPlugin(m_context, acceptorsModel.getName()));
                IGUIConfigPlugin acceptorClone = (IGUIConfigPlugin)acceptorPlugin.clone(configBeanOnly);
                brkModel.setAttribute(REF_ACCEPTORS, (IConfigBean)((ConfigBeanModel)acceptorClone.getModel(false)).getData());
            }
            
            IConfigBean routes = (IConfigBean)myModel.getAttribute(REF_ROUTING);
            if (routes != null)
            {
                DefinitionsPlugin definitionsPlugin = (DefinitionsPlugin)(new DefinitionsPluginFactory()).createPlugin(m_context, routes.getName());
                IGUIConfigPlugin definitionsClone = (IGUIConfigPlugin)definitionsPlugin.clone(configBeanOnly);
                brkModel.setAttribute(REF_ROUTING, (IConfigBean)((ConfigBeanModel)definitionsClone.getModel(false)).getData());
            }
            
            IConfigBean globalSubs = (IConfigBean)myModel.getAttribute(REF_GLOBAL_SUBSCRIPTIONS);
            if (globalSubs != null)
            {
                GlobalSubscriptionsPlugin subsPlugin = (GlobalSubscriptionsPlugin)(new GlobalSubscriptionsPluginFactory()).createPlugin(m_context, globalSubs.getName());
                IGUIConfigPlugin subscriptionsClone = (IGUIConfigPlugin)subsPlugin.clone(configBeanOnly);
                brkModel.setAttribute(REF_GLOBAL_SUBSCRIPTIONS, (IConfigBean)((ConfigBeanModel)subscriptionsClone.getModel(false)).getData());
            }
        
            // For a non-template copy, the copy's cluster reference, as produced by the superclass
            // clone, is passed with the new bean to updateClusters.
            if(!(brkModel instanceof IConfigPrototype)) // not a template
            {
                IConfigBean cluster = (IConfigBean)brkModel.getAttribute(REF_CLUSTER);
                if (cluster != null)
                {
                    InterPluginValidation.updateClusters(cluster, brkModel, getPluginContext());
                }
            }
            else
            {
                // Template copies made with configBeanOnly lose their cluster reference; a
                // template cloned without that flag keeps it.
                if (configBeanOnly == true)
                {
                    // Templates can not reference clusters 
                    IConfigBean cluster = (IConfigBean)brkModel.getAttribute(REF_CLUSTER);
                    if (cluster != null)
                    {
                        brkModel.removeAttribute(REF_CLUSTER);                                                                           
                    }
                }
            }
        } 
        catch (Exception e1) 
        {
            // Reports the failure with the source broker's config ID and returns null, so callers
            // must handle a missing clone.
            MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to clone broker: " + getConfigID(), e1, false);
            return null;
        }
        //New broker contains the cloned children and references.
        // Return new broker
        return broker;
    }

    private IConfigBean getBrokerBean(ModelObjectAdapter mobj) throws Exception
    {
        // Same lookup as BrokerValidator.getConfigBean: the adapter's model object is a
        // ConfigBeanModel whose data is the broker bean.
        return (IConfigBean)((ConfigBeanModel)mobj.getModelObject()).getData();
    }

    /**
     * Seeds a broker bean's SSL section with a default provider, cipher suites, certificate chain
     * form and file locations, key settings, and client authentication off. An exception is
     * printed and swallowed, so values set before the failing call stay in place.
     */
    protected void buildModelInternalDefaults(IConfigBean model)
    {
        try
        {
            // SSLPanel derives the cipher list from one suite name; in developer mode the result
            // is echoed to standard output.
            String cipherSuites = SSLPanel.buildDefaultCipherSuites("RSA_With_AES_128_CBC_SHA");
            if (MgmtConsole.DEVELOPER_MODE)
            {
                System.out.println(cipherSuites);
            }
            model.setAttribute(SSL_PROVIDER, "progress.message.net.ssl.jsafe.jsafeSSLImpl");
            model.setAttribute(SSL_CIPHER, cipherSuites);
            model.setAttribute(SSL_CHAIN_FORM, "PKCS7");
            model.setAttribute(SSL_CHAIN, "certs/server.p7c");
            model.setAttribute(SSL_DIRECTORY, "certs/ca");
            model.setAttribute(SSL_KEY, "certs/serverKey.pkcs8");
            model.setAttribute(SSL_KEY_PASSWORD, "password");
            model.setAttribute(SSL_CLIENT, Boolean.FALSE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checks a broker model at creation and on every edit, and fills in names and child beans at
     * creation. The SSL check depends on setSslProvider and setProviderTextField being called
     * before validateModelEdit; a null m_sslProvider skips it.
     */
    public static class BrokerValidator extends ConfigBeanValidator
    {

        public BrokerValidator( BrokerPlugin plugin )
        {
            // Only the owning plugin is stored here; the two SSL fields stay null until their
            // setters run.
            m_broker = plugin;
        }

        /**
         * Sets the broker name (and the routing node name if it is not set yet)
         * in the broker model and creates the default children.
         */
        public void validateModelCreation(ModelObjectAdapter mobj) throws ModelValidationException
        {
            IConfigBean o = null;
            try
            {
                o = getConfigBean(mobj);
                // The broker name comes from the adapter's NAME aspect and also seeds
                // ROUTE_NODE_NAME when that is unset. For example, a new broker 'B1' with no route
                // node name gets route node 'B1', while an existing route node name is kept.
                String brkName = (String) mobj.getAspectValue(ModelAspectId.forName(ConfigBeanModel.NAME.toString()));

                o.setAttribute(BROKER_NAME, brkName);
                
                if (o.getAttribute(ROUTE_NODE_NAME) == null)
                {
                    o.setAttribute(ROUTE_NODE_NAME, brkName);
                }
            }
            catch(Exception e)
            {
                throw new ModelValidationException(e);
            }

            // Child beans are created after the names are written and before the superclass check,
            // so the superclass sees a model whose references are already filled.
            createDefaultChildBeans(mobj);
            super.validateModelCreation(mobj);
        }
        
        public void validateModelEdit(ModelObjectAdapter mobj) throws ModelValidationException
        {
            // The checks run in a fixed order and stop at the first ModelValidationException:
            // control number, security settings, cluster and domain updates, SSL provider change,
            // then the superclass. validateInterPlugin changes domain and cluster data, so it runs
            // only after the control number and security checks pass.
            validateControlNumber(mobj);
            validateSecurity(mobj);
            validateInterPlugin(mobj );
            validateSSLParameters(mobj );
            super.validateModelEdit(mobj);
        }

        private IConfigBean getConfigBean(ModelObjectAdapter mobj) throws Exception
        {
            return (IConfigBean)((ConfigBeanModel)mobj.getModelObject()).getData();
        }
        
        private IConfigBean getBeanFromPlugin(IConfigPlugin plugin, boolean isTemplate) throws Exception
        {   
            IGUIConfigPlugin child = (IGUIConfigPlugin)plugin;
            // Passes true and isTemplate to getModel, so each child model is requested in the same
            // template mode as the broker.
            return (IConfigBean)((ConfigBeanModel)(child.getModel(true, isTemplate))).getData();
        }
        
        private void validateControlNumber(ModelObjectAdapter mobj) throws ModelValidationException
        {
           try
            {
                // The control number is read from the adapter's aspect and decoded against the
                // plugin's release version. A decodable number with an unrecognised product code
                // gets its own message.
                String controlString = (String)mobj.getAspectValue(ModelAspectId.forName(PRODUCT_CONTROL_NUMBER.toString())); 
                ProductDecoder decoder = new ProductDecoder(m_broker.getReleaseVersion(), controlString);
                if(!decoder.checkProductCode())
                {
                    throw new ModelValidationException("Control Number is valid but Product Code is not recognized!");
                }
            }
            catch(ModelValidationException me)
            {
                // pass through exception
                throw me;
            }
            catch(Exception e)
            {
                // The separate catch above is needed because ModelValidationException is itself an
                // Exception; without it, the specific product-code message would be replaced here
                // by this generic one.
                throw new ModelValidationException("Invalid control number specified.");
            }
        }
        
        private void validateSecurity(ModelObjectAdapter mobj) throws ModelValidationException
        {
            // Requires non-empty users and ACL directory references when security is on and no
            // cluster is referenced. For example, security on, no cluster, ACL directory set but
            // users directory empty fails with the combined message. A null ENABLE_SECURITY fails
            // through the generic catch.
            try 
            {
               IConfigBean model = getConfigBean(mobj);
               
               
               String acl_dir = (String)model.getAttribute(SECURITY_ACLS_DIR);  
               String users_dir = (String)model.getAttribute(SECURITY_USERS_DIR);  

               // 
               // Domain and policy are only required for brokers without a cluster reference
               //
               if (((Boolean)model.getAttribute(ENABLE_SECURITY)).booleanValue() && model.getAttribute(REF_CLUSTER) == null)
               {
                    // Null and the empty string are treated alike; both directories give the same
                    // message, so the user is not told which one is missing.
                    if (users_dir == null || users_dir.length() == 0)
                    {
                        throw new ModelValidationException("To enable security, you must specify both an "
                                + "authentication domain and a security policy");
                    }
    
                    if (acl_dir == null || acl_dir.length() == 0)
                    {
                        throw new ModelValidationException("To enable security, you must specify both an "
                                + "authentication domain and a security policy");
                    }
               }               
            } 
            catch(ModelValidationException me)
            {
                throw me;
            }
            catch (Exception e) 
            {
                throw new ModelValidationException(e);
            }
        }

        private void createDefaultChildBeans(ModelObjectAdapter mobj) throws ModelValidationException
        {
            // Fills only the null references (queues, acceptors, global subscriptions, routing)
            // with new child beans, built by their factories with a null ID. Any failure aborts
            // creation as a ModelValidationException, possibly after some references were already
            // set.
            try
            {
                IConfigBean model = getConfigBean(mobj);

                IGUIPluginContext context = m_broker.getPluginContext();
    
                // The template flag is passed to every child, so a template broker gets children
                // requested in template mode.
                boolean tempModel = model instanceof IConfigPrototype;

                // Only missing references are filled in, so a blank template's
                // reference lists are not filled with the broker default values.
                
                IConfigBean queues = (IConfigBean)model.getAttribute(REF_QUEUES);
                IConfigBean acceptors = (IConfigBean)model.getAttribute(REF_ACCEPTORS);
                IConfigBean gSubscriptions = (IConfigBean)model.getAttribute(REF_GLOBAL_SUBSCRIPTIONS);
                IConfigBean routes = (IConfigBean)model.getAttribute(REF_ROUTING);
    
                IConfigBean child; 
                if (queues == null)
                {
                    QueuesPluginFactory factory = new QueuesPluginFactory();
                    child  = getBeanFromPlugin(factory.createPlugin(context, null, false), tempModel);
                    model.setAttribute(REF_QUEUES, child);
                }
                if (acceptors == null)
                {
                    AcceptorsPluginFactory factory = new AcceptorsPluginFactory();
                    child = getBeanFromPlugin(factory.createPlugin(context, null), tempModel);
                    // The acceptors bean is initialized from the broker model and the template
                    // flag before it is attached to the broker.
                    AcceptorsPlugin.initialize( model, child, tempModel );
                    model.setAttribute(REF_ACCEPTORS, child);
                }
                if (gSubscriptions == null)
                {
                    GlobalSubscriptionsPluginFactory factory = new GlobalSubscriptionsPluginFactory();
                    child = getBeanFromPlugin(factory.createPlugin(context, null), tempModel);
                    model.setAttribute(REF_GLOBAL_SUBSCRIPTIONS, child);
                }
                if (routes == null)
                {
                    DefinitionsPluginFactory factory = new DefinitionsPluginFactory();
                    child = getBeanFromPlugin(factory.createPlugin(context, null), tempModel);
                    model.setAttribute(REF_ROUTING, child);
                }
            }
            catch (Exception e) 
            {
                throw new ModelValidationException(e);
            }        
        }

        private void validateInterPlugin(ModelObjectAdapter mobj) throws ModelValidationException
        {
            // Sets the authentication domain and authorization policy again when security is on,
            // with null treated as off. It then checks and updates clusters for every broker the
            // edit affects: the instances of a template, or the broker itself.
            try 
            {
                m_broker.getPluginContext().getConfigContext().getConfigServer();
                
                IConfigBean model = getConfigBean(mobj);

                Boolean isEnableSecurity = (Boolean) model.getAttribute(ENABLE_SECURITY);
                if(isEnableSecurity != null && isEnableSecurity.booleanValue())
                {
                    InterPluginValidation.setAuthenticationDomain(m_broker, model);
                    InterPluginValidation.setAuthorizationPolicy(m_broker, model);
                }
    
                // changes to broker - if any repairs need to be done in domain/cluster

                IConfigBean[] brokerBeans = getBrokerInstances(model);

                IConfigBean cluster = (IConfigBean)model.getAttribute(REF_CLUSTER);
                
                if(cluster != null)
                {
                    // Member brokers are checked against the cluster only when one is referenced.
                    InterPluginValidation.checkMemberBrokers(cluster, brokerBeans);
                }
                
                // updateClusters runs even when no cluster is referenced, receiving a null
                // cluster.
                InterPluginValidation.updateClusters(cluster, brokerBeans, m_broker.getPluginContext());
            }
            catch(ModelValidationException me)
            {
                throw me;
            }
            catch (Exception e)
            {
                throw new ModelValidationException(e);
            }
        }

        private IConfigBean[] getBrokerInstances(IConfigBean model) throws Exception
        {         
            // For a template plugin, returns every instance created from the template bean, which
            // may be an empty array; otherwise returns a one-element array holding the model. The
            // template branch casts the model to IConfigPrototype, so m_broker.isTemplate() must
            // agree with the model's type.
            IConfigBean[] brokers = null;
            
            if(m_broker.isTemplate())
            {
                ArrayList brokerBeans = new ArrayList();
                IConfigPrototype brokerProto = (IConfigPrototype)model;
                
                IConfigBean cluster = (IConfigBean)model.getAttribute(REF_CLUSTER);

                Iterator iter = brokerProto.getPrototypeInstances().iterator();
                while(iter.hasNext())
                {
                    brokerBeans.add(iter.next());
                }
                
                brokers = (IConfigBean[])brokerBeans.toArray(new IConfigBean[brokerBeans.size()]);
            }
            else
            {
                brokers = new IConfigBean[]{model};
            }
            
            return brokers;
        }
        
        private boolean isSSLinAcceptorsList(IConfigBean model) throws ConfigServiceException
        {
            IAttributeList acceptors;
            
            IConfigBean acceptor;
            String url;
            
            acceptors = (IAttributeList)model.getAttribute(AcceptorsPlugin.ACCEPTOR_LIST);
            for (Iterator iter = acceptors.iterator(); iter.hasNext();) 
            {
                acceptor = (IConfigBean)iter.next();
                url = (String)acceptor.getAttribute(AcceptorsPlugin.ACCEPTOR_URL);

                if (url != null && (url.startsWith("ssl") || 
                                    url.startsWith("https")))
                {
                    // Returns on the first match, so later acceptors are not examined.
                    return true;
                }
            }
            return false;
        }
        
        private void validateSSLParameters(ModelObjectAdapter mobj) throws ModelValidationException
        {
            // Asks for confirmation only when the provider has changed since the dialog opened and
            // at least one acceptor uses an SSL or HTTPS URL. Only an explicit NO aborts: the old
            // provider is written back and shown again in the combo box, then the edit is
            // rejected. Any other answer lets the new provider stand.
            try
            {
                IConfigBean model = (IConfigBean)((ConfigBeanModel)mobj.getModelObject()).getData();

                String srcProvider = (String)model.getAttribute(SSL_PROVIDER);
                // equals is called on the stored starting value, so a null edited provider still
                // counts as a change when the starting value is set.
                if ((m_sslProvider != null) && 
                	(!m_sslProvider.equals(srcProvider)))
                {
                	IConfigBean modelAcceptors = 
                		   (IConfigBean)model.getAttribute(REF_ACCEPTORS);
                	if ((modelAcceptors != null) && 
                		(isSSLinAcceptorsList(modelAcceptors)))
                	{
                		if (MgmtConsole.getMgmtConsole().showConfirmDialog(
                				"Are you sure you want to change the SSL provider?" +
                				" Changing the provider might invalidate the ciphers selected" +
								" in your individual SSL acceptors. Do you want to proceed?",
								"Acceptor parameters",
                				JOptionPane.QUESTION_MESSAGE, 
								JOptionPane.YES_NO_OPTION) 
							== JOptionPane.NO_OPTION)
                		{
                			try
                			{
	                			// Written back before the rejection, so the bean and the combo box
	                			// both show the original provider again.
	                			model.setAttribute(AcceptorsPlugin.SSL_PROVIDER, m_sslProvider);
								m_providerComboBox.setSelectedItem(m_sslProvider);
                			}
                			catch (ConfigServiceException ec)
                			{
                				throw new ModelValidationException("Could not revert provider value", ec);
                			}
                			// Thrown after a successful revert to stop validateModelEdit before
                			// the superclass check runs.
                			throw new ModelValidationException("SSL Provider not changed");
                		}
                	}
                }
            }
            catch(ModelValidationException me)
            {
                throw me;
            }            
            catch(Exception e)
            {
                // Any other failure, such as a missing acceptor list, is wrapped with its cause's
                // message.
                throw new ModelValidationException("Validation of SSL Parameters failed " + e.getMessage(), e);
            }
        }
        
        public void setSslProvider(String sslProvider)
        {
        	// Starting provider recorded when the dialog opens; validateSSLParameters compares the
        	// edited value with it.
        	m_sslProvider = sslProvider;
        }

        public void setProviderTextField(JComboBox providerComboBox)
        {
        	// Combo box that validateSSLParameters resets to the starting provider when a provider
        	// change is declined.
        	m_providerComboBox = providerComboBox;
        }
        
        private String m_sslProvider;
        private BrokerPlugin m_broker;
        private JComboBox m_providerComboBox;
    }
    
    /**
     * Propagates broker edits and computes the names to delete along with a broker. The property
     * sheet may be null, as DeleteBrokerAction passes it; only propagateModelEdit reads the sheet.
     */
    static class BrokerPropagator extends ConfigBeanPropagator
    {
        public BrokerPropagator(BrokerPlugin broker, IGUIConfigPlugin configPlugin, BrokerPropSheet broker_propSheet)
        {
            super(configPlugin);
            m_broker = broker;
            m_propSheet = broker_propSheet;
        }
        
        public void propagateModelEdit(ModelObjectAdapter mobj) throws ModelPropagationException
        {
            // Copies the broker password, when the sheet returns one, and the cipher info map,
            // when present, into the bean before handing off to the superclass. Each write failure
            // is wrapped with the field it concerns, and a null password leaves the stored value
            // unchanged.
            IAttributeMap bModel = ((ConfigBeanModel)mobj.getModelObject()).getData();
            
            // Propagate Broker Password
            String bValue = m_propSheet.getBrokerPassword();
            try 
            { 
                if (bValue != null)
                {
                    bModel.setAttribute(BROKER_PASSWORD, bValue);
                }
            }
            catch (Exception e) 
            { 
                throw new ModelPropagationException("Could not set the BROKER_PASSWORD field", e);
            }

            // Cipher Info
            if (m_propSheet.getCipherInfo() != null)
            {
                try 
                { 
                    IAttributeMap cValue = m_propSheet.getCipherInfo();
                    bModel.setAttribute(BrokerPlugin.CIPHER_INFO, cValue);                    
                }
                catch (Exception e) 
                { 
                    throw new ModelPropagationException("Could not set the cipher info", e);
                }                
            }
            super.propagateModelEdit(mobj);
        }
        
        public void propagateModelDeletion(ModelObjectAdapter mobj) throws ModelPropagationException
        {
            super.propagateModelDeletion(mobj);
        }
        
        public void performModelDeletion(ConfigBeanModel cMod) throws ModelPropagationException
        {
            super.performModelDeletion(cMod);
        }
        
        protected String[] getDeleteNames(IConfigBean configBean)
        {
            // Lists config element names to delete with the broker. The broker comes first, then
            // the queues bean, the acceptors and routing plugins' own getDeleteNames lists, and
            // the global subscriptions bean. The cluster is never added. A failure is printed and
            // the names collected so far are returned, so a partial list is possible.
            ArrayList objects = new ArrayList();
            
            try 
            {
                getConfigContext().getConfigServer();
                
                IConfigBean child;
                IConfigBean model = configBean;
                
                child = (IConfigBean)model.getAttribute(REF_QUEUES); 
                IConfigBean acceptors = (IConfigBean)model.getAttribute(REF_ACCEPTORS);
                IConfigBean routes = (IConfigBean)model.getAttribute(REF_ROUTING);
                IConfigBean globalSubs = (IConfigBean)model.getAttribute(REF_GLOBAL_SUBSCRIPTIONS);

                // add broker
                objects.add(model.getName());

                // add direct children and their children
                if (child != null)
                {
                    objects.add(child.getName());
                }
                if (acceptors != null)
                {
                    // Acceptors and routes are loaded through their plugins so their
                    // getDeleteNames results are merged in; queues and global subscriptions
                    // contribute only their own names.
                    AcceptorsPlugin plugin = (AcceptorsPlugin)(new AcceptorsPluginFactory()).createPlugin(m_broker.m_context, acceptors.getName()); 
                    objects.addAll(plugin.getDeleteNames());
                }
                if (routes != null)
                {
                    DefinitionsPlugin plugin = (DefinitionsPlugin)(new DefinitionsPluginFactory()).createPlugin(m_broker.m_context, routes.getName()); 
                    objects.addAll(plugin.getDeleteNames());
                }
                if (globalSubs != null)
                {
                    objects.add(globalSubs.getName());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Order is kept from collection; for example, a broker with only queues gives two
            // names, the broker's and then the queues bean's.
            return (String[])objects.toArray(new String[objects.size()]);
        }
        
        
        private BrokerPropSheet m_propSheet;
        private BrokerPlugin m_broker;
    }
    
    
    /**
     * Delete menu action for a broker. Deletion is routed to
     * BrokerPropagator.performModelDeletion, the class that defines getDeleteNames for brokers.
     */
    public static class DeleteBrokerAction extends DeletePluginAction {

        public DeleteBrokerAction(BrokerPlugin brokerPlugin, IGUIPlugin plugin) {
            super(plugin);
            m_broker = brokerPlugin;
        }

        protected void doDelete(IGUIConfigPlugin plugin) throws Exception {
            ConfigBeanModel cBeanMod = (ConfigBeanModel)plugin.getModel(false);
            // The propagator is built with a null property sheet, which is enough because the
            // deletion path does not read the sheet.
            new BrokerPropagator(m_broker, plugin , null).performModelDeletion(cBeanMod);
        }
        
        private BrokerPlugin m_broker;
    };    
    
    
    /**
     * Prints the broker bean and its four referenced children to standard output; the acceptors
     * and routing beans get detailed dumps. It makes no null checks on the references it follows.
     */
    private void debugBeanModel()
    {
        IConfigBean model;
        IConfigBean child;
        
        System.out.println("----------------------------------------------------");
        model = (IConfigBean)((ConfigBeanModel)getModel(false)).getData();
        debugBeanModel(model);

        child = (IConfigBean)model.getAttribute(REF_ACCEPTORS);
        debugAcceptorsBeanModel(child);

        child = (IConfigBean)model.getAttribute(REF_GLOBAL_SUBSCRIPTIONS);
        debugBeanModel(child);

        child = (IConfigBean)model.getAttribute(REF_QUEUES);
        debugBeanModel(child);
        
        child = (IConfigBean)model.getAttribute(REF_ROUTING);
        debugRoutingBeanModel(child);
    }
    
    private void debugBeanModel(IConfigBean configBean)
    {
        // Prints the bean name, whether it is a template and, if it was created from one, that
        // template's name, all on one line.
        System.out.print(configBean.getName());         
        if (configBean instanceof IConfigPrototype)
        {
            System.out.print(" is a template");
        }
        if (configBean.getPrototype() != null)
            System.out.print(" is instance of " + configBean.getPrototype().getName());
        System.out.println();
    }

    
    private void debugAcceptorsBeanModel(IConfigBean bean)
    {
        // Lists each acceptor by index with its name, its template status and where the list value
        // came from. DIRECT acceptors also list their direct entries by DIRECT_NAME. Exceptions
        // are printed instead of rethrown.
        debugBeanModel(bean);
        try
        {
            IAttributeList list = (IAttributeList)bean.getAttribute(AcceptorsPlugin.ACCEPTOR_LIST);
            System.out.println("    ACCEPTOR_LIST (" + list.size()+ ", " + debugMetaData(bean, AcceptorsPlugin.ACCEPTOR_LIST) + ")");
            for(int i = 0; i < list.size(); i++)
            {
                // List entries are addressed by a path made from the index; for example, index 2
                // becomes the path '2'.
                IConfigPath path = ConfigFactory.createConfigPath(Integer.toString(i));
                Object obj = list.getAttribute(path);
                IAttributeMetaData metaData = list.getAttributeMetaData(path);
                System.out.print("       " + i + " - ");
                if(obj instanceof IConfigElement)
                {
                    if (obj instanceof IConfigPrototype)
                    {
                        System.out.println((((IConfigElement)obj).getName()) + " (template)");                        
                    }
                    else
                    {
                        System.out.println((((IConfigElement)obj).getName())+ " (config element)");
                    }
                    
                    // Support for DIRECT type acceptors
                    if (((IConfigBean)obj).getConfigType().getName().equals("MQ_ACCEPTOR_DIRECT"))
                    {
                        // The direct list is read only when the acceptor's config type name
                        // matches exactly, and null entries in it are skipped.
                        IAttributeList directList = (IAttributeList) ((IConfigBean)obj).getAttribute(AcceptorsPlugin.ACCEPTOR_DIRECT_LIST); 
                        System.out.println("            DIRECT_LIST (" + directList.size() + ")");
                        for (int j = 0; j < directList.size(); j++)
                        {
                            IConfigBean model = (IConfigBean) directList.get(j);
                            if(model != null)
                            {
                                if (model instanceof IConfigPrototype)
                                {
                                    System.out.println("                " + 
                                            model.getAttribute(AcceptorsPlugin.DIRECT_NAME) + " (template)");
                                    
                                }
                                else
                                {
                                    System.out.println("                " + 
                                            model.getAttribute(AcceptorsPlugin.DIRECT_NAME) + " (config element)");
                                }
                            }                            
                        }
                    }
                }
                else if(obj == null)
                {
                    System.out.println("NULL!!!!!!");
                }
                else
                {
                    System.out.println(obj.toString() + " (" + obj.getClass().getName() + ")");
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void debugRoutingBeanModel(IConfigBean bean)
    {
        // The same listing for the routing bean's ROUTES list, without the DIRECT expansion. The
        // template test comes first, so templates are labelled as such.
        debugBeanModel(bean);
        try
        {
            IAttributeList list = (IAttributeList)bean.getAttribute(RoutesNodePlugin.ROUTES);
            System.out.println("    ROUTE_LIST (" + list.size() + ", " + debugMetaData(bean, RoutesNodePlugin.ROUTES) + ")");
            for(int i = 0; i < list.size(); i++)
            {
                IConfigPath path = ConfigFactory.createConfigPath(Integer.toString(i));
                Object obj = list.getAttribute(path);
                IAttributeMetaData metaData = list.getAttributeMetaData(path);
                System.out.print("       " + i + " - ");
                if (obj instanceof IConfigPrototype)
                {
                    System.out.println((((IConfigElement)obj).getName()) + " (template)");                        
                }
                else if(obj instanceof IConfigElement)
                {
                    System.out.println((((IConfigElement)obj).getName())+ " (config element)");
                }
                else if(obj == null)
                {
                    System.out.println("NULL!!!!!!");
                }
                else
                {
                    System.out.println(obj.toString() + " (" + obj.getClass().getName() + ")");
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private String debugMetaData(IAttributeMap bean, IConfigPath path)
    {
        // Labels where an attribute's value comes from by testing template, config type, then
        // bean, in that order, so the first match wins. For example, metadata reporting both
        // template and bean origin reads 'Template'. Any exception gives 'ERROR'.
        try
        {
            IAttributeMetaData metaData = bean.getAttributeMetaData(path);
            if (metaData.isFromPrototype())
            {
                return "Template";
            }
            else if (metaData.isFromConfigType())
            {
                return "Default/Fixed";
            }
            else if (metaData.isFromConfigBean())
            {
                return "Instance";
            }
            else
            {
                return "Unknown";
            }
        }
        catch (Exception e)
        {
            return "ERROR";
        }
    }
}

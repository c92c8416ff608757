package com.bradetec.mq.gui.adminobjs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NamingSecurityException;

import progress.message.jclient.Queue;
import progress.message.jclient.QueueConnectionFactory;
import progress.message.jclient.Topic;
import progress.message.jclient.TopicConnectionFactory;
import progress.message.jclient.xa.XAQueueConnectionFactory;
import progress.message.jclient.xa.XATopicConnectionFactory;
import progress.message.resources.prMessageFormat;

/**
 * Reads and writes administered objects, either as serialized files in a
 * directory or as bindings in a JNDI context.
 */
public final class StoreManager {
    /**
     * Suffix used in filenames for objects. (value is "sjo")
     */
    private static final String FILE_SUFFIX = "sjo";

    /**
     * Empty means the initial context itself is used as the store.
     */
    private String  m_adminLookupContext = "";
    /**
     * Default passwords of connection factories, keyed by object name, gathered by list().
     */
    private Hashtable factoryPasswords = new Hashtable(100);

    /**
     * Comma-separated class names of the administered object types that
     * list() accepts from a JNDI context.
     */
    private static final String VALID_MO_CLASSNAMES = new StringBuffer()
    .append(Topic.class.getName())
    .append(',')
    .append(Queue.class.getName())
    .append(',')
    .append(TopicConnectionFactory.class.getName())
    .append(',')
    .append(QueueConnectionFactory.class.getName())
    .append(',')
    .append(XATopicConnectionFactory.class.getName())
    .append(',')
    .append(XAQueueConnectionFactory.class.getName())
    .append(',')
    .toString();

    /**
     * True when this manager stores objects in a JNDI context.
     */
    private boolean m_isJNDI = false;
    private Context m_context;
    private Context m_initialContext;
    
    private char[] illegalDestChars = {'\\', '/', ':', '*', '?', '"', '<', '>', '|', '!', '$'};
    private String illegalCharsString = 
        new String("\\, /, :, *, ?, \", <, >, |, !, $");

    /**
     * True when this manager stores objects as files in a directory.
     */
    private boolean m_isFile = false;
    private File    m_path;
    private static FilenameFilter m_fileFilter;
    
    /**
     * Should QCFs, TCFs durably deliver by default
     */
    private static final boolean PERSISTENT_DELIVERY =
    	new Boolean(System.getProperty("admin.persistentDelivery","false")).booleanValue();
    
    /**
     * Results of the last list() call, index-aligned: info[i] describes objects[i], stored under
     * names[i].
     */
    Object[] info = new Object[0];
    String[] names = new String[0];
    Object[] objects = new Object[0];
    public StoreManager(String path) throws Exception {
        super();
        m_isFile = true;
        m_path = new File(path);
        // The path must name an existing directory; a missing path or a plain file is rejected.
        if (!m_path.isDirectory()) throw new Exception(prAccessor.getString("STR054"));
        // The filter is static and shared by all file-mode instances; the first of them creates
        // it.
        if (m_fileFilter == null) m_fileFilter = new Filter();
    }
    
    public StoreManager(Hashtable env) throws Exception {
        super();
        // get the lookup name
        String adminLookupKey =
            prAccessor.getString("admin lookup context");
        // get the System properties
        Hashtable mergedEnv =
            (Hashtable)System.getProperties().clone();
        // System properties are cloned so the GUI settings merged in below do not change the
        // JVM-wide properties. The admin lookup context is first taken from the system property,
        // if set.
        String adminPropVal =
            (String) mergedEnv.get(adminLookupKey);
        if (adminPropVal != null) {
            m_adminLookupContext = adminPropVal;
        }
        // next, make the gui settings override the system properties
        Enumeration keys = env.keys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            // The GUI value for the admin lookup context overrides the system property and is not
            // added to the environment; every other key replaces the system property of the same
            // name. Keys must be Strings or the cast throws.
            if (((String)key).compareTo(adminLookupKey) == 0) {
                m_adminLookupContext = (String)env.get(key);
            } else {
                mergedEnv.put(key,env.get(key));
            }
        }
        m_isJNDI = true;
        m_context = m_initialContext = new InitialContext(mergedEnv);
        // if there is a lookup context, get the sub-context
        if (m_adminLookupContext.length() > 0 ) {
            m_context =
                (Context)m_context.lookup(m_adminLookupContext);
        }
    }

    /**
     * close store manager and free resources
     * @exception Exception naming error
     */
    public void close() throws Exception {
        if (m_isJNDI) m_context.close();
        // When no subcontext was looked up both fields hold the same context, and this check keeps
        // it from being closed twice.
        if (m_isJNDI && m_initialContext != m_context) m_initialContext.close();
    }

    public Object[] list() throws Exception {
        // Each call starts from empty arrays, so getNames() reflects only this call.
        info = new Object[0];
        names = new String[0];
        objects = new Object[0];
        if (m_isFile) {
            try {
                names = m_path.list(m_fileFilter);
                objects = new Object[names.length];
                for (int i=0; i< names.length; i++) objects[i] = readFile(names[i]);
            } catch (Exception e) {
                throw e;
            }
        }
        if (m_isJNDI) {
            NamingEnumeration ne = m_context.list("");
            Hashtable allBindings = new Hashtable();
            while (ne.hasMore()) {
                NameClassPair binding = (NameClassPair)ne.next();
                Object object;
                // A binding is kept when its class name occurs anywhere within the comma-separated
                // list, so the match is by substring, not by whole entry.
                if (VALID_MO_CLASSNAMES.indexOf(binding.getClassName()) >= 0) {
                    String jndiName = binding.getName();
                    try {
                    object = m_context.lookup(jndiName);
                    allBindings.put(jndiName, object);
                    } catch (Exception e) {
                    	// A binding that cannot be looked up is still listed under its name, with
                    	// "" in place of the object; below it gets a one-element String array as
                    	// its info.
                    	allBindings.put(jndiName, "");
                    }
                    }
            }
            objects = new Object[allBindings.size()];
            names = new String[objects.length];
            int i=0;
            // Names come out in Hashtable key order, not in the order the context listed them.
            Enumeration ee = allBindings.keys();
            while (ee.hasMoreElements()) {
                String key=(String)ee.nextElement();
                objects[i]=allBindings.get(key);
                names[i]=key;
                i++;
            }
        }
        // info is parallel to names and objects. A destination gives {name, "Topic" or "Queue",
        // physical name}, a connection factory gives itself, and anything else gives a String[1]
        // holding null. XA factories are subtypes of the plain factory classes, so they take the
        // factory branch.
        info = new Object[objects.length];
        for (int i=0; i< objects.length; i++) {
            if (objects[i] instanceof Topic || objects[i] instanceof Queue) {
                String[] destInfo = new String[3];
                if (m_isFile) destInfo[0] = names[i].substring(0, names[i].length()-4);
                else destInfo[0] = names[i];
                if (objects[i] instanceof Topic) {
                    destInfo[1]="Topic";
                    destInfo[2]=((Topic)objects[i]).getTopicName();
                }
                else {
                    destInfo[1]="Queue";
                    destInfo[2]=((Queue)objects[i]).getQueueName();
                }
                info[i] = destInfo;
            } else if (objects[i] instanceof TopicConnectionFactory 
                       || objects[i] instanceof QueueConnectionFactory) {
                info[i]=objects[i];
            } else {
                info[i] = new String[1];
            }
            String cfName = null;
            if (m_isFile) {
            	// File names end in "." plus FILE_SUFFIX, four characters, so "orders.sjo" becomes
            	// "orders". names[i] is overwritten here, after destInfo[0] was already taken from
            	// the unstripped name above; stripping earlier would cut four more characters from
            	// destinations.
            	cfName=names[i].substring(0, names[i].length()-4);
            	names[i]=cfName;
            }
            else cfName = names[i];
            // Passwords are kept by object name across calls; entries are only added or replaced,
            // never removed here.
            if (objects[i] instanceof TopicConnectionFactory && ((TopicConnectionFactory)objects[i]).getDefaultPassword() != null) {
            	factoryPasswords.put(cfName, ((TopicConnectionFactory)objects[i]).getDefaultPassword());
            }
            if (objects[i] instanceof QueueConnectionFactory && ((QueueConnectionFactory)objects[i]).getDefaultPassword() != null) {
            	factoryPasswords.put(cfName, ((QueueConnectionFactory)objects[i]).getDefaultPassword());
            }
        }
        return info;
    }
    /**
     * Fetch the names of the objects found by the last call to list()
     */
    
    public String[] getNames() {
    	// Before any list() this is an empty array. In file mode the names have the suffix
    	// removed.
    	return names;
    }
    
    public String getFactoryPassword(String cfName) {
    	// Returns null for a factory that had no default password, or for a name list() has not
    	// seen.
    	return (String)factoryPasswords.get(cfName);
    }

    /**
     * When storing to files, rejects object names that contain characters
     * not allowed in file names.
     * @param normalizedName the name the object is stored under
     * @exception Exception if the object name is invalid
     */
    private void checkStoredObjectName(String normalizedName)
	throws Exception 
    {
        // Only file-mode names are checked; JNDI names are bound as given.
        if ( m_isFile) {
            for (int i=0; i< illegalDestChars.length; i++) {
                if (normalizedName.indexOf(illegalDestChars[i]) != -1) {
                    String[] args = {normalizedName,illegalCharsString};
                    throw new Exception(prMessageFormat.format(
                        prAccessor.getString("Illegal destination character"),
                            args));
                }
            }
        }        
    }

    /**
     * delete an object from the store
     * @param name name of the object to delete
     * @exception Exception naming error
     */
    public void deleteName(String name) throws Exception {
        if (m_isFile) {
  	    // The result of delete is ignored, so deleting a missing file does nothing and reports
  	    // nothing.
  	    File objectFile = new File(m_path, name+"."+FILE_SUFFIX);
            objectFile.delete();
        }
        if (m_isJNDI) {
            m_context.unbind(name);
        }
    }
    
    
    public void storeTopic(String filename, String topicName) throws Exception {
    	checkStoredObjectName(filename);
        Topic topic = new Topic(topicName);
        if (m_isFile) {
        	writeFile(filename,topic);
        } else try {
        	// Unbind then bind replaces an existing binding. NamingSecurityException must be
        	// caught before its superclass NamingException, and it is rethrown so a permission
        	// failure is not retried with rebind. Any other naming failure, including a name that
        	// was not bound, falls back to rebind.
        	m_context.unbind(filename);
        	m_context.bind(filename, topic);
        } catch (NamingSecurityException user_cant_unbind_or_bind) {
        	throw user_cant_unbind_or_bind;
        } catch (NamingException cant_unbind) {
        	m_context.rebind(filename, topic);
        }
    }

    public void storeQueue(String filename, String queueName) throws Exception {
    	checkStoredObjectName(filename);
        Queue queue = new Queue(queueName);
        if (m_isFile) {
            writeFile(filename,queue);
        } else try {
            m_context.unbind(filename);
            m_context.bind(filename, queue);
        } catch (NamingSecurityException user_cant_unbind_or_bind) {
            throw user_cant_unbind_or_bind;
        } catch (NamingException cant_unbind) {
            m_context.rebind(filename, queue);
        }
    }

    public void storeTopicConnectionFactory(String filename, String host, 
				    String transport, String username, String password, String clientID) throws Exception {
        checkStoredObjectName(filename);
        // A value equal to the resource string for "null" means no client ID.
        if (clientID!=null && clientID.equals(prAccessor.getString("null"))) {
        	clientID=null;
        }
        String bURL=new StringBuffer().append(transport).append("://").append(host).toString();
        TopicConnectionFactory factory = new TopicConnectionFactory(bURL,clientID,username, password);
        if (PERSISTENT_DELIVERY) factory.setPersistentDelivery(true);
        if (m_isFile) {
            writeFile(filename,factory);
        } else try {
            m_context.unbind(filename);
            m_context.bind(filename,factory);
        } catch (NamingSecurityException user_cant_unbind_or_bind) {
            throw user_cant_unbind_or_bind;
        } catch (NamingException cant_unbind) {
            m_context.rebind(filename,factory);
        }
    }
    public TopicConnectionFactory storeTopicConnectionFactory(
				    Hashtable cfMap,boolean xa) throws Exception {
        TopicConnectionFactory factory;
        String brokerlist=null;
        String filename = (String)cfMap.get(AdministeredObjectDescr.LOOKUP_NAME_LABEL);
        checkStoredObjectName(filename);
        
        String clientID = (String)cfMap.get(ConnectionFactoryDescr.CONNECT_ID_LABEL);
        if (clientID!=null && clientID.equals(prAccessor.getString("null"))) {
        	clientID=null;
        }
        
        String bURL=(String)cfMap.get(ConnectionFactoryDescr.BROKER_URL_LABEL);
        
        // a comma-separated list is set as connection URLs instead of a single broker URL
        if (bURL!=null && bURL.indexOf(",")!=-1) {
        	brokerlist=bURL;
        	bURL=null;
        }
        if (xa) {
            factory = new XATopicConnectionFactory(bURL, clientID,
            (String)cfMap.get(ConnectionFactoryDescr.USERNAME_LABEL),(String)cfMap.get(ConnectionFactoryDescr.PASSWORD_LABEL));
        } else {
            factory = new TopicConnectionFactory(bURL,clientID,
            (String)cfMap.get(ConnectionFactoryDescr.USERNAME_LABEL),(String)cfMap.get(ConnectionFactoryDescr.PASSWORD_LABEL));
        }
        // This key is separate from CONNECT_ID_LABEL; because it is set after construction, it
        // replaces the client ID passed to the constructor.
        String clientid=(String)cfMap.get(ConnectionFactoryDescr.CLIENT_ID_LABEL);
        if (clientid!=null && !clientid.equals(prAccessor.getString("null"))) factory.setClientID(clientid);
        Boolean sequential= (Boolean)cfMap.get(ConnectionFactoryDescr.SEQUENTIAL);
        if (sequential!=null) factory.setSequential(sequential);
        Boolean loadbalancing = (Boolean)cfMap.get(ConnectionFactoryDescr.LOAD_BALANCING);
        if (loadbalancing!=null) {
        	factory.setLoadBalancing(loadbalancing);
        }
        if (brokerlist!=null) {
        	factory.setConnectionURLs(brokerlist);
        }
        Boolean brokerSel = (Boolean)cfMap.get(ConnectionFactoryDescr.BROKER_SELECTORS);
        if (brokerSel!=null) {
        	factory.setSelectorAtBroker(brokerSel);
        }
        Integer interval = null;
        // The interval may arrive as a String or an Integer; a non-numeric string throws
        // NumberFormatException, and any other type throws ClassCastException.
        Object iValue = cfMap.get(ConnectionFactoryDescr.MONITOR_INTERVAL);
        if (iValue != null) {
        	if (iValue instanceof String) {
        		interval = new Integer( (String) iValue);
        	} else {
        		interval = (Integer) iValue;
        	}
        	factory.setMonitorInterval(interval);
        }
        // An explicit value in the map wins. The admin.persistentDelivery property applies only
        // when the map has none, and it can only turn persistence on.
        Boolean persistent = (Boolean)cfMap.get(ConnectionFactoryDescr.PERSISTENT_DELIVERY);
        if (persistent!=null) {
        	factory.setPersistentDeliveryBoolean(persistent);
          } else {
        	if (PERSISTENT_DELIVERY) factory.setPersistentDelivery(true);
          }
        Boolean ls_Enable = (Boolean)cfMap.get(ConnectionFactoryDescr.ENABLE_LOCAL_STORE);
        if (ls_Enable!=null) {
        	factory.setEnableLocalStoreBoolean(ls_Enable);
        }
        Boolean durable_msg_order = (Boolean)cfMap.get(ConnectionFactoryDescr.DURABLE_MESSAGE_ORDER);
        if (durable_msg_order != null) {
        	factory.setDurableMessageOrder(durable_msg_order);
        }
        String ls_Dir = (String)cfMap.get(ConnectionFactoryDescr.LOCAL_STORE_DIR);
        if (ls_Dir!=null && ls_Dir.length()>0) {
        	factory.setLocalStoreDirectory(ls_Dir);
        }
        // Empty or missing strings leave the factory default. A non-numeric value throws
        // NumberFormatException before anything is written or bound, so the store is left
        // unchanged.
        String ls_Size = (String)cfMap.get(ConnectionFactoryDescr.LOCAL_STORE_SIZE);
        if (ls_Size!=null && ls_Size.length()>0) {
        	factory.setLocalStoreSizeLong(new Long(ls_Size));
        }
	
		String ping = (String)cfMap.get(ConnectionFactoryDescr.PING_INTERVAL);
		if (ping!=null && ping.length()>0) {
			factory.setPingIntervalLong(new Long(ping));
		}
		
		String reconnectInt = (String)cfMap.get(ConnectionFactoryDescr.RECONNECT_INTERVAL);
		if (reconnectInt!=null && reconnectInt.length()>0) {
			factory.setReconnectIntervalInteger(new Integer(reconnectInt));
		}
		
		String reconnectTmo = (String)cfMap.get(ConnectionFactoryDescr.RECONNECT_TIMEOUT);
		if (reconnectTmo!=null && reconnectTmo.length()>0) {
			factory.setReconnectTimeoutInteger(new Integer(reconnectTmo));
		}
		
		String spiName = (String)cfMap.get(ConnectionFactoryDescr.SPI_NAME);
		if (spiName!=null && spiName.length()>0) {
			factory.setLoginSPI(spiName);
		}        
        // File mode writes the name plus ".sjo"; JNDI mode binds under the bare name.
        if (m_isFile) {
            writeFile(filename,factory);
        } else try {
            m_context.unbind(filename);
            m_context.bind(filename,factory);
        } catch (NamingSecurityException user_cant_unbind_or_bind) {
            throw user_cant_unbind_or_bind;
        } catch (NamingException cant_unbind) {
            m_context.rebind(filename,factory);
        }
        return factory;
    }

    public void storeQueueConnectionFactory(String filename, String host, 
				    String transport, String username, String password, String clientID) throws Exception {
        checkStoredObjectName(filename);
        
        if (clientID!=null && clientID.equals(prAccessor.getString("null"))) {
        	clientID=null;
        }

	String bURL=new StringBuffer().append(transport).append("://").append(host).toString();
        QueueConnectionFactory factory = new QueueConnectionFactory(bURL,clientID,username, password);
        if (PERSISTENT_DELIVERY) factory.setPersistentDelivery(true);
        if (m_isFile) {
            writeFile(filename,factory);
        } else try {
            m_context.unbind(filename);
            m_context.bind(filename,factory);
        } catch (NamingSecurityException user_cant_unbind_or_bind) {
            throw user_cant_unbind_or_bind;
        } catch (NamingException cant_unbind) {
            m_context.rebind(filename,factory);
        }
    }
    public QueueConnectionFactory storeQueueConnectionFactory(
				    Hashtable cfMap,boolean xa) throws Exception {
        QueueConnectionFactory factory;
        String brokerlist=null;
        String filename = (String)cfMap.get(AdministeredObjectDescr.LOOKUP_NAME_LABEL);
        checkStoredObjectName(filename);

        String clientID = (String)cfMap.get(ConnectionFactoryDescr.CONNECT_ID_LABEL);
        if (clientID!=null && clientID.equals(prAccessor.getString("null"))) {
        	clientID=null;
        }
        
        String bURL=(String)cfMap.get(ConnectionFactoryDescr.BROKER_URL_LABEL);
        if (bURL!=null && bURL.indexOf(",")!=-1) {
        	brokerlist=bURL;
        	bURL=null;
        }
        if (xa) {
            factory = new XAQueueConnectionFactory(bURL,clientID,
            (String)cfMap.get(ConnectionFactoryDescr.USERNAME_LABEL),(String)cfMap.get(ConnectionFactoryDescr.PASSWORD_LABEL));
        } else {
            factory = new QueueConnectionFactory(bURL,clientID,(String)cfMap.get(ConnectionFactoryDescr.USERNAME_LABEL),
                    (String)cfMap.get(ConnectionFactoryDescr.PASSWORD_LABEL));
        }
        String clientid=(String)cfMap.get(ConnectionFactoryDescr.CLIENT_ID_LABEL);
        if (clientid!=null && !clientid.equals(prAccessor.getString("null"))) 
             factory.setClientID(clientid);
        Boolean sequential=(Boolean)cfMap.get(ConnectionFactoryDescr.SEQUENTIAL);
        if (sequential!=null) factory.setSequential(sequential);
        Boolean loadbalancing=(Boolean)cfMap.get(ConnectionFactoryDescr.LOAD_BALANCING);
        if (loadbalancing!=null) factory.setLoadBalancing(loadbalancing);

        Integer interval = null;
        Object iValue = cfMap.get(ConnectionFactoryDescr.MONITOR_INTERVAL);
        if (iValue!=null) {
        	if (iValue instanceof String) {
        		interval = new Integer((String)iValue);
        	} else {
        		interval = (Integer)iValue;
        	}
         	factory.setMonitorInterval(interval);
        }
        
        if (brokerlist!=null) {
        	factory.setConnectionURLs(brokerlist);
        }
        
        Boolean persistent = (Boolean)cfMap.get(ConnectionFactoryDescr.PERSISTENT_DELIVERY);
        if (persistent!=null) {
        	factory.setPersistentDeliveryBoolean(persistent);
        } else {
    	    if (PERSISTENT_DELIVERY) factory.setPersistentDelivery(true);
        }
        Boolean ls_Enable = (Boolean)cfMap.get(ConnectionFactoryDescr.ENABLE_LOCAL_STORE);
        if (ls_Enable!=null) {
        	factory.setEnableLocalStoreBoolean(ls_Enable);
        }
        String ls_Dir = (String)cfMap.get(ConnectionFactoryDescr.LOCAL_STORE_DIR);
        if (ls_Dir!=null && ls_Dir.length()>0) {
        	factory.setLocalStoreDirectory(ls_Dir);
        }
        String ls_Size = (String)cfMap.get(ConnectionFactoryDescr.LOCAL_STORE_SIZE);
        if (ls_Size!=null && ls_Size.length()>0) {
        	factory.setLocalStoreSizeLong(new Long(ls_Size));
        }
	
		String ping = (String)cfMap.get(ConnectionFactoryDescr.PING_INTERVAL);
		if (ping!=null && ping.length()>0) {
			factory.setPingIntervalLong(new Long(ping));
		}
		
		String reconnectInt = (String)cfMap.get(ConnectionFactoryDescr.RECONNECT_INTERVAL);
		if (reconnectInt!=null && reconnectInt.length()>0) {
			factory.setReconnectIntervalInteger(new Integer(reconnectInt));
		}
		
		String reconnectTmo = (String)cfMap.get(ConnectionFactoryDescr.RECONNECT_TIMEOUT);
		if (reconnectTmo!=null && reconnectTmo.length()>0) {
			factory.setReconnectTimeoutInteger(new Integer(reconnectTmo));
		}
		
		String spiName = (String)cfMap.get(ConnectionFactoryDescr.SPI_NAME);
		if (spiName!=null && spiName.length()>0) {
			factory.setLoginSPI(spiName);
		}
		
		//
		// Prefetch parameters for qcf
		//
		String pcount = (String)cfMap.get(ConnectionFactoryDescr.PREFETCH_COUNT);
        // Prefetch values are parsed like the other numeric strings and are set only on queue
        // factories.
        if (pcount!=null && pcount.length()>0) {
            factory.setPrefetchCountInteger(new Integer(pcount));
        }

        String pthreshold = (String)cfMap.get(ConnectionFactoryDescr.PREFETCH_THRESHOLD);
        if (pthreshold!=null && pthreshold.length()>0) {
            factory.setPrefetchThresholdInteger(new Integer(pthreshold));
        }		
        if (m_isFile) {
            writeFile(filename,factory);
        } else try {
            m_context.unbind(filename);
            m_context.bind(filename,factory);
        } catch (NamingSecurityException user_cant_unbind_or_bind) {
            throw user_cant_unbind_or_bind;
        } catch (NamingException cant_unbind) {
            m_context.rebind(filename,factory);
        }
        return factory;
    }

	private final class Filter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            // Matching is case-sensitive, so "x.SJO" is not listed.
            return name.endsWith("."+FILE_SUFFIX);
        }
    }
    private void writeFile(String name, Object object) throws Exception {
        // An existing file of the same name is replaced.
        FileOutputStream fos = new FileOutputStream(new File(m_path, new StringBuffer(name).append(".").append(FILE_SUFFIX).toString()));
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        fos.close();
    }
    private Object readFile(String name) throws Exception {
        try {
            // Unlike writeFile, the name passed here already carries the suffix, as returned
            // through the directory filter.
            FileInputStream fis = new FileInputStream(new File(m_path, name));
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                return ois.readObject();
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            throw e;
        }
    }

}

// Stand-in for the vendor JMS client's connection factory (progress.message.jclient.ConnectionFactory).
// The JMS work is handed to ActiveMQ's connection factory; the vendor-only settings are kept as
// properties, which ActiveMQ's storable form carries both into a serialized file and into a JNDI
// Reference, so they come back when the factory is read again.
package progress.message.jclient;

import java.util.Enumeration;
import java.util.Properties;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQXAConnectionFactory;

public class ConnectionFactory extends ActiveMQConnectionFactory
{
    private static final long serialVersionUID = 1L;

    /** Broker URL used when a factory is made without one. */
    public static final String DEFAULT_URL = "tcp://localhost:2506";

    /** Prefix of the vendor-only settings in the stored properties. */
    private static final String VENDOR = "vendor.";

    private final Properties m_vendor = new Properties();

    public ConnectionFactory()
    {
        super(DEFAULT_URL);
    }

    public ConnectionFactory(String brokerURL, String connectID, String defaultUser, String defaultPassword)
    {
        super(defaultUser, defaultPassword, brokerURL == null ? DEFAULT_URL : normalize(brokerURL));
        if (connectID != null) setVendor("connectID", connectID);
    }

    /** Adds tcp:// to a URL without a scheme and lower-cases the scheme, e.g. TCP://h:1 gives tcp://h:1. */
    static String normalize(String url)
    {
        url = url.trim();
        int i = url.indexOf("://");
        if (i < 0) return "tcp://" + url;
        return url.substring(0, i).toLowerCase() + url.substring(i);
    }

    public String getDefaultPassword()
    {
        return getPassword();
    }

    public void setConnectionURLs(String urls)
    {
        setVendor("connectionURLs", urls);
        applyConnectionURLs();
    }

    public void setLoadBalancing(Boolean loadBalancing)
    {
        setVendor("loadBalancing", loadBalancing);
        applyConnectionURLs();
    }

    /**
     * These settings, from here down, are only kept in the stored properties: the ActiveMQ
     * connections made here take no notice of them. The vendor client's factory applies its
     * settings to the connections it makes.
     */
    public void setSequential(Boolean sequential)                 { setVendor("sequential", sequential); }
    public void setPersistentDelivery(boolean persistent)         { setVendor("persistentDelivery", Boolean.valueOf(persistent)); }
    public void setPersistentDeliveryBoolean(Boolean persistent)  { setVendor("persistentDelivery", persistent); }
    public void setMonitorInterval(Integer interval)              { setVendor("monitorInterval", interval); }
    public void setEnableLocalStoreBoolean(Boolean enable)        { setVendor("enableLocalStore", enable); }
    public void setLocalStoreDirectory(String dir)                { setVendor("localStoreDirectory", dir); }
    public void setLocalStoreSizeLong(Long size)                  { setVendor("localStoreSize", size); }
    public void setPingIntervalLong(Long interval)                { setVendor("pingInterval", interval); }
    public void setReconnectIntervalInteger(Integer interval)     { setVendor("reconnectInterval", interval); }
    public void setReconnectTimeoutInteger(Integer timeout)       { setVendor("reconnectTimeout", timeout); }
    public void setLoginSPI(String className)                     { setVendor("loginSPI", className); }

    /** A list of URLs becomes an ActiveMQ failover URL; load balancing picks them at random. */
    private void applyConnectionURLs()
    {
        String urls = m_vendor.getProperty(VENDOR + "connectionURLs");
        if (urls == null) return;
        String[] list = urls.split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.length; i++)
        {
            if (i > 0) sb.append(',');
            sb.append(normalize(list[i]));
        }
        if (list.length == 1)
            setBrokerURL(sb.toString());
        else
            setBrokerURL("failover:(" + sb + ")?randomize="
                + Boolean.valueOf(m_vendor.getProperty(VENDOR + "loadBalancing", "false")));
    }

    protected void setVendor(String name, Object value)
    {
        if (value == null) m_vendor.remove(VENDOR + name);
        else m_vendor.setProperty(VENDOR + name, value.toString());
    }

    public void populateProperties(Properties props)
    {
        super.populateProperties(props);
        props.putAll(m_vendor);
    }

    public void buildFromProperties(Properties props)
    {
        Properties jms = new Properties();
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            if (key.startsWith(VENDOR)) m_vendor.setProperty(key, props.getProperty(key));
            else jms.setProperty(key, props.getProperty(key));
        }
        super.buildFromProperties(jms);
    }

    /** An ActiveMQ XA factory with this factory's settings, for the XA stand-ins. */
    protected ActiveMQXAConnectionFactory xaFactory()
    {
        ActiveMQXAConnectionFactory xa = new ActiveMQXAConnectionFactory();
        Properties props = new Properties();
        super.populateProperties(props);
        xa.buildFromProperties(props);
        return xa;
    }
}

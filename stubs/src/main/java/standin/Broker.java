// Stand-in for the message broker: an ActiveMQ broker listening on localhost, port from the
// system property broker.port (default 2506), running until it is stopped. Its messages are kept in a
// KahaDB store under <broker.data>/<broker name>/KahaDB (broker.data defaults to activemq-data in the
// working folder), and the store's index, which holds the duplicate detection and is rebuilt from the
// store when it is missing, in a folder of its own beside it, KahaDB-index.
package standin;

import java.io.File;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.store.kahadb.KahaDBPersistenceAdapter;

public class Broker
{
    public static final int DEFAULT_PORT = 2506;

    private static BrokerService s_broker;

    /** Starts the broker on localhost at the given port; returns the broker's tcp URL. */
    public static synchronized String start(int port) throws Exception
    {
        if (s_broker != null) throw new IllegalStateException("broker already running");
        BrokerService broker = new BrokerService();
        broker.setBrokerName("localhost");
        broker.setDataDirectory(System.getProperty("broker.data", "activemq-data"));
        broker.setUseJmx(false);
        broker.setUseShutdownHook(true);
        String url = "tcp://localhost:" + port;
        broker.addConnector(url);
        // a store made anew at each start: the broker drops its store when it is stopped
        broker.setPersistenceFactory(() ->
        {
            KahaDBPersistenceAdapter store = new KahaDBPersistenceAdapter();
            store.setDirectory(new File(broker.getBrokerDataDirectory(), "KahaDB"));
            store.setIndexDirectory(new File(broker.getBrokerDataDirectory(), "KahaDB-index"));
            return store;
        });
        BrokerManagement.manage(broker);
        broker.start();
        broker.waitUntilStarted();
        s_broker = broker;
        return url;
    }

    public static synchronized void stop() throws Exception
    {
        if (s_broker == null) return;
        s_broker.stop();
        s_broker.waitUntilStopped();
        s_broker = null;
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.getInteger("broker.port", DEFAULT_PORT).intValue();
        String url = start(port);
        System.out.println("Broker listening on " + url);
        BrokerService broker = s_broker;
        Thread.currentThread().join();    // until killed: the broker is stopped and started again through its management MBean
    }
}

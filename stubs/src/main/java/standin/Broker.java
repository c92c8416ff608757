// Stand-in for the message broker: an ActiveMQ broker listening on localhost, port from the
// system property broker.port (default 2506), non-persistent, running until it is stopped.
package standin;

import org.apache.activemq.broker.BrokerService;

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
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.setUseShutdownHook(true);
        String url = "tcp://localhost:" + port;
        broker.addConnector(url);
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

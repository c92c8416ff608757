// Stand-in for the vendor JMS client's queue connection factory
// (progress.message.jclient.QueueConnectionFactory); the JMS work is done by ActiveMQ.
package progress.message.jclient;

public class QueueConnectionFactory extends ConnectionFactory
{
    private static final long serialVersionUID = 1L;

    public QueueConnectionFactory()
    {
        super();
    }

    public QueueConnectionFactory(String brokerURL, String connectID, String defaultUser, String defaultPassword)
    {
        super(brokerURL, connectID, defaultUser, defaultPassword);
    }

    /** The prefetch count is ActiveMQ's queue prefetch. */
    public void setPrefetchCountInteger(Integer count)
    {
        getPrefetchPolicy().setQueuePrefetch(count.intValue());
    }

    public void setPrefetchThresholdInteger(Integer threshold)  { setVendor("prefetchThreshold", threshold); }
}

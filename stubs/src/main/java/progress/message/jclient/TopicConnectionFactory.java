// Stand-in for the vendor JMS client's topic connection factory
// (progress.message.jclient.TopicConnectionFactory); the JMS work is done by ActiveMQ.
package progress.message.jclient;

public class TopicConnectionFactory extends ConnectionFactory
{
    private static final long serialVersionUID = 1L;

    public TopicConnectionFactory()
    {
        super();
    }

    public TopicConnectionFactory(String brokerURL, String connectID, String defaultUser, String defaultPassword)
    {
        super(brokerURL, connectID, defaultUser, defaultPassword);
    }

    public void setSelectorAtBroker(Boolean atBroker)     { setVendor("selectorAtBroker", atBroker); }
    public void setDurableMessageOrder(Boolean ordered)   { setVendor("durableMessageOrder", ordered); }
}

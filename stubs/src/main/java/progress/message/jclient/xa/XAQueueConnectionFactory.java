// Stand-in for the vendor JMS client's XA queue connection factory
// (progress.message.jclient.xa.XAQueueConnectionFactory); XA connections come from ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.JMSException;
import javax.jms.XAConnection;
import javax.jms.XAJMSContext;
import javax.jms.XAQueueConnection;

import progress.message.jclient.QueueConnectionFactory;

public class XAQueueConnectionFactory extends QueueConnectionFactory implements javax.jms.XAQueueConnectionFactory
{
    private static final long serialVersionUID = 1L;

    public XAQueueConnectionFactory()
    {
        super();
    }

    public XAQueueConnectionFactory(String brokerURL, String connectID, String defaultUser, String defaultPassword)
    {
        super(brokerURL, connectID, defaultUser, defaultPassword);
    }

    public XAQueueConnection createXAQueueConnection() throws JMSException
    {
        return xaFactory().createXAQueueConnection();
    }

    public XAQueueConnection createXAQueueConnection(String user, String password) throws JMSException
    {
        return xaFactory().createXAQueueConnection(user, password);
    }

    public XAConnection createXAConnection() throws JMSException
    {
        return xaFactory().createXAConnection();
    }

    public XAConnection createXAConnection(String user, String password) throws JMSException
    {
        return xaFactory().createXAConnection(user, password);
    }

    public XAJMSContext createXAContext()
    {
        return xaFactory().createXAContext();
    }

    public XAJMSContext createXAContext(String user, String password)
    {
        return xaFactory().createXAContext(user, password);
    }
}

// Stand-in for the vendor JMS client's XA topic connection factory
// (progress.message.jclient.xa.XATopicConnectionFactory); XA connections come from ActiveMQ.
package progress.message.jclient.xa;

import javax.jms.JMSException;
import javax.jms.XAConnection;
import javax.jms.XAJMSContext;
import javax.jms.XATopicConnection;

import progress.message.jclient.TopicConnectionFactory;

public class XATopicConnectionFactory extends TopicConnectionFactory implements javax.jms.XATopicConnectionFactory
{
    private static final long serialVersionUID = 1L;

    public XATopicConnectionFactory()
    {
        super();
    }

    public XATopicConnectionFactory(String brokerURL, String connectID, String defaultUser, String defaultPassword)
    {
        super(brokerURL, connectID, defaultUser, defaultPassword);
    }

    public XATopicConnection createXATopicConnection() throws JMSException
    {
        return xaFactory().createXATopicConnection();
    }

    public XATopicConnection createXATopicConnection(String user, String password) throws JMSException
    {
        return xaFactory().createXATopicConnection(user, password);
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

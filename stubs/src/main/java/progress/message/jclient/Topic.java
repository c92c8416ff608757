// Stand-in for the vendor JMS client's topic (progress.message.jclient.Topic): an ActiveMQ topic.
package progress.message.jclient;

import org.apache.activemq.command.ActiveMQTopic;

public class Topic extends ActiveMQTopic
{
    private static final long serialVersionUID = 1L;

    public Topic()
    {
        super();
    }

    public Topic(String name)
    {
        super(name);
    }
}

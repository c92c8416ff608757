// Stand-in for the vendor JMS client's queue (progress.message.jclient.Queue): an ActiveMQ queue.
package progress.message.jclient;

import org.apache.activemq.command.ActiveMQQueue;

public class Queue extends ActiveMQQueue
{
    private static final long serialVersionUID = 1L;

    public Queue()
    {
        super();
    }

    public Queue(String name)
    {
        super(name);
    }
}

// Stand-in for the vendor JMS client's XML message: a text message whose text is an XML document. It travels
// as a standard text message marked by the property MultipartMessage.KIND; MultipartMessage.received turns
// it back into an XMLMessage.
package progress.message.jclient;

import org.apache.activemq.command.ActiveMQTextMessage;

public class XMLMessage extends ActiveMQTextMessage
{
    public XMLMessage()
    {
        MultipartMessage.mark(this, "XMLMessage");
    }
}

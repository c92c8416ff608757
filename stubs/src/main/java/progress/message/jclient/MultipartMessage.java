// Stand-in for the vendor JMS client's multipart message: a message made of parts, each with a header
// and a content that may itself be a message.
package progress.message.jclient;

import javax.jms.JMSException;
import javax.jms.Message;

public interface MultipartMessage extends Message
{
    int getPartCount() throws JMSException;
    Part getPart(int index) throws JMSException;
    boolean isMessagePart(int index) throws JMSException;
    Message getMessageFromPart(int index) throws JMSException;
}

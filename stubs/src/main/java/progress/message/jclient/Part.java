// Stand-in for the vendor JMS client's part of a multipart message.
package progress.message.jclient;

import javax.jms.JMSException;

public interface Part
{
    Header getHeader() throws JMSException;
    Object getContent() throws JMSException;
}

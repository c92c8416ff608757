// Stand-in for the vendor JMS client's XML message: a text message whose text is an XML document.
package progress.message.jclient;

import javax.jms.TextMessage;

public interface XMLMessage extends TextMessage
{
}

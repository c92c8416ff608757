// Stand-in for the vendor JMS client's part of a multipart message: a header and a content, which is a
// text (String), bytes (byte[]) or a JMS message.
package progress.message.jclient;

import javax.jms.Message;

public class Part
{
    /** The content type of a part that holds a message. */
    public static final String MESSAGE_CONTENT_TYPE = "application/x-jms-message";

    private final Header m_header;
    private final Object m_content;

    /** A part holding a String or a byte[] of the content type, e.g. text/plain. */
    public Part(Object content, String contentType)
    {
        this(new Header(contentType), content);
    }

    /** A part holding a message. */
    public Part(Message message)
    {
        this(message, MESSAGE_CONTENT_TYPE);
    }

    Part(Header header, Object content)
    {
        m_header = header;
        m_content = content;
    }

    public Header getHeader()
    {
        return m_header;
    }

    public Object getContent()
    {
        return m_content;
    }
}

// Stand-in for the vendor JMS client's multipart message: a message made of parts, each with a header and a
// content that may itself be a message. It travels as a standard JMS message (no body type of its own)
// marked by the property KIND, its parts encoded in the message's content; received() turns a received
// message back into the multipart or XML message it was sent as.
package progress.message.jclient;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQMessageTransformation;
import org.apache.activemq.command.ActiveMQMessage;
import org.apache.activemq.openwire.OpenWireFormat;
import org.apache.activemq.util.ByteSequence;
import org.apache.activemq.util.JMSExceptionSupport;

public class MultipartMessage extends ActiveMQMessage
{
    /** The property naming the kind of message a standard message carries. */
    public static final String KIND = "JMS_MessageType";

    private static final int TEXT = 0, BYTES = 1, MESSAGE = 2;

    private final List<Part> m_parts = new ArrayList<Part>();

    public MultipartMessage()
    {
        mark(this, "MultipartMessage");
    }

    /** Adds a complete part (its header fields set); the parts travel in the message's content. */
    public void addPart(Part part) throws JMSException
    {
        m_parts.add(part);
        try
        {
            setContent(encode());
        }
        catch (IOException e)
        {
            throw JMSExceptionSupport.create(e);
        }
    }

    public int getPartCount()
    {
        return m_parts.size();
    }

    public Part getPart(int index)
    {
        return m_parts.get(index);
    }

    public boolean isMessagePart(int index)
    {
        return m_parts.get(index).getContent() instanceof Message;
    }

    public Message getMessageFromPart(int index) throws JMSException
    {
        if (!isMessagePart(index)) throw new JMSException("Part " + index + " does not hold a message");
        return (Message)m_parts.get(index).getContent();
    }

    /** The message as it was sent: an XMLMessage or a MultipartMessage if it carries one, else itself. */
    public static Message received(Message message) throws JMSException
    {
        String kind = message.getStringProperty(KIND);
        if ("XMLMessage".equals(kind) && message instanceof TextMessage)
        {
            XMLMessage xml = new XMLMessage();
            ActiveMQMessageTransformation.copyProperties(message, xml);
            xml.setText(((TextMessage)message).getText());
            return xml;
        }
        if ("MultipartMessage".equals(kind) && message.getClass() == ActiveMQMessage.class)
        {
            MultipartMessage multipart = new MultipartMessage();
            ActiveMQMessageTransformation.copyProperties(message, multipart);
            try
            {
                multipart.decode(((ActiveMQMessage)message).getContent());
            }
            catch (IOException e)
            {
                throw JMSExceptionSupport.create(e);
            }
            return multipart;
        }
        return message;
    }

    static void mark(ActiveMQMessage message, String kind)
    {
        try
        {
            message.setStringProperty(KIND, kind);
        }
        catch (JMSException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private ByteSequence encode() throws IOException, JMSException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(m_parts.size());
        for (Part part : m_parts)
        {
            Header header = part.getHeader();
            out.writeUTF(header.getContentType());
            List<String> names = new ArrayList<String>();
            for (Enumeration e = header.getHeaderFieldNames(); e.hasMoreElements(); )
                names.add((String)e.nextElement());
            out.writeInt(names.size());
            for (String name : names)
            {
                out.writeUTF(name);
                out.writeUTF(header.getHeaderField(name));
            }
            Object content = part.getContent();
            byte[] data;
            if (content instanceof Message)
            {
                out.writeByte(MESSAGE);
                ByteSequence m = new OpenWireFormat().marshal(ActiveMQMessageTransformation.transformMessage((Message)content, null));
                data = Arrays.copyOfRange(m.getData(), m.getOffset(), m.getOffset() + m.getLength());
            }
            else if (content instanceof byte[])
            {
                out.writeByte(BYTES);
                data = (byte[])content;
            }
            else
            {
                out.writeByte(TEXT);
                data = String.valueOf(content).getBytes("UTF-8");
            }
            out.writeInt(data.length);
            out.write(data);
        }
        out.close();
        return new ByteSequence(bytes.toByteArray());
    }

    private void decode(ByteSequence content) throws IOException, JMSException
    {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(content.getData(), content.getOffset(), content.getLength()));
        for (int n = in.readInt(); n > 0; n--)
        {
            Header header = new Header(in.readUTF());
            for (int fields = in.readInt(); fields > 0; fields--)
                header.setHeaderField(in.readUTF(), in.readUTF());
            int kind = in.readByte();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            Object body = kind == MESSAGE ? received((Message)new OpenWireFormat().unmarshal(new ByteSequence(data)))
                : kind == BYTES ? data : new String(data, "UTF-8");
            m_parts.add(new Part(header, body));
        }
    }
}

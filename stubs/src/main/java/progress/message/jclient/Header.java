// Stand-in for the vendor JMS client's header of a multipart message's part: its content type and named
// header fields.
package progress.message.jclient;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class Header
{
    private final String m_contentType;
    private final Map<String, String> m_fields = new LinkedHashMap<String, String>();

    public Header(String contentType)
    {
        m_contentType = contentType;
    }

    public String getContentType()
    {
        return m_contentType;
    }

    public void setHeaderField(String name, String value)
    {
        m_fields.put(name, value);
    }

    public Enumeration getHeaderFieldNames()
    {
        return Collections.enumeration(m_fields.keySet());
    }

    public String getHeaderField(String name)
    {
        return m_fields.get(name);
    }
}

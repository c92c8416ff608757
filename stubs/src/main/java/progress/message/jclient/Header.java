// Stand-in for the vendor JMS client's header of a multipart message's part.
package progress.message.jclient;

import java.util.Enumeration;

public interface Header
{
    String getContentType();
    Enumeration getHeaderFieldNames();
    String getHeaderField(String name);
}

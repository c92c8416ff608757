// Stand-in for the management console's directory service (the type returned by
// ConnectionInfo.getDirectoryService(); its name never appears in the project): lists the folders
// of the configuration server.
package com.bradetec.ma.plugin;

import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mx.config.IConfigServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DirectoryService
{
    private final IConfigServer m_server;

    public DirectoryService(IConfigServer server)
    {
        m_server = server;
    }

    public IDirIdentity[] listDirectories(String folder) throws Exception
    {
        Set dirs = new TreeSet(m_server.listDirectories(folder));
        List ids = new ArrayList();
        for (Iterator it = dirs.iterator(); it.hasNext(); )
        {
            String name = it.next().toString();
            if (name.endsWith("/") && name.length() > 1)
                name = name.substring(0, name.length() - 1);
            final String dirName = name;
            ids.add(new IDirIdentity()
            {
                public String getName()
                {
                    return dirName;
                }
            });
        }
        return (IDirIdentity[]) ids.toArray(new IDirIdentity[ids.size()]);
    }
}

// Stand-in for the management console's map of installed "direct" protocol and route extensions
// (the type returned by IGUIPluginContext.getMFLibraryMap(); its name never appears in the
// project). Entries map a name to a DirectInfo.
package com.bradetec.ma.plugin.gui;

import java.util.HashMap;

public class MFLibraryMap
{
    private final HashMap m_inbound = new HashMap();
    private final HashMap m_outbound = new HashMap();

    public HashMap getDirectInboundMap()
    {
        return m_inbound;
    }

    public HashMap getDirectOutboundMap()
    {
        return m_outbound;
    }
}

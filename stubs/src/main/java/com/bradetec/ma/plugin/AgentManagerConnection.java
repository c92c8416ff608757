// Stand-in for the management console's agent manager connection (the type returned by
// ConnectionInfo.getAgentManagerConnection(); its name never appears in the project).
package com.bradetec.ma.plugin;

public class AgentManagerConnection
{
    /**
     * Whether the configuration element is deployed as an active component. This console deploys
     * no configuration elements (it only edits them), so none is ever active.
     */
    public boolean activeComponentExists(String configName)
    {
        return false;
    }
}

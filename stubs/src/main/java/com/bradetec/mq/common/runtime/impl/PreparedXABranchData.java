// Stand-in for the broker's runtime description of a prepared XA transaction branch.
package com.bradetec.mq.common.runtime.impl;

import java.io.Serializable;

public class PreparedXABranchData implements Serializable
{
    private final int m_tid;
    private final String m_branchXID;
    private final String m_user;
    private final String m_appID;

    public PreparedXABranchData(int tid, String branchXID, String user, String appID)
    {
        m_tid = tid;
        m_branchXID = branchXID;
        m_user = user;
        m_appID = appID;
    }

    public int getTID() { return m_tid; }
    public String getBranchXID() { return m_branchXID; }
    public String getUser() { return m_user; }
    public String getAppID() { return m_appID; }
}

// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import com.bradetec.mx.config.IAttributeMetaData;

/** Where a value comes from. */
public class MetaData implements IAttributeMetaData
{
    static final MetaData BEAN = new MetaData(false, false, true);
    static final MetaData PROTOTYPE = new MetaData(true, false, false);
    static final MetaData TYPE = new MetaData(false, true, false);

    private final boolean m_prototype;
    private final boolean m_type;
    private final boolean m_bean;

    private MetaData(boolean prototype, boolean type, boolean bean)
    {
        m_prototype = prototype;
        m_type = type;
        m_bean = bean;
    }

    public boolean isFromPrototype()
    {
        return m_prototype;
    }

    public boolean isFromConfigType()
    {
        return m_type;
    }

    public boolean isFromConfigBean()
    {
        return m_bean;
    }
}

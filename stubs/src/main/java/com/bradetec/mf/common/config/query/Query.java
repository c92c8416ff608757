// Stand-in for the config query classes (com.bradetec.mf.common.config.query) of the management
// framework; written from the project's callers. The in-memory config server evaluates them.
package com.bradetec.mf.common.config.query;

import com.bradetec.mx.config.IAttributeMap;

/** FROM a folder, WHERE all the equal-expressions hold. */
public class Query
{
    private FromDirectory m_from;
    private Where m_where;

    public Query()
    {
    }

    public Query setFrom(FromDirectory from)
    {
        m_from = from;
        return this;
    }

    public Query setWhere(Where where)
    {
        m_where = where;
        return this;
    }

    /** The folder searched, or null when no FROM was given. */
    public String getDirectory()
    {
        return m_from == null ? null : m_from.getDirectory();
    }

    public boolean matches(IAttributeMap bean)
    {
        return m_where == null || m_where.evaluate(bean);
    }
}

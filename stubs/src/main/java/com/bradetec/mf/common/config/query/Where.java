// Stand-in for the config query classes (com.bradetec.mf.common.config.query) of the management
// framework; written from the project's callers. The in-memory config server evaluates them.
package com.bradetec.mf.common.config.query;

import com.bradetec.mx.config.IAttributeMap;

/** The AND of its expressions. */
public class Where
{
    private final BooleanExpression[] m_expressions;

    public Where(BooleanExpression[] expressions)
    {
        m_expressions = expressions;
    }

    public boolean evaluate(IAttributeMap bean)
    {
        if (m_expressions != null)
        {
            for (int i = 0; i < m_expressions.length; i++)
            {
                if (m_expressions[i] != null && !m_expressions[i].evaluate(bean))
                {
                    return false;
                }
            }
        }
        return true;
    }
}

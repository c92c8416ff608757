// Stand-in for the config query classes (com.bradetec.mf.common.config.query) of the management
// framework; written from the project's callers. The in-memory config server evaluates them.
package com.bradetec.mf.common.config.query;

import com.bradetec.mx.config.IAttributeMap;
import com.bradetec.mx.config.IConfigElement;

/** True when the attribute's value equals the given value (as a string). */
public class EqualExpression extends BooleanExpression
{
    private final AttributeName m_attribute;
    private final Object m_value;

    public EqualExpression(AttributeName attribute, Object value)
    {
        m_attribute = attribute;
        m_value = value;
    }

    public boolean evaluate(IAttributeMap bean)
    {
        Object actual = bean.getAttribute(m_attribute.getName());
        if (actual instanceof IConfigElement)
        {
            actual = ((IConfigElement)actual).getName();
        }
        if (actual == null || m_value == null)
        {
            return actual == m_value;
        }
        return actual.toString().equals(m_value.toString());
    }
}

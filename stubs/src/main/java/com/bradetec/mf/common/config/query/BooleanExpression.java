// Stand-in for the config query classes (com.bradetec.mf.common.config.query) of the management
// framework; written from the project's callers. The in-memory config server evaluates them.
package com.bradetec.mf.common.config.query;

import com.bradetec.mx.config.IAttributeMap;

/** A condition on the attributes of a bean. */
public abstract class BooleanExpression
{
    public abstract boolean evaluate(IAttributeMap bean);
}

// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

import java.util.Iterator;

/** The names of the attributes of a map. */
public interface INameSet
{
    Iterator iterator() throws ConfigServiceException;

    boolean contains(Object name) throws ConfigServiceException;
}

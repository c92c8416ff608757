// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** A keyed container of attributes; values are Strings, Booleans, numbers, maps, lists or beans (references). */
public interface IAttributeMap
{
    Object getAttribute(IConfigPath path);

    Object getAttribute(String name);

    void setAttribute(IConfigPath path, Object value) throws ConfigServiceException;

    void setAttribute(String name, Object value) throws ConfigServiceException;

    void removeAttribute(IConfigPath path) throws ConfigServiceException;

    void removeAttribute(String name) throws ConfigServiceException;

    /** A new, detached map typed by the child description of that name (e.g. "queue" of QUEUES). */
    IAttributeMap createAttributeMap(String name) throws ConfigServiceException;

    /** A new, detached list typed by the child description of that name. */
    IAttributeList createAttributeList(String name) throws ConfigServiceException;

    INameSet getAttributeNames() throws ConfigServiceException;

    IAttributeMetaData getAttributeMetaData(IConfigPath path) throws ConfigServiceException;
}

// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

import java.util.List;

/** An ordered list of attributes: maps, plain values or beans (references). */
public interface IAttributeList extends List
{
    void addAttribute(Object value) throws ConfigServiceException;

    boolean removeAttribute(Object value) throws ConfigServiceException;

    Object getAttribute(int index) throws ConfigServiceException;

    Object getAttribute(IConfigPath path) throws ConfigServiceException;

    IAttributeMap createAttributeMap(String name) throws ConfigServiceException;

    IAttributeDescription getAttributeDescription() throws ConfigServiceException;

    IAttributeMetaData getAttributeMetaData(IConfigPath path) throws ConfigServiceException;

    Object clone();
}

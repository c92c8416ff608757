// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** A stored config element of a config type, with its attributes. */
public interface IConfigBean extends IConfigElement, IAttributeMap
{
    String getName();

    IConfigServer getConfigServer();

    IConfigType getConfigType();

    /** Turns this bean into a template stored under the new name. */
    IConfigPrototype createPrototype(String name) throws ConfigServiceException;

    /** The template this bean is an instance of, or null. */
    IConfigPrototype getPrototype();

    boolean isPrototypeInstance() throws ConfigServiceException;

    /** Cuts an instance loose from its template, copying the inherited values. */
    void unshare() throws ConfigServiceException;
}

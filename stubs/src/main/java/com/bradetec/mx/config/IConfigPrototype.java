// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

import java.util.Set;

/** A template bean; its instances inherit the values they do not set themselves. */
public interface IConfigPrototype extends IConfigBean
{
    Set getPrototypeInstances() throws ConfigServiceException;

    Object newInstance(String name) throws ConfigServiceException;
}

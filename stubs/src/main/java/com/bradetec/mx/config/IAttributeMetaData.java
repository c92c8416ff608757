// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** Where an attribute value comes from: the template, the type's default, or the bean itself. */
public interface IAttributeMetaData
{
    boolean isFromPrototype();

    boolean isFromConfigType();

    boolean isFromConfigBean();
}

// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** A config type: its name and the schema of its beans. */
public interface IConfigType extends IAttributeDescriptionMap
{
    String getName();

    IAttributeDescription getAttributeDescription(IConfigPath path);
}

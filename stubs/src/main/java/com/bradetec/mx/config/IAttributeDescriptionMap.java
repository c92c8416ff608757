// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** The schema of an attribute map: attribute descriptions by (dotted) path. */
public interface IAttributeDescriptionMap
{
    IAttributeDescription getAttributeDescription(IConfigPath path);
}

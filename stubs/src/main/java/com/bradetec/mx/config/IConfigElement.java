// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** Anything the config server stores; its name is its full directory path. */
public interface IConfigElement
{
    String getName();
}

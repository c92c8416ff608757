// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** A dotted attribute path; append changes the path in place and returns it. */
public interface IConfigPath
{
    IConfigPath append(String component);

    IConfigPath append(IConfigPath path);

    String getLastComponent();

    int size();

    IConfigPath subPath(int from, int to);

    String toString();
}

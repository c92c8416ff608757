// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

public class ConfigServiceException extends Exception
{
    public ConfigServiceException(String message)
    {
        super(message);
    }

    public ConfigServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

/** The description of one attribute in a config type. */
public interface IAttributeDescription
{
    /** Boolean.class, Integer.class, Long.class, String.class, or the container/reference class. */
    Class getType();

    /** "mx.config.default" gives the default value, "mx.config.hidden" gives Boolean.TRUE for hidden attributes. */
    Object getProperty(String key);

    /** Parses text into a value of this attribute's type; throws on bad input. */
    Object validate(String text) throws ConfigServiceException;

    /** For a map the descriptions of its children; for a list those of one item. */
    IAttributeDescriptionMap getAttributeDescriptions();
}

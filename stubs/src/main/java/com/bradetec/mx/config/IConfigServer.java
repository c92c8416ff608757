// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

import java.util.Set;

import com.bradetec.mf.common.config.query.Query;

/** The directory of config elements. */
public interface IConfigServer
{
    IConfigBean createConfigBean(String name, String typeName, String releaseVersion) throws ConfigServiceException;

    IConfigElement loadConfigElement(String name) throws ConfigServiceException;

    /** The beans the query selects. */
    Set loadConfigElements(Query query) throws ConfigServiceException;

    /** The names of the elements the query selects. */
    Set listConfigElements(Query query) throws ConfigServiceException;

    /** The names of the elements directly in the folder. */
    Set listConfigElements(String folder) throws ConfigServiceException;

    /** The paths of the sub-folders of the folder. */
    Set listDirectories(String folder) throws ConfigServiceException;

    IConfigType loadConfigType(String typeName, String releaseVersion) throws ConfigServiceException;

    void storeConfigElement(IConfigElement element) throws ConfigServiceException;

    void storeConfigElements(IConfigElement[] elements, String[] namesToDelete) throws ConfigServiceException;

    void removeConfigElements(String[] names) throws ConfigServiceException;

    void deleteDirectory(String folder) throws ConfigServiceException;
}

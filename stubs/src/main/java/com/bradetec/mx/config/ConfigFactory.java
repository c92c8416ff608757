// Stand-in for the configuration server API (com.bradetec.mx.config) of the management framework;
// written from the project's callers, backed by the in-memory directory in com.bradetec.mx.config.impl.
package com.bradetec.mx.config;

import java.text.MessageFormat;
import java.util.UUID;

import com.bradetec.mx.config.impl.ConfigPath;

public class ConfigFactory
{
    public static IConfigPath createConfigPath()
    {
        return new ConfigPath();
    }

    /** A path from a name or a dotted string such as "QUEUES.queue". */
    public static IConfigPath createConfigPath(String path)
    {
        return new ConfigPath(path);
    }

    /** A copy of the path. */
    public static IConfigPath createConfigPath(IConfigPath path)
    {
        return new ConfigPath(path);
    }

    /** Fills the {0} of the pattern with a fresh unique id, e.g. "/mq/queues/{0}". */
    public static String generateDSName(String pattern) throws ConfigServiceException
    {
        if (pattern == null || pattern.indexOf("{0}") < 0)
        {
            throw new ConfigServiceException("Name pattern without {0}: " + pattern);
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        return MessageFormat.format(pattern.replace("'", "''"), new Object[] { id });
    }
}

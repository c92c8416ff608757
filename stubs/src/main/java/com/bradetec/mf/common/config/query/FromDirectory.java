// Stand-in for the config query classes (com.bradetec.mf.common.config.query) of the management
// framework; written from the project's callers. The in-memory config server evaluates them.
package com.bradetec.mf.common.config.query;

/** The folder whose elements a query searches (with or without a trailing "/"). */
public class FromDirectory
{
    private final String m_directory;

    public FromDirectory(String directory)
    {
        m_directory = directory;
    }

    public String getDirectory()
    {
        return m_directory;
    }
}

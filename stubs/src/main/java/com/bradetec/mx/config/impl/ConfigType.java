// Stand-in for the configuration server of the management framework: part of the in-memory
// implementation behind the com.bradetec.mx.config interfaces, written from the project's callers.
package com.bradetec.mx.config.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IConfigPath;
import com.bradetec.mx.config.IConfigType;

/**
 * A config type read from the resource config-types/&lt;TYPE&gt;.txt. One attribute per line:
 * <pre>
 *   &lt;dotted path&gt;  &lt;kind&gt;  [default=&lt;value&gt;]  [enum=&lt;v1,v2,...&gt;]  [hidden]
 * </pre>
 * kinds: String, Integer, Long, Boolean, ref (another bean), map (fixed sub-attributes, given as
 * PATH.CHILD lines), entries (a map of named entries; its one PATH.&lt;template&gt; line describes an
 * entry), list (its one PATH.&lt;item&gt; line describes an item). A '#' at the line start or
 * after a blank starts a comment. A parent
 * line comes before its children.
 */
public class ConfigType extends DescriptionMap implements IConfigType
{
    public static final String RESOURCE_FOLDER = "/config-types/";

    private final String m_name;

    ConfigType(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public IAttributeDescription getAttributeDescription(IConfigPath path)
    {
        return super.getAttributeDescription(path);
    }

    public String toString()
    {
        return m_name;
    }

    /** Reads the type's schema resource. */
    public static ConfigType load(String name) throws ConfigServiceException
    {
        InputStream in = ConfigType.class.getResourceAsStream(RESOURCE_FOLDER + name + ".txt");
        if (in == null)
        {
            throw new ConfigServiceException("Unknown config type " + name);
        }
        ConfigType type = new ConfigType(name);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
        {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null)
            {
                lineNumber++;
                // a comment starts with a '#' at the line start or after a blank
                int comment = line.startsWith("#") ? 0 : line.replace('\t', ' ').indexOf(" #");
                if (comment >= 0)
                {
                    line = line.substring(0, comment);
                }
                String[] tokens = line.trim().split("\\s+");
                if (tokens.length < 2)
                {
                    continue;
                }
                String defaultText = null;
                String[] enumeration = null;
                boolean hidden = false;
                for (int i = 2; i < tokens.length; i++)
                {
                    if (tokens[i].startsWith("default="))
                    {
                        defaultText = tokens[i].substring("default=".length());
                    }
                    else if (tokens[i].startsWith("enum="))
                    {
                        enumeration = tokens[i].substring("enum=".length()).split(",");
                    }
                    else if (tokens[i].equals("hidden"))
                    {
                        hidden = true;
                    }
                    else
                    {
                        throw new ConfigServiceException(name + " line " + lineNumber + ": unknown token " + tokens[i]);
                    }
                }
                List components = ConfigPath.components(tokens[0]);
                String last = (String)components.remove(components.size() - 1);
                DescriptionMap parent = type;
                if (!components.isEmpty())
                {
                    AttributeDescription p = type.lookup(components);
                    if (p == null)
                    {
                        throw new ConfigServiceException(name + " line " + lineNumber + ": no parent for " + tokens[0]);
                    }
                    parent = p.children();
                }
                parent.put(new AttributeDescription(last, tokens[1], defaultText, hidden, enumeration));
            }
        }
        catch (IOException e)
        {
            throw new ConfigServiceException("Cannot read config type " + name, e);
        }
        return type;
    }
}

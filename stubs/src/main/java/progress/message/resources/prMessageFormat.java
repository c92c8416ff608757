// Stand-in for the vendor client's message formatter (progress.message.resources.prMessageFormat):
// formats a pattern with {0}, {1}, ... as java.text.MessageFormat does.
package progress.message.resources;

import java.text.MessageFormat;

public class prMessageFormat
{
    public static String format(String pattern, Object[] args)
    {
        return MessageFormat.format(pattern, args);
    }
}

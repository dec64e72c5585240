// Stand-in of the host framework: resolves message keys to their MAXMESSAGES text.
package psdi.util;

public class Resolver
{
    private static final Resolver resolver = new Resolver();

    public static Resolver getResolver()
    {
        return resolver;
    }

    /** The message; its getMessage() is the text. */
    public MXException getMessage(String group, String key)
    {
        return new MXApplicationException(group, key);
    }
}

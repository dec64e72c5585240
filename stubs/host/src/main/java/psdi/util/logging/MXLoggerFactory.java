// Stand-in of the host framework: hands out the named loggers.
package psdi.util.logging;

public class MXLoggerFactory
{
    public static MXLogger getLogger(String name)
    {
        return new MXLogger(name);
    }
}

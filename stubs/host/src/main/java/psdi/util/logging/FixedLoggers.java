// Stand-in of the host framework: the loggers every class may use.
package psdi.util.logging;

public interface FixedLoggers
{
    MXLogger MAXIMOLOGGER = MXLoggerFactory.getLogger("maximo");
}

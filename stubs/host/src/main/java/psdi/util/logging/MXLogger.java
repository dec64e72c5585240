// Stand-in of the host framework: a named logger, written to java.util.logging.
package psdi.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MXLogger
{
    private final Logger logger;

    MXLogger(String name)
    {
        logger = Logger.getLogger(name);
    }

    public boolean isDebugEnabled()
    {
        return logger.isLoggable(Level.FINE);
    }

    public boolean isInfoEnabled()
    {
        return logger.isLoggable(Level.INFO);
    }

    public boolean isWarnEnabled()
    {
        return logger.isLoggable(Level.WARNING);
    }

    public boolean isErrorEnabled()
    {
        return logger.isLoggable(Level.SEVERE);
    }

    public void debug(Object msg)
    {
        debug(msg, null);
    }

    public void debug(Object msg, Throwable t)
    {
        log(Level.FINE, msg, t);
    }

    public void info(Object msg)
    {
        log(Level.INFO, msg, null);
    }

    public void warn(Object msg)
    {
        warn(msg, null);
    }

    public void warn(Object msg, Throwable t)
    {
        log(Level.WARNING, msg, t);
    }

    public void error(Object msg)
    {
        error(msg, msg instanceof Throwable ? (Throwable) msg : null);
    }

    public void error(Object msg, Throwable t)
    {
        log(Level.SEVERE, msg, t);
    }

    private void log(Level level, Object msg, Throwable t)
    {
        logger.log(level, String.valueOf(msg), t);
    }
}

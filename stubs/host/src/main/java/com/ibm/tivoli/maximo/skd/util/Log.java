// Stand-in of the host framework: the scheduler's log, with {} placeholders, written to java.util.logging.
package com.ibm.tivoli.maximo.skd.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log
{
    private static final Logger logger = Logger.getLogger("maximo.scheduler");

    public static boolean isDebug()
    {
        return logger.isLoggable(Level.FINE);
    }

    public static void debug(String format, Object... args)
    {
        log(Level.FINE, format, args);
    }

    public static void warn(String format, Object... args)
    {
        log(Level.WARNING, format, args);
    }

    public static void error(String msg, Throwable t)
    {
        logger.log(Level.SEVERE, msg, t);
    }

    /** Fills each {} with the next argument; a Throwable left over is logged with its trace. */
    private static void log(Level level, String format, Object... args)
    {
        if (!logger.isLoggable(level))
            return;
        StringBuilder out = new StringBuilder();
        int arg = 0, from = 0, at;
        while ((at = format.indexOf("{}", from)) >= 0)
        {
            out.append(format, from, at).append(arg < args.length ? args[arg++] : "{}");
            from = at + 2;
        }
        out.append(format.substring(from));
        Throwable t = arg < args.length && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        logger.log(level, out.toString(), t);
    }
}

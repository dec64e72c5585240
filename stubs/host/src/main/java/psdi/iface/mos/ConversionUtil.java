// Stand-in of the host framework: the integration date format (ISO 8601 with offset).
package psdi.iface.mos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Dates print in the JVM default zone with offset; null formats as null.
 */
public class ConversionUtil
{
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";

    public static String dateToString(Date date)
    {
        return date == null ? null : new SimpleDateFormat(FORMAT).format(date);
    }

    public static Date stringToDate(String value) throws MXException
    {
        try
        {
            return new SimpleDateFormat(FORMAT).parse(value);
        }
        catch (ParseException e)
        {
            throw new MXApplicationException("iface", "invaliddate", new Object[] { value }, e);
        }
    }
}

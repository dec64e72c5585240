// Stand-in of the host framework: conversions between values and their display text.
package psdi.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MXFormat
{
    public static boolean stringToBoolean(String value) throws MXApplicationException
    {
        if (value != null)
        {
            switch (value.trim().toUpperCase())
            {
                case "1":
                case "Y":
                case "YES":
                case "TRUE":
                    return true;
                case "0":
                case "N":
                case "NO":
                case "FALSE":
                    return false;
                default:
            }
        }
        throw new MXApplicationException("system", "invalidboolean", new Object[] { value });
    }

    public static boolean stringToBoolean(String value, Locale locale) throws MXApplicationException
    {
        // The locale is ignored in this stub, so only the fixed forms above are accepted; the host
        // framework also reads the yes and no words of the locale.
        return stringToBoolean(value);
    }

    public static String getDisplayYesValue(Locale locale)
    {
        // This stub always gives Y, whatever the locale, where the host framework gives the yes
        // text of the locale.
        return "Y";
    }

    public static String getDisplayNoValue(Locale locale)
    {
        // This stub always gives N, whatever the locale, where the host framework gives the no
        // text of the locale.
        return "N";
    }

    private static String pattern(DateFormat format)
    {
        return ((SimpleDateFormat) format).toPattern();
    }

    public static String getDateTimePattern(Locale locale)
    {
        return pattern(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale));
    }

    public static String getDatePattern(Locale locale)
    {
        return pattern(DateFormat.getDateInstance(DateFormat.SHORT, locale));
    }

    public static String getDisplayTimePattern(Locale locale)
    {
        return pattern(DateFormat.getTimeInstance(DateFormat.SHORT, locale));
    }

    /** The number rounded half up to the scale. */
    public static String doubleToString(double value, int scale)
    {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount with two decimals. */
    public static String amountToString(double value)
    {
        return doubleToString(value, 2);
    }

    public static double stringToDouble(String value) throws MXApplicationException
    {
        try
        {
            return Double.parseDouble(value.trim().replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            throw new MXApplicationException("system", "invalidnumber", new Object[] { value }, e);
        }
    }

    public static int stringToInt(String value) throws MXApplicationException
    {
        return (int) stringToLong(value);
    }

    public static long stringToLong(String value) throws MXApplicationException
    {
        try
        {
            return Long.parseLong(value.trim().replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            throw new MXApplicationException("system", "invalidnumber", new Object[] { value }, e);
        }
    }

    /** A date as yyyy-MM-dd, optionally followed by HH:mm[:ss]. */
    public static Date stringToDate(String value) throws MXApplicationException
    {
        for (String p : new String[] { "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" })
        {
            try
            {
                SimpleDateFormat format = new SimpleDateFormat(p);
                format.setLenient(false);
                return format.parse(value.trim());
            }
            catch (ParseException e)
            {
                // try the next form
            }
        }
        throw new MXApplicationException("system", "invaliddate", new Object[] { value });
    }

    public static String dateTimeToString(Date value)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value);
    }

    /** Hours as hours:minutes, 7.5 as 7:30. */
    public static String doubleToDuration(double hours)
    {
        long minutes = Math.round(Math.abs(hours) * 60);
        return (hours < 0 ? "-" : "") + minutes / 60 + ":" + String.format("%02d", minutes % 60);
    }

    /** The time of day as HH:mm. */
    public static String timeToString(Date value)
    {
        return new SimpleDateFormat("HH:mm").format(value);
    }
}

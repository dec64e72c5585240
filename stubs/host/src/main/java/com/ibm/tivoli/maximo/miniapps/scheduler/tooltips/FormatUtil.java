// Stand-in of the host framework: values as display text for a user (dates in the user's zone or UTC).
package com.ibm.tivoli.maximo.miniapps.scheduler.tooltips;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import psdi.security.UserInfo;
import psdi.util.MXFormat;

public class FormatUtil
{
    /** By the data type: DURATION as hours:minutes, DATE date only, TIME time only, else as formatObject. */
    public static String formatObject(Object value, String dataType, UserInfo userInfo, boolean utc)
    {
        if (value instanceof Number && "DURATION".equals(dataType))
            return MXFormat.doubleToDuration(((Number) value).doubleValue());
        if (value instanceof Date && ("DATE".equals(dataType) || "TIME".equals(dataType)))
        {
            DateFormat format = "DATE".equals(dataType) ? DateFormat.getDateInstance(DateFormat.SHORT, userInfo.getLocale())
                    : DateFormat.getTimeInstance(DateFormat.SHORT, userInfo.getLocale());
            format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : userInfo.getTimeZone());
            return format.format((Date) value);
        }
        return formatObject(value, userInfo, utc);
    }

    public static String formatObject(Object value, UserInfo userInfo, boolean utc)
    {
        if (value == null)
            return null;
        if (value instanceof Date)
        {
            DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, userInfo.getLocale());
            format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : userInfo.getTimeZone());
            return format.format((Date) value);
        }
        if (value instanceof Double || value instanceof Float)
            return MXFormat.doubleToString(((Number) value).doubleValue(), 2);
        return value.toString();
    }
}

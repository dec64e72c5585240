package com.ibm.research.kitt.sdk.mas.TimeSeries;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Time stamp format used to read and write the times of TimeSeries and DataFrames. "MS" (or null)
 * means epoch milliseconds; the other names are the java.time ISO formats, and any other text is
 * taken as a DateTimeFormatter pattern.
 */
public class DateTimeFmt {

    public static final ZoneId UTC = ZoneId.of("UTC");

    private static final Map<String, DateTimeFormatter> FORMATS = new LinkedHashMap<>();
    static {
        FORMATS.put("MS", null);
        FORMATS.put("ISO_INSTANT", DateTimeFormatter.ISO_INSTANT);
        FORMATS.put("ISO_LOCAL_DATE_TIME", DateTimeFormatter.ISO_LOCAL_DATE_TIME);
        FORMATS.put("ISO_OFFSET_DATE_TIME", DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        FORMATS.put("ISO_ZONED_DATE_TIME", DateTimeFormatter.ISO_ZONED_DATE_TIME);
    }

    /**
     * Names accepted as <tt>timefmt</tt> in series queries.
     */
    public static final Collection<String> timefmts = FORMATS.keySet();

    /**
     * Formatter of this format; null for epoch milliseconds.
     */
    public final DateTimeFormatter lasfmt;

    public DateTimeFmt(String fmt) {
        lasfmt = (fmt == null || FORMATS.containsKey(fmt)) ? FORMATS.get(fmt) : DateTimeFormatter.ofPattern(fmt);
    }

    public static DateTimeFmt valueOf(String fmt) {
        return new DateTimeFmt(fmt);
    }

    /**
     * Parses a time stamp into epoch milliseconds. Formats without a zone are read in UTC.
     */
    public long readTimeStamp(String ts) {
        if (lasfmt == null) return Long.parseLong(ts.trim());
        return Instant.from(lasfmt.withZone(UTC).parse(ts.trim())).toEpochMilli();
    }

    public String asDateTime(long time, ZoneId zoneid) {
        if (lasfmt == null) return Long.toString(time);
        return lasfmt.format(Instant.ofEpochMilli(time).atZone(zoneid));
    }

    /**
     * The time as a JSON value: a number for epoch milliseconds, else a quoted string.
     */
    public String asDateTimeJson(long time, ZoneId zoneid) {
        return lasfmt == null ? asDateTime(time, zoneid) : asDateTimeKey(time, zoneid);
    }

    /**
     * The time as a quoted JSON object key.
     */
    public String asDateTimeKey(long time, ZoneId zoneid) {
        return '"' + asDateTime(time, zoneid) + '"';
    }
}

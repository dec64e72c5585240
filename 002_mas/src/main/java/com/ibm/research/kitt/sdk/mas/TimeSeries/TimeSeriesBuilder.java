/*
 * Accumulates timestamps and raw values through chained calls, then builds either a numeric or a
 * categoric time series from them. Each times(...) call appends parsed longs, and each values(...)
 * call appends one double and one string per input element, so the two value lists stay
 * index-aligned. Per-kind counters record how many inputs looked numeric or categoric. build()
 * checks that times and values have equal length, picks the series type by majority of those
 * counters and asks the result to sort itself. Calls may be repeated, and nothing is ever reset.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import com.ibm.research.kitt.sdk.mas.GuidUtil;

import io.vertx.core.json.JsonArray;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.util.ArrayList;
import java.util.List;

public class TimeSeriesBuilder {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Northwind Labs 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
    private final String name;
    /**
     * Timestamps in call order; build() copies them out as a long array.
     */
    private final LongArrayList times = new LongArrayList();
    private final DoubleArrayList values = new DoubleArrayList();
    /**
     * Holds the original text of each value, parallel to values, so a categoric build can use it;
     * null marks a missing or empty entry.
     */
    private final List<String> msgs = new ArrayList<>();
    private String tz = "UTC";
    /**
     * These count across all values(...) calls; null and "null" inputs increment neither, so they
     * do not sway the type choice.
     */
    private int numcnt = 0, catcnt = 0;

    public TimeSeriesBuilder() {
        this.name = "unnamed";
    }

    public TimeSeriesBuilder(String name, String tz) {
        this.name = name != null ? name : "unnamed";
        this.tz = tz != null ? tz : "UTC";
    }

    public TimeSeries<?> build() {
        if (times.size() != values.size()) {
            throw new IllegalArgumentException("size of times is not equal to size of values");
        }
        TimeSeries<?> ts;
        // categoric only when non-numeric values outnumber numeric ones
        if (catcnt > numcnt) {
            // For inputs "1", "a", "b" numcnt is 1 and catcnt is 2, so the strings become
            // categories; a tie keeps the numeric type.
            ts = new TimeSeriesCategoric(name, tz, times.toLongArray(), msgs.toArray(new String[0]));
        } else {
            ts = new TimeSeriesNumeric(name, tz, times.toLongArray(), values.toDoubleArray());
        }
        ts.sortIfNeeded();
        return ts;
    }

    public TimeSeriesBuilder tz(String tz) {
        this.tz = tz;
        return this;
    }

    public TimeSeriesBuilder times(long[] times) {
        if (times == null) {
            return this;
        }
        for (long t : times) {
            this.times.add(t);
        }
        return this;
    }

    public TimeSeriesBuilder times(JsonArray times) {
        if (times == null) {
            return this;
        }
        for (Object t : times) {
            // Each element's text must parse as a long, otherwise NumberFormatException is thrown;
            // a null element fails on toString.
            this.times.add(Long.parseLong(t.toString()));
        }
        return this;
    }

    public TimeSeriesBuilder times(Object[] times) {
        if (times == null) {
            return this;
        }
        for (Object t : times) {
            this.times.add(Long.parseLong(t.toString()));
        }
        return this;
    }

    public TimeSeriesBuilder values(Object[] values) {
        if (values == null) {
            return this;
        }
        for (Object val : values) {
            String v = val != null ? val.toString() : null;
            // The text "NaN" counts as numeric, while null or "null" counts as neither; all three
            // store NaN and a null message.
            if (v == null || v.equals("null") || v.equals("NaN")) {
                this.values.add(Double.NaN);
                if ("NaN".equals(v)) {
                    numcnt++;
                }
                msgs.add(null);
            } else if (GuidUtil.isNumeric(v)) {
                numcnt++;
                // An empty string yields NaN instead of reaching parseDouble, which would reject
                // it.
                this.values.add(v.isEmpty() ? Double.NaN : Double.parseDouble(v));
                msgs.add(v);
            } else {
                catcnt++;
                // Non-numeric entries still append NaN so that values keeps one entry per input.
                this.values.add(Double.NaN);
                msgs.add(v.isEmpty() ? null : v);
            }
        }
        return this;
    }

    /**
     * Uses the same classification as the array overload, applied to each JSON element's string
     * form.
     */
    public TimeSeriesBuilder values(JsonArray values) {
        if (values == null) {
            return this;
        }
        for (Object val : values) {
            String v = val != null ? val.toString() : null;
            if (v == null || v.equals("null") || v.equals("NaN")) {
                this.values.add(Double.NaN);
                if ("NaN".equals(v)) {
                    numcnt++;
                }
                msgs.add(null);
            } else if (GuidUtil.isNumeric(v)) {
                numcnt++;
                this.values.add(v.isEmpty() ? Double.NaN : Double.parseDouble(v));
                msgs.add(v);
            } else {
                catcnt++;
                this.values.add(Double.NaN);
                msgs.add(v.isEmpty() ? null : v);
            }
        }
        return this;
    }
}

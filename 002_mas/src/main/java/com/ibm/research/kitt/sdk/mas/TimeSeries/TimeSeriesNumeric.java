/*
 * Holds one numeric time series as two parallel arrays, epoch-millisecond timestamps and double
 * samples, together with an id, a time-zone name and optional graph-element tags. The static
 * factories read a JSON array form, CSV, a JSON map form and protobuf bytes into preallocated
 * arrays and then call sortIfNeeded so that times end up ascending; toArr, toCsv, toMap and toPBMS
 * write the same forms back out. cut, slice, first, last, filter, extend, aggregate and
 * interpolate each build a new series that copies the id, zone and element tags from this one,
 * while append, upsert and sort change the arrays in place. Calendar bucketing and date formatting
 * use the ZoneId that each constructor builds once from tz. binarySearch, extend and the merge in
 * upsert walk times as an ascending array, and isSorted records whether that holds.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.ElementType;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.TimeSeriesNumericPB;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.SerializationException;

public class TimeSeriesNumeric implements TimeSeries<Double> {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright IBM Corp. 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Zone name such as "UTC". zoneid is derived from it only in the constructors, so assigning tz
     * later changes the serialized text but not the zone used for bucketing and formatting.
     */
    public String tz;
    private final ZoneId zoneid;
    public String id;
    public GraphElementType elementType;
    public String elementID;

    /**
     * Epoch milliseconds, parallel to values: index i of both arrays is one sample, and every
     * method here reads and writes the two at the same index.
     */
    public long[] times;
    public double[] values;
    /**
     * Starts true even in the constructors that take arrays, and they never inspect order, so the
     * factories call sortIfNeeded to set it from the data. append and upsert read it to decide
     * whether the combined arrays can skip a full sort.
     */
    public boolean isSorted = true;

    public TimeSeriesNumeric() {
        id = "unnamed";
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[0];
        values = new double[0];
    }

    public TimeSeriesNumeric(long ts, double v) {
        id = "unnamed";
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[] { ts };
        values = new double[] { v };
    }

    /**
     * Both arrays are cloned, so later changes to the caller's arrays do not reach this series.
     */
    public TimeSeriesNumeric(long[] ts, double[] v) {
        id = "unnamed";
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = ts.clone();
        values = v.clone();
    }

    public TimeSeriesNumeric(String id) {
        this.id = id;
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[0];
        values = new double[0];
    }

    public TimeSeriesNumeric(String id, long ts, double v) {
        this.id = id;
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[] { ts };
        values = new double[] { v };
    }

    public TimeSeriesNumeric(String id, long ts, double v, String tz) {
        this.id = id;
        this.tz = tz;
        zoneid = ZoneId.of(tz);
        times = new long[] { ts };
        values = new double[] { v };
    }

    public TimeSeriesNumeric(String id, long[] ts, double[] v) {
        this.id = id;
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = ts.clone();
        values = v.clone();
    }

    /**
     * Allocates zero-filled arrays of the given length for a factory to fill by index; a null tz
     * falls back to "UTC" before the ZoneId is built.
     */
    public TimeSeriesNumeric(String id, String tz, int length) {
        this.id = id;
        this.tz = tz != null ? tz : "UTC";
        zoneid = ZoneId.of(this.tz);
        times = new long[length];
        values = new double[length];
    }

    public TimeSeriesNumeric(String id, String tz, long[] ts, double[] v) {
        this.id = id;
        this.tz = tz != null ? tz : "UTC";
        zoneid = ZoneId.of(this.tz);
        times = ts.clone();
        values = v.clone();
    }

    /**
     * times and values are still null when append runs, so append takes its empty-target branch
     * and clones the source arrays. For an empty source append returns early, which leaves them
     * null, and the check below replaces them with empty arrays.
     */
    public TimeSeriesNumeric(TimeSeriesNumeric ts) {
        id = ts.getId();
        tz = ts.getTz();
        zoneid = ZoneId.of(tz);
        elementID = ts.elementID;
        elementType = ts.elementType;
        append(ts);//copy assumed, aftwert appended...
        if (times == null) {
            times = new long[0];
            values = new double[0];
        }
    }

    /**
     * Copies only the metadata and allocates fresh zeroed arrays of the given length, which
     * callers then fill with System.arraycopy or by index.
     */
    public TimeSeriesNumeric(TimeSeriesNumeric ts, int length) {
        id = ts.getId();
        tz = ts.getTz();
        zoneid = ZoneId.of(tz);
        elementID = ts.elementID;
        elementType = ts.elementType;
        times = new long[length];
        values = new double[length];
    }

    public TimeSeriesNumeric(TimeSeriesNumeric ts, long[] t, double[] v) {
        id = ts.getId();
        tz = ts.getTz();
        zoneid = ZoneId.of(tz);
        elementID = ts.elementID;
        elementType = ts.elementType;
        times = t.clone();
        values = v.clone();
    }

    public static TimeSeriesNumeric fromArr(String str, DateTimeFmt lastfmt) {
        return TimeSeriesNumeric.fromArrJO(new JsonObject(str), lastfmt);
    }

    /**
     * Requires "times" and "values" arrays of equal length; a missing id or tz falls back to
     * "unnamed" or "UTC". An elementType name that is not a GraphElementType constant makes
     * valueOf throw IllegalArgumentException.
     */
    public static TimeSeriesNumeric fromArrJO(JsonObject obj, DateTimeFmt lastfmt) {
        String id = obj.getString("id");
        if (id == null) id = "unnamed";
        String elementID = obj.getString("elementID");
        String elementType = obj.getString("elementType");
        String timezone = obj.getString("tz");
        if (timezone == null) timezone = "UTC";
        JsonArray ntimes = obj.getJsonArray("times");
        if (ntimes == null) throw new IllegalStateException("'times' not defined");
        JsonArray nvalues = obj.getJsonArray("values");
        if (nvalues == null) throw new IllegalStateException("'values' not defined");
        if (ntimes.size() != nvalues.size())
            throw new IllegalStateException("times and values need to have same length");
        final TimeSeriesNumeric newts = new TimeSeriesNumeric(id, timezone, ntimes.size());
        if (elementID != null) newts.elementID = elementID;
        if (elementType != null) newts.elementType = GraphElementType.valueOf(elementType);
        if (lastfmt == null) lastfmt = new DateTimeFmt(null);
        for (int i = 0; i < ntimes.size(); i++) {
            // Each time entry is turned into text first, so numeric and string timestamps both go
            // through readTimeStamp.
            newts.times[i] = lastfmt.readTimeStamp(ntimes.getValue(i).toString());
            final Object val = nvalues.getValue(i);
            // Only Double, Integer and Long are widened to double; null and any other type become
            // NaN. Example: values [1, 2.5, null, "x"] become [1.0, 2.5, NaN, NaN].
            if (val == null) {
                newts.values[i] = Double.NaN;
            } else if (val instanceof Double) {
                newts.values[i] = (Double) val;
            } else if (val instanceof Integer) {
                newts.values[i] = ((Integer) val);
            } else if (val instanceof Long) {
                newts.values[i] = ((Long) val);
            } else {
                newts.values[i] = Double.NaN;
            }
        }
        // Input order is not trusted: pairs are reordered by time if any time decreases.
        newts.sortIfNeeded();
        return newts;
    }

    /**
     * The first row is a header whose first column carries the zone after its first underscore and
     * whose second column carries the id before a trailing "_N"; every later row is "time,value".
     */
    public static TimeSeriesNumeric fromCSV(String str, DateTimeFmt lastfmt) {
        // String.split drops trailing empty strings, so a final newline, as toCsv writes, does not
        // add an empty row.
        final String[] rows = str.split("\n");
        if (rows.length == 0) throw new IllegalStateException("Rows is empty");
        String id = "unnamed";
        String timezone = "UTC";
        // The header must contain "time" in any letter case; otherwise the text is rejected before
        // any row is read.
        if (!rows[0].toLowerCase().contains("time"))
            throw new IllegalStateException("Unknown column type. Column names for numeric timeseries should end on '_N' and for categoric on '_C'");
        final String[] cols = rows[0].split(",");
        final String col0 = cols[0].trim();
        // Taking the text after the first underscore keeps zones that contain underscores whole:
        // "Time_America/New_York" yields "America/New_York". Without an underscore indexOf gives
        // -1, strtI is 0 and the zone stays "UTC".
        int strtI = col0.indexOf("_") + 1;
        if (strtI >= 1) timezone = col0.substring(strtI);
        final String col1 = cols[1].trim();
        // After trim, " temp_N" gives id "temp"; a second column without the suffix leaves the id
        // "unnamed".
        if (col1.endsWith("_N")) id = col1.substring(0, col1.length() - 2);
        final TimeSeriesNumeric newts = new TimeSeriesNumeric(id, timezone, rows.length - 1);

        int j = 0;
        for (int i = 1; i < rows.length; i++) {
            final String[] cells = rows[i].split(",");
            newts.times[j] = lastfmt.readTimeStamp(cells[0]);
            // The literal text "null" becomes NaN; any other cell goes through Double.parseDouble,
            // which also accepts "NaN".
            newts.values[j] = cells[1].equals("null") ? Double.NaN : Double.parseDouble(cells[1]);
            j++;
        }
        newts.sortIfNeeded();
        return newts;
    }

    /**
     * Every field other than id, tz, elementID and elementType is one sample, keyed by its
     * timestamp text. cnt starts at the field count and drops by one for each metadata field
     * present: {"id":"a","tz":"UTC","t1":1,"t2":null} gives 4 - 2 = 2 samples.
     */
    public static TimeSeriesNumeric fromMap(String str, DateTimeFmt lastfmt) {
        final JsonObject obj = new JsonObject(str);
        int cnt = obj.size();
        String id = obj.getString("id");
        if (id == null) id = "unnamed";
        else cnt--;
        String elementID = obj.getString("elementID");
        if (elementID != null) cnt--;
        String elementType = obj.getString("elementType");
        if (elementType != null) cnt--;
        String timezone = obj.getString("tz");
        if (timezone == null) timezone = "UTC";
        else cnt--;
        final TimeSeriesNumeric newts = new TimeSeriesNumeric(id, timezone, cnt);
        if (elementID != null) newts.elementID = elementID;
        if (elementType != null) newts.elementType = GraphElementType.valueOf(elementType);
        int i = 0;
        for (String key : obj.fieldNames()) {
            if (key.equals("id") || key.equals("tz") || key.equals("elementID") || key.equals("elementType")) continue;
            // The loop skips exactly the four names subtracted from cnt above, so i stops at cnt
            // and the arrays are filled completely.
            newts.times[i] = lastfmt.readTimeStamp(key);
            Double v = obj.getDouble(key);
            newts.values[i] = (v == null) ? Double.NaN : v;
            i++;
        }
        newts.sortIfNeeded();
        return newts;
    }

    /**
     * Maps the message's label to id and its timezone to tz. Parse failures are rethrown as
     * SerializationException without the original cause.
     */
    public static TimeSeriesNumeric fromPBMS(byte[] dat) {
        try {
            TimeSeriesNumericPB pb3 = TimeSeriesNumericPB.parseFrom(dat);
            List<Long> timesPB = pb3.getTimesList();
            List<Double> valuesPB = pb3.getValuesList();
            TimeSeriesNumeric newts = new TimeSeriesNumeric(pb3.getLabel(), pb3.getTimezone(), timesPB.size());
            // elementID and elementType are copied only when they differ from the protobuf
            // defaults; an enum number above zero is mapped to GraphElementType by its constant
            // name.
            if (!pb3.getElementID().equals("")) newts.elementID = pb3.getElementID();
            if (pb3.getElementType().getNumber() > 0)
                newts.elementType = GraphElementType.valueOf(pb3.getElementType().name());
            for (int i = 0; i < timesPB.size(); i++) {
                newts.times[i] = timesPB.get(i);
                newts.values[i] = valuesPB.get(i);
            }
            newts.sortIfNeeded();
            return newts;
        } catch (InvalidProtocolBufferException e) {
            throw new SerializationException("Serialization Error");
        }
    }

    @Override
    public GraphElementType getElementType() {
        return elementType;
    }

    @Override
    public void setElementType(GraphElementType elementType) {
        this.elementType = elementType;
    }

    @Override
    public String getElementID() {
        return elementID;
    }

    @Override
    public void setElementID(String elementID) {
        this.elementID = elementID;
    }

    /**
     * Works in two passes. The first maps each time to the start of its bucket in trunc_times and
     * counts the buckets into cnt. The second walks the samples, closing a bucket whenever the
     * truncated time changes. Only neighbouring samples are grouped, so times must be ascending,
     * or one bucket splits into several outputs. Returns this itself when op or resolution is null
     * or the series is empty.
     */
    @Override
    public TimeSeriesNumeric aggregate(AggregateOperators op, AggregateTimeUnits resolution) {
        if (op == null || resolution == null || times.length == 0) return this;
        final long[] trunc_times = times.clone();
        int cnt = 0;
        // -1 is the "no bucket yet" marker, so the first sample always opens a bucket and
        // increments cnt.
        long lastt = -1;
        switch (resolution) {
            // Any other resolution does no truncation; cnt counts runs of equal raw times.
            default:
                for (int i = 0; i < trunc_times.length; i++) if (i == 0 || trunc_times[i] != trunc_times[i - 1]) cnt++;
                break;
            case SECOND:
                for (int i = 0; i < trunc_times.length; i++) {
                    // Integer division drops the sub-second part: 1234567 ms becomes 1234000.
                    // MINUTE and HOUR below do the same with 60000 and 3600000.
                    trunc_times[i] = trunc_times[i] / 1000 * 1000;//trunc to seconds...
                    if (trunc_times[i] == lastt) continue;
                    cnt++;
                    lastt = trunc_times[i];
                }
                break;
            case MINUTE:
                for (int i = 0; i < trunc_times.length; i++) {
                    trunc_times[i] = trunc_times[i] / 60000 * 60000;//trunc to minutes...
                    if (trunc_times[i] == lastt) continue;
                    cnt++;
                    lastt = trunc_times[i];
                }
                break;
            case HOUR:
                for (int i = 0; i < trunc_times.length; i++) {
                    trunc_times[i] = trunc_times[i] / 3600000 * 3600000;//trunc to hours...
                    if (trunc_times[i] == lastt) continue;
                    cnt++;
                    lastt = trunc_times[i];
                }
                break;
            case DAY:
                for (int i = 0; i < trunc_times.length; i++) {
                    // Truncating in zoneid puts day boundaries at local midnight, so in a zone two
                    // hours ahead of UTC a sample at 23:30 UTC belongs to the next local day.
                    trunc_times[i] = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), zoneid).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();//trunc to days...
                    if (trunc_times[i] == lastt) continue;
                    cnt++;
                    lastt = trunc_times[i];
                }
                break;
            case WEEK:
                final HashMap<String, Integer> uniqueW = new HashMap<>(trunc_times.length);
                // The key is the ISO week-based year plus week, so weeks are grouped by key rather
                // than by neighbouring times. Every sample is set to lastt,
                // which holds the bucket time of the most recently opened week.
                final WeekFields wf = WeekFields.ISO;
                for (int i = 0; i < trunc_times.length; i++) {
                    final ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), zoneid);
                    final String k = zdt.get(wf.weekBasedYear()) + "-" + zdt.get(wf.weekOfWeekBasedYear());
                    Integer j = uniqueW.get(k);
                    if (j == null) {
                        j = uniqueW.size() + 1;
                        uniqueW.put(k, j);
                        cnt++;
                        // The bucket time is the start of the ISO Monday of the sample's week in
                        // zoneid.
                        lastt = zdt.with(wf.dayOfWeek(), 1).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
                    }
                    trunc_times[i] = lastt;
                }
                break;
            case MONTH:
                for (int i = 0; i < trunc_times.length; i++) {
                    final ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), zoneid);
                    // The bucket time is local midnight on the first of the sample's month; YEAR
                    // below uses January 1 the same way.
                    trunc_times[i] = ZonedDateTime.of(zdt.getYear(), zdt.getMonthValue(), 1, 0, 0, 0, 0, zoneid).toInstant().toEpochMilli();
                    if (trunc_times[i] == lastt) continue;
                    cnt++;
                    lastt = trunc_times[i];
                }
                break;
            case YEAR:
                for (int i = 0; i < trunc_times.length; i++) {
                    final ZonedDateTime zdt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), zoneid);
                    trunc_times[i] = ZonedDateTime.of(zdt.getYear(), 1, 1, 0, 0, 0, 0, zoneid).toInstant().toEpochMilli();
                    if (trunc_times[i] == lastt) continue;
                    cnt++;
                    lastt = trunc_times[i];
                }
                break;
        }

        // One output slot per bucket counted above. block collects raw values only for MEDIAN, VAR
        // and STD, which need the whole bucket.
        TimeSeriesNumeric newts = new TimeSeriesNumeric(this, cnt);
        final ArrayList<Double> block = new ArrayList<>();
        double last_val = values[0];
        block.add(values[0]);
        // cnt_val counts samples in the current bucket for MEAN and COUNT, but only NaN samples
        // for NACNT; last_val is seeded with the bucket's first value.
        int cnt_val = op.equals(AggregateOperators.NACNT) ? (Double.isNaN(values[0]) ? 1 : 0) : 1;
        int j = 0;
        final boolean isCount = op.equals(AggregateOperators.COUNT) || op.equals(AggregateOperators.NACNT);
        for (int i = 1; i < trunc_times.length; i++) {
            // A change of truncated time closes the previous bucket: its value is finished by op,
            // written at that bucket's start time, and the accumulators are reseeded from sample
            // i. Example with MEAN and HOUR, values 2 at 00:10, 4 at 00:20 and 9 at 01:05: 2 + 4 =
            // 6 and cnt_val 2 give 3 at 00:00, then 9 at 01:00.
            if (trunc_times[i] != trunc_times[i - 1]) {
                if (op.equals(AggregateOperators.MEDIAN)) {
                    last_val = precentile(block, 0.5);
                    block.clear();
                }
                if (op.equals(AggregateOperators.VAR)) {
                    last_val = variance(block);
                    block.clear();
                }
                if (op.equals(AggregateOperators.STD)) {
                    last_val = Math.sqrt(variance(block));
                    block.clear();
                }
                if (op.equals(AggregateOperators.MEAN)) last_val /= cnt_val;
                if (isCount) last_val = cnt_val;
                // LAST reads the sample just before the boundary. FIRST has no case in the switch
                // below, so last_val keeps the bucket's first value.
                if (op.equals(AggregateOperators.LAST)) last_val = values[i - 1];
                newts.times[j] = trunc_times[i - 1];
                newts.values[j] = last_val;
                last_val = op.equals(AggregateOperators.COUNT) ? 1 : values[i];
                cnt_val = op.equals(AggregateOperators.NACNT) ? (Double.isNaN(values[i]) ? 1 : 0) : 1;
                block.clear();
                block.add(values[i]);
                j++;
            } else {
                // For MIN and MAX, any comparison with NaN is false, so a NaN sample never
                // replaces the running extreme.
                switch (op) {
                    case MEAN:
                        last_val += values[i];
                        cnt_val++;
                        break;
                    case SUM:
                        last_val += values[i];
                        break;
                    case COUNT:
                        cnt_val++;
                        break;
                    case NACNT:
                        if (Double.isNaN(values[i])) cnt_val++;
                        break;
                    case MIN:
                        if (values[i] < last_val) last_val = values[i];
                        break;
                    case MAX:
                        if (values[i] > last_val) last_val = values[i];
                        break;
                    case STD:
                    case VAR:
                    case MEDIAN:
                        block.add(values[i]);
                }
            }
        }
        // The loop closes buckets only at boundaries, so the final bucket is finished here with
        // the same rules and stamped with the last truncated time.
        if (op.equals(AggregateOperators.MEDIAN)) last_val = precentile(block, 0.5);
        if (op.equals(AggregateOperators.VAR)) last_val = variance(block);
        if (op.equals(AggregateOperators.STD)) last_val = Math.sqrt(variance(block));
        if (op.equals(AggregateOperators.MEAN)) last_val /= cnt_val;
        if (isCount) last_val = cnt_val;
        if (op.equals(AggregateOperators.LAST)) last_val = values[values.length - 1];
        newts.times[j] = trunc_times[trunc_times.length - 1];
        newts.values[j] = last_val;
        return newts;
    }

    /**
     * The cast requires a TimeSeriesNumeric. Samples are concatenated without merging, so equal
     * times stay duplicated. An empty argument changes nothing, and an empty target takes clones
     * of the argument's arrays.
     */
    @Override
    public void append(TimeSeries<Double> ts) {
        TimeSeriesNumeric tsN = (TimeSeriesNumeric) ts;
        if (tsN.times == null || tsN.times.length == 0) return;
        if (times == null || times.length == 0) {
            times = tsN.times.clone();
            values = tsN.values.clone();
            return;
        }
        // When both sides are sorted and this series ends at or before the argument's first time,
        // the concatenation is already ascending: [1,5] plus [5,9] skips sorting, while [1,5] plus
        // [3] sorts to [1,3,5].
        final boolean noSorting = isSorted && tsN.isSorted && times[times.length - 1] <= tsN.times[0];
        times = ArrayUtils.addAll(times, tsN.times);
        values = ArrayUtils.addAll(values, tsN.values);
        if (!noSorting) {
            // isSorted must be cleared first because sort returns immediately while it is true.
            // Collections.sort is stable, so for equal times this series' samples stay ahead of
            // the appended ones.
            isSorted = false;
            sort();
        }
    }

    /**
     * Removes the closed range [start, end] and returns what is left; a null bound leaves that
     * side open. Example: times [10,20,30,40] with cut(20,30) gives startI 1, endI 2, which the
     * exact match on 30 moves to 3, so the result is [10,40].
     */
    @Override
    public TimeSeriesNumeric cut(Long start, Long end) {
        int startI = start != null ? Math.max(0, binarySearch(start)) : 0;
        int endI = end != null ? Math.max(0, binarySearch(end)) : times.length;
        // binarySearch returns the index of an exact hit, so endI is advanced past it to make end
        // inclusive.
        if (end != null && endI < times.length && times[endI] == end) endI++;
        endI = Math.min(times.length, endI);
        // When nothing falls in the range, the result is a full copy of this series.
        if (endI <= startI) return new TimeSeriesNumeric(this, times, values);
        int len = Math.max(0, times.length - (endI - startI));
        TimeSeriesNumeric res = new TimeSeriesNumeric(this, len);
        System.arraycopy(times, 0, res.times, 0, startI);
        System.arraycopy(times, endI, res.times, startI, times.length - endI);
        System.arraycopy(values, 0, res.values, 0, startI);
        System.arraycopy(values, endI, res.values, startI, values.length - endI);
        return res;
    }

    /**
     * Returns the index of an exact match, or else the insertion point decoded from
     * Arrays.binarySearch's -(point)-1. Example: in [10,20,30], 25 gives p = -3, which becomes 2.
     * Needs times ascending.
     */
    private int binarySearch(long time) {
        int p = Arrays.binarySearch(times, time);
        if (p < 0) return -1 * p - 1;
        return p;
    }

    /**
     * Compares id, tz, isSorted and both arrays; elementID and elementType are not part of
     * equality, and hashCode hashes the same fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimeSeriesNumeric that = (TimeSeriesNumeric) o;
        return isSorted == that.isSorted && id.equals(that.id) && tz.equals(that.tz) &&
                Arrays.equals(times, that.times) && Arrays.equals(values, that.values);
    }

    /**
     * Re-indexes the series onto ntimes: each new time takes the value stored at exactly that
     * time, or NaN. Example: times [10,30] with values [1,3], extended to [10,20,30], gives
     * [1,NaN,3]. A single forward pointer j serves all lookups, so both time arrays must be
     * ascending.
     */
    @Override
    public TimeSeriesNumeric extend(long[] ntimes) {
        if (ntimes == null) return this;
        if (ntimes.length == 0) return new TimeSeriesNumeric(this, 0);
        final TimeSeriesNumeric newts = new TimeSeriesNumeric(this, 0);
        // ntimes is used as is, not cloned, so later changes to the caller's array also change the
        // result's times.
        newts.times = ntimes;
        newts.values = new double[ntimes.length];
        int j = 0;
        for (int i = 0; i < newts.values.length; i++) {
            while (j < times.length && times[j] < ntimes[i]) j++;
            if (j < times.length && times[j] == ntimes[i]) {
                newts.values[i] = values[j];
            } else {
                newts.values[i] = Double.NaN;
            }
        }
        return newts;
    }

    /**
     * Copies the first cnt samples into a new series; cnt must not exceed size(). A count below 1
     * gives an empty series.
     */
    @Override
    public TimeSeriesNumeric first(int cnt) {
        if (cnt < 1) return new TimeSeriesNumeric(this, 0);
        TimeSeriesNumeric res = new TimeSeriesNumeric(this, cnt);
        System.arraycopy(times, 0, res.times, 0, cnt);
        System.arraycopy(values, 0, res.values, 0, cnt);
        return res;
    }

    @Override
    public TimeSeriesNumeric filter(ValueFilter filter) {
        if (filter == null) return this;
        final ArrayList<Integer> fids = new ArrayList<>(times.length);
        for (int i = 0; i < values.length; i++) {
            if (filter.evaluate(values[i])) fids.add(i);
        }
        if (fids.size() < 1) return new TimeSeriesNumeric(this, 0);
        final TimeSeriesNumeric newts = new TimeSeriesNumeric(this, fids.size());
        for (int i = 0; i < fids.size(); i++) {
            final int index = fids.get(i);
            newts.times[i] = times[index];
            newts.values[i] = values[index];
        }
        return newts;
    }

    /**
     * Drops NaN as well as positive and negative infinity; filter_nan below drops only NaN and
     * keeps infinities.
     */
    public TimeSeriesNumeric filter_finite() {
        final LongArrayList ntimes = new LongArrayList(times.length);
        final DoubleArrayList nvalues = new DoubleArrayList(times.length);
        for (int i = 0; i < times.length; i++) {
            if (Double.isFinite(values[i])) {
                ntimes.add(times[i]);
                nvalues.add(values[i]);
            }
        }
        return new TimeSeriesNumeric(this, ntimes.toLongArray(), nvalues.toDoubleArray());
    }

    public TimeSeriesNumeric filter_nan() {
        final LongArrayList ntimes = new LongArrayList(times.length);
        final DoubleArrayList nvalues = new DoubleArrayList(times.length);
        for (int i = 0; i < times.length; i++) {
            if (!Double.isNaN(values[i])) {
                ntimes.add(times[i]);
                nvalues.add(values[i]);
            }
        }
        return new TimeSeriesNumeric(this, ntimes.toLongArray(), nvalues.toDoubleArray());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public long getTime(int i) {
        return times[i];
    }

    /**
     * Returns the internal array, so writes by the caller change this series.
     */
    @Override
    public long[] getTimes() {
        return times;
    }

    @Override
    public String getTz() {
        return tz;
    }

    @Override
    public Double getValue(int i) {
        return values[i];
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(id, tz, isSorted);
        result = 31 * result + Arrays.hashCode(times);
        result = 31 * result + Arrays.hashCode(values);
        return result;
    }

    @Override
    public int size() {
        return times.length;
    }

    /**
     * Aggregates to timeres first, then lays a regular grid from the first to the last aggregated
     * time, stepping one calendar unit at a time in zoneid. extend puts the aggregated values on
     * that grid, with NaN for empty buckets, and the NaNs are then filled according to intop. The
     * series needs at least one sample, because tsagg.times[0] is read.
     */
    @Override
    public TimeSeriesNumeric interpolate(AggregateOperators aggop, InterpolationOperators intop, AggregateTimeUnits timeres) {
        final TimeSeriesNumeric tsagg = aggregate(aggop, timeres);
        ZonedDateTime zdtcur = ZonedDateTime.ofInstant(Instant.ofEpochMilli(tsagg.times[0]), zoneid);
        final ZonedDateTime zdtmax = ZonedDateTime.ofInstant(Instant.ofEpochMilli(tsagg.times[tsagg.times.length - 1]), zoneid);
        final LongArrayList ntimes = new LongArrayList(tsagg.size());
        // The grid includes the last aggregated time. Its points start at a bucket start and
        // advance by calendar steps in the same zone, so they land on the same bucket starts and
        // extend finds the populated buckets as exact matches. Month steps follow month lengths:
        // January 1 to March 1 gives three points.
        while (zdtcur.isBefore(zdtmax) || zdtcur.isEqual(zdtmax)) {
            ntimes.add(zdtcur.toInstant().toEpochMilli());
            switch (timeres) {
                case SECOND:
                    zdtcur = zdtcur.plusSeconds(1);
                    break;
                case MINUTE:
                    zdtcur = zdtcur.plusMinutes(1);
                    break;
                case HOUR:
                    zdtcur = zdtcur.plusHours(1);
                    break;
                case DAY:
                    zdtcur = zdtcur.plusDays(1);
                    break;
                case WEEK:
                    zdtcur = zdtcur.plusWeeks(1);
                    break;
                case MONTH:
                    zdtcur = zdtcur.plusMonths(1);
                    break;
                case YEAR:
                    zdtcur = zdtcur.plusYears(1);
                    break;
                default:
                    zdtcur = zdtcur.plus(1, ChronoUnit.MILLIS);
                    break;
            }
        }
        final TimeSeriesNumeric tsext = tsagg.extend(ntimes.toLongArray());
        // ZERO, ONE and PREV start at index 1, because index 0 is the first aggregated bucket
        // itself.
        switch (intop) {
            case ZERO:
                for (int i = 1; i < tsext.values.length; i++) {
                    if (Double.isNaN(tsext.values[i])) tsext.values[i] = 0;
                }
                break;
            case ONE:
                for (int i = 1; i < tsext.values.length; i++) {
                    if (Double.isNaN(tsext.values[i])) tsext.values[i] = 1;
                }
                break;
            // Filling forward in index order carries a value through a whole gap: [1,NaN,NaN,4]
            // becomes [1,1,1,4].
            case PREV:
                for (int i = 1; i < tsext.values.length; i++) {
                    if (Double.isNaN(tsext.values[i])) tsext.values[i] = tsext.values[i - 1];
                }
                break;
            // Walking backward from the second-to-last index fills gaps from the right:
            // [1,NaN,NaN,4] becomes [1,4,4,4].
            case NEXT:
                for (int i = tsext.values.length - 2; i >= 0; i--) {
                    if (Double.isNaN(tsext.values[i])) tsext.values[i] = tsext.values[i + 1];
                }
                break;
            // last_val and i0 hold the most recent known point. For each run of NaNs, j is found
            // as the next known point, and each gap point is weighted by its time distance to the
            // two ends. Example: times 0, 10, 20 with values 2, NaN, 6 give tdiff 20 and weight
            // (20-10)/20 = 0.5 at t=10, so 2*0.5 + 6*0.5 = 4. NaNs after the last known value stay
            // NaN.
            case LINEAR:
                double last_val = tsext.values[0];
                int j = 0;
                int i0 = 0;
                for (int i = 1; i < tsext.values.length && j < tsext.values.length; i++) {
                    if (Double.isNaN(tsext.values[i])) {
                        double next_val = Double.NaN;
                        for (j = i + 1; j < tsext.values.length; j++) {
                            if (!Double.isNaN(tsext.values[j])) {
                                next_val = tsext.values[j];
                                break;//found next value
                            }
                        }
                        if (j >= tsext.values.length || i0 >= tsext.values.length) break;//no next value found, leave interpolation
                        final double tdiff = tsext.times[j] - tsext.times[i0];
                        for (; i < j; i++) {
                            // The long difference divided by the double tdiff is a floating-point
                            // division, so the weights are fractions and not truncated integers.
                            tsext.values[i] = last_val * (tsext.times[j] - tsext.times[i]) / tdiff + next_val * (1 - (tsext.times[j] - tsext.times[i]) / tdiff);
                        }
                        i--;//revisit index j so it becomes the new left anchor
                    } else {
                        last_val = tsext.values[i];
                        i0 = i;
                    }
                }
                break;
            // The spline is fitted only to finite samples, with times converted to double, and is
            // evaluated at each grid point still holding NaN; known values are left untouched.
            case CUBIC:
                MonotoneCubicSpline s;
                //make spline
                final TimeSeriesNumeric nnan = tsext.filter_finite();
                final DoubleArrayList dtimes = new DoubleArrayList(nnan.times.length);
                for (long time : nnan.times) dtimes.add((double) time);
                s = new MonotoneCubicSpline(dtimes.toDoubleArray(), nnan.values);
                //interpolate
                for (int k = 0; k < tsext.values.length; k++) {
                    if (Double.isNaN(tsext.values[k])) tsext.values[k] = s.value(tsext.times[k]);
                }
                break;
        }
        return tsext;
    }

    /**
     * Copies the last cnt samples in order; cnt must not exceed size(). A count below 1 gives an
     * empty series.
     */
    @Override
    public TimeSeriesNumeric last(int cnt) {
        if (cnt < 1) return new TimeSeriesNumeric(this, 0);
        TimeSeriesNumeric res = new TimeSeriesNumeric(this, cnt);
        System.arraycopy(times, Math.max(0, times.length - cnt), res.times, 0, cnt);
        System.arraycopy(values, Math.max(0, values.length - cnt), res.values, 0, cnt);
        return res;
    }

    /**
     * The standard deviation of the array
     *
     * @return the standard deviation
     */
    public double std() {
        return Math.sqrt(this.variance());
    }

    /**
     * The sum of the values
     *
     * @return the sum of all (non-NaN) values
     */
    public double sum() {
        // An empty series gives NaN, but a non-empty series whose values are all NaN gives 0.
        if (values.length == 0) return Double.NaN;
        double sum = 0;
        for (double value : values) if (!Double.isNaN(value)) sum += value;
        return sum;
    }

    /**
     * The largest element of the array
     *
     * @return the maximum (non-NaN) value
     */
    public double max() {
        if (values.length == 0) return Double.NaN;
        // The seed may be NaN; the isNaN(max) test lets the first real value replace it, so only
        // an all-NaN series yields NaN. min below works the same way.
        double max = values[0];
        for (double value : values) if (!Double.isNaN(value) && (Double.isNaN(max) || value > max)) max = value;
        return max;
    }

    /**
     * The average value of the array
     *
     * @return the average value
     */
    public double mean() {
        int n = values.length;
        if (n == 0) return Double.NaN;
        // Divides by the number of non-NaN values: [1,NaN,3] gives 4 / 2 = 2. An all-NaN series
        // gives 0 / 0, which is NaN.
        return (this.sum() / (n - nacnt()));
    }

    /**
     * The sample variance of the array
     *
     * @return the variance values
     */
    public double variance() {
        // Uses the n - 1 denominator over non-NaN values only: [1,NaN,3] has n 2, mean 2 and
        // squared deviations summing to 2, so the variance is 2 / 1 = 2.
        final int n = values.length - nacnt();
        if (n == 0) return Double.NaN;
        if (n == 1) return 0;
        final double xbar = this.mean();
        double s2 = 0;
        for (double value : values) {
            if (Double.isNaN(value)) continue;
            final double v = value - xbar;
            s2 += v * v;
        }
        return s2 / (n - 1);
    }

    /**
     * The median
     *
     * @return the median value
     */
    public double median() {
        return this.precentile(0.5);
    }

    /**
     * The smallest element of the array
     *
     * @return the minimum (non-NaN) value
     */
    public double min() {
        if (values.length == 0) return Double.NaN;
        double min = values[0];
        for (double value : values) if (!Double.isNaN(value) && (Double.isNaN(min) || value < min)) min = value;
        return min;
    }

    /**
     * Number of NaNs
     *
     * @return number of NaN values
     */
    private int nacnt() {
        if (values.length == 0) return 0;
        int nacnt = 0;
        for (int i = 0; i < values.length; i++) {
            if (Double.isNaN(values[i])) nacnt++;
        }
        return nacnt;
    }

    /**
     * Reduces the whole series to one sample stamped with its last time, so the series must be
     * non-empty, since times[times.length - 1] is read first. COUNT counts NaN samples too.
     * Operators without a case here return null.
     */
    @Override
    public TimeSeriesNumeric operator(AggregateOperators operator) {
        final long endTime = times[times.length - 1];
        switch (operator) {
            case FIRST:
                return new TimeSeriesNumeric(id, endTime, (values.length == 0) ? Double.NaN : values[0], getTz());
            case LAST:
                return new TimeSeriesNumeric(id, endTime, (values.length == 0) ? Double.NaN : values[values.length - 1], getTz());
            case MEAN:
                return new TimeSeriesNumeric(id, endTime, this.mean(), getTz());
            case SUM:
                return new TimeSeriesNumeric(id, endTime, this.sum(), getTz());
            case COUNT:
                return new TimeSeriesNumeric(id, endTime, size(), getTz());
            case NACNT:
                return new TimeSeriesNumeric(id, endTime, nacnt(), getTz());
            case MIN:
                return new TimeSeriesNumeric(id, endTime, this.min(), getTz());
            case MAX:
                return new TimeSeriesNumeric(id, endTime, this.max(), getTz());
            case MEDIAN:
                return new TimeSeriesNumeric(id, endTime, this.precentile(0.5), getTz());
            case STD:
                return new TimeSeriesNumeric(id, endTime, this.std(), getTz());
            case VAR:
                return new TimeSeriesNumeric(id, endTime, this.variance(), getTz());
            // STATS uses the times 0 to 12 as positions, not instants. They hold, in order, count,
            // NaN count, min, max, mean, median, sum, variance, std, first time, first value, last
            // time and last value, with both times converted to double.
            case STATS:
                return new TimeSeriesNumeric(id, getTz(),
                        new long[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
                        new double[]{
                                size(), nacnt(), this.min(), this.max(), this.mean(),
                                this.precentile(0.5), this.sum(), this.variance(), this.std(),
                                times[0], (values.length == 0) ? Double.NaN : values[0],
                                times[times.length - 1], (values.length == 0) ? Double.NaN : values[values.length - 1]
                        }
                );
            default:
                return null;
        }
    }

    /**
     * Keeps the closed range [start, end], the complement of cut; a null bound leaves that side
     * open. Example: times [10,20,30,40] with slice(20,30) gives [20,30]. An empty series returns
     * this.
     */
    @Override
    public TimeSeriesNumeric slice(Long start, Long end) {
        if (times.length == 0) return this;
        int startI = start != null ? Math.max(0, binarySearch(start)) : 0;
        int endI = end != null ? Math.max(0, binarySearch(end)) : times.length;
        if (end != null && endI < times.length && times[endI] == end) endI++;
        if (endI <= startI) return new TimeSeriesNumeric(this, 0);
        int len = Math.max(0, endI - startI);
        TimeSeriesNumeric res = new TimeSeriesNumeric(this, len);
        System.arraycopy(times, startI, res.times, 0, len);
        System.arraycopy(values, startI, res.values, 0, len);
        return res;
    }

    /**
     * Sorts the time-value pairs by time through TimeValue and writes them back into the same
     * arrays. Collections.sort is stable, so samples with equal times keep their relative order.
     */
    @Override
    public void sort() {
        if (isSorted || times.length < 2) return;
        final ArrayList<TimeValue> tv = new ArrayList<>(times.length);
        for (int i = 0; i < times.length; i++) tv.add(new TimeValue(times[i], values[i]));
        Collections.sort(tv);
        for (int i = 0; i < times.length; i++) {
            times[i] = tv.get(i).time;
            values[i] = tv.get(i).value;
        }
        isSorted = true;
    }

    /**
     * Recomputes isSorted from the data, treating equal neighbours as ordered, and sorts only when
     * some time decreases.
     */
    @Override
    public void sortIfNeeded() {
        if (times.length == 0) return;
        isSorted = true;
        for (int i = 1; i < times.length; i++) {
            if (times[i] >= times[i - 1]) continue;
            isSorted = false;
            break;
        }
        if (!isSorted) sort();
    }

    static String escapeJson(String s) {
        if (s == null) return "null";
        final StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029)
                        sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Builds JSON by hand in the shape fromArrJO reads. Times are written by asDateTimeJson in
     * zoneid, NaN values become null, which fromArrJO turns back into NaN, and elementType is
     * written by its enum name.
     */
    public final String toArr(DateTimeFmt lastfmt) {
        final StringBuilder sb = new StringBuilder(48 * times.length);
        sb.append("{\"id\":\"").append(escapeJson(id))
                .append("\",\"tz\":\"").append(escapeJson(tz));
        if (elementID != null) sb.append("\",\"elementID\":\"").append(escapeJson(elementID));
        if (elementType != null) sb.append("\",\"elementType\":\"").append(elementType.toString());
        sb.append("\",\"times\":[");
        for (long time : times) sb.append(lastfmt.asDateTimeJson(time, zoneid)).append(',');
        // The loop leaves a trailing comma after the last element; shortening by one removes it,
        // and empty arrays have none to remove.
        if (times.length > 0) sb.setLength(sb.length() - 1);
        sb.append("],\"values\":[");
        for (int i = 0; i < times.length; i++) {
            if (Double.isNaN(values[i])) sb.append("null,");
            else sb.append(values[i]).append(',');
        }
        if (times.length > 0) sb.setLength(sb.length() - 1);
        sb.append("]}");
        return sb.toString();
    }

    /**
     * Writes the header "Time_<tz>, <id>_N" that fromCSV parses back. A NaN value is written as
     * "NaN", which Double.parseDouble reads back as NaN.
     */
    public final String toCsv(DateTimeFmt lastfmt) {
        final StringBuilder sb = new StringBuilder(48 * times.length);
        sb.append("Time_").append(tz).append(", ").append(id).append("_N\n");
        for (int i = 0; i < times.length; i++) {
            sb.append(lastfmt.asDateTime(times[i], zoneid)).append(',').append(values[i]).append('\n');
        }
        return sb.toString();
    }

    /**
     * Writes the flat object that fromMap reads: the metadata fields, then one field per sample.
     * No quotes are added around the key here, so its text comes entirely from asDateTimeKey. The
     * quote appended after the metadata closes the last metadata string.
     */
    public final String toMap(DateTimeFmt lastfmt) {
        final StringBuilder sb = new StringBuilder(48 * times.length);
        sb.append("{\"id\":\"").append(escapeJson(id))
                .append("\",\"tz\":\"").append(escapeJson(tz));
        if (elementID != null) sb.append("\",\"elementID\":\"").append(escapeJson(elementID));
        if (elementType != null) sb.append("\",\"elementType\":\"").append(elementType.toString());
        sb.append("\"");
        for (int i = 0; i < times.length; i++) {
            sb.append(',').append(lastfmt.asDateTimeKey(times[i], zoneid));
            if (Double.isNaN(values[i])) sb.append(":null");
            else sb.append(':').append(values[i]);
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * The fastutil lists are built from the primitive arrays so they can go to the builder's
     * addAll methods. Null fields are skipped because protobuf setters reject null. elementType is
     * mapped to the message enum by its constant name, the reverse of fromPBMS.
     */
    @Override
    public final byte[] toPBMS() {
        final LongArrayList timesPB = new LongArrayList(times);
        final DoubleArrayList valuesPB = new DoubleArrayList(values);
        TimeSeriesNumericPB.Builder pb = TimeSeriesNumericPB.newBuilder();
        pb.addAllTimes(timesPB);
        pb.addAllValues(valuesPB);
        if (tz != null) pb.setTimezone(tz);
        if (id != null) pb.setLabel(id);
        if (elementID != null) pb.setElementID(elementID);
        if (elementType != null) pb.setElementType(ElementType.valueOf(elementType.toString()));
        return pb.build().toByteArray();
    }

    /**
     * Produces a standalone HTML page that loads a charting script and draws each sample as
     * [Date(ms), value]. The id is escaped because it is placed inside a script block.
     */
    public String toPlot() {
        final StringBuilder sb = new StringBuilder(200 + 32 * times.length);
        sb.append("<html><head>\n");
        sb.append("<script type=\"text/javascript\" src=\"http://dygraphs.com/dist/dygraph.js\"></script>\n");
        sb.append("<link rel=\"stylesheet\" href=\"http://dygraphs.com/dist/dygraph.css\"/>\n");
        sb.append("</head><body><div style=\"width: 100%; height:100%\" id=\"tsplot\"></div>\n");
        sb.append("<script>\n");
        sb.append("  new Dygraph(document.getElementById(\"tsplot\"), [\n");
        for (int i = 0; i < values.length; i++) {
            sb.append("[new Date(").append(times[i]).append("),").append(values[i]).append("],\n");
        }
        sb.append("], {labels: [\"time\",\"").append(escapeJson(id)).append("\"], showRangeSelector: true});\n");
        sb.append("</script></body></html>\n");
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.toArr(new DateTimeFmt(null));
    }

    /**
     * Merges the argument into this series: a time already present overwrites the stored value,
     * and other times are appended and sorted in when needed. Example: this [10:1, 20:2] with the
     * argument [20:5, 30:6] sets 20 to 5 and appends 30, giving [10:1, 20:5, 30:6]; here noSorting
     * holds because 20 ≤ 20. The shared pointer j needs both series ascending.
     */
    public void upsert(TimeSeries<Double> ts) {
        TimeSeriesNumeric tsN = (TimeSeriesNumeric) ts;
        if (tsN.times == null || tsN.times.length == 0) return;
        if (times == null || times.length == 0) {
            times = tsN.times.clone();
            values = tsN.values.clone();
            return;
        }
        final boolean noSorting = isSorted && tsN.isSorted && times[times.length - 1] <= tsN.times[0];
        final LongArrayList ntimes = new LongArrayList(tsN.times.length);
        final DoubleArrayList nvalues = new DoubleArrayList(tsN.times.length);
        int j = 0;
        for (int i = 0; i < tsN.times.length; i++) {
            while (j < times.length && times[j] < tsN.times[i]) j++;
            if (j < times.length && times[j] == tsN.times[i]) {
                values[j] = tsN.values[i];
            } else {
                ntimes.add(tsN.times[i]);
                nvalues.add(tsN.values[i]);
            }
        }
        times = ArrayUtils.addAll(times, ntimes.toLongArray());
        values = ArrayUtils.addAll(values, nvalues.toDoubleArray());
        if (!noSorting) {
            isSorted = false;
            sort();
        }
    }

    /**
     * Sorts a copy and takes the element at floor(p * n), capped at n - 1. Example: [3,1,2,4] with
     * p 0.5 sorts to [1,2,3,4] and takes index 2, which is 3, the upper middle for even n. NaNs
     * are kept in the count, and Arrays.sort places them after all numbers.
     */
    public double precentile(double p) {
        if (values.length == 0) return Double.NaN;
        final double[] vals = values.clone();
        Arrays.sort(vals);
        return vals[Math.min((int) (p * values.length), values.length - 1)];
    }

    /**
     * Same rank rule as the instance method, but it sorts the caller's list in place; aggregate
     * clears the list afterwards anyway.
     */
    public static double precentile(ArrayList<Double> arr, double p) {
        if (arr.size() == 0) return Double.NaN;
        Collections.sort(arr);
        return arr.get(Math.min((int) (p * arr.size()), arr.size() - 1));
    }

    /**
     * Sample variance with an n - 1 denominator over every entry; NaNs are not skipped, unlike in
     * the instance variance. Example: [2,4,6] has mean 4 and squared deviations summing to 8, so
     * the result is 8 / 2 = 4.
     */
    public static double variance(ArrayList<Double> arr) {
        final int n = arr.size();
        if (n == 0) return Double.NaN;
        if (n == 1) return 0;
        double sum = 0;
        for (Double vv : arr) sum += vv;
        final double xbar = sum / n;
        double s2 = 0;
        for (Double vv : arr) {
            final double v = vv - xbar;
            s2 += v * v;
        }
        return s2 / (n - 1);
    }

    /**
     * Binds a time to its value so that sort moves them together. Ordering compares only the time,
     * so equal times are ties, which the stable sort keeps in their original order.
     */
    private static class TimeValue implements Comparable<TimeValue> {
        final long time;
        final double value;

        public TimeValue(long time, double value) {
            this.time = time;
            this.value = value;
        }

        @Override
        public int compareTo(TimeValue b) {
            return Long.compare(this.time, b.time);
        }
    }
}

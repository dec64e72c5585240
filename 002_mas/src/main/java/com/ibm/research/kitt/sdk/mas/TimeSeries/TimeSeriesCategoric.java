/*
 * Holds a string-valued time series as two parallel arrays, epoch-millisecond times and their
 * values, tagged with an id, a time zone name and an optional graph element id and type. The
 * fromArr, fromCSV, fromMap and fromPBMS parsers fill a preallocated series and then call
 * sortIfNeeded, and toArr, toCsv, toMap and toPBMS write the same formats back. aggregate,
 * interpolate, slice, cut, extend, first, last and operator build new series, while append, upsert
 * and sort change this one in place. The isSorted flag is state shared by these methods: binary
 * searches, the merges in extend and upsert, and the interval grouping in aggregate all expect
 * ascending times. interpolate chains aggregate, then extend, then fills the nulls that extend
 * leaves.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.ElementType;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.TimeSeriesCategoricPB;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.SerializationException;

public class TimeSeriesCategoric implements TimeSeries<String> {

    public static final String COPYRIGHT =
            "\n" +
            "\n" +
            "Licensed Materials - Property of IBM\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright IBM Corp. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
            "\n";

    /**
     * Zone name used for calendar truncation in aggregate and written by every serializer; the
     * constructors that take a tz argument default a null to "UTC", except the four-argument
     * single-point one, which passes it straight to ZoneId.of.
     */
    public String tz;
    /**
     * Resolved from tz once in each constructor and not updated if the public tz field is
     * reassigned later; aggregate resolves tz again itself, while interpolate and the writers use
     * this field.
     */
    private final ZoneId zoneid;
    public String id;
    public GraphElementType elementType;
    public String elementID;
    /**
     * Epoch milliseconds, parallel to values: index i of both arrays forms one point, so any code
     * that resizes or reorders one array must do the same to the other.
     */
    public long[] times;
    /**
     * Entries may be null, which every writer emits as null or an empty string.
     */
    public String[] values;
    /**
     * Only sort() and sortIfNeeded() set this to true after actually ordering the times. The array
     * constructors leave it true without checking, while the parsers call sortIfNeeded. append,
     * upsert and sort trust it, so call sortIfNeeded after building from unordered arrays.
     */
    public boolean isSorted = true;

    public TimeSeriesCategoric() {
        id = "unnamed";
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[0];
        values = new String[0];
    }

    public TimeSeriesCategoric(long ts, String v) {
        id = "unnamed";
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[]{ts};
        values = new String[]{v};
    }

    /**
     * The arrays are cloned, so later changes to the caller's arrays do not reach this series.
     */
    public TimeSeriesCategoric(long[] ts, String[] v) {
        id = "unnamed";
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = ts.clone();
        values = v.clone();
    }

    public TimeSeriesCategoric(String id) {
        this.id = id;
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[0];
        values = new String[0];
    }

    public TimeSeriesCategoric(String id, long ts, String v) {
        this.id = id;
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = new long[]{ts};
        values = new String[]{v};
    }

    /**
     * Unlike the constructors below, a null tz is not replaced by "UTC" here.
     */
    public TimeSeriesCategoric(String id, long ts, String v, String tz) {
        this.id = id;
        this.tz = tz;
        zoneid = ZoneId.of(tz);
        times = new long[]{ts};
        values = new String[]{v};
    }

    public TimeSeriesCategoric(String id, long[] ts, String[] v) {
        this.id = id;
        tz = "UTC";
        zoneid = ZoneId.of(tz);
        times = ts.clone();
        values = v.clone();
    }

    /**
     * Preallocates arrays of the given length, with times filled with 0 and values with null, for
     * a parser or an operation to fill by index.
     */
    public TimeSeriesCategoric(String id, String tz, int length) {
        this.id = id;
        this.tz = tz != null ? tz : "UTC";
        zoneid = ZoneId.of(this.tz);
        times = new long[length];
        values = new String[length];
    }

    public TimeSeriesCategoric(String id, String tz, long[] ts, String[] v) {
        this.id = id;
        this.tz = tz != null ? tz : "UTC";
        zoneid = ZoneId.of(this.tz);
        times = ts.clone();
        values = v.clone();
    }

    /**
     * Deep copy constructor.
     *
     * @param ts timeseries to be copied.
     */
    public TimeSeriesCategoric(TimeSeriesCategoric ts) {
        id = ts.getId();
        tz = ts.getTz();
        zoneid = ZoneId.of(tz);
        elementID = ts.elementID;
        elementType = ts.elementType;
        // times is still null at this point, so append takes its empty branch and clones both
        // arrays from ts; isSorted keeps its default of true rather than copying ts.isSorted.
        append(ts);
    }

    /**
     * Blunt constructor.
     *
     * @param ts     to copy elementID, elementType, timezone, id.
     * @param length length of the underlying arrays.
     */
    public TimeSeriesCategoric(TimeSeriesCategoric ts, int length) {
        id = ts.getId();
        tz = ts.getTz();
        zoneid = ZoneId.of(tz);
        elementID = ts.elementID;
        elementType = ts.elementType;
        // Only the metadata is copied; callers such as aggregate, cut, slice, first and last must
        // fill every slot themselves.
        times = new long[length];
        values = new String[length];
    }

    public TimeSeriesCategoric(TimeSeriesCategoric ts, long[] t, String[] v) {
        id = ts.getId();
        tz = ts.getTz();
        zoneid = ZoneId.of(tz);
        elementID = ts.elementID;
        elementType = ts.elementType;
        times = t.clone();
        values = v.clone();
    }

    /**
     * Parses the JSON object form written by toArr; a null lastfmt is replaced with a default
     * DateTimeFmt inside fromArrJO.
     */
    public static TimeSeriesCategoric fromArr(String str, DateTimeFmt lastfmt) {
        return fromArrJO(new JsonObject(str), lastfmt);
    }

    /**
     * Requires "times" and "values" arrays of equal length and throws IllegalStateException
     * otherwise; id defaults to "unnamed" and tz to "UTC", and an elementType that is not a
     * constant name makes the enum valueOf throw.
     */
    public static TimeSeriesCategoric fromArrJO(JsonObject obj, DateTimeFmt lastfmt) {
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
        if (ntimes.size() != nvalues.size()) throw new IllegalStateException("times and values need to have same length");
        // create new timeseries
        TimeSeriesCategoric newts = new TimeSeriesCategoric(id, timezone, ntimes.size());
        if (elementID != null) newts.elementID = elementID;
        if (elementType != null) newts.elementType = GraphElementType.valueOf(elementType);
        if (lastfmt == null) lastfmt = new DateTimeFmt(null);
        for (int i = 0; i < ntimes.size(); i++) {
            // Each time entry is turned into text with toString before parsing, so numeric and
            // string timestamps both go through readTimeStamp.
            newts.times[i] = lastfmt.readTimeStamp(ntimes.getValue(i).toString());
            // Non-string values keep their text form, so a JSON number 5 is stored as "5" and a
            // JSON null stays null.
            Object val = nvalues.getValue(i);
            if (val == null) newts.values[i] = null;
            else if (val instanceof String) newts.values[i] = (String) val;
            else newts.values[i] = val.toString();
        }
        newts.sortIfNeeded();
        return newts;
    }

    /**
     * Parses the CSV written by toCsv: a header row and then one "time,value" row per point;
     * lastfmt is used directly, so it must not be null here.
     */
    public static TimeSeriesCategoric fromCSV(String str, DateTimeFmt lastfmt) {
        String[] rows = str.split("\n");
        if (rows.length == 0) throw new IllegalStateException("Rows are empty");

        String id = "unnamed", timezone = "UTC";
        //check type of column
        if (!rows[0].toLowerCase().contains("time")) throw new IllegalStateException("Unknown column type. Column names for numeric timeseries should end on '_N' and for categoric on '_C'");

        // The header is split on commas: everything after the first underscore of the first column
        // is the zone, and a second column ending in "_C" gives the id. For "Time_UTC, temp_C"
        // this gives tz "UTC" and id "temp", since the second column is trimmed first.
        String[] cols = rows[0].split(",");
        String col0 = cols[0].trim();
        int strtI = col0.indexOf("_") + 1;
        if (strtI >= 1) timezone = col0.substring(strtI);
        String col1 = cols[1].trim();
        if (col1.endsWith("_C")) id = col1.substring(0, col1.length() - 2);

        // One point per row after the header; each row takes its time from the first cell and its
        // value from the second.
        TimeSeriesCategoric newts = new TimeSeriesCategoric(id, timezone, rows.length - 1);
        int j = 0;
        for (int i = 1; i < rows.length; i++) {
            String[] cells = rows[i].split(",");
            newts.times[j] = lastfmt.readTimeStamp(cells[0]);
            // The literal text null becomes a null value, which matches how toCsv writes null
            // entries.
            newts.values[j] = cells[1].equals("null") ? null : cells[1];
            j++;
        }

        newts.sortIfNeeded();
        return newts;
    }

    /**
     * Parses the JSON map form written by toMap, where every key other than id, tz, elementID and
     * elementType is a timestamp and its string is the value; lastfmt must not be null.
     */
    public static TimeSeriesCategoric fromMap(String str, DateTimeFmt lastfmt) {
        JsonObject obj = new JsonObject(str);
        // The point count is the field count minus each metadata key present. For
        // {"id":"a","tz":"UTC", k1:"x", k2:"y"} the size 4 minus id and tz leaves 2 points.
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
        // create new timeseries
        TimeSeriesCategoric newts = new TimeSeriesCategoric(id, timezone, cnt);
        if (elementID != null) newts.elementID = elementID;
        if (elementType != null) newts.elementType = GraphElementType.valueOf(elementType);
        int i = 0;
        for (String key : obj.fieldNames()) {
            if (key.equals("id") || key.equals("tz") || key.equals("elementID") || key.equals("elementType"))
                continue;
            // Times come in JSON field order; sortIfNeeded below orders them.
            newts.times[i] = lastfmt.readTimeStamp(key);
            newts.values[i] = obj.getString(key);
            i++;
        }
        newts.sortIfNeeded();
        return newts;
    }

    /**
     * Decodes the protobuf form written by toPBMS and rethrows a parse failure as
     * SerializationException.
     */
    public static TimeSeriesCategoric fromPBMS(byte[] dat) {
        try {
            TimeSeriesCategoricPB pb3 = TimeSeriesCategoricPB.parseFrom(dat);
            List<Long> timesPB = pb3.getTimesList();

            TimeSeriesCategoric newts = new TimeSeriesCategoric(pb3.getLabel(), pb3.getTimezone(), timesPB.size());
            if (!pb3.getElementID().equals("")) newts.elementID = pb3.getElementID();
            // Enum number 0 is the protobuf default and is treated as no element type; other
            // numbers are mapped to GraphElementType by constant name.
            if (pb3.getElementType().getNumber() > 0)
                newts.elementType = GraphElementType.valueOf(pb3.getElementType().name());
            for (int i = 0; i < timesPB.size(); i++) {
                newts.times[i] = timesPB.get(i);
                newts.values[i] = pb3.getValues(i);
                // toPBMS writes null values as empty strings, so an empty string is read back as
                // null, and any stored empty string also comes back as null.
                if (newts.values[i].isEmpty()) newts.values[i] = null;
            }
            newts.sortIfNeeded();
            return newts;
        } catch (InvalidProtocolBufferException e) {
            throw new SerializationException(e.getMessage());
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

    // aggregate the values
    @Override
    public TimeSeriesCategoric aggregate(AggregateOperators op, AggregateTimeUnits resolution) {
        // Groups points into buckets at the given resolution and reduces each bucket to one value;
        // with no operator, no resolution or no points, this same object is returned and not a
        // copy.
        if (op == null ||                      // if operator null
                resolution == null || // if time truncate resolution null
                times.length == 0                   // if time series empty
        ) return this;                  // return this series unchanged

        // truncate the times according to the resolution units
        long[] trunc_times = times.clone();
        // Each time is moved to the start of its bucket. SECOND, MINUTE and HOUR divide the epoch
        // milliseconds directly, while DAY, WEEK, MONTH and YEAR truncate in the series' own zone,
        // so days start at local midnight.
        switch (resolution) {
            case SECOND:
                // Integer division drops the remainder: 1500 / 1000 * 1000 gives 1000.
                for (int i = 0; i < trunc_times.length; i++) trunc_times[i] = trunc_times[i] / 1000L * 1000L;
                break;
            case MINUTE:
                for (int i = 0; i < trunc_times.length; i++) trunc_times[i] = trunc_times[i] / 60000L * 60000L;
                break;
            case HOUR:
                for (int i = 0; i < trunc_times.length; i++) trunc_times[i] = trunc_times[i] / 3600000L * 3600000L;
                break;
            case DAY:
                for (int i = 0; i < trunc_times.length; i++)
                    trunc_times[i] = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), ZoneId.of(tz)).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
                break;
            case WEEK:
                // with(MONDAY) moves within the Monday-to-Sunday week, so a Sunday goes back six
                // days to the Monday that starts its week.
                for (int i = 0; i < trunc_times.length; i++)
                    trunc_times[i] = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), ZoneId.of(tz)).truncatedTo(ChronoUnit.DAYS).with(java.time.DayOfWeek.MONDAY).toInstant().toEpochMilli();
                break;
            case MONTH:
                for (int i = 0; i < trunc_times.length; i++)
                    trunc_times[i] = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), ZoneId.of(tz)).truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1).toInstant().toEpochMilli();
                break;
            case YEAR:
                for (int i = 0; i < trunc_times.length; i++)
                    trunc_times[i] = ZonedDateTime.ofInstant(Instant.ofEpochMilli(trunc_times[i]), ZoneId.of(tz)).truncatedTo(ChronoUnit.DAYS).withDayOfYear(1).toInstant().toEpochMilli();
                break;
        }
        // count the number of intervals
        int cnt = 1;
        // Buckets are counted as runs of equal truncated times, which only matches true buckets
        // when the times are sorted. For SECOND and times 0, 500, 1500 the truncated times are 0,
        // 0, 1000, giving 2 buckets.
        for (int i = 1; i < trunc_times.length; i++) if (trunc_times[i] != trunc_times[i - 1]) cnt++;
        // prepare a new and empty timeseries
        TimeSeriesCategoric newts = new TimeSeriesCategoric(this, cnt);

        // aggregate the values
        ArrayList<String> block = new ArrayList<>();
        String last_val = values[0];
        block.add(values[0]);
        // cnt_val counts the points of the current bucket, or for NACNT only its null values; it
        // restarts in the same way at each bucket boundary.
        int cnt_val = (op.equals(AggregateOperators.NACNT) ? (values[0] == null ? 1 : 0) : 1);
        int j = 0;
        for (int i = 1; i < trunc_times.length; i++) {
            if (trunc_times[i] != trunc_times[i - 1]) {
                // When a bucket closes, its result is chosen by operator: VAR, STD, MEAN and SUM
                // have no string meaning and give null, COUNT and NACNT give the count as text,
                // LAST takes the bucket's final value, and MEDIAN ranks the collected block. FIRST
                // and any other operator keep the bucket's first value, which nothing else
                // overwrites.
                if (op.equals(AggregateOperators.VAR) ||
                        op.equals(AggregateOperators.STD) ||
                        op.equals(AggregateOperators.MEAN) ||
                        op.equals(AggregateOperators.SUM))
                    last_val = null;
                if (op.equals(AggregateOperators.COUNT) || op.equals(AggregateOperators.NACNT))
                    last_val = "" + cnt_val;
                if (op.equals(AggregateOperators.LAST))
                    last_val = values[i - 1];
                if (op.equals(AggregateOperators.MEDIAN)) {
                    last_val = precentile(block, 0.5);
                    block.clear();
                }
                // Each output point is stamped with the bucket start. With COUNT and the times
                // above, the result is (0,"2") and (1000,"1").
                newts.times[j] = trunc_times[i - 1];
                newts.values[j] = last_val;
                last_val = values[i];
                cnt_val = (op.equals(AggregateOperators.NACNT) ? (values[i] == null ? 1 : 0) : 1);
                block.clear();
                block.add(values[i]);
                j++;
            } else {
                // Inside a bucket, MIN and MAX compare strings by natural order, and MEDIAN, STD
                // and VAR gather the values for ranking at the close.
                switch (op) {
                    case COUNT:
                        cnt_val++;
                        break;
                    case NACNT:
                        if (values[i] == null) cnt_val++;
                        break;
                    case MIN:
                        if (values[i].compareTo(last_val) < 0) last_val = values[i];
                        break;
                    case MAX:
                        if (values[i].compareTo(last_val) > 0) last_val = values[i];
                        break;
                    case MEDIAN:
                    case STD:
                    case VAR:
                        block.add(values[i]);
                        break;
                }
            }
        }
        // The final bucket is never closed inside the loop, so the same per-operator choice is
        // made once more here for it.
        if (op.equals(AggregateOperators.VAR) ||
                op.equals(AggregateOperators.STD) ||
                op.equals(AggregateOperators.MEAN) ||
                op.equals(AggregateOperators.SUM))
            last_val = null;
        if (op.equals(AggregateOperators.MEDIAN)) last_val = precentile(block, 0.5);
        if (op.equals(AggregateOperators.COUNT) || op.equals(AggregateOperators.NACNT))
            last_val = "" + cnt_val;
        if (op.equals(AggregateOperators.LAST))
            last_val = values[values.length - 1];
        newts.times[j] = trunc_times[trunc_times.length - 1];
        newts.values[j] = last_val;

        return newts;
    }

    @Override
    public void append(TimeSeries<String> ts) {
        TimeSeriesCategoric tsC = (TimeSeriesCategoric) ts;
        if (times == null || times.length == 0) {
            times = tsC.times.clone();
            values = tsC.values.clone();
        } else {
            // checking for given sorted order allows saving additional sort operation later
            boolean noSorting = (isSorted && tsC.isSorted && times[times.length - 1] <= tsC.times[0]);
            times = ArrayUtils.addAll(times, tsC.times);
            values = ArrayUtils.addAll(values, tsC.values);
            if (!noSorting) {
                // if one of the series is not sorted or the order is unknown then sort the resulting series
                isSorted = false;
                sort();
            }
        }
    }

    @Override
    public TimeSeriesCategoric cut(Long start, Long end) {
        // Removes the range from start to end, end included when present, and keeps the points
        // outside it; a null bound means the series edge, and both bounds rely on sorted times.
        int startI = start != null ? Math.max(0, binarySearch(start)) : 0;
        int endI = end != null ? Math.max(0, binarySearch(end)) : times.length;
        if (end != null && endI < times.length && times[endI] == end) endI++;
        endI = Math.min(times.length, endI);
        // When the range holds no points, a full copy is returned.
        if (endI <= startI) return new TimeSeriesCategoric(this);

        // For times [10,20,30,40], cut(20,30) gives startI 1 and endI 3, so len is 2 and the
        // result is [10,40].
        int len = Math.max(0, times.length - (endI - startI));
        TimeSeriesCategoric res = new TimeSeriesCategoric(this, len);
        System.arraycopy(times, 0, res.times, 0, startI);
        System.arraycopy(times, endI, res.times, startI, times.length - endI);

        System.arraycopy(values, 0, res.values, 0, startI);
        System.arraycopy(values, endI, res.values, startI, values.length - endI);
        return res;
    }

    private int binarySearch(long time) {
        // Returns the index of time if present, otherwise its insertion point: searching 25 in
        // [10,20,30,40] yields -3 from Arrays.binarySearch, turned into 2.
        int p = Arrays.binarySearch(times, time);
        if (p < 0) return -1 * p - 1;
        return p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TimeSeriesCategoric that = (TimeSeriesCategoric) o;
        // isSorted is part of equality, and hashCode hashes it too, so two series with equal
        // points but different flags are not equal.
        return isSorted == that.isSorted &&
                id.equals(that.id) &&
                tz.equals(that.tz) &&
                Arrays.equals(times, that.times) &&
                Arrays.equals(values, that.values);
    }

    @Override
    public TimeSeriesCategoric extend(long[] ntimes) { //ntimes need to be sorted and contain no duplications
        // Builds a series on the given grid: each new time takes this series' value at the same
        // time, or null. Both arrays must be ascending, since one forward pointer j walks the old
        // times only once.
        if (ntimes == null) return this;
        if (ntimes.length == 0) return new TimeSeriesCategoric(this, 0); // return empty copy of current series

        TimeSeriesCategoric newts = new TimeSeriesCategoric(this, 0);
        // The caller's array becomes the result's times without a copy, so later changes to ntimes
        // show up in the result.
        newts.times = ntimes;
        newts.values = new String[ntimes.length];
        int j = 0;
        // iterate over new time array
        for (int i = 0; i < newts.values.length; i++) {
            // find the corresponding element in the old series
            while (j < times.length && times[j] < ntimes[i]) j++;
            // set the value if the time exists in the old series
            if (j < times.length && times[j] == ntimes[i]) newts.values[i] = values[j];
            else newts.values[i] = null;
        }
        return newts;
    }

    @Override
    public TimeSeries<String> filter(ValueFilter filter) {
        // value filtering is not applied to categoric timeseries
        return this;
    }

    @Override
    public TimeSeriesCategoric first(int cnt) {
        // cnt must lie between 0 and size(); otherwise allocation or System.arraycopy throws.
        TimeSeriesCategoric res = new TimeSeriesCategoric(this, cnt);
        System.arraycopy(times, 0, res.times, 0, cnt);
        System.arraycopy(values, 0, res.values, 0, cnt);
        return res;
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

    @Override
    public long[] getTimes() {
        // Returns the internal array itself, so writes through it change this series without
        // updating isSorted.
        return times;
    }

    @Override
    public String getTz() {
        return tz;
    }

    @Override
    public String getValue(int i) {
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

    @Override
    public TimeSeriesCategoric interpolate(AggregateOperators aggop, InterpolationOperators intop, AggregateTimeUnits timeres) {
        // aggregate values
        TimeSeriesCategoric tsagg = aggregate(aggop, timeres);
        // get new timepoints
        ZonedDateTime zdtcur = ZonedDateTime.ofInstant(Instant.ofEpochMilli(tsagg.times[0]), zoneid);
        // The grid starts at the first aggregated time and steps by timeres up to the last raw
        // time. The series must be non-empty and timeres non-null, because aggregate returns this
        // unchanged in those cases and the lines here then fail.
        ZonedDateTime zdtmax = ZonedDateTime.ofInstant(Instant.ofEpochMilli(times[times.length - 1]), zoneid);
        LongArrayList ntimes = new LongArrayList(tsagg.size());
        // Steps are calendar steps in zoneid. With DAY and points at day one 10:00 and day three
        // 08:00, the grid is the three local midnights, and day two's value comes out null from
        // extend.
        while (zdtcur.isBefore(zdtmax) || zdtcur.isEqual(zdtmax)) {
            ntimes.add(zdtcur.toInstant().toEpochMilli());
            switch (timeres) {
                case SECOND:
                    zdtcur = zdtcur.plusSeconds(1L);
                    break;
                case MINUTE:
                    zdtcur = zdtcur.plusMinutes(1L);
                    break;
                case HOUR:
                    zdtcur = zdtcur.plusHours(1L);
                    break;
                case DAY:
                    zdtcur = zdtcur.plusDays(1L);
                    break;
                case WEEK:
                    zdtcur = zdtcur.plusWeeks(1L);
                    break;
                case MONTH:
                    zdtcur = zdtcur.plusMonths(1L);
                    break;
                case YEAR:
                    zdtcur = zdtcur.plusYears(1L);
                    break;
                default:
                    zdtcur = zdtcur.plus(1L, ChronoUnit.MILLIS);
            }
        }
        // extend timeseries with new times (values will be null where they should be interpolated)
        TimeSeriesCategoric tsext = tsagg.extend(ntimes.toLongArray());
        // update the values at the new timepoints according to the interpolation
        switch (intop) {
            case ZERO:
                // Filling starts at index 1; index 0 is the first aggregated time, which is always
                // present in tsagg.
                for (int i = 1; i < tsext.values.length; i++)
                    if (tsext.values[i] == null) tsext.values[i] = "0";
                break;
            case ONE:
                for (int i = 1; i < tsext.values.length; i++)
                    if (tsext.values[i] == null) tsext.values[i] = "1";
                break;
            case NEXT:
                // NEXT fills backwards from the second-last point, so each null takes the value
                // that follows it; a trailing null stays null.
                for (int i = tsext.values.length - 2; i >= 0; i--)
                    if (tsext.values[i] == null) tsext.values[i] = tsext.values[i + 1];
                break;
            case PREV:
            case LINEAR:
            case CUBIC:
                // Strings cannot be interpolated, so LINEAR and CUBIC also carry the previous
                // value forward.
                for (int i = 1; i < tsext.values.length; i++) {
                    if (tsext.values[i] == null) tsext.values[i] = tsext.values[i - 1];
                }
        }
        return tsext; // return the interpolated series
    }

    @Override
    public TimeSeriesCategoric last(int cnt) {
        // Copies the final cnt points, which must lie between 0 and size().
        TimeSeriesCategoric res = new TimeSeriesCategoric(this, cnt);
        System.arraycopy(times, times.length - cnt, res.times, 0, cnt);
        System.arraycopy(values, values.length - cnt, res.values, 0, cnt);
        return res;
    }

    /**
     * Ordering is natural String order, so "10" sorts before "9".
     */
    public String max() {
        if (values.length == 0) return null;
        String max = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i].compareTo(max) > 0) max = values[i];
        }
        return max;
    }

    public String median() {
        return precentile(0.5);
    }

    public String min() {
        if (values.length == 0) return null;
        String min = values[0];
        for (int i = 1; i < values.length; i++) {
            if (values[i].compareTo(min) < 0) min = values[i];
        }
        return min;
    }

    private int nacnt() {
        if (values.length == 0) return 0;
        int nacnt = 0;
        for (int i = 0; i < values.length; i++) if (values[i] == null) nacnt++;
        return nacnt;
    }

    @Override
    public TimeSeriesCategoric operator(AggregateOperators operator) {
        // Reduces the whole series to one point stamped with the last time, so the series must be
        // non-empty.
        long endTime = times[times.length - 1];
        switch (operator) {
            case FIRST:
                return new TimeSeriesCategoric(id, endTime, values.length == 0 ? null : values[0], getTz());
            case LAST:
                return new TimeSeriesCategoric(id, endTime, values.length == 0 ? null : values[values.length - 1], getTz());
            case MEAN:
                // MEAN and MEDIAN both return precentile(0.5), the value ranked at the middle.
                return new TimeSeriesCategoric(id, endTime, precentile(0.5), getTz());
            case SUM:
                return new TimeSeriesCategoric(id, endTime, null, getTz());
            case COUNT:
                return new TimeSeriesCategoric(id, endTime, "" + size(), getTz());
            case NACNT:
                return new TimeSeriesCategoric(id, endTime, "" + nacnt(), getTz());
            case MIN:
                return new TimeSeriesCategoric(id, endTime, min(), getTz());
            case MAX:
                return new TimeSeriesCategoric(id, endTime, max(), getTz());
            case MEDIAN:
                return new TimeSeriesCategoric(id, endTime, precentile(0.5), getTz());
            case STD:
                return new TimeSeriesCategoric(id, endTime, null, getTz());
            case VAR:
                return new TimeSeriesCategoric(id, endTime, null, getTz());
            case STATS:
                // STATS gives a 13-point series whose times 0 to 12 are positions: count, null
                // count, min, max, two middle-ranked values, three nulls, first time, first value,
                // last time and last value.
                return new TimeSeriesCategoric(id,
                        getTz(),
                        new long[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
                        new String[]{"" + size(),
                                "" + nacnt(),
                                min(),
                                max(),
                                precentile(0.5),
                                precentile(0.5),
                                null,
                                null,
                                null,
                                "" + times[0],
                                (values.length == 0 ? null : values[0]),
                                "" + times[times.length - 1],
                                (values.length == 0 ? null : values[values.length - 1])});
        }
        // Operators not listed above produce null rather than a series.
        return null;
    }

    // calculate the corresponding precentile value to the provided 0<=p<=1
    public String precentile(double p) {
        if (values.length == 0) return null;
        // Sorts a copy, so the order of values is left unchanged.
        String[] vals = values.clone();
        Arrays.sort(vals);
        // Takes the value at index floor(p * n), capped at n - 1: for 4 values and p 0.5 that is
        // index 2, the upper middle.
        return vals[(int) Math.min(p * values.length, values.length - 1)];
    }

    // calculate the corresponding precentile value to the provided 0<=p<=1
    public static String precentile(ArrayList<String> arr, double p) {
        if (arr.size() == 0) return null;
        // Sorts the given list in place, so the caller's list is reordered.
        Collections.sort(arr);
        return arr.get((int) Math.min(p * arr.size(), arr.size() - 1));
    }

    @Override
    public TimeSeriesCategoric slice(Long start, Long end) {
        // An empty series returns this same object; an empty range below returns a new empty
        // series instead.
        if (times.length == 0) return this;
        int startI = start != null ? Math.max(0, binarySearch(start)) : 0;
        // Stepping past an end that is present makes it inclusive. For times [10,20,30,40],
        // slice(20,30) gives startI 1 and endI 3, so the result is [20,30].
        int endI = end != null ? Math.max(0, binarySearch(end)) : times.length;
        if (end != null && endI < times.length && times[endI] == end) endI++;
        if (endI <= startI) return new TimeSeriesCategoric(this, 0);

        int len = Math.max(0, endI - startI);
        TimeSeriesCategoric res = new TimeSeriesCategoric(this, len);
        System.arraycopy(times, startI, res.times, 0, len);
        System.arraycopy(values, startI, res.values, 0, len);
        return res;
    }

    @Override
    public void sort() {
        // Skipped when the flag already claims ascending order, so a series whose flag is wrong
        // stays unordered.
        if (isSorted || times.length < 2) return;

        // copy to an ArrayList of TimeValue items, so that we can sort them
        ArrayList<TimeValue> tv = new ArrayList<>(times.length);
        // Collections.sort is stable, so points with equal times keep their relative order, and
        // after append this series' value stays ahead of the appended one.
        for (int i = 0; i < times.length; i++)
            tv.add(new TimeValue(times[i], values[i]));
        // sort items according to time
        Collections.sort(tv);
        // copy back to time and value arrays
        for (int i = 0; i < times.length; i++) {
            times[i] = tv.get(i).time;
            values[i] = tv.get(i).value;
        }

        isSorted = true;
    }

    @Override
    public void sortIfNeeded() {
        // An empty series leaves isSorted as it was.
        if (times.length == 0) return;

        // A linear scan checks for any decrease first, so the heavier sort only runs when the
        // times are out of order.
        isSorted = true;
        for (int i = 1; i < times.length; i++) {
            if (times[i] < times[i - 1]) {
                isSorted = false;
                break;
            }
        }
        if (!isSorted) sort();
    }

    public String toArr(DateTimeFmt lastfmt) {
        StringBuilder sb = new StringBuilder(48 * times.length);
        // The JSON is built by hand: id, elementID and values go through escapeJson, tz and the
        // element type are written as they are, and lastfmt must not be null.
        sb.append("{\"id\":\"").append(TimeSeriesNumeric.escapeJson(id)).append("\",\"tz\":\"").append(tz);
        if (elementID != null) sb.append("\",\"elementID\":\"").append(TimeSeriesNumeric.escapeJson(elementID));
        if (elementType != null) sb.append("\",\"elementType\":\"").append(elementType.toString());
        sb.append("\",\"times\":[");
        for (long time : times) sb.append(lastfmt.asDateTimeJson(time, zoneid)).append(',');
        // Drops the trailing comma, so an empty series still gives "times":[].
        if (times.length > 0) sb.setLength(sb.length() - 1);
        sb.append("],\"values\":[");
        for (int i = 0; i < times.length; i++) {
            if (values[i] == null) sb.append("null,");
            else sb.append('\"').append(TimeSeriesNumeric.escapeJson(values[i])).append("\",");
        }
        if (times.length > 0) sb.setLength(sb.length() - 1);
        sb.append("]}");
        return sb.toString();
    }

    public String toCsv(DateTimeFmt lastfmt) {
        StringBuilder sb = new StringBuilder(48 * times.length);
        // The header is "Time_<tz>, <id>_C", which fromCSV splits back into zone and id; null
        // values are written as the word null.
        sb.append("Time_").append(tz).append(", ").append(id).append("_C\n");
        for (int i = 0; i < times.length; i++) {
            sb.append(lastfmt.asDateTime(times[i], zoneid))
                    .append(',').append(values[i]).append('\n');
        }
        return sb.toString();
    }

    public String toMap(DateTimeFmt lastfmt) {
        StringBuilder sb = new StringBuilder(48 * times.length);
        sb.append("{\"id\":\"").append(TimeSeriesNumeric.escapeJson(id)).append("\",\"tz\":\"").append(tz);
        if (elementID != null) sb.append("\",\"elementID\":\"").append(TimeSeriesNumeric.escapeJson(elementID));
        if (elementType != null) sb.append("\",\"elementType\":\"").append(elementType.toString());
        sb.append("\"");
        for (int i = 0; i < times.length; i++) {
            // Each time becomes a key formatted by asDateTimeKey, which fromMap parses back with
            // readTimeStamp.
            sb.append(',').append(lastfmt.asDateTimeKey(times[i], zoneid));
            if (values[i] == null) sb.append(":null");
            else sb.append(":\"").append(TimeSeriesNumeric.escapeJson(values[i])).append("\"");
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public byte[] toPBMS() {
        LongArrayList timesPB = new LongArrayList(times);
        // Protobuf strings cannot be null, so null values are sent as empty strings.
        List<String> valuesPB = Arrays.stream(values).map(v -> v == null ? "" : v).collect(Collectors.toList());
        TimeSeriesCategoricPB.Builder pb = TimeSeriesCategoricPB.newBuilder();
        pb.addAllTimes(timesPB);
        pb.addAllValues(valuesPB);
        if (tz != null) pb.setTimezone(tz);
        if (id != null) pb.setLabel(id);
        if (elementID != null) pb.setElementID(elementID);
        // The element type is mapped to the protobuf enum by constant name.
        if (elementType != null) pb.setElementType(ElementType.valueOf(elementType.toString()));
        return pb.build().toByteArray();
    }

    @Override
    public String toString() {
        // Uses a default DateTimeFmt, giving the same JSON form as toArr.
        return toArr(new DateTimeFmt(null));
    }

    public void upsert(TimeSeries<String> ts) {
        TimeSeriesCategoric tsC = (TimeSeriesCategoric) ts;
        // Merges ts into this series: values at times already present are replaced, and other
        // points are added. An empty ts changes nothing.
        if (tsC.times == null ||    // if the other ts is empty or null
                tsC.times.length == 0
        ) return;                   // keep the current

        if (times == null ||        // if this ts is empty or null
                times.length == 0
        ) {
            times = tsC.times.clone();
            values = tsC.values.clone();
        } else {
            // checking for given sorted order allows saving additional sort operation later
            boolean noSorting = (isSorted && tsC.isSorted && times[times.length - 1] <= tsC.times[0]);
            // add the elements of the other ts to the current one, if their timestamp doesn't exist already
            LongArrayList ntimes = new LongArrayList(tsC.times.length);
            List<String> nvalues = new ArrayList<>(tsC.times.length);
            // Both series must be ascending, because j only moves forward. For this [10,20] and ts
            // [20,30], the value at 20 is replaced and 30 is collected as new.
            int j = 0;
            // iterate timestamps of the other timeseries
            for (int i = 0; i < tsC.times.length; i++) {
                // find the corresponding element in the current timeseries
                while (j < times.length && times[j] < tsC.times[i]) j++;
                // upsert the value if the times in the other timeseries match
                if (j < times.length && times[j] == tsC.times[i]) {
                    // update the value of the existing element
                    values[j] = tsC.values[i];
                } else {
                    // add values that are not present in this timeseries to list of new times and values
                    ntimes.add(tsC.times[i]);
                    nvalues.add(tsC.values[i]);
                }
            }

            // New points are appended at the end; the sort below restores order unless noSorting
            // showed they already follow, as in the example where 20 <= 20 keeps [10,20,30] in
            // order.
            times = ArrayUtils.addAll(times, ntimes.toLongArray());
            values = ArrayUtils.addAll(values, nvalues.toArray(new String[0]));
            if (!noSorting) {
                // if one of the series is not sorted or the order is unknown then sort the resulting series
                isSorted = false;
                sort();
            }
        }
    }

    /**
     * Pairs a time with its value so sort can reorder both arrays together.
     */
    private static class TimeValue implements Comparable<TimeValue> {
        final long time;
        final String value;

        public TimeValue(long time, String value) {
            this.time = time;
            this.value = value;
        }

        @Override
        public int compareTo(TimeValue b) {
            // Ordering uses time alone, so the stable sort decides the order of equal times.
            return Long.compare(time, b.time);
        }

    }

}

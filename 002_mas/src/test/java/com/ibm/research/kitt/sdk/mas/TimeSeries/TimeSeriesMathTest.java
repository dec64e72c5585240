/*
 * Tests TimeSeriesNumeric and TimeSeriesCategoric operations on series built from unsorted times
 * and mixed value forms: bucket aggregation by fixed and calendar units, interpolation onto a
 * regular grid, filtering, slicing, cutting and statistics. num builds through TimeSeriesBuilder
 * and casts the result, which relies on numeric values, including numbers given as strings,
 * producing a numeric series.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TimeSeriesMathTest {

    private static TimeSeriesNumeric num(long[] t, Object... v) {
        return (TimeSeriesNumeric) new TimeSeriesBuilder().times(t).values(v).build();
    }

    private static double[] agg(TimeSeriesNumeric ts, AggregateOperators op, AggregateTimeUnits unit) {
        return ts.aggregate(op, unit).values;
    }

    @Test
    void jobAggregateInterpolateFilterSliceOnBuiltSeries() {
        // Building sorts the times and moves the values with them: 1000→2, 1500→-4, 2100→9.
        TimeSeriesNumeric ts = num(new long[]{2100, 1000, 1500}, "9", "2", "-4");
        assertArrayEquals(new long[]{1000, 1500, 2100}, ts.times);
        // SECOND buckets start at whole seconds. The 1000 bucket averages 2 and -4 to -1, and the
        // 2000 bucket holds 9.
        TimeSeriesNumeric mean = ts.aggregate(AggregateOperators.MEAN, AggregateTimeUnits.SECOND);
        assertArrayEquals(new long[]{1000, 2000}, mean.times);
        assertArrayEquals(new double[]{-1, 9}, mean.values);
        // LINEAR fills the empty 1000 slot halfway between 4 and 8, giving 6.
        TimeSeriesNumeric lin = num(new long[]{0, 2000}, 4, 8).interpolate(AggregateOperators.MEAN, InterpolationOperators.LINEAR, AggregateTimeUnits.SECOND);
        assertArrayEquals(new double[]{4, 6, 8}, lin.values);
        // NEXT fills each empty slot with the next known value, so 1000 and 2000 take 8 from 3000.
        assertArrayEquals(new double[]{4, 8, 8, 8}, num(new long[]{0, 3000}, 4, 8).interpolate(AggregateOperators.MEAN, InterpolationOperators.NEXT, AggregateTimeUnits.SECOND).values);
        // ge 0 keeps values at or above zero, which drops -4.
        assertArrayEquals(new double[]{2, 9}, ts.filter(new ValueFilter("ge 0")).values);
        // slice keeps the times in the range, while cut removes them. Cutting from 1500 with no
        // end leaves 1000, and cutting a range with no samples removes nothing.
        assertArrayEquals(new long[]{1500}, ts.slice(1200L, 2000L).times);
        assertArrayEquals(new long[]{1000}, ts.cut(1500L, null).times);
        assertArrayEquals(ts.times, ts.cut(1600L, 1700L).times);
        // extend looks up the given times: 1500 exists with -4, while 1700 does not and gets NaN.
        assertArrayEquals(new double[]{-4, Double.NaN}, ts.extend(new long[]{1500, 1700}).values);
        // first(2) followed by appending last(1) rebuilds the whole series.
        TimeSeriesNumeric head = ts.first(2);
        head.append(ts.last(1));
        assertEquals(ts, head);
    }

    @Test
    void aggregateOperatorsUseEveryValueOfABucket() {
        // Two SECOND buckets: 1000 to 1300 hold 2, NaN, 1, 3, and 2000 and 2500 hold NaN and 5.
        TimeSeriesNumeric ts = num(new long[]{1000, 1100, 1200, 1300, 2000, 2500}, 2, "NaN", 1, 3, "NaN", 5);
        // Without NaN the medians are 2 (of 2, 1, 3) and 5. The first variance is 1 (squared
        // deviations 0, 1, 1 summed to 2, divided by 2), and a single value gives 0.
        assertArrayEquals(new double[]{2, 5}, agg(ts.filter_nan(), AggregateOperators.MEDIAN, AggregateTimeUnits.SECOND));
        assertArrayEquals(new double[]{1, 0}, agg(ts.filter_nan(), AggregateOperators.VAR, AggregateTimeUnits.SECOND));
        // NACNT counts the NaN entries (one per bucket), while COUNT counts every entry including
        // NaN (4 and 2).
        assertArrayEquals(new double[]{1, 1}, agg(ts, AggregateOperators.NACNT, AggregateTimeUnits.SECOND));
        assertArrayEquals(new double[]{4, 2}, agg(ts, AggregateOperators.COUNT, AggregateTimeUnits.SECOND));
        assertArrayEquals(new double[]{1, 5}, agg(ts.filter_nan(), AggregateOperators.MIN, AggregateTimeUnits.SECOND));
        // On the unfiltered series, LAST gives each bucket's final value, 3 and 5.
        assertArrayEquals(new double[]{3, 5}, agg(ts, AggregateOperators.LAST, AggregateTimeUnits.SECOND));
        // Millisecond buckets make each sample its own bucket (6). Interpolation with NONE still
        // spans every millisecond from 1000 to 2500, which is 1501 slots.
        assertEquals(6, ts.aggregate(AggregateOperators.MEAN, AggregateTimeUnits.MILLISECOND).size());
        assertEquals(1501, ts.interpolate(AggregateOperators.MEAN, InterpolationOperators.NONE, AggregateTimeUnits.MILLISECOND).size());
    }

    @Test
    void calendarUnitsBucketInTheSeriesZone() {
        long day = 86400000L, h = 3600000L;
        // 1970-01-01 is a Thursday: the 2nd is in its week, the 6th (Tuesday) in the next one
        TimeSeriesNumeric ts = num(new long[]{h, day + 2 * h, 5 * day + h, 40 * day}, 1, 2, 3, 4);
        // WEEK: hour 1 and day 1 plus 2 hours share the first week (1+2=3), day 5 falls in the
        // next (3), and day 40 is later (4). MONTH: the first three samples sum to 6 and day 40
        // gives 4.
        assertArrayEquals(new double[]{3, 3, 4}, agg(ts, AggregateOperators.SUM, AggregateTimeUnits.WEEK));
        assertArrayEquals(new double[]{6, 4}, agg(ts, AggregateOperators.SUM, AggregateTimeUnits.MONTH));
        // weeks of different years stay apart, and every week bucket starts on a Monday
        TimeSeriesNumeric years = num(new long[]{h, 364 * day}, 1, 4).aggregate(AggregateOperators.SUM, AggregateTimeUnits.WEEK);
        // Week buckets are labelled by their Monday: -3 days for the first sample and 361 days for
        // day 364, so the two samples stay apart.
        assertArrayEquals(new long[]{-3 * day, 361 * day}, years.times);
        assertArrayEquals(new double[]{1, 4}, years.values);
        TimeSeriesCategoric cat = new TimeSeriesCategoric("c", "UTC", ts.times, new String[]{"a", "b", "c", "d"});
        TimeSeriesCategoric weeks = cat.aggregate(AggregateOperators.FIRST, AggregateTimeUnits.WEEK);
        // FIRST keeps the first value of each week: a rather than b for the first week, c for the
        // week starting at day 4 and d for the week starting at day 39.
        assertArrayEquals(new long[]{-3 * day, 4 * day, 39 * day}, weeks.times);
        assertArrayEquals(new String[]{"a", "c", "d"}, weeks.values);
        // The categoric MEDIAN of a, b, c in the first month is the middle value, b.
        assertArrayEquals(new String[]{"b", "d"}, cat.aggregate(AggregateOperators.MEDIAN, AggregateTimeUnits.MONTH).values);
        // All samples lie in one year, whose bucket is labelled time 0.
        assertArrayEquals(new long[]{0}, cat.aggregate(AggregateOperators.COUNT, AggregateTimeUnits.YEAR).times);
    }

    @Test
    void cubicFollowsTheMonotoneSplineThroughTheKnownPoints() {
        // Points at 0, 1, 3 and 6 seconds give 7 one-second slots. Slot 3 hits the known value 4
        // exactly, and the spline keeps the data's increase, so values rise strictly.
        TimeSeriesNumeric ts = num(new long[]{0, 1000, 3000, 6000}, 0, 1, 4, 5);
        double[] v = ts.interpolate(AggregateOperators.MEAN, InterpolationOperators.CUBIC, AggregateTimeUnits.SECOND).values;
        assertEquals(7, v.length);
        assertEquals(4, v[3]);
        for (int i = 1; i < v.length; i++) assertTrue(v[i] > v[i - 1]);
        MonotoneCubicSpline s = new MonotoneCubicSpline(new double[]{0, 1, 3, 6}, new double[]{0, 1, 4, 5});
        double[] xe = {0.5, 2, 4, 5.5};
        double[] fe = s.value(xe);
        // The array form of value matches evaluating point by point.
        for (int i = 0; i < xe.length; i++) assertEquals(s.value(xe[i]), fe[i], 1e-12);
        // With only two points the cubic fill equals the linear one: 6 halfway.
        assertArrayEquals(new double[]{4, 6, 8}, num(new long[]{0, 2000}, 4, 8)
                .interpolate(AggregateOperators.MEAN, InterpolationOperators.CUBIC, AggregateTimeUnits.SECOND).values);
    }

    @Test
    void categoricSeriesSliceInterpolateAndCount() {
        // Non-numeric strings such as a and b make the builder return a categoric series, and "1"
        // stays a string.
        TimeSeries<?> ts = new TimeSeriesBuilder().times(new long[]{10, 20, 30, 40}).values(new Object[]{null, "a", "b", "1"}).build();
        TimeSeriesCategoric cat = (TimeSeriesCategoric) ts;
        assertEquals("1", cat.values[3]);
        // slice includes both ends, so 20 to 30 keeps both samples.
        assertArrayEquals(new long[]{20}, cat.slice(15L, 25L).times);
        assertArrayEquals(new long[]{20, 30}, cat.slice(20L, 30L).times);
        // NACNT counts the one null value and returns the count as a string.
        assertEquals("1", cat.operator(AggregateOperators.NACNT).values[0]);
        TimeSeriesCategoric c2 = new TimeSeriesCategoric("c", "UTC", new long[]{500, 2200}, new String[]{"x", "y"});
        // PREV fills each second slot from the latest earlier value. Slot 0 holds x from 500, the
        // empty slot 1000 takes x, and slot 2000 holds y from 2200.
        TimeSeriesCategoric prev = c2.interpolate(AggregateOperators.FIRST, InterpolationOperators.PREV, AggregateTimeUnits.SECOND);
        assertArrayEquals(new long[]{0, 1000, 2000}, prev.times);
        assertArrayEquals(new String[]{"x", "x", "y"}, prev.values);
    }

    @Test
    void statisticsSkipMissingValues() {
        // The null value is skipped: the mean of 1, 3, 5 is 3, the sum is 9 and the min is 1.
        TimeSeriesNumeric ts = num(new long[]{1, 2, 3, 4}, 1, null, 3, 5);
        assertEquals(3, ts.mean());
        assertEquals(9, ts.sum());
        assertEquals(1, ts.min());
        // stats[0] is 4, the number of entries with the missing one counted; stats[1] is 1, the
        // minimum; stats[4] is 3.
        double[] stats = ts.operator(AggregateOperators.STATS).values;
        assertEquals(4, stats[0]);
        assertEquals(1, stats[1]);
        assertEquals(3, stats[4]);
    }
}

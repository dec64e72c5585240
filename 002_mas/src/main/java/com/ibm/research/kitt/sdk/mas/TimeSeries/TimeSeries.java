/*
 * A time series contract: an optional id, the graph element it belongs to, ordered timestamps and
 * values of type V. It defines operations that produce a new series, such as aggregate, cut,
 * slice, filter, first and last, and operations that change the series in place, such as append
 * and sort. The series can also be serialised to bytes with toPBMS.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

/**
 * Represents a time series with values of type V.
 * V is the type of the object being measured.
 */
public interface TimeSeries<V> {
    String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    TimeSeries<V> aggregate(AggregateOperators op, AggregateTimeUnits unit);

    void append(TimeSeries<V> other);

    /**
     * cut and slice take boxed Long bounds, so callers may pass null; what a null bound means is
     * left to the implementation.
     */
    TimeSeries<V> cut(Long from, Long to);

    TimeSeries<V> extend(long[] times);


    TimeSeries<V> first(int counts);

    TimeSeries<V> filter(final ValueFilter filter);

    String getId();

    void setId(String id);

    GraphElementType getElementType();

    void setElementType(GraphElementType elementType);

    String getElementID();

    void setElementID(String elementID);

    /**
     * getTime and getValue take the same index, so entry i is the pair getTime(i) and getValue(i)
     * for i from 0 to size() - 1.
     */
    long getTime(int i);

    long[] getTimes();

    String getTz();

    V getValue(int position);

    int size();


    TimeSeries<V> interpolate(AggregateOperators aggregate, InterpolationOperators interpolation, AggregateTimeUnits unit);

    TimeSeries<V> last(int counts);

    TimeSeries<V> operator(AggregateOperators op);

    TimeSeries<V> slice(Long from, Long to);

    void sort();

    void sortIfNeeded();

    byte[] toPBMS();
}

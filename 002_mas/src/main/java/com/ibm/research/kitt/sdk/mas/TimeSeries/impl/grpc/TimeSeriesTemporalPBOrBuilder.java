package com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc;

/**
 * Read accessors shared by the temporal series message and its builder. Here both times and values
 * are repeated int64, so values come back as long rather than double. Indexed getters take indices
 * from zero to count minus one. Unset strings read as empty, not null. getElementTypeValue keeps
 * the raw wire number even when it matches no constant.
 */
public interface TimeSeriesTemporalPBOrBuilder extends 
    com.google.protobuf.MessageOrBuilder {

    String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. All Rights Reserved.\n\n";

    /**
     * <code>repeated int64 times = 1;</code>
     */
    java.util.List<Long> getTimesList();
    /**
     * <code>repeated int64 times = 1;</code>
     */
    int getTimesCount();
    /**
     * <code>repeated int64 times = 1;</code>
     */
     long getTimes(int index);

    /**
     * <code>repeated int64 values = 2;</code>
     */
    java.util.List<Long> getValuesList();
    /**
     * <code>repeated int64 values = 2;</code>
     */
    int getValuesCount();
    /**
     * <code>repeated int64 values = 2;</code>
     */
     long getValues(int index);

    /**
     * <code>string timezone = 3;</code>
     */
     String getTimezone();
    /**
     * <code>string timezone = 3;</code>
     */
     com.google.protobuf.ByteString
        getTimezoneBytes();

    /**
     * <code>string label = 4;</code>
     */
     String getLabel();
    /**
     * <code>string label = 4;</code>
     */
     com.google.protobuf.ByteString
        getLabelBytes();

    /**
     * <code>string elementID = 5;</code>
     */
     String getElementID();
    /**
     * <code>string elementID = 5;</code>
     */
     com.google.protobuf.ByteString
        getElementIDBytes();

    /**
     * <code>.formats.ElementType elementType = 6;</code>
     */
     int getElementTypeValue();
    /**
     * <code>.formats.ElementType elementType = 6;</code>
     */
     ElementType getElementType();
}

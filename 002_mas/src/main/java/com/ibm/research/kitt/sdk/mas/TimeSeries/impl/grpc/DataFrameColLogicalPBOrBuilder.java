/*
 * Read-only accessors for a logical data-frame column, with the same shape as the categorical
 * column except that its values are doubles rather than strings.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc;

public interface DataFrameColLogicalPBOrBuilder extends
        com.google.protobuf.MessageOrBuilder {

    String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright Example Vendor 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

    public String getLabel();

    public com.google.protobuf.ByteString
    getLabelBytes();

    java.util.List<Double> getValuesList();

    int getValuesCount();

    /**
     * Returns the primitive double at that index, from zero to getValuesCount() minus one, while
     * getValuesList gives each value boxed as a Double.
     */
    double getValues(int index);

    public String getElementID();

    public com.google.protobuf.ByteString
    getElementIDBytes();

    public int getElementTypeValue();

    public ElementType getElementType();
}

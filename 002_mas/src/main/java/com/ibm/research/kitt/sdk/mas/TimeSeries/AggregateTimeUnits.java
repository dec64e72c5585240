/*
 * Lists the calendar and clock units, from YEAR down to MILLISECOND, that time series use as
 * buckets when aggregating or interpolating.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

public enum AggregateTimeUnits {
    YEAR,
    MONTH,
    WEEK,
    DAY,
    HOUR,
    MINUTE,
    SECOND,
    MILLISECOND;
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
}

/*
 * Lists the aggregation operators that time series can apply, and provides their constant names as
 * strings.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import java.util.ArrayList;
import java.util.List;

public enum AggregateOperators {
    MEAN,
    COUNT,
    NACNT,
    SUM,
    MEDIAN,
    MIN,
    MAX,
    STD,
    VAR,
    FIRST,
    LAST,
    STATS;
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    /**
     * Builds a new mutable list on each call, in declaration order: 12 entries from "MEAN" to
     * "STATS".
     */
    public static List<String> names() {
        final AggregateOperators[] ops = AggregateOperators.values();
        final List<String> names = new ArrayList<>();
        for (AggregateOperators op : ops) {
            names.add(op.name());
        }
        return names;
    }

}

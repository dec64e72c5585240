/*
 * Lists the interpolation methods a time series can use, and provides their constant names as
 * strings.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import java.util.ArrayList;
import java.util.List;

public enum InterpolationOperators {
    NONE,
    ZERO,
    ONE,
    PREV,
    NEXT,
    LINEAR,
    CUBIC;
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    /**
     * Returns a new mutable list of all 7 names in declaration order, from "NONE" to "CUBIC".
     */
    public static List<String> names() {
        final InterpolationOperators[] ops = InterpolationOperators.values();
        final List<String> names = new ArrayList<>();
        for (InterpolationOperators op : ops) {
            names.add(op.name());
        }
        return names;
    }

}

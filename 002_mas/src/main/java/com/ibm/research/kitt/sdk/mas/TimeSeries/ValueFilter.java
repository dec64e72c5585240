/*
 * Tests doubles against a fixed threshold with one comparison operator, built either directly or
 * by parsing text such as "gt 5" or "le -2.5". The string constructor fills both public fields
 * from the regex groups, and evaluate switches on the operator.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueFilter {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Labs\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Northwind Labs 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";

    public double value;

    public FilterOp op;

    public ValueFilter(double value, FilterOp op) {
        this.value = value;
        this.op = op;
    }
    /**
     * Anchored at both ends, so find() needs the whole string to match; spaces may follow the
     * operator and the sign.
     */
    private static final Pattern filterPattern = Pattern.compile("^(eq|neq|gt|lt|ge|le) *([-+]? *\\d+.?\\d*)$");

    public ValueFilter(String filterStr) {
        Matcher m = filterPattern.matcher(filterStr);
        if (m.find()) {
            // Spaces inside the number, as in "ge - 3", are removed so parseDouble sees "-3".
            value = Double.parseDouble(m.group(2).replace(" ", ""));
            op = FilterOp.valueOf(m.group(1));
        } else {
            throw new NumberFormatException("`filter` parameter not in correct format `([eq|neq|gt|lt|ge|le]) *([-+]? *\\d+.?\\d*)`");
        }
    }

    public static ValueFilter valueOf(String filterStr) {
        return new ValueFilter(filterStr);
    }

    /**
     * A NaN argument fails every operator except neq, which returns true.
     */
    public boolean evaluate(double v) {
        switch (op) {
            case eq: return v == value;
            case gt: return v > value;
            case lt: return v < value;
            case ge: return v >= value;
            case le: return v <= value;
            case neq: return v != value;
            default: return false;
        }
    }

    @Override
    public String toString() {
        // Prints without a space, for example "gt5.0", which the pattern parses back to the same
        // filter when the value prints without an exponent.
        return op.toString() + value;
    }

    public enum FilterOp {
        eq,
        gt,
        lt,
        ge,
        le,
        neq
    }
}

/*
 * Lists the kinds of graph element a time series can be attached to, from concepts and instances
 * to references, queries and namespaces.
 */
package com.ibm.research.kitt.sdk.mas.TimeSeries;

/**
 * Type of graph element a time series is associated with.
 */
public enum GraphElementType {
    concept, instance, creftype, ireftype, creference, ireference, query, namespace;
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
}

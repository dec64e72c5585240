/*
 * Maps each MAS reference kind to the type string the graph queries use, which is the constant's
 * name with a "mas:" prefix.
 */
package com.ibm.research.kitt.sdk.mas;

/**
 * All Reference Types supported by MAS
 */
public enum MAS_Reference_Type {
    hasPart("mas:hasPart"),
    hasData("mas:hasData"),
    uses("mas:uses"),
    hasLocation("mas:hasLocation"),
    hasAsset("mas:hasAsset"),
    hasAlert("mas:hasAlert"),
    relates("mas:relates"),
    feeds("mas:feeds"),
    hasDataType("mas:hasDataType"),
    hasAlertType("mas:hasAlertType");

    private final String type;
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    MAS_Reference_Type(String type) {
        this.type = type;
    }

    /**
     * Returns the prefixed string, not name(): for example hasPart gives "mas:hasPart", while
     * hasPart.name() gives "hasPart".
     */
    public String mas_type() {
        return type;
    }


}

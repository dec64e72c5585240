/*
 * Pairs each reference-type constant with its prefixed string name, read back through mas_type().
 */
package com.ibm.research.kitt.sdk.mas;

public enum MAS_Concept_Reference_Type {

    relatedType("mas:relatedType")
    ;

    private final String type;
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2021 All Rights Reserved.\n\n";

    MAS_Concept_Reference_Type(String type) {
        this.type = type;
    }

    /**
     * Returns the string the constant was built with, e.g. relatedType yields mas:relatedType.
     */
    public String mas_type() {
        return type;
    }
}

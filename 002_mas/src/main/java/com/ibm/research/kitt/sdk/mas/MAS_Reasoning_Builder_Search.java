/*
 * A query-building step for MAS graph searches: each method passes a "mas:"-prefixed type string
 * from MAS_Entry_Type or MAS_Reference_Type into an inherited step and returns the builder, so
 * calls can be chained. Entry-type methods such as asset() or workorder() go through I. Reference
 * methods such as hasPart() or feeds() go through OUT. The superclass is parameterised with this
 * class, so the inherited steps also return MAS_Reasoning_Builder_Search and chaining keeps these
 * MAS helpers available.
 */
package com.ibm.research.kitt.sdk.mas;

import org.jetbrains.annotations.NotNull;

/**
 * Helper class to build Reasoning Graph Queries in MAS
 */
public class MAS_Reasoning_Builder_Search extends KITT_Reasoning_Builder_Search<MAS_Reasoning_Builder_Search> {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Vendor\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Vendor Inc. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

    /**
     * Holds this same builder instance.
     */
    public MAS_Reasoning_Builder_Search __ = this;

    /**
     * The parent MAS_Reasoning_Builder is handed to the superclass, which keeps any link back to
     * it.
     */
    public MAS_Reasoning_Builder_Search(@NotNull MAS_Reasoning_Builder sup) {
        super(sup);
    }

    public MAS_Reasoning_Builder_Search asset() {
        return I(MAS_Entry_Type.Asset.mas_type());
    }

    public MAS_Reasoning_Builder_Search node() {
        return I(MAS_Entry_Type.Node.mas_type());
    }

    public MAS_Reasoning_Builder_Search location() {
        return I(MAS_Entry_Type.Location.mas_type());
    }

    public MAS_Reasoning_Builder_Search organization() {
        return I(MAS_Entry_Type.Organization.mas_type());
    }

    public MAS_Reasoning_Builder_Search device() {
        return I(MAS_Entry_Type.Device.mas_type());
    }

    public MAS_Reasoning_Builder_Search site() {
        return I(MAS_Entry_Type.Site.mas_type());
    }

    public MAS_Reasoning_Builder_Search workorder() {
        return I(MAS_Entry_Type.Workorder.mas_type());
    }

    public MAS_Reasoning_Builder_Search location_system() {
        return I(MAS_Entry_Type.Location_System.mas_type());
    }

    public MAS_Reasoning_Builder_Search alert() {
        return I(MAS_Entry_Type.Alert.mas_type());
    }

    public MAS_Reasoning_Builder_Search ticket() {
        return I(MAS_Entry_Type.Ticket.mas_type());
    }

    public MAS_Reasoning_Builder_Search data() {
        return I(MAS_Entry_Type.Data.mas_type());
    }

    /**
     * The reference helpers differ from the entry helpers above only in calling OUT instead of I.
     */
    public MAS_Reasoning_Builder_Search relates() {
        return OUT(MAS_Reference_Type.relates.mas_type());
    }

    public MAS_Reasoning_Builder_Search hasData() {
        return OUT(MAS_Reference_Type.hasData.mas_type());
    }

    public MAS_Reasoning_Builder_Search hasPart() {
        return OUT(MAS_Reference_Type.hasPart.mas_type());
    }

    public MAS_Reasoning_Builder_Search uses() {
        return OUT(MAS_Reference_Type.uses.mas_type());
    }

    public MAS_Reasoning_Builder_Search hasAlert() {
        return OUT(MAS_Reference_Type.hasAlert.mas_type());
    }

    public MAS_Reasoning_Builder_Search hasLocation() {
        return OUT(MAS_Reference_Type.hasLocation.mas_type());
    }

    public MAS_Reasoning_Builder_Search hasAsset() {
        return OUT(MAS_Reference_Type.hasAsset.mas_type());
    }

    public MAS_Reasoning_Builder_Search feeds() {
        return OUT(MAS_Reference_Type.feeds.mas_type());
    }
}

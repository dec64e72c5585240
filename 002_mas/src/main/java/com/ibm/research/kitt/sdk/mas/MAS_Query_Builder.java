/*
 * Adds MAS-specific entry points to the generic KITT query builder. Each method opens a concept,
 * instance, ireference or creference search, hands it a "mas:" type name taken from MAS_Entry_Type
 * or MAS_Reference_Type, and returns the search object for further chaining. The class adds no
 * state beyond what the parent builder holds.
 */
package com.ibm.research.kitt.sdk.mas;

import org.jetbrains.annotations.NotNull;

public class MAS_Query_Builder extends KITT_Query_Builder<MAS_Query_Builder> {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright Example Corp. 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
    public MAS_Query_Builder(@NotNull KITT api) {
        super(api);
    }

    /**
     * Concept searches pass the entry kind's type name through c(), and the instance searches
     * below pass the same names through a(), so the two groups differ only in which search they
     * open and which call receives the name.
     */
    public KITT_Query_Builder_Search asset_type() {
        return concept().c(MAS_Entry_Type.Asset.mas_type());
    }

    public KITT_Query_Builder_Search location_type() {
        return concept().c(MAS_Entry_Type.Location.mas_type());
    }

    public KITT_Query_Builder_Search device_type() {
        return concept().c(MAS_Entry_Type.Device.mas_type());
    }

    /**
     * data_type() and data() use the generic "mas:Data" name, which Meter, AssetMeter and
     * LocationMeter share, and not the names of the per-kind Data_Numeric, Data_Categoric,
     * Data_Logical or Data_Temporal entries.
     */
    public KITT_Query_Builder_Search data_type() {
        return concept().c(MAS_Entry_Type.Data.mas_type());
    }

    public KITT_Query_Builder_Search alert_type() {
        return concept().c(MAS_Entry_Type.Alert.mas_type());
    }

    public KITT_Query_Builder_Search unit_of_measure() {
        return concept().c(MAS_Entry_Type.UnitOfMeasure.mas_type());
    }

    public KITT_Query_Builder_Search asset() {
        return instance().a(MAS_Entry_Type.Asset.mas_type());
    }

    public KITT_Query_Builder_Search location() {
        return instance().a(MAS_Entry_Type.Location.mas_type());
    }

    public KITT_Query_Builder_Search location_system() {
        return instance().a(MAS_Entry_Type.Location_System.mas_type());
    }

    public KITT_Query_Builder_Search organization() {
        return instance().a(MAS_Entry_Type.Organization.mas_type());
    }

    public KITT_Query_Builder_Search site() {
        return instance().a(MAS_Entry_Type.Site.mas_type());
    }

    public KITT_Query_Builder_Search device() {
        return instance().a(MAS_Entry_Type.Device.mas_type());
    }

    public KITT_Query_Builder_Search data() {
        return instance().a(MAS_Entry_Type.Data.mas_type());
    }

    public KITT_Query_Builder_Search alert() {
        return instance().a(MAS_Entry_Type.Alert.mas_type());
    }

    /**
     * These methods open an ireference search with a reference type name from MAS_Reference_Type;
     * hasDataType and hasAlertType below open a creference search instead.
     */
    public KITT_Query_Builder_Search hasAsset() {
        return ireference().a(MAS_Reference_Type.hasAsset.mas_type());
    }

    public KITT_Query_Builder_Search hasLocation() {
        return ireference().a(MAS_Reference_Type.hasLocation.mas_type());
    }

    public KITT_Query_Builder_Search hasData() {
        return ireference().a(MAS_Reference_Type.hasData.mas_type());
    }

    public KITT_Query_Builder_Search hasPart() {
        return ireference().a(MAS_Reference_Type.hasPart.mas_type());
    }

    public KITT_Query_Builder_Search uses() {
        return ireference().a(MAS_Reference_Type.uses.mas_type());
    }

    public KITT_Query_Builder_Search hasAlert() {
        return ireference().a(MAS_Reference_Type.hasAlert.mas_type());
    }

    public KITT_Query_Builder_Search hasDataType() {
        return creference().a(MAS_Reference_Type.hasDataType.mas_type());
    }

    public KITT_Query_Builder_Search hasAlertType() {
        return creference().a(MAS_Reference_Type.hasAlertType.mas_type());
    }

}

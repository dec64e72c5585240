/*
 * Defines the MAS entry kinds, each pairing a "mas:" type name with a short key prefix, and builds
 * string keys from them. compute_mas_key does the core work: it URL-safe Base64 encodes each ID,
 * joins the results with '_' after the prefix, and replaces results that are too long with a
 * name-based UUID. get_values_from_mas_key reverses that encoding for keys that were not
 * shortened. The per-entity compute_*_key helpers only choose a prefix and an ID order. A separate
 * family of series-key builders joins raw IDs with '~' and tags them with the one-letter data kind
 * from shortDataType.
 */
package com.ibm.research.kitt.sdk.mas;

import java.util.Base64;
import java.util.UUID;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;

/**
 * Each constant keeps its type name and prefix for life, and the prefix starts every key the
 * helpers below build for it, so editing a prefix changes all of those keys.
 */
public enum MAS_Entry_Type {

    Node("mas:Node", "mx_N_"),

    Asset("mas:Asset", "mx_A_"),

    Location("mas:Location", "mx_L_"),

    Location_System("mas:Location_System", "mx_LS_"),

    Organization("mas:Organization", "mx_O_"),

    Site("mas:Site", "mx_S_"),

    /**
     * Device and the Data kinds use prefixes starting with "mm_", while the other constants use
     * "mx_".
     */
    Device("mas:Device", "mm_D_"),

	// data entries, generic and per value kind
	Data("mas:Data","mm_DA_"),
    Data_Numeric("mas:Data_Numeric", "mm_DN_"),
	Data_Categoric("mas:Data_Categoric", "mm_DC_"),
    Data_Logical("mas:Data_Logical", "mm_DL_"),
    Data_Temporal("mas:Data_Temporal", "mm_DT_"),

    Alert("mas:Alert", "mx_AL_"),

    Workorder("mas:Workorder", "mx_W_"),

    Dashboard("mas:Dashboard","mx_D_"),

    Card("mas:Card","mx_C_"),

    Ticket("mas:Ticket","mx_T_"),

    /**
     * Meter, AssetMeter and LocationMeter reuse the type name of Data, so mas_type() does not tell
     * them apart; only their prefixes differ.
     */
    Meter("mas:Data", "mx_MT_"),

    UnitOfMeasure("mas:Unit_Of_Measure", "mx_UOM_"),

    AssetMeter("mas:Data", "mx_AM_"),

    LocationMeter("mas:Data", "mx_LM_");

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright Example Corp. 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * type is what mas_type() returns and what the query builders filter on; prefix is what
     * mas_key_prefix() returns and what compute_mas_key puts at the start of a key.
     */
    private final String type, prefix;

    MAS_Entry_Type(String type, String prefix) {
        this.type = type;
        this.prefix = prefix;
    }

    /**
     * Return the short version of the given data type; defaults to "N"
     */
    public static String shortDataType(MAS_Entry_Type datatype) {
        // The comparison calls equals on the argument, so a null datatype throws
        // NullPointerException; the generic Data kind and every non-data constant fall through to
        // "N".
        if (datatype.equals(Data_Numeric)) return "N";
        if (datatype.equals(Data_Categoric)) return "C";
        if (datatype.equals(Data_Logical)) return "L";
        if (datatype.equals(Data_Temporal)) return "T";
        return "N";
    }

    /**
     * Compute the key of a time series
     */
    public static String compute_device_type_series_key(String deviceTypeUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        // Example: ("dt1", "temp", true, Data_Numeric) gives "mam-dtr~dt1~temp~N", and isRaw false
        // gives "mam-dtm~dt1~temp~N"; unlike compute_mas_key, the IDs are joined unencoded.
        return "mam-dt"+(isRaw?"r":"m")+"~"+deviceTypeUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public static String compute_device_instance_series_key(String deviceTypeUUID, String deviceId, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-di"+(isRaw?"r":"m")+"~"+deviceTypeUUID+"~"+deviceId+"~"+metric+"~"+shortDataType(datatype);
    }

    /**
     * The remaining series builders differ only in the two-letter tag after "mam-" and in which
     * IDs come before the metric; each tag is distinct, so keys from different builders never
     * share a leading segment.
     */
    public static String compute_location_type_series_key(String locationTypeUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-lt"+(isRaw?"r":"m")+"~"+locationTypeUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public static String compute_location_instance_series_key(String siteUUID, String locationUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-li"+(isRaw?"r":"m")+"~"+siteUUID+"~"+locationUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public static String compute_system_instance_series_key(String siteUUID, String systemUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-yi"+(isRaw?"r":"m")+"~"+siteUUID+"~"+systemUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public static String compute_asset_type_series_key(String assetTypeUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-at"+(isRaw?"r":"m")+"~"+assetTypeUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public static String compute_asset_instance_series_key(String siteUUID, String assetUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-ai"+(isRaw?"r":"m")+"~"+siteUUID+"~"+assetUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public static String compute_site_instance_series_key(String siteUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-si"+(isRaw?"r":"m")+"~"+siteUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public static String compute_organization_instance_series_key(String organizationUUID, String metric, boolean isRaw, MAS_Entry_Type datatype) {
        return "mam-oi"+(isRaw?"r":"m")+"~"+organizationUUID+"~"+metric+"~"+shortDataType(datatype);
    }

    public String mas_key_prefix() {
        return prefix;
    }

    public String mas_type() {
        return type;
    }

    /**
     * A utility function to create a key
     *
     * @param prefix the resource prefix
     * @param ids    the IDs to use to create the key
     * @return a key which is within the resource prefix namespace
     */
    public static String compute_mas_key(@NotNull @NonNull String prefix, @NotNull @NonNull String... ids) {
        // The prefix is copied as given and not encoded; each ID is converted to bytes with the
        // platform default charset before Base64 encoding.
        StringBuilder sb = new StringBuilder(prefix);

        // Every ID is followed by '_', and the trailing one is then cut. With no IDs, that cut
        // removes the prefix's own last '_', so "mx_N_" becomes "mx_N". A '_' of the encoding itself
        // is written as ':', so that '_' only separates IDs.
        for (String id : ids)
            sb.append(Base64.getUrlEncoder().withoutPadding().encodeToString(id.getBytes()).replace('_', ':')).append('_');

        // remove the last underscore
        sb.setLength(sb.length() - 1);

        // generate a shorter key as UUID
        if (sb.length() > GuidUtil.MAX_LABEL_LENGTH) {
            // nameUUIDFromBytes gives a deterministic MD5-based UUID, so the same long ID list
            // always maps to the same key, but the encoded IDs are lost and cannot be decoded from
            // it.
            String uuid = UUID.nameUUIDFromBytes(sb.toString().getBytes()).toString();
            // Clears the builder so that only the UUID text and the prefix remain.
            sb.setLength(0);
            // A shortened key is the prefix plus at most MAX_LABEL_LENGTH minus the prefix length
            // in UUID characters, so it never exceeds MAX_LABEL_LENGTH.
            if (uuid.length() + prefix.length() > GuidUtil.MAX_LABEL_LENGTH)
                sb.append(uuid, 0, GuidUtil.MAX_LABEL_LENGTH - prefix.length());
            else
                sb.append(uuid);
            // The prefix goes back in front last, so a shortened key still starts with its
            // entity's prefix.
            sb.insert(0, prefix);
        }

        // Example: compute_asset_key("A1", "S1") encodes "A1" as "QTE" and "S1" as "UzE", giving
        // "mx_A_QTE_UzE" when that fits within MAX_LABEL_LENGTH.
        return sb.toString();
    }

    /**
     * A utility function to obtain the original IDs from the key
     *
     * @param key the key
     * @return the IDs used to generate this key
     */
    public static String[] get_values_from_mas_key(@NotNull @NonNull String key, @NotNull @NonNull String prefix) {
        // String.split treats prefix as a regex, and the prefixes defined here hold only letters
        // and '_', so they match literally. For "mx_A_QTE_UzE" and "mx_A_", the split gives "" and
        // "QTE_UzE", and the second part splits into "QTE" and "UzE". A key built from no IDs,
        // such as "mx_N", lacks the full prefix, so index 1 is out of range and the call throws.
        String[] toks = key.split(prefix)[1].split("_");
        String[] res = new String[toks.length];
        for (int i = 0; i < toks.length; i++)
            res[i] = new String(Base64.getUrlDecoder().decode(toks[i].replace(':', '_')));
        return res;
    }

    public static String compute_organization_key(@NotNull @NonNull String orgID) {
        return compute_mas_key(Organization.prefix, orgID);
    }

    public static String compute_site_key(@NotNull @NonNull String siteID) {
        return compute_mas_key(Site.prefix, siteID);
    }

    /**
     * Type keys pass one ID and instance keys pass two under the same prefix (Asset, Location,
     * Workorder, Device), so the number of encoded segments is what separates a type key from an
     * instance key.
     */
    public static String compute_asset_type_key(@NotNull @NonNull String assetType) {
        return compute_mas_key(Asset.prefix, assetType);
    }

    /**
     * The argument order is part of the key: assetNum is encoded before siteID, and swapping them
     * gives a different key.
     */
    public static String compute_asset_key(@NotNull @NonNull String assetNum, @NotNull @NonNull String siteID) {
        return compute_mas_key(Asset.prefix, assetNum, siteID);
    }

    public static String compute_location_type_key(@NotNull @NonNull String locationType) {
        return compute_mas_key(Location.prefix, locationType);
    }

    public static String compute_location_key(@NotNull @NonNull String locationID, @NotNull @NonNull String siteID) {
        return compute_mas_key(Location.prefix, locationID, siteID);
    }

    public static String compute_locsystem_key(@NotNull @NonNull String systemID, @NotNull @NonNull String siteID) {
        return compute_mas_key(Location_System.prefix, systemID, siteID);
    }

    public static String compute_workorder_type_key(@NotNull @NonNull String workorderType) {
        return compute_mas_key(Workorder.prefix, workorderType);
    }

    public static String compute_workorder_key(@NotNull @NonNull String workorderID, @NotNull @NonNull String siteID) {
        return compute_mas_key(Workorder.prefix, workorderID, siteID);
    }

    public static String compute_meter_type_key(@NotNull @NonNull String meterName) {
        return compute_mas_key(Meter.prefix, meterName);
    }

    public static String compute_assetmeter_key(@NotNull @NonNull String assetNum, @NotNull @NonNull String siteID,
                                                @NotNull @NonNull String meterName, @NotNull @NonNull String linearassetmeterID) {
        return compute_mas_key(AssetMeter.prefix, assetNum, siteID, meterName, linearassetmeterID);
    }

    public static String compute_locationmeter_key(@NotNull @NonNull String location, @NotNull @NonNull String siteID, @NotNull @NonNull String meterName) {
        // meterName is encoded before siteID, which differs from the parameter order, so
        // get_values_from_mas_key on such a key returns location, meterName and siteID in that
        // order.
        return compute_mas_key(LocationMeter.prefix, location, meterName, siteID);
    }

    public static String compute_device_type_key(@NotNull @NonNull String deviceTypeName) {
        return compute_mas_key(Device.prefix, deviceTypeName);
    }

    public static String compute_device_key(@NotNull @NonNull String deviceTypeName, @NotNull @NonNull String deviceID) {
        return compute_mas_key(Device.prefix, deviceTypeName, deviceID);
    }

    public static String compute_alert_key(@NotNull @NonNull String alertID) {
        return compute_mas_key(Alert.prefix, alertID);
    }

    public static String compute_unit_of_measure_key(@NotNull @NonNull String measureUnitID) {
        return compute_mas_key(UnitOfMeasure.prefix, measureUnitID);
    }

    /**
     * Only the five data kinds have a case; any other constant leaves the switch and reaches the
     * exception. The entity type name is encoded first and the metric name second.
     */
    public static String compute_metric_type_key(@NotNull @NonNull String entityTypeName, @NotNull @NonNull String metricTypeName, @NotNull @NonNull MAS_Entry_Type data_type) {
        switch (data_type) {
			case Data:
				return compute_mas_key(Data.prefix, entityTypeName, metricTypeName);
            case Data_Numeric:
                return compute_mas_key(Data_Numeric.prefix, entityTypeName, metricTypeName);
            case Data_Categoric:
                return compute_mas_key(Data_Categoric.prefix, entityTypeName, metricTypeName);
            case Data_Logical:
                return compute_mas_key(Data_Logical.prefix, entityTypeName, metricTypeName);
            case Data_Temporal:
                return compute_mas_key(Data_Temporal.prefix, entityTypeName, metricTypeName);
        }
        throw new IllegalArgumentException("'data_type' can only be Numeric, Categoric, Logical, or Temporal");
    }

    /**
     * Builds the same key as compute_metric_key for the same arguments. An entity key passed here
     * is encoded again as one segment, so its own '_' separators do not split it.
     */
    public static String compute_single_metric_type_key(@NotNull @NonNull MAS_Entry_Type data_type, @NotNull @NonNull String metricTypeName, @NotNull @NonNull String entityInstanceKey) {
        switch (data_type) {
			case Data:
				return compute_mas_key(Data.prefix,entityInstanceKey, metricTypeName);
            case Data_Numeric:
                return compute_mas_key(Data_Numeric.prefix, entityInstanceKey, metricTypeName);
            case Data_Categoric:
                return compute_mas_key(Data_Categoric.prefix, entityInstanceKey, metricTypeName);
            case Data_Logical:
                return compute_mas_key(Data_Logical.prefix, entityInstanceKey, metricTypeName);
            case Data_Temporal:
                return compute_mas_key(Data_Temporal.prefix, entityInstanceKey, metricTypeName);
        }
        throw new IllegalArgumentException("'data_type' can only be Numeric, Categoric, Logical, or Temporal");
    }

    public static String compute_metric_key(@NotNull @NonNull MAS_Entry_Type data_type, @NotNull @NonNull String metricTypeName, @NotNull @NonNull String entityInstanceKey) {
        switch (data_type) {
			case Data:
				return compute_mas_key(Data.prefix,entityInstanceKey, metricTypeName);
            case Data_Numeric:
                return compute_mas_key(Data_Numeric.prefix, entityInstanceKey, metricTypeName);
            case Data_Categoric:
                return compute_mas_key(Data_Categoric.prefix, entityInstanceKey, metricTypeName);
            case Data_Logical:
                return compute_mas_key(Data_Logical.prefix, entityInstanceKey, metricTypeName);
            case Data_Temporal:
                return compute_mas_key(Data_Temporal.prefix, entityInstanceKey, metricTypeName);
        }
        throw new IllegalArgumentException("'data_type' can only be Numeric, Categoric, Logical, or Temporal");
    }

    /**
     * systemId is encoded first, so an unshortened key here has three segments where
     * compute_metric_key has two for the same entity and metric.
     */
    public static String compute_metric_key_with_system(@NotNull @NonNull MAS_Entry_Type data_type, @NotNull @NonNull String metricTypeName, @NotNull @NonNull String entityInstanceKey, @NotNull @NonNull String systemId) {
        switch (data_type) {
			case Data:
				return compute_mas_key(Data.prefix,systemId, entityInstanceKey, metricTypeName);
            case Data_Numeric:
                return compute_mas_key(Data_Numeric.prefix, systemId, entityInstanceKey, metricTypeName);
            case Data_Categoric:
                return compute_mas_key(Data_Categoric.prefix, systemId, entityInstanceKey, metricTypeName);
            case Data_Logical:
                return compute_mas_key(Data_Logical.prefix, systemId, entityInstanceKey, metricTypeName);
            case Data_Temporal:
                return compute_mas_key(Data_Temporal.prefix, systemId, entityInstanceKey, metricTypeName);
        }
        throw new IllegalArgumentException("'data_type' can only be Numeric, Categoric, Logical, or Temporal");
    }
}

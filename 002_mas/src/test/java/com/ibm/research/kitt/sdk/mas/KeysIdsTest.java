/*
 * Checks MAS_Entry_Type key building and decoding and GuidUtil's id validators against fixed
 * inputs and expected outputs, with no server involved.
 */
package com.ibm.research.kitt.sdk.mas;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class KeysIdsTest {

    @Test
    void jobKeysAreComputedAndDecoded() {
        assertEquals("mx_O_YWI", MAS_Entry_Type.compute_organization_key("ab"));
        String key = MAS_Entry_Type.compute_asset_key("PUMP-1", "BEDFORD");
        assertEquals("mx_A_UFVNUC0x_QkVERk9SRA", key);
        // get_values_from_mas_key reverses compute_asset_key when given the Asset prefix,
        // returning the parts in their input order.
        assertArrayEquals(new String[]{"PUMP-1", "BEDFORD"}, MAS_Entry_Type.get_values_from_mas_key(key, MAS_Entry_Type.Asset.mas_key_prefix()));
        // A character such as ? also survives the round trip.
        assertArrayEquals(new String[]{"ab?", "BEDFORD"}, MAS_Entry_Type.get_values_from_mas_key(MAS_Entry_Type.compute_asset_key("ab?", "BEDFORD"), MAS_Entry_Type.Asset.mas_key_prefix()));
        assertEquals("mam-dtr~dt1~temp~N", MAS_Entry_Type.compute_device_type_series_key("dt1", "temp", true, MAS_Entry_Type.Data_Numeric));
        assertEquals("mam-aim~s~a~m~C", MAS_Entry_Type.compute_asset_instance_series_key("s", "a", "m", false, MAS_Entry_Type.Data_Categoric));
        // A 60-character element id still yields a key of at most 64 characters with the
        // numeric-data prefix, and the same inputs give the same key again.
        String longKey = MAS_Entry_Type.compute_metric_key(MAS_Entry_Type.Data_Numeric, "temperature", "x".repeat(60));
        assertTrue(longKey.startsWith("mm_DN_") && longKey.length() <= 64);
        assertEquals(longKey, MAS_Entry_Type.compute_metric_key(MAS_Entry_Type.Data_Numeric, "temperature", "x".repeat(60)));
        // Metric keys accept data types only, so Asset is rejected.
        assertThrows(IllegalArgumentException.class, () -> MAS_Entry_Type.compute_metric_key(MAS_Entry_Type.Asset, "m", "e"));
    }

    @Test
    void guidChecks() {
        // verify_guid accepts colons, underscores and dashes. It rejects a leading underscore, a
        // slash and more than 64 characters.
        assertTrue(GuidUtil.verify_guid("mas:Asset_1-a"));
        assertFalse(GuidUtil.verify_guid("_a"));
        assertFalse(GuidUtil.verify_guid("a/b"));
        assertFalse(GuidUtil.verify_guid("x".repeat(65)));
        assertTrue(GuidUtil.verify_key("a/b_c"));
        assertFalse(GuidUtil.verify_key("/a"));
        assertFalse(GuidUtil.verify_ns("a-b"));
        // A reference guid needs a source, a reference and a target joined by '>', none of them
        // empty.
        assertTrue(GuidUtil.verify_ref_guid("a>r>b"));
        assertFalse(GuidUtil.verify_ref_guid("a>r>"));
        assertTrue(GuidUtil.verify_user_guid("jo.doe@x y"));
        assertFalse(GuidUtil.verify_user_guid(".jo"));
        assertFalse(GuidUtil.verify_datastore_guid("a:b"));
        // isNumeric accepts a leading sign and one decimal point. It rejects a lone sign, two
        // points and an inner minus.
        assertTrue(GuidUtil.isNumeric("-1.5"));
        assertFalse(GuidUtil.isNumeric("-"));
        assertFalse(GuidUtil.isNumeric("1.2.3"));
        assertFalse(GuidUtil.isNumeric("1-2"));
    }
}

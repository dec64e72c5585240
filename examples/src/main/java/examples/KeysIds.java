/*
 * Computes a key from an entry type's key prefix and the given ids, then decodes the ids back out
 * of it with the same prefix. The ids and the key are each run through the GuidUtil checks and
 * printed as one table row apiece.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.GuidUtil;
import com.ibm.research.kitt.sdk.mas.MAS_Entry_Type;

import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Keys and ids: args = entry type (e.g. Asset) and the ids the key is computed from.
 */
public class KeysIds {

    public static void main(String[] args) {
        // The first argument must match an enum constant name exactly, or valueOf throws
        // IllegalArgumentException.
        MAS_Entry_Type type = MAS_Entry_Type.valueOf(args[0]);
        // The ids are all arguments after the type, and there may be none.
        String[] ids = Arrays.copyOfRange(args, 1, args.length);
        String key = MAS_Entry_Type.compute_mas_key(type.mas_key_prefix(), ids);
        System.out.println(type + " (" + type.mas_type() + ") key: " + key);
        System.out.println("decoded: " + Arrays.toString(MAS_Entry_Type.get_values_from_mas_key(key, type.mas_key_prefix())));
        // The device type series key uses the first two ids, so it is printed only when at least
        // two ids are given.
        if (ids.length > 1)
            System.out.println("device type series key: " + MAS_Entry_Type.compute_device_type_series_key(ids[0], ids[1], true, MAS_Entry_Type.Data_Numeric));
        System.out.println("id | guid key ns ref user datastore numeric");
        // ArrayUtils.add returns a new array with the key appended, so the key gets the same
        // checks as each id.
        for (String id : ArrayUtils.add(ids, key))
            System.out.println(id + " | " + GuidUtil.verify_guid(id) + " " + GuidUtil.verify_key(id) + " " + GuidUtil.verify_ns(id) + " "
                    + GuidUtil.verify_ref_guid(id) + " " + GuidUtil.verify_user_guid(id) + " " + GuidUtil.verify_datastore_guid(id) + " " + GuidUtil.isNumeric(id));
    }
}

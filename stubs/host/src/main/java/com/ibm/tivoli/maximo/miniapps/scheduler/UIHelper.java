// Stand-in of the host framework: tree-grid layout helpers.
package com.ibm.tivoli.maximo.miniapps.scheduler;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class UIHelper
{
    /** The last visible column takes the space left over. */
    public static void setAutoExpand(JSONArray cols, JSONObject header)
    {
        for (int i = cols.size() - 1; i >= 0; i--)
        {
            JSONObject col = (JSONObject) cols.get(i);
            if (!Boolean.FALSE.equals(col.get("Visible")))
            {
                col.put("RelWidth", 1);
                return;
            }
        }
    }

    /** As above, with a resizer column appended last. */
    public static void setAutoExpand(JSONArray cols, JSONObject header, String resizer)
    {
        setAutoExpand(cols, header);
        JSONObject col = new JSONObject();
        col.put("Name", resizer);
        col.put("Width", 8);
        col.put("CanResize", 0);
        cols.add(col);
        header.put(resizer, "");
    }

    /** The filter operators offered for a column: 0 text, 1 code. */
    public static String getTGFilterMenuForTypeAsString(int type)
    {
        return type == 0 ? "{Items:[{Name:'Equal'},{Name:'NotEqual'},{Name:'Contains'},{Name:'StartsWith'}]}"
                : "{Items:[{Name:'Equal'},{Name:'NotEqual'}]}";
    }
}

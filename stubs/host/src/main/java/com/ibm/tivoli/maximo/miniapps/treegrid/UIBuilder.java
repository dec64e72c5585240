// Stand-in of the host framework: builds a tree-grid layout as JSON (Cfg, Actions, Def, Panel, LeftCols, Cols,
// RightCols, Header, Head, Zoom, Format); the builder is the layout object itself.
package com.ibm.tivoli.maximo.miniapps.treegrid;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class UIBuilder extends JSONObject
{
    private static final long serialVersionUID = 1L;

    private JSONObject object(String name)
    {
        return (JSONObject) computeIfAbsent(name, k -> new JSONObject());
    }

    private JSONArray array(String name)
    {
        return (JSONArray) computeIfAbsent(name, k -> new JSONArray());
    }

    public JSONObject Cfg()
    {
        return object("Cfg");
    }

    public JSONObject Actions()
    {
        return object("Actions");
    }

    public JSONObject Panel()
    {
        return object("Panel");
    }

    public JSONObject Header()
    {
        return object("Header");
    }

    public JSONObject Format()
    {
        return object("Format");
    }

    public JSONArray Def()
    {
        return array("Def");
    }

    public JSONArray Head()
    {
        return array("Head");
    }

    public JSONArray LeftCols()
    {
        return array("LeftCols");
    }

    public JSONArray Cols()
    {
        return array("Cols");
    }

    public JSONArray RightCols()
    {
        return array("RightCols");
    }

    public JSONArray Zoom()
    {
        return array("Zoom");
    }

    public void setValue(String name, Object value)
    {
        put(name, value);
    }

    private static JSONObject add(JSONArray cols, String id)
    {
        JSONObject col = new JSONObject();
        if (id != null)
            col.put("Name", id);
        cols.add(col);
        return col;
    }

    public JSONObject addCol(String id)
    {
        return add(Cols(), id);
    }

    /** A column with its header label. */
    public JSONObject addCol(String id, String label)
    {
        Header().put(id, label);
        return addCol(id);
    }

    /** A locked column on the left; the caller gives its model. */
    public JSONObject addLeftCol()
    {
        return add(LeftCols(), null);
    }

    /** The Gantt chart column, on the right. */
    public JSONObject addGantt()
    {
        JSONObject gantt = add(RightCols(), "G");
        gantt.put("Type", "Gantt");
        return gantt;
    }

    public JSONObject addDef()
    {
        JSONObject def = new JSONObject();
        Def().add(def);
        return def;
    }
}

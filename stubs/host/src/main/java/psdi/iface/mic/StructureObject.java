// Stand-in of the host framework: the data of one object of an integration message, by case-insensitive name.
package psdi.iface.mic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import psdi.util.MXException;
import psdi.util.MXFormat;

public class StructureObject
{
    private final Map<String, String> data = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public String getCurrentData(String name)
    {
        return data.get(name);
    }

    public void setCurrentData(String name, String value)
    {
        data.put(name, value);
    }

    public boolean isInCurrentData(String name)
    {
        return data.containsKey(name);
    }

    public boolean isCurrentDataNull(String name)
    {
        String value = data.get(name);
        return value == null || value.isEmpty();
    }

    private String name;
    private String action = "AddChange";
    private final Map<String, List<StructureObject>> children = new LinkedHashMap<>();

    /**
     * Reads one object of a JSON message: plain members are its data ("_action" its action), a member holding an
     * object or an array of objects gives child objects named by the member.
     */
    void read(String objectName, JSONObject json)
    {
        name = objectName.toUpperCase();
        for (Map.Entry<String, Object> e : json.entrySet())
        {
            Object value = e.getValue();
            if (e.getKey().equals("_action"))
                action = value.toString();
            else if (value instanceof JSONObject || value instanceof JSONArray)
            {
                List<StructureObject> list = children.computeIfAbsent(e.getKey().toUpperCase(), k -> new ArrayList<>());
                for (Object child : value instanceof JSONArray ? (JSONArray) value : List.of(value))
                {
                    StructureObject object = new StructureObject();
                    object.read(e.getKey(), (JSONObject) child);
                    list.add(object);
                }
            }
            else
                data.put(e.getKey(), value == null ? null : value.toString());
        }
    }

    /** The object's name in the structure (the business object it is processed as). */
    public String getName()
    {
        return name;
    }

    /** The object's action as sent ("_action"), AddChange when none is given. */
    public String getCurrentAction()
    {
        return action;
    }

    public Set<String> getDataNames()
    {
        return data.keySet();
    }

    public Set<String> getChildrenNames()
    {
        return children.keySet();
    }

    public List<StructureObject> getChildrenData(String childName)
    {
        return children.getOrDefault(childName.toUpperCase(), List.of());
    }

    public boolean getCurrentDataAsBoolean(String attr) throws MXException
    {
        String value = data.get(attr);
        return value != null && MXFormat.stringToBoolean(value);
    }
}

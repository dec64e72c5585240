// Stand-in of the host framework: the data of one object of an integration message, by case-insensitive name.
package psdi.iface.mic;

import java.util.Map;
import java.util.TreeMap;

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
}

// Stand-in of the host framework: one object of an object structure.
package psdi.iface.mos;

import java.util.HashMap;
import java.util.Map;

public class MosDetailInfo
{
    private final String objectName;
    private final String[] keys;

    public MosDetailInfo(String objectName, String[] keys)
    {
        this.objectName = objectName;
        this.keys = keys;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public String[] getKeys()
    {
        return keys;
    }

    /** GraphQL names of attributes reached under other names; the stand-in's object structures define none. */
    public Map<String, String> getGraphQueryExtAttr()
    {
        return new HashMap<>();
    }
}

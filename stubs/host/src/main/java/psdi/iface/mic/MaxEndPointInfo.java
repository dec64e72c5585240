// Stand-in of the host framework: an integration endpoint and its properties by name.
package psdi.iface.mic;

import java.util.HashMap;
import java.util.Map;

public class MaxEndPointInfo
{
    private final Map<String, MaxEndPointPropInfo> properties = new HashMap<>();

    public Map<String, MaxEndPointPropInfo> getProperties()
    {
        return properties;
    }
}

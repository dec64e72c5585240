// Stand-in of the host framework: an integration endpoint, its handler class and its properties by name.
package psdi.iface.mic;

import java.util.HashMap;
import java.util.Map;

public class MaxEndPointInfo
{
    private final String handlerClassName;
    private final Map<String, MaxEndPointPropInfo> properties = new HashMap<>();

    public MaxEndPointInfo(String handlerClassName)
    {
        this.handlerClassName = handlerClassName;
    }

    public String getHandlerClassName()
    {
        return handlerClassName;
    }

    public Map<String, MaxEndPointPropInfo> getProperties()
    {
        return properties;
    }
}

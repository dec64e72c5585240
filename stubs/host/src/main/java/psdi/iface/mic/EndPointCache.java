// Stand-in of the host framework: the integration endpoints by name, read from MAXENDPOINT (name and
// handler), MAXHANDLER (handler class) and MAXENDPOINTDTL (the endpoint's properties, such as URL).
package psdi.iface.mic;

import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXException;

public class EndPointCache
{
    private static final EndPointCache instance = new EndPointCache();

    public static EndPointCache getInstance()
    {
        return instance;
    }

    /** The endpoint of this name, null when there is none. */
    public MaxEndPointInfo getEndPointInfo(String endPointName) throws MXException
    {
        MXServer server = MXServer.getMXServer();
        Object handlerClass = server.queryValue("select h.handlerclass from maxendpoint e join maxhandler h on h.handlername = e.handlername"
                + " where e.endpointname = ?", endPointName);
        if (handlerClass == null)
            return null;
        MaxEndPointInfo info = new MaxEndPointInfo(handlerClass.toString());
        for (Map<String, Object> row : server.query("select property, value from maxendpointdtl where endpointname = ?", endPointName))
            info.getProperties().put(row.get("PROPERTY").toString(), new MaxEndPointPropInfo((String) row.get("VALUE")));
        return info;
    }
}

// Stand-in of the host framework: the handlers of the integration endpoints. The handler is an instance of
// the endpoint's handler class, given the endpoint's properties.
package psdi.iface.router;

import psdi.iface.mic.EndPointCache;
import psdi.iface.mic.MaxEndPointInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class Router
{
    public static RouterHandler getHandler(String endPointName) throws MXException
    {
        MaxEndPointInfo info = EndPointCache.getInstance().getEndPointInfo(endPointName);
        if (info == null)
            throw new MXApplicationException("iface", "noep", new Object[] { endPointName });
        try
        {
            RouterHandler handler = (RouterHandler) Class.forName(info.getHandlerClassName()).getConstructor().newInstance();
            handler.setEndPointInfo(info);
            return handler;
        }
        catch (ReflectiveOperationException e)
        {
            throw new MXSystemException("system", "classnotfound", new Object[] { info.getHandlerClassName() }, e);
        }
    }
}

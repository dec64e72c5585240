// Stand-in of the host framework: the handlers of the integration endpoints. The plain stand-in has no
// endpoint configured, so it gives none.
package psdi.iface.router;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class Router
{
    public static RouterHandler getHandler(String endPointName) throws MXException
    {
        throw new MXApplicationException("iface", "noep", new Object[] { endPointName });
    }
}

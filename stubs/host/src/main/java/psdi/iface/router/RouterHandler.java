// Stand-in of the host framework: the handler that sends data to an integration endpoint.
package psdi.iface.router;

import java.util.Map;

import psdi.iface.mic.MaxEndPointInfo;
import psdi.util.MXException;

public interface RouterHandler
{
    /** The endpoint whose properties the handler uses where the call's metadata gives none. */
    void setEndPointInfo(MaxEndPointInfo info);

    byte[] invoke(Map<String, ?> metaData, byte[] data) throws MXException;
}

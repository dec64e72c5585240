// Stand-in of the host framework: the handler that sends data to an integration endpoint.
package psdi.iface.router;

import java.util.Map;

import psdi.util.MXException;

public interface RouterHandler
{
    byte[] invoke(Map<String, ?> metaData, byte[] data) throws MXException;
}

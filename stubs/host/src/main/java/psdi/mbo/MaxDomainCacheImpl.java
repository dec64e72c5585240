// Stand-in of the host framework: the domain definitions, read from MAXDOMAIN.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXException;

public class MaxDomainCacheImpl
{
    private final MXServer server;

    public MaxDomainCacheImpl(MXServer server)
    {
        this.server = server;
    }

    /** The MAXDOMAIN row of a domain keyed by lower-case column name (domaintype, maxtype ..), or null. */
    public Map<String, Object> getDomainInfo(String domainId) throws MXException, RemoteException
    {
        List<Map<String, Object>> rows = server.query("select * from maxdomain where domainid=?", domainId);
        if (rows.isEmpty())
            return null;
        Map<String, Object> info = new HashMap<>();
        rows.get(0).forEach((k, v) -> info.put(k.toLowerCase(), v));
        return info;
    }
}

// Stand-in of the host framework: the system properties, read from MAXPROPVALUE.
package psdi.server;

import java.rmi.RemoteException;

public class MaxPropCache
{
    private final MXServer server;

    MaxPropCache(MXServer server)
    {
        this.server = server;
    }

    public boolean propertyExistsInCache(String name) throws RemoteException
    {
        return server.getProperty(name) != null;
    }

    public String getProperty(String name) throws RemoteException
    {
        return server.getProperty(name);
    }
}

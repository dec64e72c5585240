// Stand-in of the host framework: the settings-variable service as its callers see it.
package psdi.server;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MaxVarServiceRemote
{
    String getString(String name, String orgid, String siteid) throws MXException, RemoteException;

    boolean getBoolean(String name, String orgOrSite) throws MXException, RemoteException;
}

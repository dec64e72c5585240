// Stand-in of the host framework: a user's security profile as its callers see it.
package psdi.security;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.util.MXException;

public interface ProfileRemote
{
    HashSet<String> getGroupStartApps() throws RemoteException;

    void setInsertSite(String siteID) throws MXException, RemoteException;
}

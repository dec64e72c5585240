// Stand-in of the host framework: the server calls a session makes.
package psdi.server;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MXServerRemote
{
    String[][] getLanguageList() throws MXException, RemoteException;

    boolean isValidSite(String siteID) throws RemoteException;

    String getOrganization(String siteID) throws RemoteException;
}

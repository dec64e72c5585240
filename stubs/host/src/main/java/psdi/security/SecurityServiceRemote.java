// Stand-in of the host framework: the security service as its callers see it.
package psdi.security;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface SecurityServiceRemote
{
    ProfileRemote getProfile(UserInfo userInfo) throws MXException, RemoteException;
}

// Stand-in of the host framework: the server as a business object sees it.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.security.ProfileRemote;
import psdi.security.UserInfo;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public interface MboServerInterface
{
    ProfileRemote getProfile(UserInfo userInfo) throws MXException, RemoteException;

    DataDictionary getMaximoDD() throws RemoteException;

    MboSetRemote getMboSet(String name, UserInfo userInfo) throws MXException, RemoteException;

    MaxVarServiceRemote getMaxVar() throws MXException, RemoteException;
}

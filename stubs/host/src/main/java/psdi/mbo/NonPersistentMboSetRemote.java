// Stand-in of the host framework: a set kept in memory only.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface NonPersistentMboSetRemote extends MboSetRemote
{

    MboRemote setup() throws MXException, RemoteException;
}

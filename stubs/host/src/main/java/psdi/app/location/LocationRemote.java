// Stand-in of the host framework: the calls made on a location.
package psdi.app.location;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface LocationRemote extends MboRemote
{
    boolean isStore() throws MXException, RemoteException;

    void authorizeUserStore(String userName) throws MXException, RemoteException;
}

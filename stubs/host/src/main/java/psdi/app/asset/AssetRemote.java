// Stand-in of the host framework: the calls made on an asset.
package psdi.app.asset;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface AssetRemote extends MboRemote
{
    void changeStatus(String status, boolean rollToAllChildren, boolean removeFromActiveRoutes, boolean removeFromActiveSP,
            boolean changePMStatus, Hashtable changedStatusPMs) throws MXException, RemoteException;

    double calculateDownTime(Date start, Date end) throws MXException, RemoteException;
}

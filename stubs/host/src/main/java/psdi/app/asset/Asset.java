// Stand-in of the host framework: an asset. changeStatus sets the status (a LOCASSETSTATUS value) and
// writes a PLUSCASSETSTATUS history row; rolling to children, routes, safety plans and PMs is not done.
// calculateDownTime gives the hours between two dates.
package psdi.app.asset;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class Asset extends StatefulMbo implements AssetRemote
{
    public Asset(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    public String getStatusListName()
    {
        return "LOCASSETSTATUS";
    }

    public void changeStatus(String status, boolean rollToAllChildren, boolean removeFromActiveRoutes, boolean removeFromActiveSP,
            boolean changePMStatus, Hashtable changedStatusPMs) throws MXException, RemoteException
    {
        if (getTranslator().toInternalString(getStatusListName(), status) == null)
            throw new MXApplicationException("system", "notvalid", new Object[] { status, "STATUS" });
        Date now = MXServer.getMXServer().getDate();
        setValue("status", status, NOACCESSCHECK);
        setValue("statusdate", now, NOACCESSCHECK);
        MboSetRemote history = getMboServer().getMboSet("PLUSCASSETSTATUS", getUserInfo());
        MboRemote row = history.add();
        row.copyValue(this, new String[] { "assetnum", "siteid", "status" }, new String[] { "assetnum", "siteid", "status" }, NOACCESSCHECK);
        row.setValue("changedate", now, NOACCESSCHECK);
        row.setValue("changeby", getUserInfo().getUserName(), NOACCESSCHECK);
        history.save();
    }

    public double calculateDownTime(Date start, Date end) throws MXException, RemoteException
    {
        return (end.getTime() - start.getTime()) / 3600000.0;
    }
}

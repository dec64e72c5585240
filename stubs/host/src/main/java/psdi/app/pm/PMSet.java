// Stand-in of the host framework: the set of PMs. generateWork makes one work order (WAPPR) for each PM
// that is due: with the frequency used, only a PM whose NEXTDATE falls within the lead time (days);
// the PM's LASTSTARTDATE becomes that date and NEXTDATE moves on by FREQUENCY days. Each work order
// made is reported as a warning (pm/WOGenerated). The asset's default repair facility is not looked up.
package psdi.app.pm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PMSet extends MboSet implements PMSetRemote
{
    private static final long DAY = 24L * 3600000L;

    public PMSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    public void generateWork(boolean useFrequency, int leadTime) throws MXException, RemoteException
    {
        List<MboRemote> pms = new ArrayList<>();
        MboRemote pm;
        for (int i = 0; (pm = getMbo(i)) != null; i++)
            pms.add(pm);
        generateWork(pms, useFrequency, leadTime, null, null);
    }

    void generateWork(List<MboRemote> pms, boolean useFrequency, int leadTime, String repairFacility, String repFacSiteId)
            throws MXException, RemoteException
    {
        Date horizon = new Date(MXServer.getMXServer().getDate().getTime() + leadTime * DAY);
        MboSetRemote wos = getMboServer().getMboSet("WORKORDER", getUserInfo());
        for (MboRemote pm : pms)
        {
            Date due = pm.getDate("nextdate");
            if (due == null || (useFrequency && due.after(horizon)))
                continue;
            MboRemote wo = wos.add();
            wo.copyValue(pm, new String[] { "pmnum", "assetnum", "siteid", "orgid", "description" },
                    new String[] { "pmnum", "assetnum", "siteid", "orgid", "description" }, NOACCESSCHECK);
            wo.setValue("status", "WAPPR", NOACCESSCHECK);
            wo.setValue("targstartdate", due, NOACCESSCHECK);
            wo.setValue("repairfacility", repairFacility, NOACCESSCHECK);
            wo.setValue("repfacsiteid", repFacSiteId, NOACCESSCHECK);
            pm.setValue("laststartdate", due, NOACCESSCHECK);
            pm.setValue("nextdate", new Date(due.getTime() + pm.getInt("frequency") * DAY), NOACCESSCHECK);
            addWarning(new MXApplicationException("pm", "WOGenerated", new Object[] { wo.getString("wonum"), pm.getString("pmnum") }));
        }
        wos.save();
        save();
    }
}

// Stand-in of the host framework: the PM service. generateWorkNoPMSetReturn generates the work of the
// PMs whose unique ids it is given (see PMSet) and leaves the warnings on the user's connection.
package psdi.app.pm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PMService implements PMServiceRemote
{
    public void generateWorkNoPMSetReturn(UserInfo ui, Enumeration pmIds, boolean useFrequency, int leadTime, String repairFacility,
            String repFacSiteId, boolean useAssetDefRepFac) throws MXException, RemoteException
    {
        MXServer server = MXServer.getMXServer();
        PMSet pmSet = (PMSet) server.getMboSet("PM", ui);
        List<MboRemote> pms = new ArrayList<>();
        while (pmIds.hasMoreElements())
            pms.add(pmSet.getMboForUniqueId(((Number) pmIds.nextElement()).longValue()));
        pmSet.generateWork(pms, useFrequency, leadTime, repairFacility, repFacSiteId);
        for (MXException warning : pmSet.getWarnings())
            server.addWarning(ui.getConnectionKey(), warning);
    }
}

// Stand-in of the host framework: the integration service (MAXSERVICE "MIC") as its callers see it.
package psdi.iface.mic;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface MicService
{
    boolean checkStatus(StructureData irData, String extSystem, String sendListName, String orgId, String siteId,
            boolean sendUpdates) throws MXException, RemoteException;
}

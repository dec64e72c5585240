// Stand-in of the host framework: the calls made on the PM service.
package psdi.app.pm;

import java.rmi.RemoteException;
import java.util.Enumeration;

import psdi.security.UserInfo;
import psdi.util.MXException;

public interface PMServiceRemote
{
    void generateWorkNoPMSetReturn(UserInfo ui, Enumeration pmIds, boolean useFrequency, int leadTime, String repairFacility,
            String repFacSiteId, boolean useAssetDefRepFac) throws MXException, RemoteException;
}

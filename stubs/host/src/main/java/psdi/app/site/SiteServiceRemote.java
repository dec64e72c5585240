// Stand-in of the host framework: the site service as its callers see it.
package psdi.app.site;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.util.MXException;

public interface SiteServiceRemote
{
    String getItemSetIdForOrg(UserInfo userInfo, String orgid) throws MXException, RemoteException;
}

// Stand-in of the host framework: a location; a storeroom is one whose TYPE is a STOREROOM value of
// LOCTYPE, and a user may use it when one of the user's groups holds it in LOCAUTH.
package psdi.app.location;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class Location extends Mbo implements LocationRemote
{
    public Location(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    public boolean isStore() throws MXException, RemoteException
    {
        return "STOREROOM".equals(getTranslator().toInternalString("LOCTYPE", getString("TYPE")));
    }

    public void authorizeUserStore(String userName) throws MXException, RemoteException
    {
        if (MXServer.getMXServer().queryValue("select 1 from locauth a join groupuser g on g.groupname=a.groupname"
                + " where a.location=? and a.siteid=? and g.userid=?", getString("LOCATION"), getString("SITEID"), userName) == null)
            throw new MXApplicationException("locations", "storeNotAuthorized", new Object[] { getString("LOCATION"), userName });
    }
}

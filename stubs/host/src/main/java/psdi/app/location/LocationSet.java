// Stand-in of the host framework: a set of locations (objects of class Location).
package psdi.app.location;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class LocationSet extends MboSet
{
    public LocationSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new Location(ms);
    }

    /** A where clause on LOCATIONS keeping the locations that a group of this set's user holds in LOCAUTH. */
    public String getSqlForAuthorizedStorerooms() throws MXException
    {
        SqlFormat sqf = new SqlFormat("exists (select 1 from locauth a join groupuser g on g.groupname=a.groupname"
                + " where a.location=locations.location and a.siteid=locations.siteid and g.userid=:1)");
        sqf.setObject(1, "GROUPUSER", "USERID", getUserInfo().getUserName());
        return sqf.format();
    }
}

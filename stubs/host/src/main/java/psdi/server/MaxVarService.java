// Stand-in of the host framework: the settings-variable service (MAXSERVICE "MAXVARS"), read from the
// MAXVARS table. A variable set for a site comes before one for its org, which comes before a
// variable set for all.
package psdi.server;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.util.MXFormat;

public class MaxVarService implements MaxVarServiceRemote
{
    public String getString(String name, String orgid, String siteid) throws MXException, RemoteException
    {
        Object value = MXServer.getMXServer().queryValue("select varvalue from maxvars where varname=?"
                + " and (siteid=? or (siteid is null and orgid=?) or (siteid is null and orgid is null))"
                + " order by siteid nulls last, orgid nulls last", name.toUpperCase(), siteid, orgid);
        return value == null ? null : value.toString();
    }

    /** A yes/no variable for an org or a site (no when unset). */
    public boolean getBoolean(String name, String orgOrSite) throws MXException, RemoteException
    {
        String value = getString(name, orgOrSite, orgOrSite);
        return value != null && MXFormat.stringToBoolean(value);
    }
}

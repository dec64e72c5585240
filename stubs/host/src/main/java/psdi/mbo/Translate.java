// Stand-in of the host framework: translates between the internal (MAXVALUE) and external values of a
// value list, from SYNONYMDOMAIN.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.server.MXServer;
import psdi.util.MXException;

public class Translate
{
    private final MXServer server;

    Translate(MXServer server)
    {
        this.server = server;
    }

    /** The default external value of an internal value, or null. */
    public String toExternalDefaultValue(String listName, String maxValue) throws MXException, RemoteException
    {
        return toExternalDefaultValue(listName, maxValue, null, null);
    }

    public String toExternalDefaultValue(String listName, String maxValue, String siteId, String orgId) throws MXException
    {
        Object value = server.queryValue("select value from synonymdomain where domainid=? and maxvalue=? and defaults=1"
                + " and (siteid is null or siteid=?) and (orgid is null or orgid=?) order by siteid nulls last, orgid nulls last",
                listName.toUpperCase(), maxValue, siteId, orgId);
        return value == null ? null : value.toString();
    }

    /** The internal value of an external value, or null. */
    public String toInternalString(String listName, String value) throws MXException, RemoteException
    {
        Object maxValue = server.queryValue("select maxvalue from synonymdomain where domainid=? and value=?", listName.toUpperCase(), value);
        return maxValue == null ? null : maxValue.toString();
    }

    /** The external values of an internal value, quoted and comma-separated for an in-list. */
    public String toExternalList(String listName, String maxValue) throws MXException, RemoteException
    {
        return java.util.Arrays.stream(getExternalValues(listName, maxValue, null)).map(v -> "'" + SqlFormat.getSQLString(v) + "'")
                .collect(java.util.stream.Collectors.joining(","));
    }

    /** The default external value for the site and organization of the object (any, for an object without a site). */
    public String toExternalDefaultValue(String listName, String maxValue, MboRemote mbo) throws MXException, RemoteException
    {
        return mbo == null || ((Mbo) mbo).getMboSetInfo().getMboValueInfo("SITEID") == null ? toExternalDefaultValue(listName, maxValue)
                : toExternalDefaultValue(listName, maxValue, mbo.getString("SITEID"), mbo.getString("ORGID"));
    }

    /** Every external value of an internal value. */
    public String[] getExternalValues(String listName, String maxValue, MboRemote mbo) throws MXException, RemoteException
    {
        return server.query("select value from synonymdomain where domainid=? and maxvalue=? order by defaults desc, value",
                listName.toUpperCase(), maxValue).stream().map(r -> (String) r.get("VALUE")).toArray(String[]::new);
    }

    public String toInternalString(String listName, String value, MboRemote mbo) throws MXException, RemoteException
    {
        return toInternalString(listName, value);
    }
}

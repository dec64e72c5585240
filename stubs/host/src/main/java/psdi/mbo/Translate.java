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
}

// Stand-in of the host framework: a location field whose site is the attribute of the same name followed
// by SITEID (REORDFROMSTORE, REORDFROMSTORESITEID), so a location of any site can be chosen. The list is
// the where clause of the object's relationship named in the constructor.
package psdi.app.location;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXException;

public class FldCrossSiteLocation extends MAXTableDomain
{
    public FldCrossSiteLocation(MboValue mbv, String listRelationship) throws MXException
    {
        super(mbv);
        String attr = mbv.getAttributeName();
        setRelationship("LOCATIONS", "location=:" + attr + " and siteid=:" + attr + "SITEID");
        Object where = MXServer.getMXServer().queryValue("select whereclause from maxrelationship where parent=? and name=?",
                mbv.getMbo().getName(), listRelationship);
        setListCriteria(where == null ? null : where.toString());
    }
}

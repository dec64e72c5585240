// Stand-in of the host framework: field class of a PM number; valid values are the PM objects of that
// number at the object's site that also meet the list criteria.
package psdi.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class FldPMNum extends MAXTableDomain
{
    private String listCriteria;

    public FldPMNum(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
        setRelationship("PM", "pmnum=:" + mbv.getAttributeName() + " and siteid=:siteid");
    }

    public void setListCriteria(String where)
    {
        listCriteria = where;
        super.setListCriteria(where);
    }

    public MboSetRemote getMboSet() throws MXException, RemoteException
    {
        MboSetRemote set = super.getMboSet();
        if (listCriteria != null)
            set.setWhere(new SqlFormat(getMboValue().getMbo(), listCriteria).format());
        return set;
    }
}

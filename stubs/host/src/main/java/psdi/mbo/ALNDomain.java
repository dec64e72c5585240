// Stand-in of the host framework: field class of an attribute whose domain is a list of ALNDOMAIN values.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class ALNDomain extends MboValueAdapter
{
    public ALNDomain(MboValue mbv) throws MXException
    {
        super(mbv);
    }

    private String getDomainId()
    {
        return domainId != null ? domainId : getMboValue().getMboValueInfo().getDomainId();
    }

    public void validate() throws MXException, RemoteException
    {
        if (getMboValue().isNull())
            return;
        MboSetRemote list = getList();
        list.setQbeExactMatch(true);
        list.setQbe("value", getMboValue().getString());
        if (list.isEmpty())
            throw new MXApplicationException("system", "notvalid", new Object[] { getMboValue().getString(), getMboValue().getAttributeName() });
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        MboSetRemote list = ((MXServer) mbo.getMboServer()).getMboSet("ALNDOMAIN", mbo.getUserInfo());
        SqlFormat sqf = new SqlFormat("domainid=:1");
        sqf.setObject(1, "ALNDOMAIN", "DOMAINID", getDomainId());
        list.setWhere(sqf.format());
        return list;
    }

    private String domainId;

    /** The domain of the values, in place of the attribute's own. */
    public void setDomainId(String domainId)
    {
        this.domainId = domainId;
    }
}

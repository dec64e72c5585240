// Stand-in of the host framework: field class of an attribute that, with the others of LABORCODE, CRAFT,
// SKILLLEVEL, VENDOR and CONTRACTNUM that are entered, names a labor craft rate of the record's org.
// The entered values must match a rate (when a labor is given); the matched rate fills the empty ones.
package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldCommonLaborCraftRate extends MAXTableDomain
{
    private static final String[] RATE_ATTRS = { "laborcode", "craft", "skilllevel", "vendor", "contractnum" };
    private final boolean defaultCraftFirst;

    /** defaultCraftFirst: of the matching rates, the labor's default craft is taken first. */
    public FldCommonLaborCraftRate(MboValue mbv, boolean defaultCraftFirst) throws MXException
    {
        super(mbv);
        this.defaultCraftFirst = defaultCraftFirst;
    }

    private SqlFormat sqlFor(String leftOut) throws MXException
    {
        StringBuilder where = new StringBuilder("orgid=:orgid");
        for (String attr : RATE_ATTRS)
            if (!attr.equalsIgnoreCase(leftOut) && !getMboValue(attr).isNull())
                where.append(" and ").append(attr).append("=:").append(attr);
        return new SqlFormat(getMboValue().getMbo(), where.toString());
    }

    /** The where clause of the rates that match the values entered. */
    public SqlFormat getSqlForEnteredFields() throws MXException, RemoteException
    {
        return sqlFor(null);
    }

    private MboSetRemote rates(String where) throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        MboSetRemote set = mbo.getMboServer().getMboSet("LABORCRAFTRATE", mbo.getUserInfo());
        set.setWhere(where);
        if (defaultCraftFirst)
            set.setOrderBy("defaultcraft desc");
        return set;
    }

    public void validate() throws MXException, RemoteException
    {
        if (getMboValue().isNull() || getMboValue("laborcode").isNull())
            return;
        if (rates(getSqlForEnteredFields().format()).isEmpty())
            throw new MXApplicationException("labrep", "craftmismatch");
    }

    public void action() throws MXException, RemoteException
    {
        if (getMboValue().isNull() || getMboValue("laborcode").isNull())
            return;
        MboRemote rate = rates(getSqlForEnteredFields().format()).getMbo(0);
        if (rate == null)
            return;
        for (String attr : RATE_ATTRS)
            if (getMboValue(attr).isNull() && !rate.isNull(attr))
                getMboValue(attr).setValue(rate.getString(attr), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
    }

    /** The rates that match the other values entered. */
    public MboSetRemote getList() throws MXException, RemoteException
    {
        return rates(sqlFor(getMboValue().getAttributeName()).format());
    }
}

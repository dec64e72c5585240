// Stand-in of the host framework: field class whose valid values are the objects of another object
// that meet a where clause; :attr binds resolve against the object being changed. The defaults come
// from the MAXTABLEDOMAIN row of the attribute's domain.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class MAXTableDomain extends MboValueAdapter
{
    private String objectName;
    private String relationWhere;
    private String listCriteria;
    private String listOrderBy;
    private String errorGroup;
    private String errorKey;
    private String[] targetKeys;
    private String[] sourceKeys;

    public MAXTableDomain(MboValue mbv)
    {
        super(mbv);
        String domainId = mbv.getMboValueInfo().getDomainId();
        try
        {
            if (domainId != null)
                setDomainId(domainId);
        }
        catch (MXException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public void setDomainId(String domainId) throws MXException
    {
        List<Map<String, Object>> rows = MXServer.getMXServer().query("select * from maxtabledomain where domainid=?", domainId);
        if (rows.isEmpty())
            return;
        Map<String, Object> row = rows.get(0);
        setRelationship((String) row.get("OBJECTNAME"), (String) row.get("VALIDTNWHERECLAUSE"));
        listCriteria = (String) row.get("LISTWHERECLAUSE");
        if (row.get("ERRORACCESSKEY") != null)
            setErrorMessage((String) row.get("ERRORBUNDLE"), (String) row.get("ERRORACCESSKEY"));
    }

    public void setRelationship(String objectName, String where)
    {
        this.objectName = objectName;
        relationWhere = where;
    }

    public void setListCriteria(String where)
    {
        listCriteria = where;
    }

    public void setListOrderBy(String orderBy)
    {
        listOrderBy = orderBy;
    }

    public void setErrorMessage(String group, String key)
    {
        errorGroup = group;
        errorKey = key;
    }

    public void setLookupKeyMapInOrder(String[] target, String[] source)
    {
        targetKeys = target;
        sourceKeys = source;
    }

    private MboSet openSet(String where) throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        MboSet set = (MboSet) ((MXServer) mbo.getMboServer()).getMboSet(objectName, mbo.getUserInfo());
        set.setRelationship(mbo, where);
        return set;
    }

    /** The objects the where clause gives for this object; empty means the value is not valid. */
    public MboSetRemote getMboSet() throws MXException, RemoteException
    {
        return openSet(relationWhere);
    }

    public void validate() throws MXException, RemoteException
    {
        if (objectName == null || getMboValue().isNull())
            return;
        MboSetRemote set = getMboSet();
        if (set.isEmpty())
            throw errorGroup != null ? new MXApplicationException(errorGroup, errorKey, new Object[] { getMboValue().getString() })
                    : new MXApplicationException("system", "notvalid", new Object[] { getMboValue().getString(), getMboValue().getAttributeName() });
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        if (objectName == null)
            return null;
        MboSet set = openSet(listCriteria);
        set.setOrderBy(listOrderBy);
        return set;
    }

    /** Copies the chosen object's key values (the lookup key map, else this attribute's name). */
    public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
    {
        String[] target = targetKeys != null ? targetKeys : new String[] { getMboValue().getAttributeName() };
        String[] source = sourceKeys != null ? sourceKeys : target;
        for (int i = 0; i < target.length; i++)
            getMboValue().getMbo().setValue(target[i], sourceMbo.getString(source[i]), NOACCESSCHECK);
    }
}

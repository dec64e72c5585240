// Stand-in of the host framework: a set of business objects of one object. Its relationship, where,
// QBE and order-by become one SQL query on H2 (values as parameters); save() writes the inserts,
// updates and deletes back.
package psdi.mbo;

import java.rmi.RemoteException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

/**
 * Reads all rows of its query into memory on the first read and keeps them in one list, whereas
 * the host set fetches rows as getMbo moves through them. Flags, access modifiers on add and
 * security restrictions that the host set applies are kept or accepted here but have no effect, as
 * the comments below say.
 */
public class MboSet implements MboSetRemote, MboConstants
{
    private final MboServerInterface server;
    private MboSetInfo info;
    private UserInfo userInfo;
    private Mbo owner;
    private String relationshipWhere;
    private String where;
    private String orderBy;
    private final Map<String, String> qbe = new LinkedHashMap<>();
    private boolean qbeExactMatch;
    private boolean empty;
    private List<Mbo> mbos;
    private int current = -1;
    private String app;
    private String insertSite;
    private String insertOrg;
    private String insertItemSet;
    private String insertCompanySet;
    private long flags;

    public MboSet(MboServerInterface ms) throws RemoteException
    {
        server = ms;
    }

    /** Called by the server when it makes the set. */
    public void setup(MboSetInfo info, UserInfo userInfo)
    {
        this.info = info;
        this.userInfo = userInfo;
        if (userInfo != null)
        {
            insertSite = userInfo.getInsertSite();
            insertOrg = userInfo.getUserLoginDetails().getInsertOrg();
        }
    }

    void setRelationship(Mbo owner, String relationshipWhere)
    {
        this.owner = owner;
        this.relationshipWhere = relationshipWhere;
    }

    /** A set of the same object that holds nothing (a relationship from no object). */
    MboSet emptySet() throws RemoteException
    {
        MboSet set = new MboSet(server);
        set.setup(info, userInfo);
        set.empty = true;
        return set;
    }

    /** Makes the object of one row; a set class gives its own Mbo class. */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new Mbo(ms);
    }

    public String getName()
    {
        return info.getObjectName();
    }

    public MboSetInfo getMboSetInfo()
    {
        return info;
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public MboRemote getOwner()
    {
        return owner;
    }

    public MboServerInterface getMboServer()
    {
        return server;
    }

    public String getApp()
    {
        return app;
    }

    public void setApp(String app)
    {
        this.app = app;
    }

    public void setWhere(String where)
    {
        this.where = where;
        mbos = null;
    }

    public String getWhere()
    {
        return where;
    }

    /** The order applies from the next reset(); the objects fetched (and their changes) are kept. */
    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public void setQbe(String attr, String value)
    {
        if (value == null || value.isEmpty())
            qbe.remove(attr.toUpperCase());
        else
            qbe.put(attr.toUpperCase(), value);
        mbos = null;
    }

    /** Clears the QBE; the objects already fetched stay until reset(). */
    public void resetQbe()
    {
        qbe.clear();
    }

    public void setQbeExactMatch(boolean exact)
    {
        qbeExactMatch = exact;
    }

    /** Drops the fetched objects; the next read queries again. A non-persistent set keeps its own. */
    public void reset() throws MXException, RemoteException
    {
        if (info.isPersistent())
            mbos = null;
        current = -1;
    }

    private List<Mbo> fetch() throws MXException, RemoteException
    {
        if (mbos != null)
            return mbos;
        mbos = new ArrayList<>();
        if (!info.isPersistent() || empty)
            return mbos;
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select * from " + info.getEntityName() + " where 1=1");
        if (relationshipWhere != null && !relationshipWhere.isBlank())
            sql.append(" and (").append(bind(relationshipWhere, params)).append(')');
        boundValues = new ArrayList<>(params);
        if (where != null && !where.isBlank())
            sql.append(" and (").append(where).append(')');
        if (userWhere != null && !userWhere.isBlank())
            sql.append(" and (").append(userWhere).append(')');
        for (Map.Entry<String, String> e : qbe.entrySet())
        {
            if (e.getValue().startsWith("="))
            {
                // "=a,=b": any of the values exactly
                String[] values = e.getValue().split(",");
                sql.append(" and ").append(e.getKey()).append(" in (").append(String.join(",", java.util.Collections.nCopies(values.length, "?"))).append(')');
                for (String v : values)
                    params.add(v.trim().replaceFirst("^=", ""));
                continue;
            }
            if (qbeExactMatch)
                sql.append(" and ").append(e.getKey()).append(" = ?");
            else
                sql.append(" and upper(").append(e.getKey()).append(") like ?");
            params.add(qbeExactMatch ? e.getValue() : "%" + e.getValue().toUpperCase() + "%");
        }
        if (orderBy != null && !orderBy.isBlank())
            sql.append(" order by ").append(orderBy);
        for (Map<String, Object> row : ((MXServer) server).query(sql.toString(), params.toArray()))
        {
            Mbo mbo = getMboInstance(this);
            mbos.add(mbo);
            mbo.setup(row);
        }
        return mbos;
    }

    /**
     * Replaces each :attr outside quotes with a parameter holding the owner's value.
     */
    private String bind(String clause, List<Object> params) throws MXException
    {
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < clause.length(); i++)
        {
            char c = clause.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            if (c == ':' && !quoted && i + 1 < clause.length() && Character.isLetter(clause.charAt(i + 1)))
            {
                int end = i + 1;
                while (end < clause.length() && (Character.isLetterOrDigit(clause.charAt(end)) || clause.charAt(end) == '_'))
                    end++;
                params.add(owner.getMboValue(clause.substring(i + 1, end)).getDbValue());
                out.append('?');
                i = end - 1;
            }
            else
                out.append(c);
        }
        return out.toString();
    }

    public MboRemote getMbo(int index) throws MXException, RemoteException
    {
        List<Mbo> list = fetch();
        if (index < 0 || index >= list.size())
            return null;
        current = index;
        return list.get(index);
    }

    public MboRemote getMbo() throws RemoteException
    {
        return mbos == null || current < 0 || current >= mbos.size() ? null : mbos.get(current);
    }

    public MboRemote moveFirst() throws MXException, RemoteException
    {
        return getMbo(0);
    }

    public MboRemote moveNext() throws MXException, RemoteException
    {
        return getMbo(current + 1);
    }

    public int count() throws MXException, RemoteException
    {
        return fetch().size();
    }

    /** The sum of an attribute over the objects of the set not marked for deletion. */
    public double sum(String attr) throws MXException, RemoteException
    {
        double sum = 0.0;
        for (Mbo mbo : fetch())
            if (!mbo.toBeDeleted)
                sum += mbo.getDouble(attr);
        return sum;
    }

    public void deleteAll(long accessModifier) throws MXException, RemoteException
    {
        for (Mbo mbo : fetch())
            mbo.delete(accessModifier);
    }

    /** Flags of the set; the stand-in keeps them. */
    public void setFlag(long flag, boolean state)
    {
        // The flags are stored but nothing in this stub reads them, so a set flag that in the host
        // blocks adding, deleting or changing objects here blocks nothing.
        flags = state ? flags | flag : flags & ~flag;
    }

    public boolean isEmpty() throws MXException, RemoteException
    {
        return count() == 0;
    }

    public boolean notExist() throws MXException, RemoteException
    {
        return isEmpty();
    }

    public MboRemote getMboForUniqueId(long id) throws MXException, RemoteException
    {
        for (Mbo mbo : fetch())
            if (mbo.getUniqueIDValue() == id)
                return mbo;
        return null;
    }

    /**
     * A new object: dictionary defaults (&AUTOKEY& takes the next number), the insert site, org, item set and company set, the values the relationship's
     * attr=:attr terms give, then the object's add() hook.
     */
    public MboRemote add() throws MXException, RemoteException
    {
        List<Mbo> list = fetch();
        Mbo mbo = getMboInstance(this);
        mbo.isNew = true;
        mbo.setup(null);
        for (MboValueInfo vi : (Iterable<MboValueInfo>) info::getAttributes)
            if (vi.getDefaultValue() != null)
                mbo.setValue(vi.getAttributeName(), "&AUTOKEY&".equals(vi.getDefaultValue()) ? ((MXServer) server).queryValue("select next value for autokey")
                        : vi.getDefaultValue(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        String[] inserts = { "SITEID", insertSite, "ORGID", insertOrg, "ITEMSETID", insertItemSet, "COMPANYSETID", insertCompanySet };
        for (int i = 0; i < inserts.length; i += 2)
            if (inserts[i + 1] != null && info.getMboValueInfo(inserts[i]) != null)
                mbo.setValue(inserts[i], inserts[i + 1], NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        if (relationshipWhere != null)
        {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)\\s*=\\s*:(\\w+)").matcher(relationshipWhere);
            while (m.find())
                if (info.getMboValueInfo(m.group(1)) != null)
                    mbo.setValue(m.group(1), owner.getMboValue(m.group(2)).getObject(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        }
        mbo.add();
        list.add(mbo);
        current = list.size() - 1;
        return mbo;
    }

    /**
     * Writes the new, changed and deleted objects, then the sets opened from them.
     */
    public void save() throws MXException, RemoteException
    {
        if (mbos == null)
            return;
        for (Mbo mbo : mbos)
        {
            if (info.isPersistent() && (mbo.toBeDeleted || mbo.isNew || mbo.modified))
            {
                if (!mbo.toBeDeleted)
                    mbo.save();
                String event = mbo.toBeDeleted ? "delete" : mbo.isNew ? "add" : "update";
                write(mbo);
                psdi.server.event.EventTopicTree.postCommit("maximo." + getName().toLowerCase() + "." + event, mbo);
            }
            for (MboSetRemote related : mbo.getRelatedSets())
                related.save();
        }
        mbos.removeIf(m -> m.toBeDeleted);
    }

    private void write(Mbo mbo) throws MXException
    {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        if (mbo.toBeDeleted && mbo.isNew)
            return;
        if (mbo.toBeDeleted)
            sql.append("delete from ").append(info.getEntityName());
        else if (mbo.isNew)
        {
            StringBuilder cols = new StringBuilder();
            for (MboValue mv : mbo.values.values())
                if (mv.getMboValueInfo().isPersistent() && !mv.isNull())
                {
                    cols.append(cols.length() == 0 ? "" : ",").append(mv.getAttributeName());
                    params.add(mv.getDbValue());
                }
            sql.append("insert into ").append(info.getEntityName()).append(" (").append(cols).append(") values (")
                    .append(String.join(",", java.util.Collections.nCopies(params.size(), "?"))).append(')');
        }
        else
        {
            sql.append("update ").append(info.getEntityName()).append(" set ");
            for (MboValue mv : mbo.values.values())
                if (mv.getMboValueInfo().isPersistent() && mv.isModified())
                {
                    sql.append(params.isEmpty() ? "" : ",").append(mv.getAttributeName()).append("=?");
                    params.add(mv.getDbValue());
                }
            if (params.isEmpty())
                return;
        }
        if (!mbo.isNew)
        {
            String[] keys = info.getUniqueIDName() != null ? new String[] { info.getUniqueIDName() } : info.getKeyAttributes();
            if (keys.length == 0)
                keys = mbo.values.values().stream().filter(mv -> mv.getMboValueInfo().isPersistent()).map(MboValue::getAttributeName).toArray(String[]::new);
            sql.append(" where 1=1");
            for (String key : keys)
            {
                sql.append(" and ").append(key).append(" is not distinct from ?");
                params.add(mbo.getMboValue(key).getSavedDbValue());
            }
        }
        boolean newId = mbo.isNew && info.getUniqueIDName() != null && mbo.getMboValue(info.getUniqueIDName()).isNull();
        try (PreparedStatement ps = ((MXServer) server).getConnection().prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS))
        {
            for (int i = 0; i < params.size(); i++)
                ps.setObject(i + 1, params.get(i));
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys())
            {
                if (newId && keys.next())
                    mbo.getMboValue(info.getUniqueIDName()).setValue(keys.getObject(1), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
            }
        }
        catch (SQLException | RemoteException e)
        {
            throw new MXSystemException("system", "sql", new Object[] { e.getMessage() }, e);
        }
        mbo.isNew = false;
        mbo.modified = false;
        for (MboValue mv : mbo.values.values())
            mv.saved();
    }

    public void setInsertSite(String site) throws MXException, RemoteException
    {
        insertSite = site;
    }

    public void setInsertOrg(String org) throws MXException, RemoteException
    {
        insertOrg = org;
    }

    public void setInsertItemSet(String itemSet) throws MXException, RemoteException
    {
        insertItemSet = itemSet;
    }

    public void setInsertCompanySet(String companySet) throws MXException, RemoteException
    {
        insertCompanySet = companySet;
    }

    public void close() throws MXException, RemoteException
    {
        mbos = null;
    }

    public void cleanup() throws MXException, RemoteException
    {
        close();
    }

    public MboRemote add(long accessModifier) throws MXException, RemoteException
    {
        // The access modifier is ignored here and the plain add() runs, unlike the host, where the
        // modifier (for example NOACCESSCHECK) changes the checks that add makes.
        return add();
    }

    private String userWhere;

    /** The user's own where clause, joined to the set's where with "and". */
    public void setUserWhere(String where)
    {
        userWhere = where;
        mbos = null;
    }

    /** Drops the objects the set holds; the next read queries again. */
    public void clear() throws MXException, RemoteException
    {
        mbos = null;
        current = -1;
    }

    public String[] getKeyAttributes()
    {
        return info.getKeyAttributes();
    }

    private List<Object> boundValues;

    /** True when the owner's values that the relationship binds changed since the objects were read. */
    boolean bindsChanged() throws MXException
    {
        if (mbos == null || owner == null || relationshipWhere == null)
            return false;
        List<Object> now = new ArrayList<>();
        bind(relationshipWhere, now);
        return !now.equals(boundValues);
    }

    /** The largest value of an attribute over the objects not marked for deletion; 0 for none. */
    public double max(String attr) throws MXException, RemoteException
    {
        double max = 0.0;
        boolean first = true;
        for (Mbo mbo : fetch())
            if (!mbo.toBeDeleted && !mbo.isNull(attr))
            {
                max = first ? mbo.getDouble(attr) : Math.max(max, mbo.getDouble(attr));
                first = false;
            }
        return max;
    }

    public boolean hasQbe()
    {
        return !qbe.isEmpty();
    }

    /** The relationship's where clause; its :attr binds are filled from the owner. */
    public String getRelationship()
    {
        return relationshipWhere;
    }

    public void setRelationship(String where)
    {
        relationshipWhere = where;
        mbos = null;
    }

    private final List<MXException> warnings = new ArrayList<>();

    /** An attribute of the current object. */
    public String getString(String attr) throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        return mbo == null ? "" : mbo.getString(attr);
    }

    public MboRemote addAtEnd() throws MXException, RemoteException
    {
        return add();
    }

    /** Takes the object at this index out of the set (it is not deleted). */
    public void remove(int index) throws MXException, RemoteException
    {
        fetch().remove(index);
        current = -1;
    }

    /** Checks that the required values of the objects kept are set, and runs each object's validate(). */
    public void validate() throws MXException, RemoteException
    {
        for (Mbo mbo : fetch())
        {
            for (MboValue mv : mbo.values.values())
                if (!mbo.toBeDeleted && mv.isRequired() && mv.isNull())
                    throw new MXApplicationException("system", "null", new Object[] { mv.getAttributeName(), getName() });
            mbo.validate();
        }
    }

    /** The where of the records the set holds; the stand-in has no selection of its own. */
    public String getSelectionWhere() throws MXException, RemoteException
    {
        return where == null ? "" : where;
    }

    public String getMessage(String group, String key, Object[] params)
    {
        return MXServer.getMessageText(group, key, params);
    }

    public void addWarning(MXException warning)
    {
        warnings.add(warning);
    }

    public boolean hasWarnings()
    {
        return !warnings.isEmpty();
    }

    public MXException[] getWarnings()
    {
        return warnings.toArray(new MXException[0]);
    }

    public MXLogger getMboLogger()
    {
        return MXLoggerFactory.getLogger("maximo.application." + getName());
    }

    public Translate getTranslator() throws RemoteException
    {
        return server.getMaximoDD().getTranslator();
    }

    /** Sets the value on the current object. */
    public void setValue(String attr, Object value) throws MXException, RemoteException
    {
        getMbo().setValue(attr, value);
    }

    /** QBE on several attributes at once. */
    public void setQbe(String[] attrs, String[] values) throws MXException, RemoteException
    {
        for (int i = 0; i < attrs.length; i++)
            setQbe(attrs[i], values[i]);
    }

    /** True when a fetched object is new, deleted or changed. */
    public boolean toBeSaved() throws RemoteException
    {
        if (mbos != null)
            for (Mbo mbo : mbos)
                if (mbo.isNew || mbo.toBeDeleted || mbo.modified)
                    return true;
        return false;
    }

    public void startCheckpoint() throws MXException, RemoteException
    {
        for (Mbo mbo : fetch())
            mbo.startCheckpoint();
    }

    public void rollbackToCheckpoint() throws MXException, RemoteException
    {
        for (Mbo mbo : fetch())
            mbo.rollbackToCheckpoint();
    }

    /** The set's where clause as text (the stand-in keeps no security restrictions). */
    public String getCompleteWhere() throws MXException, RemoteException
    {
        // The relationship clause, the user where and the QBE terms that fetch() adds are left out
        // as well, unlike the host, whose complete where joins them with the set's where.
        return getSelectionWhere();
    }
}

// Stand-in of the host framework: one business object (one row of its set). setValue runs the field
// classes attached from MAXATTRIBUTE the way the host does; a dotted name follows relationships.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.ibm.tivoli.maximo.script.ScriptCache;

import psdi.security.UserInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public class Mbo implements MboRemote, MboConstants
{
    private final MboSet thisSet;
    final Map<String, MboValue> values = new LinkedHashMap<>();
    private final Map<String, MboSetRemote> relatedSets = new HashMap<>();
    boolean isNew;
    boolean toBeDeleted;
    boolean modified;
    private long flags;

    public Mbo(MboSet ms) throws RemoteException
    {
        thisSet = ms;
    }

    /**
     * Fills the values from a row (null for a new object) and attaches the field classes.
     */
    void setup(Map<String, Object> row) throws MXException, RemoteException
    {
        for (MboValueInfo info : (Iterable<MboValueInfo>) getMboSetInfo()::getAttributes)
            values.put(info.getAttributeName(), new MboValue(this, info, row == null ? null : row.get(info.getAttributeName())));
        Map<String, ScriptCache.LaunchPointInfo> launchPoints = ScriptCache.getInstance().getAttributeLaunchPoints(getName());
        for (MboValue mv : values.values())
            mv.attachFieldClasses(launchPoints.get(mv.getAttributeName()));
        for (MboValue mv : values.values())
            mv.initValue();
        init();
        for (MboValue mv : values.values())
            mv.init();
    }

    /** Hook run once the values are loaded. */
    public void init() throws MXException
    {
    }

    /** Hook run on a newly added object. */
    public void add() throws MXException, RemoteException
    {
    }

    /** Hook run when the set saves this object. */
    public void save() throws MXException, RemoteException
    {
    }

    /** Hook that refuses a delete by throwing; delete runs it unless NOACCESSCHECK. */
    public void canDelete() throws MXException, RemoteException
    {
    }

    public void delete(long accessModifier) throws MXException, RemoteException
    {
        if ((accessModifier & NOACCESSCHECK) == 0)
            canDelete();
        toBeDeleted = true;
    }

    public void delete() throws MXException, RemoteException
    {
        delete(0L);
    }

    public MboSetInfo getMboSetInfo()
    {
        return thisSet.getMboSetInfo();
    }

    public String getName()
    {
        return thisSet.getName();
    }

    public MboSetRemote getThisMboSet() throws RemoteException
    {
        return thisSet;
    }

    public MboRemote getOwner() throws RemoteException
    {
        return thisSet.getOwner();
    }

    public UserInfo getUserInfo() throws RemoteException
    {
        return thisSet.getUserInfo();
    }

    public MboServerInterface getMboServer()
    {
        return thisSet.getMboServer();
    }

    public MXLogger getMboLogger()
    {
        return MXLoggerFactory.getLogger("maximo.application." + getName());
    }

    public Translate getTranslator() throws RemoteException
    {
        return getMboServer().getMaximoDD().getTranslator();
    }

    public boolean isBasedOn(String objectName) throws RemoteException
    {
        return getName().equalsIgnoreCase(objectName);
    }

    public boolean isNew() throws RemoteException
    {
        return isNew;
    }

    public boolean toBeDeleted() throws RemoteException
    {
        return toBeDeleted;
    }

    /** True until the new object is first saved. */
    public boolean toBeAdded() throws RemoteException
    {
        return isNew;
    }

    /** Flags of the whole object; the stand-in keeps them. */
    public void setFlag(long flag, boolean state)
    {
        flags = state ? flags | flag : flags & ~flag;
    }


    public boolean isModified() throws RemoteException
    {
        return modified;
    }

    /**
     * The value of an attribute, or of an attribute of the first related object for a dotted name.
     */
    public MboValue getMboValue(String attr) throws MXException
    {
        MboValue mv = values.get(attr.toUpperCase());
        if (mv == null)
            throw new MXApplicationException("system", "noattribute", new Object[] { attr, getName() });
        return mv;
    }

    private MboValue findValue(String path) throws MXException, RemoteException
    {
        int dot = path.lastIndexOf('.');
        if (dot < 0)
            return getMboValue(path);
        MboRemote related = getMboSet(path.substring(0, dot)).getMbo(0);
        return related == null ? null : ((Mbo) related).getMboValue(path.substring(dot + 1));
    }

    public String getString(String attr) throws MXException, RemoteException
    {
        MboValue mv = findValue(attr);
        return mv == null ? "" : mv.getString();
    }

    public int getInt(String attr) throws MXException, RemoteException
    {
        MboValue mv = findValue(attr);
        return mv == null ? 0 : mv.getInt();
    }

    public long getLong(String attr) throws MXException, RemoteException
    {
        MboValue mv = findValue(attr);
        return mv == null ? 0L : mv.getLong();
    }

    public double getDouble(String attr) throws MXException, RemoteException
    {
        MboValue mv = findValue(attr);
        return mv == null ? 0.0 : mv.getDouble();
    }

    public boolean getBoolean(String attr) throws MXException, RemoteException
    {
        MboValue mv = findValue(attr);
        return mv != null && mv.getBoolean();
    }

    public Date getDate(String attr) throws MXException, RemoteException
    {
        MboValue mv = findValue(attr);
        return mv == null ? null : mv.getDate();
    }

    public boolean isNull(String attr) throws MXException, RemoteException
    {
        MboValue mv = findValue(attr);
        return mv == null || mv.isNull();
    }

    public MboValueData getMboValueData(String attr) throws MXException, RemoteException
    {
        return new MboValueData(findValue(attr));
    }

    public long getUniqueIDValue() throws MXException, RemoteException
    {
        return getLong(getMboSetInfo().getUniqueIDName());
    }

    public void setValue(String attr, Object value) throws MXException, RemoteException
    {
        setValue(attr, value, 0L);
    }

    public void setValue(String attr, Object value, long accessModifier) throws MXException, RemoteException
    {
        getMboValue(attr).setValue(value, accessModifier);
    }

    public void setValueNull(String attr) throws MXException, RemoteException
    {
        setValue(attr, null, 0L);
    }

    public void setValueNull(String attr, long accessModifier) throws MXException, RemoteException
    {
        setValue(attr, null, accessModifier);
    }

    public void setFieldFlag(String attr, long flag, boolean state) throws MXException, RemoteException
    {
        getMboValue(attr).setFlag(flag, state);
    }

    public void setFieldFlag(String[] attrs, long flag, boolean state) throws MXException, RemoteException
    {
        for (String attr : attrs)
            setFieldFlag(attr, flag, state);
    }

    /**
     * The set of a relationship from MAXRELATIONSHIP (kept per name, read again when the values it binds
     * change); a dotted name follows each step from the first object of the step before.
     */
    public MboSetRemote getMboSet(String name) throws MXException, RemoteException
    {
        int dot = name.indexOf('.');
        if (dot > 0)
        {
            MboRemote first = getMboSet(name.substring(0, dot)).getMbo(0);
            if (first == null)
                return ((MboSet) getMboSet(name.substring(0, dot))).emptySet();
            return first.getMboSet(name.substring(dot + 1));
        }
        MboSetRemote set = relatedSets.get(name.toUpperCase());
        if (set == null)
        {
            set = getMboServer().getMaximoDD().getRelatedSet(this, name);
            relatedSets.put(name.toUpperCase(), set);
        }
        else if (((MboSet) set).bindsChanged())
            set.reset();
        return set;
    }

    /**
     * A set of an object with a where clause of its own, kept under the given name and where clause like a
     * relationship (the same name with another where clause opens another set).
     */
    public MboSetRemote getMboSet(String name, String objectName, String where) throws MXException, RemoteException
    {
        String key = name.toUpperCase() + ":" + where;
        MboSetRemote set = relatedSets.get(key);
        if (set == null)
        {
            set = getMboServer().getMboSet(objectName, getUserInfo());
            ((MboSet) set).setRelationship(this, where);
            relatedSets.put(key, set);
        }
        else if (((MboSet) set).bindsChanged())
            set.reset();
        return set;
    }

    /**
     * Sets opened through relationships, saved with this object.
     */
    Iterable<MboSetRemote> getRelatedSets()
    {
        return relatedSets.values();
    }

    public boolean evaluateCondition(String condition) throws MXException, RemoteException
    {
        throw new MXApplicationException("system", "nocondition", new Object[] { condition });
    }

    /** The stand-in makes no zombie objects: each object stands for a row of its set. */
    public boolean isZombie()
    {
        return false;
    }

    /** The stand-in has no screen on which an object is selected. */
    public boolean isSelected() throws RemoteException
    {
        return false;
    }

    public String getUserName() throws RemoteException
    {
        return getUserInfo().getUserName();
    }

    /** The organization whose settings variables (MAXVARS) apply to this object. */
    public String getOrgSiteForMaxvar(String varName) throws MXException, RemoteException
    {
        return getString("ORGID");
    }

    /** All objects of an object, kept under the given name like a relationship. */
    public MboSetRemote getMboSet(String name, String objectName) throws MXException, RemoteException
    {
        return getMboSet(name, objectName, null);
    }

    /** Sets an attribute of this object to the value of an attribute (the third argument) of the source. */
    public void copyValue(MboRemote source, String attr, String sourceAttr, long accessModifier) throws MXException, RemoteException
    {
        setValue(attr, ((Mbo) source).getMboValue(sourceAttr).getObject(), accessModifier);
    }

    public void copyValue(MboRemote source, String[] attrs, String[] sourceAttrs, long accessModifier) throws MXException, RemoteException
    {
        for (int i = 0; i < attrs.length; i++)
            copyValue(source, attrs[i], sourceAttrs[i], accessModifier);
    }

    /** The bytes of a binary attribute, null when it holds none. */
    public byte[] getBytes(String attr) throws MXException, RemoteException
    {
        Object value = getMboValue(attr).getObject();
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /** Hook that checks the object before it is saved. */
    public void validate() throws MXException, RemoteException
    {
    }

    private Map<String, Object> checkpoint;

    /** Keeps the values, which rollbackToCheckpoint() puts back. */
    public void startCheckpoint() throws MXException, RemoteException
    {
        checkpoint = new HashMap<>();
        for (MboValue mv : values.values())
            checkpoint.put(mv.getAttributeName(), mv.getObject());
    }

    public void rollbackToCheckpoint() throws MXException, RemoteException
    {
        if (checkpoint != null)
            for (Map.Entry<String, Object> e : checkpoint.entrySet())
                getMboValue(e.getKey()).setValue(e.getValue(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
        checkpoint = null;
    }
}

// Stand-in of the host framework: one attribute value of a business object with its field classes
// and flags. setValue checks access, runs validate() unless NOVALIDATION and action() unless NOACTION;
// a value either of them refuses is put back. An attribute with an attribute launch point also gets the
// script field class.
package psdi.mbo;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.ibm.tivoli.maximo.script.ScriptAttributeDomain;
import com.ibm.tivoli.maximo.script.ScriptCache;

import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;
import psdi.util.MaxType;

public class MboValue implements MboConstants
{
    private final Mbo mbo;
    private final MboValueInfo info;
    private final List<MboValueAdapter> fieldClasses = new ArrayList<>();
    private Object value;
    private Object initialValue;
    private Object previousValue;
    private long flags;
    private boolean modified;

    MboValue(Mbo mbo, MboValueInfo info, Object dbValue) throws MXException
    {
        this.mbo = mbo;
        this.info = info;
        value = convert(dbValue);
        initialValue = value;
        previousValue = value;
        if (info.isRequired())
            flags |= REQUIRED;
    }

    /**
     * The script field class when the attribute has a launch point, then the field class named in
     * MAXATTRIBUTE.CLASSNAME, else the one of the attribute's domain.
     */
    void attachFieldClasses(ScriptCache.LaunchPointInfo launchPoint) throws MXException, RemoteException
    {
        if (launchPoint != null)
            fieldClasses.add(new ScriptAttributeDomain(this, launchPoint));
        String className = info.getClassName();
        if (className == null && info.getDomainId() != null)
            className = mbo.getMboServer().getMaximoDD().getDomainClassName(info.getDomainId());
        if (className == null)
            return;
        try
        {
            fieldClasses.add((MboValueAdapter) Class.forName(className).getConstructor(MboValue.class).newInstance(this));
        }
        catch (java.lang.reflect.InvocationTargetException e)
        {
            throw e.getCause() instanceof MXException ? (MXException) e.getCause()
                    : new MXSystemException("system", "fieldclass", new Object[] { className }, e.getCause());
        }
        catch (ReflectiveOperationException e)
        {
            throw new MXSystemException("system", "classnotfound", new Object[] { className }, e);
        }
    }

    void initValue() throws MXException, RemoteException
    {
        for (MboValueAdapter fc : fieldClasses)
            fc.initValue();
    }

    void init() throws MXException, RemoteException
    {
        for (MboValueAdapter fc : fieldClasses)
            fc.init();
    }

    public void validate() throws MXException, RemoteException
    {
        for (MboValueAdapter fc : fieldClasses)
            fc.validate();
    }

    public void action() throws MXException, RemoteException
    {
        for (MboValueAdapter fc : fieldClasses)
            fc.action();
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        return fieldClasses.isEmpty() ? null : fieldClasses.get(0).getList();
    }

    public void setValue(Object newValue, long accessModifier) throws MXException, RemoteException
    {
        Object converted = convert(newValue);
        if ((accessModifier & NOACCESSCHECK) == 0)
        {
            if (isFlagSet(READONLY) || isFlagSet(NOSET))
                throw new MXApplicationException("system", "readonly", new Object[] { getAttributeName(), mbo.getName() });
            if (converted == null && isFlagSet(REQUIRED))
                throw new MXApplicationException("system", "null", new Object[] { getAttributeName(), mbo.getName() });
        }
        Object before = value;
        previousValue = before;
        value = converted;
        // DELAYVALIDATION is ignored in this stub, so a value set with it is validated at once;
        // Maximo postpones that validation instead.
        if ((accessModifier & NOVALIDATION) == 0)
        {
            try
            {
                validate();
            }
            catch (MXException | RuntimeException e)
            {
                value = before;
                throw e;
            }
        }
        modified = true;
        mbo.modified = true;
        if ((accessModifier & NOACTION) == 0)
        {
            try
            {
                action();
            }
            catch (MXException | RuntimeException e)
            {
                value = before;
                throw e;
            }
        }
    }

    public void setValue(Object newValue) throws MXException, RemoteException
    {
        setValue(newValue, 0L);
    }

    public void setValueNull() throws MXException, RemoteException
    {
        setValue(null, 0L);
    }

    public void setValueNull(long accessModifier) throws MXException, RemoteException
    {
        setValue(null, accessModifier);
    }

    /**
     * A value held in the attribute's own type: text, Integer, Long, Double, Boolean or Date.
     */
    private Object convert(Object v) throws MXException
    {
        if (v instanceof MaxType)
            v = ((MaxType) v).asObject();
        if (v == null || (v instanceof String && ((String) v).isEmpty()))
            return null;
        switch (info.getMaxType())
        {
            case "UPPER":
                return v.toString().toUpperCase();
            case "LOWER":
                return v.toString().toLowerCase();
            case "DATE":
            case "DATETIME":
            case "TIME":
                return v instanceof Date ? new Date(((Date) v).getTime()) : MXFormat.stringToDate(v.toString());
            case "INTEGER":
            case "SMALLINT":
                return v instanceof Number ? ((Number) v).intValue() : MXFormat.stringToInt(v.toString());
            case "BIGINT":
                return v instanceof Number ? ((Number) v).longValue() : MXFormat.stringToLong(v.toString());
            case "FLOAT":
            case "DECIMAL":
            case "AMOUNT":
            case "DURATION":
                return v instanceof Number ? ((Number) v).doubleValue() : MXFormat.stringToDouble(v.toString());
            case "BLOB":
                return v;
            case "YORN":
                return v instanceof Boolean ? v : v instanceof Number ? ((Number) v).intValue() != 0 : MXFormat.stringToBoolean(v.toString());
            default:
                return v instanceof Date ? MXFormat.dateTimeToString((Date) v) : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
        }
    }

    /** The value as the database stores it. */
    Object getDbValue()
    {
        return toDb(value);
    }

    /** The value the database holds now (as loaded or last saved). */
    Object getSavedDbValue()
    {
        return toDb(initialValue);
    }

    void saved()
    {
        initialValue = value;
        modified = false;
    }

    private static Object toDb(Object v)
    {
        if (v instanceof Boolean)
            return (Boolean) v ? 1 : 0;
        if (v instanceof Date)
            return new java.sql.Timestamp(((Date) v).getTime());
        return v;
    }

    public Object getObject()
    {
        return value;
    }

    public Mbo getMbo()
    {
        return mbo;
    }

    public MboValueInfo getMboValueInfo()
    {
        return info;
    }

    public String getAttributeName()
    {
        return info.getAttributeName();
    }

    public String getName()
    {
        return info.getAttributeName();
    }

    public MaxType getMaxType()
    {
        return getCurrentValue();
    }

    public boolean isNull()
    {
        return value == null;
    }

    public boolean isModified()
    {
        return modified;
    }

    public MaxType getInitialValue()
    {
        return new MaxType(info.getTypeAsInt(), info.getScale(), initialValue);
    }

    public MaxType getPreviousValue()
    {
        return new MaxType(info.getTypeAsInt(), info.getScale(), previousValue);
    }

    public MaxType getCurrentValue()
    {
        return new MaxType(info.getTypeAsInt(), info.getScale(), value);
    }

    public String getString()
    {
        if (value == null)
            return "";
        if (value instanceof Boolean)
            return (Boolean) value ? MXFormat.getDisplayYesValue(null) : MXFormat.getDisplayNoValue(null);
        if (value instanceof Double)
            return MXFormat.doubleToString((Double) value, info.getScale());
        if (value instanceof Date)
        {
            try
            {
                return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, mbo.getUserInfo().getLocale()).format((Date) value);
            }
            catch (RemoteException e)
            {
                return value.toString();
            }
        }
        return value.toString();
    }

    public int getInt()
    {
        return (int) getLong();
    }

    public long getLong()
    {
        return value instanceof Number ? ((Number) value).longValue() : value instanceof Boolean ? ((Boolean) value ? 1 : 0) : 0L;
    }

    public double getDouble()
    {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public boolean getBoolean()
    {
        return value instanceof Boolean ? (Boolean) value : getLong() != 0;
    }

    public Date getDate()
    {
        return value instanceof Date ? (Date) value : null;
    }

    public boolean isFlagSet(long flag)
    {
        return (flags & flag) == flag;
    }

    public void setFlag(long flag, boolean state)
    {
        flags = state ? flags | flag : flags & ~flag;
    }

    public void setReadOnly(boolean state)
    {
        setFlag(READONLY, state);
    }

    public void setRequired(boolean state)
    {
        setFlag(REQUIRED, state);
    }

    public boolean isReadOnly()
    {
        return isFlagSet(READONLY);
    }

    public boolean isRequired()
    {
        return isFlagSet(REQUIRED);
    }

    public MboSetRemote getMboSet(String relationship) throws MXException, RemoteException
    {
        return mbo.getMboSet(relationship);
    }

    public float getFloat()
    {
        return (float) getDouble();
    }

    private String lookupName;
    private boolean hidden;

    public String getLookupName()
    {
        return lookupName;
    }

    public void setCustomLookupName(String name)
    {
        lookupName = name;
    }

    /** The application a lookup links to; the stand-in has no applications. */
    public String getAppLink()
    {
        return null;
    }

    public void setHidden(boolean state)
    {
        hidden = state;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    /** The stand-in shows no record hover. */
    public boolean isRecordHover()
    {
        return false;
    }
}

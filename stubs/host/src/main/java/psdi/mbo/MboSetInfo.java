// Stand-in of the host framework: the dictionary entry of one object (MAXOBJECT and its attributes).
package psdi.mbo;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MboSetInfo
{
    private final String objectName;
    private final String className;
    private final String entityName;
    private final String uniqueIDName;
    private final int siteOrgType;
    private final Map<String, MboValueInfo> attributes = new LinkedHashMap<>();
    private final String[] keyAttributes;

    MboSetInfo(String objectName, String className, String entityName, String uniqueIDName, int siteOrgType,
            Collection<MboValueInfo> attributes, String[] keyAttributes)
    {
        this.objectName = objectName;
        this.className = className;
        this.entityName = entityName;
        this.uniqueIDName = uniqueIDName;
        this.siteOrgType = siteOrgType;
        for (MboValueInfo info : attributes)
            this.attributes.put(info.getAttributeName(), info);
        this.keyAttributes = keyAttributes;
    }

    public String getObjectName()
    {
        return objectName;
    }

    /** The MboSet class of the object, null for the plain one. */
    public String getClassName()
    {
        return className;
    }

    /** The table, null for a non-persistent object. */
    public String getEntityName()
    {
        return entityName;
    }

    public boolean isPersistent()
    {
        return entityName != null;
    }

    /** The stand-in dictionary holds no views. */
    public boolean isView()
    {
        return false;
    }

    /** The table behind the object, null for a non-persistent one. */
    public EntityInfo getEntity()
    {
        return entityName == null ? null : new EntityInfo(entityName, attributes.values().stream()
                .filter(MboValueInfo::isPersistent).map(MboValueInfo::getAttributeName).toList());
    }

    public String getUniqueIDName()
    {
        return uniqueIDName;
    }

    public int getSiteOrgType()
    {
        return siteOrgType;
    }

    public String[] getKeyAttributes()
    {
        return keyAttributes.clone();
    }

    public Iterator<MboValueInfo> getAttributes()
    {
        return attributes.values().iterator();
    }

    public MboValueInfo getMboValueInfo(String attr)
    {
        return attributes.get(attr.toUpperCase());
    }

    public MboValueInfo getAttribute(String attr)
    {
        return getMboValueInfo(attr);
    }
}

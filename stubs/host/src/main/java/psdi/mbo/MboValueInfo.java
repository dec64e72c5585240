// Stand-in of the host framework: the dictionary entry of one attribute (MAXATTRIBUTE, or the table's
// column when MAXATTRIBUTE has no row for it).
package psdi.mbo;

import java.util.Arrays;
import java.util.List;

public class MboValueInfo
{
    /** MAXTYPE names by their number. */
    static final List<String> TYPES = Arrays.asList("ALN", "UPPER", "LOWER", "DATE", "DATETIME", "TIME", "INTEGER",
            "SMALLINT", "FLOAT", "DECIMAL", "AMOUNT", "DURATION", "YORN", "GL", "LONGALN", "BLOB", "CRYPTO", "CLOB",
            "CRYPTOX", "BIGINT");

    private final String attributeName;
    private final String maxType;
    private final int length;
    private final int scale;
    private final boolean required;
    private final boolean persistent;
    private final String className;
    private final String domainId;
    private final String defaultValue;

    MboValueInfo(String attributeName, String maxType, int length, int scale, boolean required, boolean persistent,
            String className, String domainId, String defaultValue)
    {
        this.attributeName = attributeName.toUpperCase();
        this.maxType = maxType.toUpperCase();
        this.length = length;
        this.scale = scale;
        this.required = required;
        this.persistent = persistent;
        this.className = className;
        this.domainId = domainId;
        this.defaultValue = defaultValue;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getName()
    {
        return attributeName;
    }

    public String getMaxType()
    {
        return maxType;
    }

    public int getTypeAsInt()
    {
        return TYPES.indexOf(maxType);
    }

    public int getLength()
    {
        return length;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isRequired()
    {
        return required;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public String getClassName()
    {
        return className;
    }

    public String getDomainId()
    {
        return domainId;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }
}

// Stand-in of the host framework: a typed value (type number as in MAXATTRIBUTE.MAXTYPE, scale, value).
package psdi.util;

public class MaxType
{
    private final int type;
    private final int scale;
    private final Object value;

    public MaxType(int type, int scale, Object value)
    {
        this.type = type;
        this.scale = scale;
        this.value = value;
    }

    public int getType()
    {
        return type;
    }

    public int getScale()
    {
        return scale;
    }

    public boolean isNull()
    {
        return value == null;
    }

    public Object asObject()
    {
        return value;
    }

    public int asInt()
    {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double asDouble()
    {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public String asString()
    {
        return value == null ? "" : value.toString();
    }
}

// Stand-in of the host framework: a copy of one attribute value as a client reads it.
package psdi.mbo;

import psdi.util.MaxType;

public class MboValueData
{
    private final MaxType value;

    MboValueData(MboValue mv)
    {
        value = mv == null ? new MaxType(0, 0, null) : mv.getCurrentValue();
    }

    public Object getDataAsObject()
    {
        return value.asObject();
    }

    public double getDataAsDouble()
    {
        return value.asObject() instanceof Number ? ((Number) value.asObject()).doubleValue() : 0.0;
    }

    public MaxType getClonedMaxType()
    {
        return value;
    }
}

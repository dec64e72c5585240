// Stand-in of the host framework: an integration message: its primary object and the object in work.
package psdi.iface.mic;

public class StructureData
{
    private final StructureObject primary = new StructureObject();
    private StructureObject current = primary;

    public Object getPrimaryObjectAsObject()
    {
        return primary;
    }

    public void setAsCurrent(Object object)
    {
        current = (StructureObject) object;
    }

    public StructureObject getCurrentObject()
    {
        return current;
    }
}

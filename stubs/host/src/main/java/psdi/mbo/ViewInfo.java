// Stand-in of the host framework: the dictionary entry of a view (the stand-in dictionary holds none).
package psdi.mbo;

import java.util.Iterator;

public abstract class ViewInfo extends EntityInfo
{
    protected ViewInfo(String entityName, java.util.List<String> columns)
    {
        super(entityName, columns);
    }

    public abstract boolean getAutoSelect();

    public abstract Iterator<String> getTablesInHierarchyOrder();
}

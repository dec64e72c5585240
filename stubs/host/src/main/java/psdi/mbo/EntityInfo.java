// Stand-in of the host framework: the dictionary entry of the table behind an object: its name and columns.
package psdi.mbo;

import java.util.Iterator;
import java.util.List;

public class EntityInfo
{
    private final String entityName;
    private final List<String> columns;

    EntityInfo(String entityName, List<String> columns)
    {
        this.entityName = entityName;
        this.columns = columns;
    }

    /** The columns of a table of the entity; the stand-in's entities have one table. */
    public Iterator<String> getColumns(String tableName)
    {
        return columns.iterator();
    }

    public Iterator<String> getTablesInHierarchyOrder()
    {
        return List.of(entityName).iterator();
    }
}

// Stand-in of the host framework: a tree-grid column, its id, label and column model.
package com.ibm.tivoli.maximo.miniapps.treegrid;

import java.util.LinkedHashMap;
import java.util.Map;

public class TreeGridColumn
{
    private final String id;
    private final String label;
    private final Map<String, Object> columnModel = new LinkedHashMap<>();

    public TreeGridColumn(String id, String label)
    {
        this.id = id;
        this.label = label;
        columnModel.put("Name", id);
    }

    public String getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public Map<String, Object> getColumnModel()
    {
        return columnModel;
    }
}

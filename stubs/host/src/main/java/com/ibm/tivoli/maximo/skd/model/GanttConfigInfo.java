// Stand-in of the host framework: the Gantt configuration, read from the SKDGANTTPROP rows
// (PROPTYPE RESOURCE or ACTIVITY, PROPNAME, TITLE, DATATYPE).
package com.ibm.tivoli.maximo.skd.model;

import java.util.HashMap;
import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Reads every SKDGANTTPROP row once, in the constructor, into a map keyed PROPTYPE:PROPNAME; each
 * getter looks up its prefixed key and gives null when no row matches.
 */
public class GanttConfigInfo implements IGanttConfigInfo
{
    private final Map<String, IMXGanttPropertyInfo> properties = new HashMap<>();

    public GanttConfigInfo(MXServer server) throws MXException
    {
        for (Map<String, Object> row : server.query("select proptype, propname, title, datatype from skdganttprop"))
        {
            String title = (String) row.get("TITLE");
            String dataType = (String) row.get("DATATYPE");
            properties.put(row.get("PROPTYPE") + ":" + row.get("PROPNAME"), new IMXGanttPropertyInfo()
            {
                public String getTitle()
                {
                    return title;
                }

                public String getDataType()
                {
                    return dataType;
                }
            });
        }
    }

    public IMXGanttPropertyInfo getResourcePropertyInfo(String name)
    {
        return properties.get("RESOURCE:" + name);
    }

    public IMXGanttPropertyInfo getActivityPropertyInfo(String name)
    {
        return properties.get("ACTIVITY:" + name);
    }
}

// Stand-in of the host framework: the configured properties of a schedule's Gantt.
package com.ibm.tivoli.maximo.skd.model;

public interface IGanttConfigInfo
{
    IMXGanttPropertyInfo getResourcePropertyInfo(String name);

    IMXGanttPropertyInfo getActivityPropertyInfo(String name);
}

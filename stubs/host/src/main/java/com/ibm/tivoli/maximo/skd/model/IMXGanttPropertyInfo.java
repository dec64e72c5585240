// Stand-in of the host framework: one configured Gantt property, its title and data type.
package com.ibm.tivoli.maximo.skd.model;

public interface IMXGanttPropertyInfo
{
    String getTitle();

    String getDataType();
}

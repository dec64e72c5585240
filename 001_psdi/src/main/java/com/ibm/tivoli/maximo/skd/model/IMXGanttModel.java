package com.ibm.tivoli.maximo.skd.model;

import java.util.Date;

import com.ibm.tivoli.maximo.util.Range;

/**
 * A schedule shown in a Gantt: its project, dates and configured properties.
 */
public interface IMXGanttModel
{
	String getProjectId();

	Range<Date> getProjectStartEnd();

	IGanttConfigInfo getGanttConfigInfo();
}

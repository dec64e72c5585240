package com.ibm.tivoli.maximo.skd.model;

import com.ibm.tivoli.maximo.skd.gworkassign.model.WeekUtility;

/**
 * A schedule shown week by week: its resources and the weeks it spans.
 */
public interface IWeekGanttModel extends IMXGanttModel
{
	IMXResource getResourceForId(String id);

	WeekUtility getWeekUtility();
}

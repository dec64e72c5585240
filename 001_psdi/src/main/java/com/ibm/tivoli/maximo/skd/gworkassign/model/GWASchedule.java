package com.ibm.tivoli.maximo.skd.gworkassign.model;

import java.rmi.RemoteException;
import java.util.Date;

import com.ibm.json.java.JSONArray;
import com.ibm.tivoli.maximo.skd.gworkassign.service.WMAResourceManager;
import com.ibm.tivoli.maximo.skd.model.GanttConfigInfo;
import com.ibm.tivoli.maximo.skd.model.IGanttConfigInfo;
import com.ibm.tivoli.maximo.skd.model.IMXResource;
import com.ibm.tivoli.maximo.skd.model.IWeekGanttModel;
import com.ibm.tivoli.maximo.util.Range;

import psdi.app.common.DateUtility;
import psdi.mbo.MboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A work-assignment schedule: the project record (SKDPROJECT), the date whose week is selected, the project's
 * start and finish, and the resources loaded for it.
 */
public class GWASchedule implements IWeekGanttModel
{
	private MboRemote projectMbo;
	protected Date selectedDate;
	private Range<Date> projectStartEnd;
	private String projectId;
	private IGanttConfigInfo ganttConfigInfo;
	private JSONArray resources = new JSONArray();
	private WeekUtility weekUtility;

	public GWASchedule(MboRemote projectMbo, Date selectedDate) throws MXException, RemoteException
	{
		this.projectMbo = projectMbo;
		this.selectedDate = selectedDate;
		projectStartEnd = new Range<Date>(projectMbo.getDate("startdate"), projectMbo.getDate("finishdate"));
		projectId = Long.toString(projectMbo.getUniqueIDValue());
		ganttConfigInfo = new GanttConfigInfo(MXServer.getMXServer());
	}

	/** Loads the resources of the given type (CRAFT or AMCREWT) used by the assignments the where clause selects. */
	public JSONArray loadResources(String type, String activityWhere) throws MXException, RemoteException
	{
		resources = new WMAResourceManager(MXServer.getMXServer()).loadResources(this, type, activityWhere);
		return resources;
	}

	public MboRemote getProjectMbo()
	{
		return projectMbo;
	}

	public Date getSelectedFirstDayWeek()
	{
		return DateUtility.getFirstDayWeek(selectedDate);
	}

	public Range<Date> getActualProjectStartEnd()
	{
		return projectStartEnd;
	}

	public Range<Date> getProjectStartEnd()
	{
		return projectStartEnd;
	}

	public String getProjectId()
	{
		return projectId;
	}

	public IGanttConfigInfo getGanttConfigInfo()
	{
		return ganttConfigInfo;
	}

	public IMXResource getResourceForId(String id)
	{
		for(Object resource : resources)
		{
			if(id.equals(((Resource)resource).get("id")))
				return (Resource)resource;
		}
		return null;
	}

	/** The weeks of the last resource load. */
	public WeekUtility getWeekUtility()
	{
		return weekUtility;
	}

	void setWeekUtility(WeekUtility weekUtility)
	{
		this.weekUtility = weekUtility;
	}
}

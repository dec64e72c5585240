/*
 * Builds the work hours of scheduler resources day by day for one week and gives access to the
 * scheduler's SQL log. loadWorkDayDetailsForWeek borrows a database connection under the schedule
 * user's connection key and asks ResourceUtility for each resource's work periods over the week.
 * It then keeps, for each of the seven days, the periods that start on that day and inside a
 * section. The connection is freed in a finally block, so it is returned even when a query or a
 * cast fails.
 */
package com.ibm.tivoli.maximo.skd.service;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Time;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.ibm.json.java.JSONArray;
import com.ibm.tivoli.maximo.skd.gworkassign.model.GWASchedule;
import com.ibm.tivoli.maximo.skd.gworkassign.model.Resource;
import com.ibm.tivoli.maximo.skd.gworkassign.model.ResourceUtility;
import com.ibm.tivoli.maximo.skd.gworkassign.service.SchedulerLoadWorkDayWeek;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

/**
 * The scheduler service (SCHEDULER): its SQL log and the work times of resources week by week.
 */
public class SKDAppService
{
	public static final String SQL_LOGGER = "maximo.sql.SCHEDULER";

	private ResourceUtility resourceUtility = new ResourceUtility();

	public MXLogger getSqlLogger()
	{
		return MXLoggerFactory.getLogger(SQL_LOGGER);
	}

	public static void logDebugStatementForTime(MXLogger sqlLogger, UserInfo userInfo, Connection connection, String projectId,
			long timeTaken, String sql)
	{
		// Checking the level first skips building the message string when debug logging is off.
		if(sqlLogger.isDebugEnabled())
			sqlLogger.debug("project " + projectId + ", user " + userInfo.getUserName() + ", " + timeTaken + " ms: " + sql);
	}

	/**
	 * Seven entries per resource, in the order of the resources, one per day of the week: the day's index from
	 * the first week and, for a labor or crew, bh1..bh10, the start and end hour of each work period of its
	 * calendar and shift that starts within one of the sections.
	 */
	public List<SchedulerLoadWorkDayWeek> loadWorkDayDetailsForWeek(GWASchedule schedule, JSONArray resources, Date week,
			Date firstWeek, String type, List<Date[]> sections) throws MXException, RemoteException, SQLException
	{
		Connection connection = MXServer.getMXServer().getDBManager().getConnection(
				schedule.getProjectMbo().getUserInfo().getConnectionKey());
		try
		{
			LocalDate first = ResourceUtility.localDate(week);
			// Periods are fetched over eight days, though only seven days are filled; a period
			// starting on the eighth day fails the day check below.
			Date weekEnd = new Date(week.getTime() + 8L * 24 * 3600 * 1000);
			List<SchedulerLoadWorkDayWeek> workDays = new ArrayList<SchedulerLoadWorkDayWeek>();
			for(Object o : resources)
			{
				Resource resource = (Resource)o;
				// A resource without CALNUM gets no periods, so its seven entries carry only
				// dayOfWeek and no bh keys.
				List<Map<String, Object>> periods = resource.get("CALNUM") == null ? new ArrayList<Map<String, Object>>()
						: resourceUtility.workPeriods(connection, resource, week, weekEnd);
				for(int k = 0; k < 7; k++)
				{
					LocalDate day = first.plusDays(k);
					SchedulerLoadWorkDayWeek workDay = new SchedulerLoadWorkDayWeek();
					// Counts from firstWeek rather than from week: with week fourteen days after
					// firstWeek, k = 3 gives 17.
					workDay.dayOfWeek = (int)ChronoUnit.DAYS.between(ResourceUtility.localDate(firstWeek), day);
					int slot = 1;
					for(Map<String, Object> period : periods)
					{
						Date start = ResourceUtility.at(period.get("WORKDATE"), period.get("STARTTIME"));
						// Each kept period takes two slots, so slot goes 1, 3, 5, 7, 9, 11; after
						// the fifth period slot is 11 and any later period of the day is dropped.
						if(slot < 10 && ResourceUtility.localDate(start).equals(day) && inSections(start, sections))
						{
							workDay.jsresource.put("bh" + slot++, hours(period.get("STARTTIME")));
							workDay.jsresource.put("bh" + slot++, hours(period.get("ENDTIME")));
						}
					}
					workDays.add(workDay);
				}
			}
			return workDays;
		}
		finally
		{
			MXServer.getMXServer().getDBManager().freeConnection(schedule.getProjectMbo().getUserInfo().getConnectionKey());
		}
	}

	private static double hours(Object time)
	{
		// Fraction of hours since midnight: 08:30 is 30600 seconds, giving 8.5.
		return ((Time)time).toLocalTime().toSecondOfDay() / 3600.0;
	}

	private static boolean inSections(Date date, List<Date[]> sections)
	{
		for(Date[] section : sections)
		{
			// Sections are half-open: a start equal to section[0] counts, a start equal to
			// section[1] does not; an empty list excludes every period.
			if(!date.before(section[0]) && date.before(section[1]))
				return true;
		}
		return false;
	}
}

/*
 * build copies the row's columns into a Resource by type and can pre-size WORKTIMES. Only when a
 * calendar number was set does it borrow a database connection for the availability pass.
 * addAvailability folds the work periods, modified availability and assignments from
 * ResourceUtility into per-day hour and error arrays indexed through WeekUtility, then writes them
 * out as flat per-week keys. The WeekUtility must already be initialised for the schedule, because
 * its first week and week count fix every index and the query window.
 */
package com.ibm.tivoli.maximo.skd.gworkassign.model;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.util.Range;

import psdi.mbo.MboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Makes a Resource of a row of the resource queries: a craft (CRAFT), a crew type, a labor (LABOR) or a crew
 * (AMCREW). A labor or crew also gets its available hours for each day of the schedule's weeks: the hours of
 * its calendar's work periods, changed by its modified availability (WEEKw_MODAVAILINFOd lists them), less the
 * hours of its assignments (WEEKw_DAYd). WEEKw_ERRVALd flags the day's assignments: 4 for another craft or crew
 * type than the resource's, 16 for a date outside the project's. STATICSHIFTINFOd is the shift of each day
 * of the selected week.
 */
public class ResourceBuilder
{
	/**
	 * These are bit flags ORed per day, so a day with both faults holds 20.
	 */
	public static final long ERR_CRAFT_SKILL = 4;
	public static final long ERR_SCHEDULE_WINDOW = 16;

	private MXServer mxServer;
	private WeekUtility weekUtility;
	private ResourceUtility resourceUtility;
	private boolean initWorkTimes;

	/** With initWorkTimes, each resource gets an empty work-times entry for every day of the schedule. */
	public ResourceBuilder(MXServer mxServer, WeekUtility weekUtility, ResourceUtility resourceUtility, boolean initWorkTimes)
	{
		this.mxServer = mxServer;
		this.weekUtility = weekUtility;
		this.resourceUtility = resourceUtility;
		this.initWorkTimes = initWorkTimes;
	}

	public Resource build(MboRemote projectMbo, ResultSet rs, String type, GWASchedule schedule)
			throws SQLException, MXException, RemoteException
	{
		Resource res = new Resource();
		res.put("TYPE", type);
		res.put("ORGID", rs.getString("orgid"));
		res.put("name", rs.getString("description"));
		// A craft gets no CALNUM, so it skips the availability pass at the end.
		if(type.equals("CRAFT"))
		{
			res.put("id", rs.getString("craft"));
			res.put("CRAFT", rs.getString("craft"));
			res.put("RESOURCEID", rs.getLong("craftid"));
		}
		else if(type.equals("LABOR"))
		{
			res.put("id", rs.getString("laborcode"));
			res.put("CRAFT", rs.getString("craft"));
			res.put("CALNUM", rs.getString("calnum"));
			res.put("SHIFTNUM", rs.getString("shiftnum"));
			res.put("CREWWORKGROUP", rs.getString("crewworkgroup"));
			res.put("RESOURCEID", rs.getLong("laborid"));
		}
		else if(type.equals("AMCREW"))
		{
			res.put("id", rs.getString("amcrew"));
			res.put("AMCREWTYPE", rs.getString("amcrewtype"));
			res.put("CREWWORKGROUP", rs.getString("crewworkgroup"));
			res.put("RESOURCEID", rs.getLong("amcrewid"));
			// The row gives a crew no calendar, so it takes the project's. Its shift is read
			// separately below.
			res.put("CALNUM", projectMbo.getString("calnum"));
		}
		else
		{
			// Every type not named above is handled as a crew type.
			res.put("id", rs.getString("amcrewtype"));
			res.put("AMCREWTYPE", rs.getString("amcrewtype"));
			res.put("RESOURCEID", rs.getLong("amcrewtid"));
		}

		if(initWorkTimes)
		{
			JSONArray workTimes = new JSONArray();
			// There is one entry per day of the schedule, e.g. 21 for 3 weeks.
			for(int i = 0; i < weekUtility.getTotalWeeks() * 7; i++)
				workTimes.add(new JSONArray());
			res.put("WORKTIMES", workTimes);
		}

		// Only labor and crew rows set CALNUM, and a labor row whose calnum is null also skips
		// this.
		if(res.get("CALNUM") != null)
		{
			Connection connection = mxServer.getDBManager().getConnection(projectMbo.getUserInfo().getConnectionKey());
			try
			{
				if(type.equals("AMCREW"))
				{
					List<Map<String, Object>> crew = resourceUtility.rows(connection, "select shiftnum from amcrew where amcrew=? and orgid=?",
							res.get("id"), res.get("ORGID"));
					// With no crew row, SHIFTNUM is null and the shiftnum=? filter then matches no
					// work period.
					res.put("SHIFTNUM", crew.isEmpty() ? null : crew.get(0).get("SHIFTNUM"));
				}
				addAvailability(connection, res, schedule);
			}
			finally
			{
				// The connection is freed by the same key even when a query throws.
				mxServer.getDBManager().freeConnection(projectMbo.getUserInfo().getConnectionKey());
			}
		}
		return res;
	}

	private int dayIndex(Date date)
	{
		// The flat day index is week*7+day, e.g. week 2, day 3 gives 17.
		return weekUtility.getWeekIndex(date) * 7 + weekUtility.getDayIndex(date);
	}

	private void addAvailability(Connection connection, Resource res, GWASchedule schedule) throws SQLException, MXException, RemoteException
	{
		int days = weekUtility.getTotalWeeks() * 7;
		Date from = weekUtility.getDay(0, 0);
		// The end of the window is midnight after the last week, and the queries exclude it, so
		// every returned date maps into 0..days-1.
		Date to = weekUtility.getDay(weekUtility.getTotalWeeks(), 0);
		double[] hours = new double[days];
		long[] errors = new long[days];
		int selectedWeek = weekUtility.getWeekIndex(schedule.getSelectedFirstDayWeek());

		for(Map<String, Object> period : resourceUtility.workPeriods(connection, res, from, to))
		{
			Date start = ResourceUtility.at(period.get("WORKDATE"), period.get("STARTTIME"));
			double workHours = ResourceUtility.number(period.get("WORKHOURS"));
			// Hours add up across the periods of one day, e.g. 8:00-12:00 and 13:00-17:00 give
			// 8.0.
			hours[dayIndex(start)] += workHours;
			if(weekUtility.getWeekIndex(start) == selectedWeek)
			{
				String key = "STATICSHIFTINFO" + weekUtility.getDayIndex(start);
				JSONObject shift = (JSONObject)res.get(key);
				// The first period of the day sets the shift number and start. Later ones only
				// move the end and add hours, which relies on the periods being ordered by date
				// and start time.
				if(shift == null)
				{
					shift = new JSONObject();
					shift.put("shiftnum", period.get("SHIFTNUM"));
					shift.put("start", start);
					shift.put("hours", 0.0);
					res.put(key, shift);
				}
				shift.put("end", ResourceUtility.at(period.get("WORKDATE"), period.get("ENDTIME")));
				shift.put("hours", (Double)shift.get("hours") + workHours);
			}
		}

		for(Map<String, Object> modAvail : resourceUtility.modAvails(connection, res, from, to))
		{
			Date start = ResourceUtility.at(modAvail.get("WORKDATE"), modAvail.get("STARTTIME"));
			hours[dayIndex(start)] += ResourceUtility.number(modAvail.get("WORKHOURS"));
			// All modified availabilities of the same day collect in one array under one key.
			String key = "WEEK" + weekUtility.getWeekIndex(start) + "_MODAVAILINFO" + weekUtility.getDayIndex(start);
			if(res.get(key) == null)
				res.put(key, new JSONArray());
			JSONObject info = new JSONObject();
			info.put("start", start);
			info.put("end", ResourceUtility.at(modAvail.get("WORKDATE"), modAvail.get("ENDTIME")));
			info.put("hours", ResourceUtility.number(modAvail.get("WORKHOURS")));
			info.put("reason", modAvail.get("REASON"));
			((JSONArray)res.get(key)).add(info);
		}

		Range<Date> project = schedule.getActualProjectStartEnd();
		// Labor is compared by craft and a crew by crew type, because a crew never has CRAFT set.
		String resourceType = res.get("CRAFT") != null ? "CRAFT" : "AMCREWTYPE";
		for(Map<String, Object> assignment : resourceUtility.assignments(connection, res, from, to))
		{
			Date date = (Date)assignment.get("SCHEDULEDATE");
			int day = dayIndex(date);
			hours[day] -= ResourceUtility.number(assignment.get("LABORHRS"));
			Object assignedType = assignment.get(resourceType);
			// An assignment with no craft or crew type is not flagged.
			if(assignedType != null && !assignedType.equals(res.get(resourceType)))
				errors[day] |= ERR_CRAFT_SKILL;
			// The project bounds are inclusive: a date equal to the start or end is not flagged.
			if(date.before(project.getStart()) || date.after(project.getEnd()))
				errors[day] |= ERR_SCHEDULE_WINDOW;
		}

		for(int day = 0; day < days; day++)
		{
			// Every day is written, including zeros, e.g. day 9 gives WEEK1_DAY2 and
			// WEEK1_ERRVAL2.
			res.put("WEEK" + day / 7 + "_DAY" + day % 7, hours[day]);
			res.put("WEEK" + day / 7 + "_ERRVAL" + day % 7, errors[day]);
		}
	}
}

package com.ibm.tivoli.maximo.skd.gworkassign.model;

import java.rmi.RemoteException;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.ibm.json.java.JSONArray;
import com.ibm.tivoli.maximo.util.Range;

import psdi.app.common.DateUtility;
import psdi.util.MXException;

/**
 * The weeks of a schedule, counted from the week its project starts in, and which of them are loaded.
 * Day indexes count from the first day of the week.
 */
public class WeekUtility
{
	private Date firstWeek;
	private int totalWeeks;
	private Range<Date> projectDates;
	private final Set<Integer> loaded = ConcurrentHashMap.newKeySet();

	public void init(GWASchedule schedule) throws MXException, RemoteException
	{
		projectDates = schedule.getActualProjectStartEnd();
		firstWeek = DateUtility.getFirstDayWeek(projectDates.getStart());
		totalWeeks = getWeekIndex(projectDates.getEnd()) + 1;
		schedule.setWeekUtility(this);
	}

	private long daysFromFirstWeek(Date date)
	{
		return ChronoUnit.DAYS.between(ResourceUtility.localDate(firstWeek), ResourceUtility.localDate(date));
	}

	public int getWeekIndex(Date date)
	{
		return (int)Math.floorDiv(daysFromFirstWeek(date), 7);
	}

	public int getDayIndex(Date date)
	{
		return Math.floorMod(daysFromFirstWeek(date), 7);
	}

	public int getTotalWeeks()
	{
		return totalWeeks;
	}

	/** Midnight of the day of the week. */
	public Date getDay(int week, int day)
	{
		return Date.from(ResourceUtility.localDate(firstWeek).plusDays(week * 7L + day).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	public void markAsLoaded(int week)
	{
		loaded.add(week);
	}

	/** The part of the week within the project's dates, as {start, end}; none when they don't meet. */
	public List<Date[]> getWeekSections(int week, String type, JSONArray resources)
	{
		List<Date[]> sections = new ArrayList<Date[]>();
		Date start = getDay(week, 0);
		Date end = getDay(week + 1, 0);
		if(start.before(projectDates.getStart()))
			start = projectDates.getStart();
		if(end.after(projectDates.getEnd()))
			end = projectDates.getEnd();
		if(start.before(end))
			sections.add(new Date[] {start, end});
		return sections;
	}
}

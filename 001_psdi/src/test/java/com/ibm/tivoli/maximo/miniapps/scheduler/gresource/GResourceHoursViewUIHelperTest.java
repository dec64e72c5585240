/*
 * Checks the layout and tooltips that GResourceHoursViewUIHelper builds for the available-hours
 * view of project SKD17P1. schedule loads the project and builds a GRSchedule with the given
 * range. It also stores a WebClientSession in a static field that layout and the tooltip calls
 * read afterwards. layout passes fresh bean, option and UI info objects to getLayoutUI. The
 * tooltip tests first load CRAFT resources for the SKD1 work orders, then ask for tips by resource
 * id and day.
 */
package com.ibm.tivoli.maximo.miniapps.scheduler.gresource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.miniapps.scheduler.BaseTreeGridMiniAppBean;
import com.ibm.tivoli.maximo.miniapps.scheduler.UIOptions;
import com.ibm.tivoli.maximo.miniapps.treegrid.DataRow;
import com.ibm.tivoli.maximo.skd.gresource.model.GRSchedule;
import com.ibm.tivoli.maximo.skd.gworkassign.model.Resource;
import com.ibm.tivoli.maximo.skd.model.SKDUIInfo;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.webclient.system.session.WebClientSession;

/** The available-hours view of project SKD17P1 of examples/data/scheduler.sql. */
class GResourceHoursViewUIHelperTest
{
	/**
	 * Holds the session of the last schedule call and is null until schedule has run, so every
	 * test calls schedule before using it.
	 */
	static WebClientSession session;

	static GRSchedule schedule(int range) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/scheduler.sql");
		MXServer server = MXServer.getMXServer();
		session = new WebClientSession(server.getSystemUserInfo());
		MboSetRemote projects = server.getMboSet("SKDPROJECT", session.getUserInfo());
		projects.setQbeExactMatch(true);
		projects.setQbe("NAME", "SKD17P1");
		// range picks the zoom. With 2 the layout has two levels, week first and then M-sized.
		// With 1 the Gantt opens at month.
		return new GRSchedule(projects.getMbo(0), day("2027-03-10"), range);
	}

	static Date day(String date) throws Exception
	{
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}

	static JSONObject layout(int range) throws Exception
	{
		GRSchedule schedule = schedule(range);
		return GResourceHoursViewUIHelper.getLayoutUI(session, new BaseTreeGridMiniAppBean(session), new UIOptions(), new SKDUIInfo(), schedule);
	}

	@Test
	void layoutHasConfiguredColumnsAndWeekOrMonthZoom() throws Exception
	{
		// The columns must include the configured resource fields and must not include
		// WORKLOCATION.
		JSONObject layout = layout(2);
		List<Object> cols = new ArrayList<Object>();
		for(Object col : (JSONArray)layout.get("Cols"))
			cols.add(((JSONObject)col).get("Name"));
		assertTrue(cols.containsAll(List.of("id", "CRAFT", "name", "SHIFTNUM", "CREWWORKGROUP", "RUN")));
		assertFalse(cols.contains("WORKLOCATION"));
		assertEquals("Resource", ((JSONObject)layout.get("Header")).get("name"));
		JSONArray zoom = (JSONArray)layout.get("Zoom");
		assertEquals(2, zoom.size());
		assertEquals("week", ((JSONObject)zoom.get(0)).get("Name"));
		assertEquals("w0", ((JSONObject)zoom.get(0)).get("GanttSize"));
		assertEquals("M", ((JSONObject)zoom.get(1)).get("GanttSize"));
		JSONObject gantt = (JSONObject)((JSONArray)layout.get("RightCols")).get(0);
		assertEquals("week", gantt.get("GanttZoom"));
		assertEquals("03/01/2027 00:00", gantt.get("GanttZoomDate"));
		// A second layout, with range 1, opens the Gantt at month rather than week.
		assertEquals("month", ((JSONObject)((JSONArray)layout(1).get("RightCols")).get(0)).get("GanttZoom"));
	}

	@Test
	void tooltipGivesTheDaysAvailableHoursErrorsShiftAndModifiedAvailability() throws Exception
	{
		GRSchedule schedule = schedule(2);
		// Tooltips are built from loaded resources, so loadResources must run before getTooltip.
		schedule.loadResources("CRAFT", "wonum like 'SKD1%'");
		BaseTreeGridMiniAppBean bean = new BaseTreeGridMiniAppBean(session);
		// On the Tuesday, the tip shows 6:00 available hours with both the schedule window and the
		// craft or skill errors flagged.
		String tuesday = GResourceHoursViewUIHelper.getTooltip(bean, schedule, "SKDL1", day("2027-03-02")).htmlTip;
		assertTrue(tuesday.contains("Available hours: 6:00"), tuesday);
		assertTrue(tuesday.contains("Errors: true (schedule window: true, craft or skill: true)"), tuesday);
		String thursday = GResourceHoursViewUIHelper.getTooltip(bean, schedule, "SKDL1", day("2027-03-04")).htmlTip;
		// The 4:30 is the 8 worked hours of the 08:00-12:00 and 12:30-16:30 periods less 3.5 hours
		// of training, which is also listed.
		assertTrue(thursday.contains("Available hours: 4:30"), thursday);
		assertTrue(thursday.contains("Errors: false (schedule window: false, craft or skill: false)"), thursday);
		assertTrue(thursday.contains("<div>TRAINING: "), thursday);
		assertTrue(thursday.contains("Shift: DAY 08:00 - 16:30"), thursday);
		// An unknown resource id yields null rather than a tip.
		assertNull(GResourceHoursViewUIHelper.getTooltip(bean, schedule, "NOSUCH", day("2027-03-04")));
	}

	@Test
	void parentTooltipGivesTheRowsHoursAndEachShift() throws Exception
	{
		GRSchedule schedule = schedule(2);
		schedule.loadResources("CRAFT", "wonum like 'SKD1%'");
		// The day index selects the STATICSHIFTINFO entry of the resource for that day.
		int thursday = schedule.getWeekUtility().getDayIndex(day("2027-03-04"));
		DataRow row = new DataRow();
		row.put("RESOURCENAME", "Electrician");
		// DAY is a decimal hour count, printed as hours and minutes: 12.25 gives 12:15, since 0.25
		// × 60 = 15.
		row.put("DAY", 12.25);
		Set<JSONObject> shifts = Set.of((JSONObject)((Resource)schedule.getResourceForId("SKDL2")).get("STATICSHIFTINFO" + thursday));
		String tip = GResourceHoursViewUIHelper.getParentTooltip(new BaseTreeGridMiniAppBean(session), schedule, row, shifts).htmlTip;
		assertTrue(tip.contains("<b>Electrician</b>"), tip);
		assertTrue(tip.contains("Available hours: 12:15"), tip);
		// Each shift passed in gets its own line with its name and its start and end times.
		assertTrue(tip.contains("<div>Shift EVE: 15:00 - 23:00</div>"), tip);
	}
}

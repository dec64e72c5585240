/*
 * Checks which resources WMAResourceManager loads for the scheduler sample projects, and the work
 * times and daily values attached to them. schedule builds a GWASchedule for a project name and a
 * start date. load runs the manager with the WHERE filter and then waits for its executor. ids
 * collects each resource's id so that the load order can be compared.
 */
package com.ibm.tivoli.maximo.skd.gworkassign.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.ibm.json.java.JSONArray;
import com.ibm.tivoli.maximo.skd.gworkassign.model.GWASchedule;
import com.ibm.tivoli.maximo.skd.gworkassign.model.Resource;
import com.ibm.tivoli.maximo.skd.util.SchedulerException;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;

/** The resources of the projects of examples/data/scheduler.sql, loaded as the schedule's manager loads them. */
class WMAResourceManagerTest
{
	/**
	 * Limits the work orders taken into account to those numbered SKD1 onward.
	 */
	static final String WHERE = "wonum like 'SKD1%'";

	static GWASchedule schedule(String project, String date) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/scheduler.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote projects = server.getMboSet("SKDPROJECT", server.getSystemUserInfo());
		projects.setQbeExactMatch(true);
		projects.setQbe("NAME", project);
		return new GWASchedule(projects.getMbo(0), new SimpleDateFormat("yyyy-MM-dd").parse(date));
	}

	/** The resources, once the manager's background load of the work times is done. */
	static JSONArray load(GWASchedule schedule, String type) throws Exception
	{
		WMAResourceManager manager = new WMAResourceManager(MXServer.getMXServer());
		JSONArray resources = manager.loadResources(schedule, type, WHERE);
		// Shutting down and then awaiting lets the queued tasks finish before the work times are
		// read. If 30 seconds pass first, the resources are still returned.
		manager.executor.shutdown();
		manager.executor.awaitTermination(30, TimeUnit.SECONDS);
		return resources;
	}

	static List<Object> ids(JSONArray resources)
	{
		List<Object> ids = new ArrayList<Object>();
		for(Object r : resources)
			ids.add(((Resource)r).get("id"));
		return ids;
	}

	@Test
	void craftsOfAssignmentsAndSavedQueriesThenLaborOnProjectShiftsWithWorkTimes() throws Exception
	{
		GWASchedule schedule = schedule("SKD17P1", "2027-03-10");
		JSONArray resources = load(schedule, "CRAFT");
		// Crafts from assignments and saved queries come first, then the labor.
		assertEquals(Arrays.asList("SKDELEC", "SKDMECH", "SKDPAINT", "SKDL1", "SKDL2", "SKDL4"), ids(resources));
		Resource ann = (Resource)resources.get(3);
		// A day's slot in getWorkTimes is its week index × 7 plus its day index. This one is the
		// project start.
		int wednesday = schedule.getWeekUtility().getWeekIndex(schedule.getActualProjectStartEnd().getStart()) * 7
				+ schedule.getWeekUtility().getDayIndex(schedule.getActualProjectStartEnd().getStart());
		// Each day has ten slots, holding start and end hours in pairs, with null where unused.
		// SKDL1 works 8-12 and 12.5-16.5, and SKDL2 works 15-23.
		assertEquals(Arrays.asList(8.0, 12.0, 12.5, 16.5, null, null, null, null, null, null), ann.getWorkTimes().get(wednesday));
		assertEquals(Arrays.asList(15.0, 23.0, null, null, null, null, null, null, null, null),
				((Resource)resources.get(4)).getWorkTimes().get(wednesday));
		// Thursday: 8 hours less 3.5 of training; Tuesday: 8 less a 2-hour mechanic's job before the project starts
		assertEquals(4.5, ann.getDouble("WEEK0_DAY" + (schedule.getWeekUtility().getDayIndex(schedule.getActualProjectStartEnd().getStart()) + 1)));
		// Offsets of +1 and -1 from the start's day index select the neighbouring days in week 0.
		assertEquals(20, ann.getLong("WEEK0_ERRVAL" + (schedule.getWeekUtility().getDayIndex(schedule.getActualProjectStartEnd().getStart()) - 1)));
	}

	@Test
	void aProjectWithoutOrgLoadsCraftsAndLabor() throws Exception
	{
		// A project without an organization still loads crafts and labor, here two crafts and
		// SKDL1.
		assertEquals(Arrays.asList("SKDELEC", "SKDMECH", "SKDL1"), ids(load(schedule("SKD17P4", "2027-03-10"), "CRAFT")));
	}

	@Test
	void crewTypesThenCrews() throws Exception
	{
		JSONArray resources = load(schedule("SKD17P1", "2027-03-10"), "AMCREWT");
		// Crew types are listed before crews, and each crew carries its SHIFTNUM.
		assertEquals(Arrays.asList("SKDCT1", "SKDCR1"), ids(resources));
		assertEquals("DAY", ((Resource)resources.get(1)).get("SHIFTNUM"));
	}

	@Test
	void weeksAfterNewYearGetTheirWorkTimes() throws Exception
	{
		GWASchedule schedule = schedule("SKD17P2", "2027-12-28");
		Resource ann = (Resource)load(schedule, "CRAFT").get(2);
		// The project end falls after the new year, so this checks that the week index past the
		// year boundary still reaches a filled day.
		int lastDay = schedule.getWeekUtility().getWeekIndex(schedule.getActualProjectStartEnd().getEnd()) * 7
				+ schedule.getWeekUtility().getDayIndex(schedule.getActualProjectStartEnd().getEnd());
		assertEquals(8.0, ((JSONArray)ann.getWorkTimes().get(lastDay)).get(0));
	}

	@Test
	void aFailingQueryIsASchedulerError() throws Exception
	{
		GWASchedule schedule = schedule("SKD17P1", "2027-03-10");
		SchedulerException e = assertThrows(SchedulerException.class,
				() -> new WMAResourceManager(MXServer.getMXServer()).loadResources(schedule, "CRAFT", "nosuchcolumn = 1"));
		assertEquals("failedtopopulateresources", e.getErrorKey());
	}
}

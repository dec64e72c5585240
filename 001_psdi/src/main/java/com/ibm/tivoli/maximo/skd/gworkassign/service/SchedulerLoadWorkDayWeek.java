package com.ibm.tivoli.maximo.skd.gworkassign.service;

import com.ibm.json.java.JSONObject;

/**
 * The work times of one resource on one day: dayOfWeek is the day's index in the resource's work times
 * (days from the schedule's first week), jsresource holds bh1..bh10, the start and end hours of up to five
 * work periods of the day.
 */
public class SchedulerLoadWorkDayWeek
{
	public int dayOfWeek;
	public JSONObject jsresource = new JSONObject();
}

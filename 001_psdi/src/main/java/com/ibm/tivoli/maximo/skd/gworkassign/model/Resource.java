package com.ibm.tivoli.maximo.skd.gworkassign.model;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.skd.model.IMXResource;

/**
 * A resource of a work-assignment schedule as a JSON object: its properties (id, TYPE, name, CRAFT, ...), the
 * per-day values of each week (WEEKw_DAYd, WEEKw_ERRVALd, WEEKw_MODAVAILINFOd), the shift of each day of the
 * selected week (STATICSHIFTINFOd) and its work times.
 */
public class Resource extends JSONObject implements IMXResource
{
	private static final long serialVersionUID = 1L;

	public double getDouble(String key)
	{
		Object value = get(key);
		return value instanceof Number ? ((Number)value).doubleValue() : 0;
	}

	public long getLong(String key)
	{
		Object value = get(key);
		return value instanceof Number ? ((Number)value).longValue() : 0;
	}

	public Object getProperty(String key)
	{
		return get(key);
	}

	/** One entry per day from the schedule's first week on, each the day's ten work-time values. */
	public JSONArray getWorkTimes()
	{
		return (JSONArray)get("WORKTIMES");
	}
}

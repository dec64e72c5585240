package com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.gworkassign;

import java.util.Map;

import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.GenericTextResolver;
import com.ibm.tivoli.maximo.skd.model.IMXGanttModel;

import psdi.security.UserInfo;

/**
 * Resolves a shift's values as shift_name (shift_start, shift_end, shift_hours, shift_shiftnum) and a modified
 * availability's as modavail_name (modavail_start, modavail_end, modavail_hours, modavail_reason); either may
 * be null.
 */
public class ShiftTextResolver extends GenericTextResolver
{
	public ShiftTextResolver(JSONObject shift, JSONObject modAvail, IMXGanttModel model, UserInfo userInfo)
	{
		super(model, userInfo);
		putAll("shift_", shift);
		putAll("modavail_", modAvail);
	}

	private void putAll(String prefix, JSONObject values)
	{
		if(values != null)
		{
			for(Map.Entry<String, Object> e : values.entrySet())
				put(prefix + e.getKey(), e.getValue());
		}
	}
}

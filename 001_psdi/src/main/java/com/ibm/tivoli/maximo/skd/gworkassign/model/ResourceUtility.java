package com.ibm.tivoli.maximo.skd.gworkassign.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads what a labor or crew resource's availability is made of: the work periods of its calendar and shift,
 * its modified availability and its assignments, for the days from one date up to another.
 */
public class ResourceUtility
{
	public static LocalDate localDate(Date date)
	{
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** The date and time of a work date and a time of day. */
	public static Date at(Object workdate, Object time)
	{
		return Date.from(((java.sql.Date)workdate).toLocalDate().atTime(((Time)time).toLocalTime())
				.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static double number(Object value)
	{
		return value == null ? 0 : ((Number)value).doubleValue();
	}

	/** The column that names the resource: laborcode for labor, amcrew for a crew. */
	private static String codeColumn(Resource resource)
	{
		return "LABOR".equals(resource.get("TYPE")) ? "laborcode" : "amcrew";
	}

	/** The rows of a query, keyed by upper-case column label. */
	public List<Map<String, Object>> rows(Connection connection, String sql, Object... params) throws SQLException
	{
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		try(PreparedStatement stmt = connection.prepareStatement(sql))
		{
			for(int i = 0; i < params.length; i++)
				stmt.setObject(i + 1, params[i] instanceof Date ? new Timestamp(((Date)params[i]).getTime()) : params[i]);
			try(ResultSet rs = stmt.executeQuery())
			{
				ResultSetMetaData md = rs.getMetaData();
				while(rs.next())
				{
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for(int c = 1; c <= md.getColumnCount(); c++)
						row.put(md.getColumnLabel(c).toUpperCase(), rs.getObject(c));
					rows.add(row);
				}
			}
		}
		return rows;
	}

	public List<Map<String, Object>> workPeriods(Connection connection, Resource resource, Date from, Date to) throws SQLException
	{
		return rows(connection, "select workdate, starttime, endtime, workhours, shiftnum from workperiod where calnum=? and shiftnum=?"
				+ " and orgid=? and workdate>=? and workdate<? order by workdate, starttime",
				resource.get("CALNUM"), resource.get("SHIFTNUM"), resource.get("ORGID"), from, to);
	}

	public List<Map<String, Object>> modAvails(Connection connection, Resource resource, Date from, Date to) throws SQLException
	{
		return rows(connection, "select workdate, starttime, endtime, workhours, reason from modavail where " + codeColumn(resource)
				+ "=? and orgid=? and workdate>=? and workdate<? order by workdate, starttime", resource.get("id"), resource.get("ORGID"), from, to);
	}

	public List<Map<String, Object>> assignments(Connection connection, Resource resource, Date from, Date to) throws SQLException
	{
		return rows(connection, "select wonum, craft, amcrewtype, scheduledate, laborhrs from wmassignment where " + codeColumn(resource)
				+ "=? and orgid=? and scheduledate>=? and scheduledate<? order by scheduledate", resource.get("id"), resource.get("ORGID"), from, to);
	}
}

package com.ibm.tivoli.maximo.graphql;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a GraphQL filter argument into an oslc.where clause. The filter holds one operator object per
 * field, e.g. {"status":{"in":["WAPPR","APPR"]},"actlabcost":{"gt":100}} gives
 * status in ["WAPPR","APPR"] and actlabcost>100. Operators: eq, ne, gt, gte, lt, lte, in.
 */
public class GQQueryMapper
{
	private static final Map<String, String> OPERATORS = new HashMap<String, String>();
	static
	{
		OPERATORS.put("eq", "=");
		OPERATORS.put("ne", "!=");
		OPERATORS.put("gt", ">");
		OPERATORS.put("gte", ">=");
		OPERATORS.put("lt", "<");
		OPERATORS.put("lte", "<=");
		OPERATORS.put("in", " in ");
	}

	/**
	 * extAttrs maps GraphQL field names to the attributes they stand for; other fields are attributes
	 * of the same name.
	 */
	public String getMaxQuery(JSONObject filter, Map<String, String> extAttrs)
	{
		StringBuilder where = new StringBuilder();
		for (Map.Entry<String, Object> field : filter.entrySet())
		{
			if (field.getValue() == null)
				continue;
			for (Map.Entry<String, Object> op : ((JSONObject) field.getValue()).entrySet())
			{
				if (where.length() > 0)
					where.append(" and ");
				where.append(attribute(field.getKey(), extAttrs)).append(OPERATORS.get(op.getKey())).append(literal(op.getValue()));
			}
		}
		return where.toString();
	}

	protected String attribute(String field, Map<String, String> extAttrs)
	{
		return extAttrs != null && extAttrs.containsKey(field) ? extAttrs.get(field) : field;
	}

	private static String literal(Object value)
	{
		if (value instanceof JSONArray)
		{
			StringBuilder list = new StringBuilder("[");
			for (Object item : (JSONArray) value)
				list.append(list.length() > 1 ? "," : "").append(literal(item));
			return list.append(']').toString();
		}
		return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
	}
}

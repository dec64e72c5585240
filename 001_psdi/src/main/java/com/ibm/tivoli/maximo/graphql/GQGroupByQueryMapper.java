package com.ibm.tivoli.maximo.graphql;

import com.ibm.json.java.JSONObject;

import java.util.Map;

/**
 * Turns a GraphQL gbFilter argument into a gbfilter clause on the groups: like GQQueryMapper, with the
 * aggregate fields named as in gbcols, e.g. {"count":{"gt":1},"sum_actlabcost":{"gte":100}} gives
 * count.*>1 and sum.actlabcost>=100.
 */
public class GQGroupByQueryMapper extends GQQueryMapper
{
	public String getMaxQuery(JSONObject filter)
	{
		return getMaxQuery(filter, null);
	}

	protected String attribute(String field, Map<String, String> extAttrs)
	{
		if (field.equals("count"))
			return "count.*";
		if (field.startsWith("max_") || field.startsWith("min_") || field.startsWith("avg_") || field.startsWith("sum_"))
			return field.replaceFirst("_", ".");
		return field;
	}
}

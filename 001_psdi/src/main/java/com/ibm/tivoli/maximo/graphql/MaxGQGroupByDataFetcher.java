/*
 * Answers a GraphQL group-by field by turning its arguments and selected subfields into OSLC
 * aggregation query parameters, then running an aggregation over the object structure's
 * collection. The filter, ordering and group filter arguments become oslc.where, gbsortby and
 * gbfilter, and the leaf subfields become gbcols. The request is resolved through
 * LocalURIResolver, and AggregationHandler produces a JSON array from the resolved MboSet. That
 * array is stored in the current IntegrationContext property "gqldata", which other fetchers on
 * the same context share, while the method itself returns an empty array. mapToJSON and listToJSON
 * convert GraphQL argument maps into JSON for the query mappers.
 */
package com.ibm.tivoli.maximo.graphql;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.oslc.OslcUtils;
import com.ibm.tivoli.maximo.oslc.provider.AggregationHandler;
import com.ibm.tivoli.maximo.oslc.provider.LocalURIGenerator;
import com.ibm.tivoli.maximo.oslc.provider.LocalURIResolver;
import com.ibm.tivoli.maximo.oslc.provider.OslcRequest;

import graphql.language.Field;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.DataFetchingFieldSelectionSet;
import graphql.schema.GraphQLFieldDefinition;
import graphql.schema.SelectedField;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import psdi.iface.mic.IntegrationContext;
import psdi.iface.mos.ConversionUtil;
import psdi.iface.mos.MosDetailInfo;
import psdi.iface.mos.MosInfo;
import psdi.iface.mos.ObjectStructureCache;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;

public class MaxGQGroupByDataFetcher implements DataFetcher{

	/**
	 * osName names the object structure whose primary object is aggregated, and queryName is the
	 * result key used when the field carries no alias.
	 */
	private String osName = null;
	private String queryName = null;
	public MaxGQGroupByDataFetcher (String osName, String queryName)
	{
		super();
		this.osName = osName;
		this.queryName = queryName;
	}
	
	@Override
	public Object get(DataFetchingEnvironment environment) throws Exception {
		
		UserInfo processUserInfo = IntegrationContext.getCurrentContext().getProcessUserInfo();

		Map<String, List<String>> headers = new HashMap<String, List<String>>();

		Map<String, String[]> queryParams = new HashMap<String, String[]>();
		
		String[] leanParam = {"1"};
		
		// Every request is sent with lean=1.
		queryParams.put("lean", leanParam);
		
		String httpMethod = "GET";

		List<String> resPath = new ArrayList<String>();
		LocalURIGenerator lg = new LocalURIGenerator();
        resPath.add("os");
        
        List<Field> fldList = environment.getMergedField().getFields();
        
        // Only the first merged field's alias is used; it is null when the query is not aliased.
        String queryNameAlias = fldList.get(0).getAlias();
        
        
        MosInfo mosInfo = ObjectStructureCache.getInstance().getMosInfo(osName);
        String oPropIdName= null;
        
        oPropIdName = MXServer.getMXServer().getMaximoDD().getMboSetInfo((mosInfo.getPrimaryMosDetailInfo().getObjectName())).getUniqueIDName();
        
        // resPath becomes ["os", lowercase structure name], and the resolver later receives only
        // the part after "os".
        resPath.add(osName.toLowerCase());
		
		Long id = null;
		int limit = 0;
		int offset=0;
		Map<String,Object> map = environment.getArguments();
		
		if(map!=null)
		{
			for(Entry<String, Object> entry : map.entrySet()) {
				if(entry.getKey().equals("filter"))
				{
					@SuppressWarnings("unchecked")
					Map<String,Object> jsonData = (Map<String,Object>)entry.getValue();
					JSONObject	reqWhere =mapToJSON(jsonData);
					GQQueryMapper qmapper = new GQQueryMapper();
					// The filter argument is mapped with the primary object's graph query
					// attributes into an oslc.where clause.
					queryParams.put("oslc.where", new String[]{qmapper.getMaxQuery(reqWhere, mosInfo.getPrimaryMosDetailInfo().getGraphQueryExtAttr())});
				}else if(entry.getKey().equals("gbOrderBy")){
					@SuppressWarnings("unchecked")
					Map<String,Object> jsonData = (Map<String,Object>)entry.getValue();
					String attr = (String)jsonData.get("field");
					String order = (String)jsonData.get("order");
					// A null order or "asc" in any case gives "+"; any other value gives "-". For
					// example, {field: "sum_linecost", order: "desc"} yields gbsortby
					// "-sum.linecost", and {field: "count"} yields "+count.*".
					if(order!=null && !order.equalsIgnoreCase("asc"))
							order = "-";
					else
						order="+";
					if(attr.startsWith("max_") || attr.startsWith("min_") || attr.startsWith("avg_") || attr.startsWith("sum_"))
					{
						// Only the first underscore becomes a dot, so "max_line_cost" turns into
						// "max.line_cost".
						attr = attr.replaceFirst("_", ".");
					}
					else if(attr.equals("count"))
					{
						attr = "count.*";
					}
					queryParams.put("gbsortby", new String[]{order+attr});
				}else if(entry.getKey().equals("gbFilter")){
					@SuppressWarnings("unchecked")
					Map<String,Object> jsonData = (Map<String,Object>)entry.getValue();
					JSONObject	reqWhere =mapToJSON(jsonData);
					// The group filter is mapped separately from the row filter and is applied to
					// the grouped results as gbfilter.
					String gbfilter = new GQGroupByQueryMapper().getMaxQuery(reqWhere);
					
					System.out.println("gbfilter===="+gbfilter);
					queryParams.put("gbfilter", new String[]{gbfilter});
				
				}
			    System.out.println(entry.getKey() + "===" + entry.getValue());
			}
		}
		
		DataFetchingFieldSelectionSet selectionSet = environment.getSelectionSet();
		List<SelectedField> immediateSelectedFields = selectionSet.getImmediateFields();
		
		StringBuilder selectFieldBuffer = new StringBuilder();
		
		// The immediate subfields are turned into the comma-separated gbcols list that drives both
		// the grouping and the aggregates.
		createSelectClause(immediateSelectedFields,selectFieldBuffer,mosInfo.getPrimaryMosDetailInfo());
		System.out.println(selectFieldBuffer.toString());
		queryParams.put("gbcols", new String[]{selectFieldBuffer.toString()});
		
		
		OslcRequest oslcRequest = new OslcRequest(headers, queryParams, httpMethod, null, null, resPath, null);
		oslcRequest.setProcessUserInfo(processUserInfo);
		LocalURIResolver res = new LocalURIResolver();
		
		LocalURIResolver.ResolvedResource resolvedResource = res.resolvePath(osName, resPath.subList(1, resPath.size()), oslcRequest);

		JSONArray ja = null;
		
		// A collection is the only result that gets aggregated; otherwise nothing is written to
		// gqldata.
		if(resolvedResource.isCollection())
		{
			MboSetRemote mboSet = resolvedResource.getMboSet();
			
			// The structure's restriction where clause is applied to the set before aggregating,
			// so the aggregates cover only permitted rows.
			OslcUtils.setRestrictWhere(mboSet,mosInfo);
			AggregationHandler ah = (mosInfo==null ? new AggregationHandler(mboSet, oslcRequest) : new AggregationHandler(mboSet, oslcRequest, mosInfo.getIntObjectName()));
			
			ja = (JSONArray)ah.getResponse().getJSONData();
			
			// The first fetcher on this context creates {"data": {key: array}}, and later fetchers
			// add their key to the same "data" object, so two fields with the same key overwrite
			// each other.
			JSONObject data = (JSONObject) IntegrationContext.getCurrentContext().getProperty("gqldata");
			
			System.out.println("thread id "+Thread.currentThread().getId()+"query name "+queryName+" json data "+data);
			if(data==null)
			{
				data = new JSONObject();
				JSONObject query = new JSONObject();
				query.put((queryNameAlias!=null?queryNameAlias:this.queryName), ja);
				data.put("data", query);
				
			
				IntegrationContext.getCurrentContext().setProperty("gqldata", data);
			}
			else
			{
				
				JSONObject query = (JSONObject) data.get("data");
				query.put((queryNameAlias!=null?queryNameAlias:this.queryName), ja);
			}
			
			
			
		}
		
		
		// The aggregated rows are delivered through the gqldata context property, not through this
		// return value.
		return new JSONArray();
	}
	
	/**
	 * Appends each leaf field's aggregation column name to sb, and every field except the last is
	 * followed by a comma. For example, the subfields status, count and year_reportdate give
	 * "status,count.*,year$reportdate". A field that has its own subfields adds no name but still
	 * adds its separator.
	 */
	private void createSelectClause(List<SelectedField> immediateSelectedFields, StringBuilder sb,MosDetailInfo mosDetailInfo) throws RemoteException
	{
		int i = 0;
		for(SelectedField sField : immediateSelectedFields) {
			
			i++;
			if(sField.getFieldDefinitions()!=null && sField.getFieldDefinitions().size()>0)
			{
				GraphQLFieldDefinition qlFieldDef = sField.getFieldDefinitions().get(0);
				qlFieldDef.getAllDirectivesByName();
			}
			String alias = sField.getAlias();
			String name = sField.getName();
			
			List<SelectedField> childsFields = sField.getSelectionSet().getImmediateFields();
			
			// only leaf fields are added as group by columns
			if(childsFields==null || childsFields.size()<=0)
			{
				if(name.startsWith("max_") || name.startsWith("min_") || name.startsWith("avg_") || name.startsWith("sum_"))
				{
					name = name.replaceFirst("_", ".");
				}
				else if(name.equals("count"))
				{
					name = "count.*";
				}else if(name.startsWith("year_") || name.startsWith("quarter_") || name.startsWith("week_") || name.startsWith("day_") || name.startsWith("month_"))
				{
					// Date-part fields split at the first underscore, so "month_reportdate"
					// becomes "month$reportdate".
					int ind = name.indexOf("_");
					String part2 = name.substring(ind+1);
					String part1 = name.substring(0,ind);
					name = part1+"$"+part2;
					
				}
				
				
				sb.append(name);
			}
			
			if(i < immediateSelectedFields.size())
				sb.append(",");
		
		}
	}
	
	/**
	 * Converts a GraphQL argument map recursively into a JSONObject, returning null for a null
	 * map. Nested lists and maps are converted in turn, and Date values become strings through
	 * ConversionUtil.
	 */
	private static JSONObject mapToJSON(Map<String,Object> map)
	{
		if(map==null)
			return null;
		JSONObject jo = new JSONObject();
		
		for(Entry<String, Object> entry : map.entrySet()) {
			Object val = entry.getValue();
			if(val instanceof List)
				val = listToJSON((List)val);
			else if(val instanceof Map)
				val = mapToJSON((Map)val);
			else if(val instanceof Date)
				 val = ConversionUtil.dateToString((Date) val);
				 
			jo.put(entry.getKey(), val);
		}
		
		return jo;
	}
	/**
	 * Performs the same conversion as mapToJSON for each list element, keeping the element order.
	 */
	private static JSONArray listToJSON(List<Object> list)
	{
		JSONArray ja = new JSONArray();
		
		for(Object obj : list)
		{
			Object val = obj;
			if(val instanceof List)
				val = listToJSON((List)val);
			else if(val instanceof Map)
				val = mapToJSON((Map)val);
			else if(val instanceof Date)
				 val = ConversionUtil.dateToString((Date) val);
			ja.add(val);
		}
		return ja;
	}

}

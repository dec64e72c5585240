// Stand-in of the host framework's REST layer: the group-by query of a collection, run as one SQL query
// on H2. gbcols names the grouped attributes (year$attr, quarter$, month$, week$, day$ for date parts)
// and the aggregates (count.*, sum.attr, avg., min., max.); oslc.where narrows the rows and gbfilter the
// groups (terms such as status in ["A","B"] and actlabcost>=100, joined by "and"); gbsortby orders them
// (+col or -col, comma-separated). Each group is a JSON object keyed by its columns, "count.*" as count
// and "." and "$" as "_".
package com.ibm.tivoli.maximo.oslc.provider;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import psdi.iface.mos.ConversionUtil;
import psdi.mbo.MboSetInfo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Builds one SQL select from gbcols, where each entry becomes an expression through expression and
 * attribute (which reject any attribute that is missing or not persistent) and each non-aggregate
 * entry is also grouped by. The set's own where, oslc.where and gbfilter are joined by "and";
 * terms turns each filter into ? placeholders and appends their values to params in the order the
 * SQL reads them. Each result value is named by its position, so this relies on every row keeping
 * the select's column order.
 */
public class AggregationHandler
{
    private static final Pattern TERM = Pattern.compile("\\s*([\\w.$*]+)\\s*(>=|<=|!=|=|>|<|\\s+in\\s+)\\s*(\"[^\"]*\"|\\[[^\\]]*\\]|[^\\s\\]]+)\\s*(and\\s+|$)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern LIST_VALUE = Pattern.compile("\\s*(\"[^\"]*\"|[^,\\s]+)\\s*,?");
    private static final List<String> AGGREGATES = Arrays.asList("count", "sum", "avg", "min", "max");
    private static final List<String> DATE_PARTS = Arrays.asList("year", "quarter", "month", "week", "day");

    private final MboSetRemote set;
    private final OslcRequest request;

    public AggregationHandler(MboSetRemote set, OslcRequest request)
    {
        this.set = set;
        this.request = request;
    }

    /** The object structure's name is not needed: the set is already of its primary object. */
    public AggregationHandler(MboSetRemote set, OslcRequest request, String intObjectName)
    {
        this(set, request);
    }

    public OslcResourceResponse getResponse() throws MXException, RemoteException
    {
        MboSetInfo info = set.getMboSetInfo();
        List<String> names = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        List<String> groupBy = new ArrayList<>();
        for (String col : request.getQueryParam("gbcols").split(","))
        {
            col = col.trim();
            if (col.isEmpty())
                continue;
            String expr = expression(col, info);
            if (!isAggregate(col))
                groupBy.add(expr);
            columns.add(expr + " as c" + columns.size());
            names.add(col.equals("count.*") ? "count" : col.replace('.', '_').replace('$', '_'));
        }
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select " + String.join(", ", columns) + " from " + info.getEntityName() + " where 1=1");
        if (set.getWhere() != null && !set.getWhere().isBlank())
            sql.append(" and (").append(set.getWhere()).append(')');
        if (request.getQueryParam("oslc.where") != null)
            sql.append(" and ").append(terms(request.getQueryParam("oslc.where"), info, params));
        if (!groupBy.isEmpty())
            sql.append(" group by ").append(String.join(", ", groupBy));
        if (request.getQueryParam("gbfilter") != null)
            sql.append(" having ").append(terms(request.getQueryParam("gbfilter"), info, params));
        if (request.getQueryParam("gbsortby") != null)
        {
            List<String> order = new ArrayList<>();
            for (String col : request.getQueryParam("gbsortby").split(","))
            {
                col = col.trim();
                boolean signed = col.startsWith("-") || col.startsWith("+");
                order.add(expression(signed ? col.substring(1) : col, info) + (col.startsWith("-") ? " desc" : ""));
            }
            sql.append(" order by ").append(String.join(", ", order));
        }
        JSONArray groups = new JSONArray();
        for (Map<String, Object> row : MXServer.getMXServer().query(sql.toString(), params.toArray()))
        {
            JSONObject group = new JSONObject();
            int i = 0;
            for (Object value : row.values())
                group.put(names.get(i++), json(value));
            groups.add(group);
        }
        return new OslcResourceResponse(groups);
    }

    private static boolean isAggregate(String col)
    {
        int dot = col.indexOf('.');
        return dot > 0 && AGGREGATES.contains(col.substring(0, dot).toLowerCase());
    }

    private static String expression(String col, MboSetInfo info) throws MXException
    {
        if (col.equals("count.*"))
            return "count(*)";
        int dot = col.indexOf('.');
        if (isAggregate(col))
            return col.substring(0, dot) + "(" + attribute(col.substring(dot + 1), info) + ")";
        int dollar = col.indexOf('$');
        if (dollar > 0 && DATE_PARTS.contains(col.substring(0, dollar).toLowerCase()))
            return "extract(" + col.substring(0, dollar) + " from " + attribute(col.substring(dollar + 1), info) + ")";
        return attribute(col, info);
    }

    private static String attribute(String name, MboSetInfo info) throws MXException
    {
        MboValueInfo attr = info.getMboValueInfo(name);
        if (attr == null || !attr.isPersistent())
            throw new MXApplicationException("oslc", "invalidattr", new Object[] { name, info.getObjectName() });
        return attr.getAttributeName();
    }

    /** The terms as SQL, their values added to params. */
    private static String terms(String text, MboSetInfo info, List<Object> params) throws MXException
    {
        if (text.isBlank())
            return "1=1";
        StringBuilder sql = new StringBuilder("(");
        Matcher m = TERM.matcher(text);
        for (int at = 0; at < text.length(); at = m.end())
        {
            m.region(at, text.length());
            if (!m.lookingAt())
                throw new MXApplicationException("oslc", "invalidquery", new Object[] { text });
            sql.append(at == 0 ? "" : " and ").append(expression(m.group(1), info));
            String op = m.group(2).trim();
            if (op.equalsIgnoreCase("in"))
            {
                List<String> marks = new ArrayList<>();
                Matcher v = LIST_VALUE.matcher(m.group(3).substring(1, m.group(3).length() - 1));
                while (v.find())
                {
                    params.add(value(v.group(1), text));
                    marks.add("?");
                }
                sql.append(" in (").append(String.join(",", marks)).append(')');
            }
            else
            {
                sql.append(op.equals("!=") ? "<>" : op).append('?');
                params.add(value(m.group(3), text));
            }
        }
        return sql.append(')').toString();
    }

    private static Object value(String token, String text) throws MXException
    {
        if (token.startsWith("\""))
            return token.substring(1, token.length() - 1);
        try
        {
            return new BigDecimal(token);
        }
        catch (NumberFormatException e)
        {
            throw new MXApplicationException("oslc", "invalidquery", new Object[] { text }, e);
        }
    }

    /** Whole numbers as Long, others as Double, dates as ISO text. */
    private static Object json(Object value)
    {
        if (value instanceof Integer || value instanceof Long || value instanceof Short)
            return ((Number) value).longValue();
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        if (value instanceof Date)
            return ConversionUtil.dateToString((Date) value);
        return value;
    }
}

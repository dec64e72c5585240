/*
 * Builds a graph query from a search type, a search filter and a list of return keys, posts it to
 * the space/graph endpoint of the KITT client, and reshapes the answer. Callers pick a type
 * through search() or a shortcut such as instance(), set return keys through rtrn(), and then call
 * list, page, get, count, exists or a get_* helper. The search and rtrn sub-builders are created
 * on first use and kept on this builder, so their settings carry over between calls. When a return
 * key ends in "_data", list() asks the graph for the matching "_key" field instead;
 * __get_from_datastore then groups the hits per datastore, __query_datastore fetches them (series
 * as a protobuf DataFrame, other stores as JSON), and the data is written back into each result
 * under its "_data" name.
 */
package com.ibm.research.kitt.sdk.mas;

import com.ibm.research.kitt.sdk.mas.TimeSeries.DataFrame;
import com.ibm.research.kitt.sdk.mas.TimeSeries.DateTimeFmt;
import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeries;
import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeriesBuilder;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T is the concrete builder type; this object is cast to T when it is handed to the Search and
 * Rtrn sub-builders.
 */
public class KITT_Query_Builder<T extends KITT_Query_Builder> {

    static public final String COPYRIGHT = "\n\n" +
            "Licensed Materials - Property of Example Corp\n" +
            "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
            "(C) Copyright Example Corp. 2021 All Rights Reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private final static Logger logger = LoggerFactory.getLogger(KITT_Query_Builder.class);

    /**
     * RTRN_ALL is also the return list for non-series datastore queries when no field list can be
     * taken from a filter.
     */
    public final static List<String> RTRN_ALL    = Collections.singletonList("ALL");
    public final static List<String> RTRN_ID     = Collections.singletonList("id");
    public final static List<String> RTRN_COUNT  = Collections.singletonList("COUNT");
    public final static List<String> RTRN_EXISTS = Collections.singletonList("HEAD");

    /**
     * Headers for series datastore requests only: the body is sent as JSON and the reply is
     * expected as protobuf bytes, which DataFrame.fromProtoBuf decodes.
     */
    private final static HashMap<String, String> __proto_headers = new HashMap<String, String>(2) {{
        put("Content-Type", "application/json");
        put("Accept", "application/protobuf");
    }};

    protected final KITT api;

    public KITT_Query_Builder(@NotNull KITT api) {
        this.api = api;
    }

    /**
     * Both stay null until search() or rtrn() is first called; the query methods test for null
     * before using them.
     */
    protected KITT_Query_Builder_Search search = null;
    protected KITT_Query_Builder_Rtrn rtrn     = null;

    /**
     * The first call fixes the type and later calls must pass the same one, so instance() followed
     * by concept() throws "Type already set to instances". The same Search object is returned each
     * time, so filters added through it accumulate.
     */
    public KITT_Query_Builder_Search search(@NonNull @NotNull String type) {
        if (search == null)
            search = new KITT_Query_Builder_Search((T) this, type);
        if (!type.equals(search.type))
            throw new IllegalStateException("Type already set to " + search.type);
        return search;
    }

    public KITT_Query_Builder_Rtrn rtrn() {
        if (rtrn == null)
            rtrn = new KITT_Query_Builder_Rtrn((T) this);
        return rtrn;
    }

    /**
     * Each shortcut passes the plural type name that becomes the top-level key of the request
     * body.
     */
    public KITT_Query_Builder_Search concept() {
        return search("concepts");
    }

    public KITT_Query_Builder_Search instance() {
        return search("instances");
    }

    public KITT_Query_Builder_Search creftype() {
        return search("creftypes");
    }

    public KITT_Query_Builder_Search ireftype() {
        return search("ireftypes");
    }

    public KITT_Query_Builder_Search creference() {
        return search("creferences");
    }

    public KITT_Query_Builder_Search ireference() {
        return search("ireferences");
    }

    public KITT_Query_Builder_Search namespace() {
        return search("namespaces");
    }

    public KITT_Query_Builder_Search query() {
        return search("queries");
    }

    public KITT_Query_Builder_Search queue() {
        return search("queues");
    }

    public KITT_Query_Builder_Search keys() {
        return search("keys");
    }

    /**
     * Passes limit -1 and page 0 to list(int, int), which hands them to post_paginated unchanged.
     */
    public JsonArray list() {
        return list(-1, 0);
    }

    /**
     * The totals are read from api.lastResponse, so they describe the request list() has just
     * sent; a missing header leaves its total at 0, and only the first header value is parsed.
     */
    public JsonObject page(int limit, int page) {
        JsonObject result = new JsonObject();
        JsonArray res = list(limit, page);
        int totalCount = 0;
        int totalPages = 0;
        // Header names are case-insensitive in HTTP, and servers may send them as X-Total_size.
        for (Map.Entry<String, List<String>> h : api.lastResponse.headers.entrySet()) {
            if ("x-total_size".equalsIgnoreCase(h.getKey())) totalCount = Integer.parseInt(h.getValue().get(0));
            if ("x-total_pages".equalsIgnoreCase(h.getKey())) totalPages = Integer.parseInt(h.getValue().get(0));
        }
        result.put("totalCount", totalCount);
        result.put("totalPages", totalPages);
        result.put("result", res);

        return result;
    }

    public JsonArray list(int limit, int page) {
        // With no return keys set, the query asks for id by default; the type has no default and
        // must be set first.
        if (rtrn == null || rtrn.rtrn.isEmpty()) rtrn().id();
        if (search == null || search.type == null) throw new IllegalStateException("Set query type first");

        // In case _data is provided in order to read from a relevant datastore, the _data key is saved and refer from here onwards as key_data.
        HashMap<String, Object> toCollect = new HashMap<>();
        // Each "_data" return entry is rewritten in place to its "_key" form, while the original
        // entry text is kept in toCollect as the later datastore filter. For example the JSON
        // entry {"key":"series_data","timefmt":...} becomes "series_key" and its JSON text is
        // stored. Only the instances type may use "_data" keys.
        for (int i = 0; i < rtrn.rtrn.size(); i++) {
            String r = rtrn.rtrn.get(i);
            JsonObject rj = null;
            try {rj = new JsonObject(r);} catch (Exception ignored) {}
            if ((r != null && r.endsWith("_data")) || (rj != null && rj.getString("key").endsWith("_data"))) {
                if (!search.type.equals("instances")) throw new IllegalStateException("Wrong type");
                // We need to convert the key (xx_data) to a replacement key (xx_key) so the backend will return a relevant value.
                if (rj != null)
                    rtrn.rtrn.set(i, rj.getString("key").replace("_data", "_key"));
                else
                    rtrn.rtrn.set(i, r.replace("_data", "_key"));

                // Series filters are stored under "<search id>_series_key" so each result can
                // later find its own filter by elementID. With ids ["a","b"] and the single return
                // key "series_data", both "a_series_key" and "b_series_key" map to "series_data";
                // with several return keys, the search id at the same index as the return entry is
                // used.
                if (rtrn.rtrn.get(i).equals("series_key")) {
                    JsonArray ids = search.search.getJsonArray("id");
                    if (rtrn.rtrn.size() == 1)
                        for (int j = 0; j < ids.size(); j++)
                            toCollect.put(search.search.getJsonArray("id").getString(j) + "_" + rtrn.rtrn.get(i), r);
                    else
                        toCollect.put(search.search.getJsonArray("id").getString(i) + "_" + rtrn.rtrn.get(i), r);
                } else if (rtrn.rtrn.get(i).equals("maximo_key")) {
                    // A maximo_key request needs the "maximo_config.apikey" entry in the client
                    // headers; the check happens before anything is sent.
                    if (!api.__headers.containsKey("maximo_config.apikey"))
                        throw new IllegalStateException("maximo api key is missing from headers");
                    toCollect.put(rtrn.rtrn.get(i), r);
                } else
                    toCollect.put(rtrn.rtrn.get(i), r);
            }
        }

        // Body shape: {type: {"search": filter, "return": keys}}, plus "sort" when a sort order
        // was set on the search builder.
        JsonObject body = new JsonObject().put(search.type, new JsonObject().put("search", search.search).put("return", rtrn.rtrn));

        if (search.sortBy != null) {
            body.getJsonObject(search.type).put("sort", search.sortBy);
        }

        JsonArray res = api.post_paginated(
                String.format("/space/%s/graph/%s", api.spaceID, api.graphID),
                body, limit, page);

        // Only runs when at least one "_data" key was rewritten above; otherwise the graph results
        // are returned as they are.
        if (!toCollect.isEmpty())
            // If we previously replaced some _data keys with _key keys we need to query the datastores and inject retrieved data to the results.
            res = __get_from_datastore(res, toCollect);

        return res;
    }

    /**
     * Scans each result for fields ending in "_key" whose value is a map with an "id", and groups
     * them by store name, mapping each datastore id to a pair of the result object and its parsed
     * filter. The stores are then queried one by one, and their data is merged back into the same
     * result objects.
     */
    private JsonArray __get_from_datastore(JsonArray results, HashMap<String, Object> toCollect) {
        Map<String, HashMap<String, Object[]>> key_and_filters = new HashMap<>();
        for (Object r : results) {
            if (r instanceof JsonObject) {
                for (Map.Entry<String, ?> entry : ((JsonObject) r).getMap().entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    JsonObject filter;
                    String series_k = null;
                    // The elementID lookup only runs when the field name itself is not in
                    // toCollect, so series_k stays null whenever the plain key matched, and the
                    // filter is then taken from that key's entry.
                    if (k.endsWith("_key") && (v instanceof Map) && ((Map) v).containsKey("id") &&
                            (toCollect.containsKey(k) || toCollect.containsKey(series_k = ((Map)v).get("elementID") + "_series_key"))) {
                        try {
                            // A plain return key is not JSON, so filter stays null, which means the
                            // store is queried without a filter.
                            filter = series_k != null ? new JsonObject(toCollect.get(series_k).toString())
                                    : new JsonObject(toCollect.get(k).toString());
                        } catch (Exception ignored) {
                            filter = null;
                        }

                        // The store name is the field name with "_key" removed, e.g. "series_key"
                        // gives "series".
                        String store = k.replace("_key", "");
                        // The inner map is keyed by datastore id, so two results pointing at the
                        // same id keep only the later pair.
                        key_and_filters.putIfAbsent(store, new HashMap<>(results.size()));
                        key_and_filters.get(store).put(((Map) v).get("id").toString(), new Object[]{r, filter});
                    }
                }
            }
        }

        // When no result carries a matching key, the method returns null, and list() returns that
        // null in place of the graph results.
        if (key_and_filters.isEmpty())
            return null;

        for (Map.Entry<String, HashMap<String, Object[]>> entry : key_and_filters.entrySet()) {
            String datastore = entry.getKey();
            HashMap<String, Object[]> kv = entry.getValue();
            JsonArray datastore_res = __query_datastore(datastore, kv);
            if (datastore_res != null) {
                for (int i = 0; i < datastore_res.size(); i++) {
                    JsonObject d = datastore_res.getJsonObject(i);
                    if (d != null && d.containsKey("id")) {
                        String key = d.getString("id");
                        // A datastore may return an id in another form, so a miss is retried with
                        // the id encoded as URL-safe base64 without padding before the row is
                        // skipped with a warning.
                        JsonObject re = kv.containsKey(key) ? (JsonObject) kv.get(key)[0] : null;
                        if (re == null) {
                            key = new String(Base64.getUrlEncoder().withoutPadding().encode(key.getBytes()));
                            if (!kv.containsKey(key)) {
                                logger.warn("__get_from_datastore(): data is null for key: " + d.getString("id"));
                                continue;
                            }
                            re = (JsonObject) kv.get(key)[0];
                        }
                        // Series rows carry times, values and tz, which are put together as one
                        // object; rows from other stores supply a single "data" value.
                        if (datastore.equals("series")) {
                            if (d.containsKey("times") && d.containsKey("values"))
                                re.put(datastore + "_data", new JsonObject().put("times", d.getValue("times"))
                                        .put("values", d.getValue("values")).put("tz", d.getString("tz")));
                        } else {
                            re.put(datastore + "_data", d.getValue("data"));
                        }
                        // The "_key" field is removed so the caller sees only the "_data" field it
                        // asked for.
                        if (re.containsKey(datastore + "_key")) re.remove(datastore + "_key");
                    }
                }
            }
        }

        return results;
    }

    @SneakyThrows
    private JsonArray __query_datastore(String datastore, Map<String, Object[]> key_and_filters) {
        try {
            if (datastore.equals("series")) {
                // Filter choice for series: one entry uses its own filter. Several entries whose
                // non-null filters share one text collapse to that single filter and one request
                // for all ids; otherwise there is one request per entry. For example, filters F, F
                // and null give one request with F for all three ids.
                JsonObject[] filt = new JsonObject[1];
                if (key_and_filters.size() > 1) {
                    HashSet<String> fs = new HashSet<>(key_and_filters.size());
                    filt = new JsonObject[key_and_filters.size()];
                    Object[] filt_ = key_and_filters.values().toArray();
                    for (int i = 0; i < filt.length; i++) {
                        filt[i] = (JsonObject) ((Object[]) filt_[i])[1];
                        if (filt[i] != null) fs.add(filt[i].toString());
                    }
                    if (fs.size() == 1) {
                        filt = new JsonObject[1];
                        filt[0] = new JsonObject(fs.iterator().next());
                    }
                } else if (key_and_filters.size() == 1) filt[0] = (JsonObject) ((Object[]) key_and_filters.values().toArray()[0])[1];

                // ids and the filter array built from values() are paired by index, since both
                // come from the same unmodified HashMap and follow its iteration order.
                Object[] ids = key_and_filters.keySet().toArray();
                JsonArray result = new JsonArray();
                for (int i = 0; i < filt.length; i++) {
                    // Each request's return entry starts as {"mode":"ProtoBuf"} and takes in the
                    // filter's fields; a "timefmt" field among them sets how the DataFrame rows
                    // are converted.
                    JsonObject rt = new JsonObject("{\"mode\": \"ProtoBuf\"}");
                    List<Object> rtrn = null;
                    if (filt[i] != null) rtrn = Collections.singletonList(rt.mergeIn(filt[i]));
                    else rtrn = Collections.singletonList(rt);

                    System.out.println("Series store query " + ids[i]);

                    // With one shared filter, all ids go in a single request; otherwise each
                    // request carries only the id paired with its filter.
                    Response r = api.sendRequest(KITT.HttpMethod.POST,
                            "/space/" + api.spaceID + "/graph/" + api.graphID + "/" + datastore,
                            new JsonObject().put("search",
                                    new JsonObject().put("id", filt.length == 1 ? ids : Collections.singletonList(ids[i]))
                            ).put("return", rtrn), null, __proto_headers);

                    // An empty reply is logged at debug level when api.debug is above 0, raised as
                    // an IOException when api.throw_error is set, and otherwise returns null.
                    // @SneakyThrows lets the checked exception escape without a throws clause.
                    if (r.content == null || r.content.isEmpty()) {
                        String message = String.format("__query_datastore(): Error: %d : %s", r.status_code, r.content);
                        if (api.debug > 0) logger.debug(message);
                        if (api.throw_error) throw new IOException(message);
                        return null;
                    }
                    System.out.println("Series store response b64 " + Base64.getEncoder().withoutPadding().encodeToString(r.getBytes()));
                    DataFrame resDF = DataFrame.fromProtoBuf(r.getBytes());
                    System.out.println("Series store decoded");
                    JsonArray res = new JsonArray(resDF.toArrList(rt.containsKey("timefmt") ? DateTimeFmt.valueOf(rt.getString("timefmt")) : null));
                    // Rows from all per-filter requests are appended to one array, in request
                    // order.
                    for (int j = 0; j < res.size(); j++) result.add(res.getJsonObject(j));
                }
                return result;
            } else {
                List<Object> rtrn = null;
                // For maximo the fields of the first filter, minus "key", become the return list.
                // For example {"key":"maximo_data","status":1,"site":2} asks for
                // ["status","site"]. The "key" field is removed from the stored filter object
                // itself.
                if (datastore.equals("maximo")) {
                    Object[] filt_ = key_and_filters.values().toArray();
                    JsonObject filt;
                    if (filt_.length >= 1 && filt_[0] instanceof Object[] && (filt = ((JsonObject) ((Object[]) filt_[0])[1])) != null) {
                        filt.remove("key");
                        rtrn = new ArrayList<>(filt.fieldNames());
                    }
                }
                JsonObject body = new JsonObject().put("search",
                        new JsonObject().put("id", key_and_filters.keySet().toArray())
                ).put("return", rtrn != null ? rtrn : RTRN_ALL);
                Response r = api.sendRequest(KITT.HttpMethod.POST,
                        "/space/" + api.spaceID + "/graph/" + api.graphID + "/" + datastore, body,null, null);
                if (r.content == null || r.content.isEmpty()) {
                    String message = String.format("__query_datastore(): Error: %d : %s", r.status_code, r.content);
                    if (api.debug > 0) logger.debug(message);
                    if (api.throw_error) throw new IOException(message);
                    return null;
                }
                // A reply that is not a JSON array fails this cast and is handled by the catch
                // below.
                return (JsonArray) r.json();
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            String message = "__query_datastore(): Error: " + e.getMessage();
            if (api.debug > 0) logger.debug(message);
            if (api.throw_error) throw new IOException(message);
            return null;
        }
    }

    /**
     * Every return key must be json_data, either plain or as a JSON entry with that "key";
     * anything else throws before a request is sent. get() then expects exactly one result, whose
     * "json_data" field is renamed to "data".
     */
    public JsonObject get_json_data() {
        for (String r : rtrn.rtrn) {
            JsonObject rob = null;
            try {rob = new JsonObject(r);} catch (Exception ignored) {}
            if (r.equals("json_data") || (rob != null && rob.getString("key", null).equals("json_data")))
                continue;
            throw new IllegalStateException("get_json_data() is only compatible with json_data");
        }

        JsonObject dat = get();
        if (dat != null && dat.containsKey("json_data")) {
            dat.put("data", dat.getValue("json_data"));
            dat.remove("json_data");
            return dat;
        }
        return null;
    }

    public JsonObject get_file_data() {
        for (String r : rtrn.rtrn) {
            JsonObject rob = null;
            try {rob = new JsonObject(r);} catch (Exception ignored) {}
            if (r.equals("file_data") || (rob != null && rob.getString("key", null).equals("file_data")))
                continue;
            throw new IllegalStateException("get_file_data() is only compatible with file_data");
        }

        JsonObject dat = get();
        if (dat != null && dat.containsKey("file_data")) {
            dat.put("data", dat.getValue("file_data"));
            dat.remove("file_data");
            return dat;
        }
        return null;
    }

    /**
     * Builds a TimeSeries from the tz, times and values that __get_from_datastore stored under
     * "series_data"; a missing field is passed to the builder as null.
     */
    public TimeSeries<?> get_series_ts() {
        for (String r : rtrn.rtrn) {
            JsonObject rob = null;
            try {rob = new JsonObject(r);} catch (Exception ignored) {}
            if (r.equals("series_data") || (rob != null && rob.getString("key", null).equals("series_data")))
                continue;
            throw new IllegalStateException("get_series_ts() is only compatible with series_data");
        }

        JsonObject dat = get();
        if (dat != null && dat.containsKey("series_data")) {
            JsonObject ts_json = dat.getJsonObject("series_data");
            return new TimeSeriesBuilder()
                    .tz(ts_json.getString("tz", null))
                    .times(ts_json.getJsonArray("times", null))
                    .values(ts_json.getJsonArray("values", null)).build();
        }
        return null;
    }

    /**
     * Same check as get_series_ts(), but returns the single result with "series_data" renamed to
     * "data" instead of building a TimeSeries.
     */
    public JsonObject get_series_json() {
        for (String r : rtrn.rtrn) {
            JsonObject rob = null;
            try {rob = new JsonObject(r);} catch (Exception ignored) {}
            if (r.equals("series_data") || (rob != null && rob.getString("key", null).equals("series_data")))
                continue;
            throw new IllegalStateException("get_series_ts() is only compatible with series_data");
        }

        JsonObject dat = get();
        if (dat != null && dat.containsKey("series_data")) {
            dat.put("data", dat.getValue("series_data"));
            dat.remove("series_data");
            return dat;
        }
        return null;
    }

    public String get_series_csv() {
        return get_series_csv(null);
    }

    public String get_series_csv(@Nullable String timefmt) {
        for (String r : rtrn.rtrn) {
            JsonObject rob = null;
            try {rob = new JsonObject(r);} catch (Exception ignored) {}
            if (r.equals("series_data") || (rob != null && rob.getString("key", null).equals("series_data")))
                continue;
            throw new IllegalStateException("get_series_ts() is only compatible with series_data");
        }

        JsonObject dat = get();
        if (dat != null && dat.containsKey("series_data")) {
            JsonObject ts_json = dat.getJsonObject("series_data");
            TimeSeries<?> ts = new TimeSeriesBuilder()
                    .tz(ts_json.getString("tz", null))
                    .times(ts_json.getJsonArray("times", null))
                    .values(ts_json.getJsonArray("values", null)).build();
            // The timefmt text is turned into a DateTimeFmt with valueOf and passed to toCsv.
            return new DataFrame(ts).toCsv(DateTimeFmt.valueOf(timefmt));
        }
        return null;
    }

    /**
     * Same pattern as get_json_data(), for "maximo_data"; list() also requires the API key header
     * for this key.
     */
    public JsonObject get_maximo_data() {
        for (String r : rtrn.rtrn) {
            JsonObject rob = null;
            try {rob = new JsonObject(r);} catch (Exception ignored) {}
            if (r.equals("maximo_data") || (rob != null && rob.getString("key", null).equals("maximo_data")))
                continue;
            throw new IllegalStateException("get_maximo_data() is only compatible with maximo_data");
        }

        JsonObject dat = get();
        if (dat != null && dat.containsKey("maximo_data")) {
            dat.put("data", dat.getValue("maximo_data"));
            dat.remove("maximo_data");
            return dat;
        }
        return null;
    }

    /**
     * With no return keys set, all fields are requested. The result is null unless exactly one row
     * comes back, so a search matching several items yields null.
     */
    public JsonObject get() {
        if (rtrn == null || rtrn.rtrn.isEmpty()) rtrn().all();
        JsonArray res = list();

        if (res == null || res.size() != 1)
            return null;

        return res.getJsonObject(0);
    }

    public List<String> list_ids() {
        return list_ids(-1, 0);
    }

    /**
     * Requests id through rtrn().id(); with limit -1 the page argument is ignored and list() is
     * used.
     */
    public List<String> list_ids(int limit, int page) {
        rtrn().id();
        JsonArray res = (limit == -1) ? list() : list(limit, page);

        if (res == null) return null;
        return res.stream().map(e -> ((JsonObject) e).getString("id")).collect(Collectors.toList());
    }

    public List<String> list_k(String key) {
        return list_k(key, -1, 0);
    }

    /**
     * Adds the key to the return list, then maps each row to that key's value as a string.
     */
    public List<String> list_k(String key, int limit, int page) {
        rtrn().add(key);
        JsonArray res = list(limit, page);

        if (res == null) return null;
        return res.stream().map(e -> ((JsonObject) e).getString(key)).collect(Collectors.toList());
    }

    /**
     * Returns 0 when the reply is null or not exactly one row, or when that row has no "count"
     * field.
     */
    public int count() {
        if (search == null || search.type == null) throw new IllegalStateException("count(): Set query type first");
        rtrn().count();
        JsonArray res = list();
        if (res == null || res.size() != 1) return 0;
        return res.getJsonObject(0).getInteger("count", 0);
    }

    /**
     * Sends the request directly rather than through post_paginated, so success is judged by the
     * HTTP status alone: 200 means true. Any other status is thrown as an IOException when
     * api.throw_error is set, and otherwise gives false.
     */
    @SneakyThrows
    public boolean exists() {
        if (search == null || search.type == null) throw new IllegalStateException("exists(): Set query type first");
        rtrn().exists();
        Response r = api.sendRequest(KITT.HttpMethod.POST, String.format("/space/%s/graph/%s", api.spaceID, api.graphID),
                new JsonObject().put(search.type, new JsonObject().put("search", search.search).put("return", rtrn.rtrn)), null, null);

        if (r.status_code != 200) {
            String message = String.format("graph_list(): Error: %d : %s", r.status_code, r.content);
            if (api.debug > 0) logger.debug(message);
            if (api.throw_error) throw new IOException(message);
        }

        return r.status_code == 200;
    }
}

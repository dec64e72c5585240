// Stand-in: one graph of the knowledge-graph server stand-in (KnowledgeGraphServer), held in memory.
// Not the real server: it keeps what the SDK sends and answers from that.
package stubs.servers;

import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFrameColCatPB;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFrameColNumPB;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFramePB;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.ElementType;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class KgGraph {

    /** The model sections the SDK sends, in upload order. */
    public static final List<String> SECTIONS = Arrays.asList("concepts", "creftypes", "ireftypes", "instances",
            "creferences", "ireferences", "queries", "keys", "jobs");

    public final String id;
    public JsonObject p = new JsonObject();
    public JsonObject options = new JsonObject();
    /** section -> element key (id, or src|a|tgt for references) -> element as sent, merged on update */
    public final Map<String, Map<String, JsonObject>> sections = new LinkedHashMap<>();
    /** store name (series, file, json, ...) -> key id -> {id, elementID, elementType, data}; series data are DataFramePB bytes */
    public final Map<String, Map<String, JsonObject>> stores = new LinkedHashMap<>();

    public KgGraph(String id) {
        this.id = id;
        for (String s : SECTIONS) sections.put(s, new LinkedHashMap<>());
    }

    public static String key(String section, JsonObject e) {
        return section.endsWith("references") ? e.getString("src") + "|" + e.getString("a") + "|" + e.getString("tgt") : e.getString("id");
    }

    public Map<String, JsonObject> store(String name) {
        return stores.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Takes a model (or graph update): properties, options and elements; "delete":true removes an element. */
    public void merge(JsonObject body, boolean merge) {
        if (body.getValue("p") instanceof JsonObject) p.mergeIn(body.getJsonObject("p"), true);
        if (body.getValue("options") instanceof JsonObject) options.mergeIn(body.getJsonObject("options"), true);
        for (String s : SECTIONS)
            if (body.getValue(s) instanceof JsonArray)
                for (Object o : body.getJsonArray(s)) {
                    JsonObject e = (JsonObject) o;
                    Map<String, JsonObject> m = sections.get(s);
                    String k = key(s, e);
                    if (e.getBoolean("delete", false)) m.remove(k);
                    else if (merge && m.containsKey(k)) m.get(k).mergeIn(e, true);
                    else m.put(k, e.copy());
                }
    }

    /** The element summary a graph search returns: id, properties, options and the count per section. */
    public JsonObject describe() {
        JsonObject d = new JsonObject().put("id", id).put("p", p.copy()).put("options", options.copy());
        sections.forEach((s, m) -> d.put(s, m.size()));
        return d;
    }

    /** id and its ancestors along "c" in the given section (concepts for instances, reftypes for references). */
    public TreeSet<String> ancestors(String section, Object ids) {
        TreeSet<String> seen = new TreeSet<>();
        List<Object> todo = new ArrayList<>(ids instanceof JsonArray ? ((JsonArray) ids).getList() : Collections.singletonList(ids));
        while (!todo.isEmpty()) {
            Object id = todo.remove(todo.size() - 1);
            if (id == null || !seen.add(id.toString())) continue;
            JsonObject e = sections.get(section).get(id.toString());
            Object c = e == null ? null : e.getValue("c");
            if (c instanceof JsonArray) todo.addAll(((JsonArray) c).getList());
            else if (c != null) todo.add(c);
        }
        return seen;
    }

    // Series store: each key holds one column as a one-column DataFramePB.

    private static final class Series {
        String id, elementID, tz;
        ElementType type;
        boolean numeric;
        final TreeMap<Long, Object> pts = new TreeMap<>();
    }

    private static List<Series> decode(DataFramePB df) {
        List<Series> cols = new ArrayList<>();
        for (DataFrameColNumPB c : df.getNumcolumnsList())
            cols.add(column(df, c.getLabel(), c.getElementID(), c.getElementType(), true, c.getValuesList()));
        for (DataFrameColCatPB c : df.getCatcolumnsList())
            cols.add(column(df, c.getLabel(), c.getElementID(), c.getElementType(), false, c.getValuesList()));
        return cols;
    }

    private static Series column(DataFramePB df, String id, String elementID, ElementType type, boolean numeric, List<?> values) {
        Series s = new Series();
        s.id = id; s.elementID = elementID; s.type = type; s.numeric = numeric; s.tz = df.getTimezone();
        for (int i = 0; i < df.getTimesCount() && i < values.size(); i++) s.pts.put(df.getTimes(i), values.get(i));
        return s;
    }

    @SuppressWarnings("unchecked")
    private static DataFramePB encode(String label, List<Series> cols, List<Long> times) {
        DataFramePB.Builder b = DataFramePB.newBuilder().setLabel(label).addAllTimes(times)
                .setTimezone(cols.isEmpty() ? "UTC" : cols.get(0).tz);
        for (Series s : cols) {
            List<Object> v = new ArrayList<>();
            for (Long t : times) v.add(s.pts.getOrDefault(t, s.numeric ? Double.NaN : ""));
            if (s.numeric)
                b.addNumcolumns(DataFrameColNumPB.newBuilder().setLabel(s.id).setElementID(s.elementID).setElementType(s.type).addAllValues((List<Double>) (List<?>) v));
            else
                b.addCatcolumns(DataFrameColCatPB.newBuilder().setLabel(s.id).setElementID(s.elementID).setElementType(s.type).addAllValues((List<String>) (List<?>) v));
        }
        return b.build();
    }

    /** Stores every column of the frame under its label; with update the new points join the stored ones. */
    public void putSeries(DataFramePB df, boolean update) throws Exception {
        Map<String, JsonObject> store = store("series");
        for (Series s : decode(df)) {
            JsonObject old = store.get(s.id);
            if (update && old != null) {
                Series o = decode(DataFramePB.parseFrom(old.getBinary("data"))).get(0);
                o.pts.putAll(s.pts);
                s.pts.putAll(o.pts);
            }
            store.put(s.id, new JsonObject().put("id", s.id).put("elementID", s.elementID).put("elementType", s.type.name())
                    .put("data", encode(s.id, Collections.singletonList(s), new ArrayList<>(s.pts.keySet())).toByteArray()));
        }
    }

    /**
     * The stored series of the given ids as one frame on the union of their times, cut to
     * [tsBegin, tsEnd], ordered by tsOrder and cut to limit; null when none of the ids is stored.
     */
    public DataFramePB getSeries(List<String> ids, JsonObject filter) throws Exception {
        List<Series> cols = new ArrayList<>();
        TreeSet<Long> times = new TreeSet<>();
        long from = filter.containsKey("tsBegin") ? Instant.parse(filter.getString("tsBegin")).toEpochMilli() : Long.MIN_VALUE;
        long to = filter.containsKey("tsEnd") ? Instant.parse(filter.getString("tsEnd")).toEpochMilli() : Long.MAX_VALUE;
        for (String id : ids) {
            JsonObject e = store("series").get(id);
            if (e == null) continue;
            Series s = decode(DataFramePB.parseFrom(e.getBinary("data"))).get(0);
            NavigableMap<Long, Object> cut = s.pts.subMap(from, true, to, true);
            times.addAll(cut.keySet());
            cols.add(s);
        }
        if (cols.isEmpty()) return null;
        List<Long> t = new ArrayList<>("DESC".equals(filter.getString("tsOrder")) ? times.descendingSet() : times);
        int limit = filter.getInteger("limit", t.size());
        return encode(ids.size() == 1 ? ids.get(0) : id, cols, t.subList(0, Math.min(limit, t.size())));
    }
}

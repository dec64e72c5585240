/*
 * Stand-in part of the knowledge-graph server (not the real server): answers the reasoning
 * queries the SDK's reasoning builder sends by walking the stored graph, and leases jobs from a
 * queue. Written from the SDK's callers only.
 *
 * A search step key reads "var=+<type{min,max}<#id| FILTER| ...": instance steps bind instances
 * whose `a` is the type or one of its sub-concepts ("*" = any), reference steps follow ireferences
 * of the type or a sub-type (inverse between '<'), min..max hops. '+' steps are created when not
 * found. Returns are "var.field", "mapto=var.field" and "groupby~entry"; a "$COUNT" segment of a
 * mapto path counts the distinct rest.
 */
package stubs.servers;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KgReasoner {

    private static final Pattern MULTI = Pattern.compile("(.*)\\{(\\d+),(\\d+)}");
    private static final Pattern VAR_FIELD = Pattern.compile("\\$(\\w+)\\.(\\w+)");

    private final KgGraph g;
    private final Map<String, JsonObject> instances;
    private final Map<String, List<JsonObject>> out = new HashMap<>(), in = new HashMap<>();
    private final Map<String, JsonObject> created = new HashMap<>();
    private Map<String, String> params = Map.of();

    public KgReasoner(KgGraph g) {
        this.g = g;
        this.instances = g.sections.get("instances");
        for (JsonObject r : g.sections.get("ireferences").values()) {
            out.computeIfAbsent(r.getString("src"), k -> new ArrayList<>()).add(r);
            in.computeIfAbsent(r.getString("tgt"), k -> new ArrayList<>()).add(r);
        }
    }

    /** One parsed search step. */
    private static final class Step {
        String var, type, id;
        boolean create, inverse;
        int min = 1, max = 1;
        final List<String> filters = new ArrayList<>();
        final JsonObject childs;

        Step(String key, JsonObject childs) {
            this.childs = childs == null ? new JsonObject() : childs;
            String[] parts = key.split("\\| ");
            for (int i = 1; i < parts.length; i++) filters.add(parts[i].trim());
            String head = parts[0];
            int eq = head.indexOf('=');
            if (eq >= 0) { var = head.substring(0, eq); head = head.substring(eq + 1); }
            if (head.startsWith("+")) { create = true; head = head.substring(1); }
            int hash = head.indexOf('#');
            if (hash >= 0) { id = head.substring(hash + 1); head = head.substring(0, hash); }
            if (head.length() > 1 && head.startsWith("<") && head.endsWith("<")) {
                inverse = true;
                head = head.substring(1, head.length() - 1);
            }
            Matcher m = MULTI.matcher(head);
            if (m.matches()) { head = m.group(1); min = Integer.parseInt(m.group(2)); max = Integer.parseInt(m.group(3)); }
            type = head;
        }
    }

    /** An element bound to a variable, with the path of types and ids that reached it. */
    private record Bound(JsonObject el, String pathA, String pathId) { }

    /** Variable bindings of one way the pattern matches, plus the elements it needs created. */
    private static final class Match {
        final Map<String, Bound> vars = new LinkedHashMap<>();
        final List<JsonObject[]> creates = new ArrayList<>();
    }

    private static List<Match> cross(List<Match> a, List<Match> b) {
        List<Match> res = new ArrayList<>();
        for (Match x : a)
            for (Match y : b) {
                Match m = new Match();
                m.vars.putAll(x.vars); m.vars.putAll(y.vars);
                m.creates.addAll(x.creates); m.creates.addAll(y.creates);
                res.add(m);
            }
        return res;
    }

    private static List<Step> steps(JsonObject tree) {
        List<Step> res = new ArrayList<>();
        if (tree != null) tree.forEach(e -> res.add(new Step(e.getKey(), (JsonObject) e.getValue())));
        return res;
    }

    /**
     * POST .../reasoning runs the query sent and answers one page (limit, page); GET
     * .../reasoning/{id} runs the stored query, its parameters restricting variables to ids.
     */
    static KnowledgeGraphServer.Reply reasoning(KgGraph g, String method, String queryId, JsonObject body, Map<String, String> par) {
        if (method.equals("GET")) {
            JsonObject q = g.sections.get("queries").get(queryId);
            return q == null ? new KnowledgeGraphServer.Reply(204, null) : new KnowledgeGraphServer.Reply(200, new KgReasoner(g).run(q, par));
        }
        List<Object> rows = new KgReasoner(g).run(body, Map.of()).getList();
        int limit = Integer.parseInt(par.getOrDefault("limit", "-1")), page = Integer.parseInt(par.getOrDefault("page", "0"));
        if (limit > 0) rows = rows.subList(Math.min(rows.size(), page * limit), Math.min(rows.size(), (page + 1) * limit));
        return new KnowledgeGraphServer.Reply(200, new JsonArray(new ArrayList<>(rows)));
    }

    /**
     * Runs a query {search, return, set}; params restrict variables to ids (or id patterns).
     */
    public JsonArray run(JsonObject query, Map<String, String> params) {
        this.params = params;
        List<Step> roots = steps(query.getJsonObject("search"));
        if (roots.isEmpty()) return new JsonArray();
        List<Match> ms = List.of(new Match());
        for (Step s : roots) {
            List<Match> found = new ArrayList<>();
            for (JsonObject el : instances.values()) found.addAll(instance(s, el, a(el), el.getString("id")));
            ms = cross(ms, found);
        }
        for (Match m : ms)
            for (JsonObject[] c : m.creates) {
                instances.putIfAbsent(c[0].getString("id"), c[0]);
                g.sections.get("ireferences").putIfAbsent(c[1].getString("src") + "|" + c[1].getString("a") + "|" + c[1].getString("tgt"), c[1]);
            }
        JsonObject set = query.getJsonObject("set", new JsonObject());
        for (String k : set.fieldNames()) {
            int dot = k.indexOf('.');
            Set<JsonObject> done = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Match m : ms) {
                Bound b = m.vars.get(k.substring(0, dot));
                if (b != null && done.add(b.el())) put(b.el(), Arrays.asList(k.substring(dot + 1).split("/")), set.getValue(k));
            }
        }
        return render(ms, query.getJsonArray("return"));
    }

    private static String a(JsonObject el) {
        Object a = el.getValue("a");
        return a instanceof JsonArray && ((JsonArray) a).size() == 1 ? ((JsonArray) a).getString(0) : String.valueOf(a);
    }

    /** true if type is want or one of its descendants in the given section (concepts or ireftypes). */
    private boolean isA(Object type, String want, String section) {
        return want.equals("*") || g.ancestors(section, type).contains(want);
    }

    private static boolean passes(JsonObject el, List<String> filters) {
        return filters.stream().allMatch(f -> KnowledgeGraphServer.filter(el, f));
    }

    private List<Match> instance(Step s, JsonObject el, String pathA, String pathId) {
        String id = el.getString("id");
        String only = s.var == null ? null : params.get(s.var);
        if (!isA(el.getValue("a"), s.type, "concepts") || (s.id != null && !s.id.equals(id))
                || (only != null && !only.equals(id) && !id.matches(only)) || !passes(el, s.filters))
            return List.of();
        Match base = new Match();
        if (s.var != null) base.vars.put(s.var, new Bound(el, pathA, pathId));
        List<Match> res = List.of(base);
        for (Step r : steps(s.childs)) {
            if (res.isEmpty()) break;
            res = cross(res, reference(r, el, pathA, pathId));
        }
        return res;
    }

    /** Each instance step under a reference step is a branch of its own; all branches must match. */
    private List<Match> reference(Step r, JsonObject from, String pathA, String pathId) {
        List<Match> res = List.of(new Match());
        for (Step c : steps(r.childs)) {
            List<Match> branch = new ArrayList<>();
            walk(r, c, from, 0, new HashSet<>(Set.of(from.getString("id"))), pathA, pathId, null, branch);
            if (branch.isEmpty() && c.create) branch.add(create(r, c, from, pathA, pathId));
            res = cross(res, branch);
        }
        return res;
    }

    private void walk(Step r, Step c, JsonObject node, int hops, Set<String> seen, String pathA, String pathId,
                      JsonObject ref, List<Match> acc) {
        if (hops >= r.min)
            for (Match m : instance(c, node, pathA, pathId)) {
                if (r.var != null && ref != null) m.vars.put(r.var, new Bound(ref, pathA, pathId));
                acc.add(m);
            }
        if (hops >= r.max) return;
        for (JsonObject e : (r.inverse ? in : out).getOrDefault(node.getString("id"), List.of())) {
            JsonObject next = instances.get(e.getString(r.inverse ? "src" : "tgt"));
            if (next == null || !isA(e.getValue("a"), r.type, "ireftypes") || !passes(e, r.filters)
                    || !seen.add(next.getString("id")))
                continue;
            String ra = ">" + e.getString("a") + ">";
            walk(r, c, next, hops + 1, seen, pathA + ra + a(next), pathId + ra + next.getString("id"), e, acc);
            seen.remove(next.getString("id"));
        }
    }

    private Match create(Step r, Step c, JsonObject from, String pathA, String pathId) {
        String id = from.getString("id") + "_" + c.type.replaceAll("\\W", "_");
        JsonObject ins = created.computeIfAbsent(id, k -> new JsonObject().put("id", k).put("a", c.type));
        String src = r.inverse ? id : from.getString("id"), tgt = r.inverse ? from.getString("id") : id;
        JsonObject ref = new JsonObject().put("src", src).put("a", r.type).put("tgt", tgt);
        Match m = new Match();
        m.creates.add(new JsonObject[]{ins, ref});
        String ra = ">" + r.type + ">";
        if (c.var != null) m.vars.put(c.var, new Bound(ins, pathA + ra + c.type, pathId + ra + id));
        if (r.var != null) m.vars.put(r.var, new Bound(ref, pathA, pathId));
        return m;
    }

    // ---- return ----

    private static Object field(Bound b, String stmt) {
        return switch (stmt) {
            case "PATH_a" -> b.pathA();
            case "PATH_id" -> b.pathId();
            default -> KnowledgeGraphServer.path(b.el(), stmt);
        };
    }

    /** Replaces every "$var.field" by its value in this match. */
    private static String resolve(String s, Match m) {
        Matcher mm = VAR_FIELD.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (mm.find()) {
            Bound b = m.vars.get(mm.group(1));
            Object v = b == null ? null : field(b, mm.group(2));
            mm.appendReplacement(sb, Matcher.quoteReplacement(v == null ? mm.group() : v.toString()));
        }
        return mm.appendTail(sb).toString();
    }

    private JsonArray render(List<Match> ms, JsonArray rtrn) {
        List<String> entries = new ArrayList<>();
        if (rtrn == null || rtrn.isEmpty()) entries.add("ALL");
        else rtrn.forEach(e -> entries.add(String.valueOf(e)));
        boolean grouped = entries.stream().anyMatch(e -> e.contains("~"));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<JsonObject, Set<String>> counts = new IdentityHashMap<>();
        for (Match m : ms) {
            JsonObject row = new JsonObject();
            for (String e : entries) {
                int t = e.indexOf('~');
                // bare entries of a grouped return only name the fields the groups use
                if (grouped && t < 0) continue;
                if (t >= 0) row = rows.computeIfAbsent(resolve(e.substring(0, t), m), k -> new JsonObject());
                String r = e.substring(t + 1);
                if (r.equals("ALL")) {
                    for (Map.Entry<String, Bound> v : m.vars.entrySet()) row.put(v.getKey(), v.getValue().el().copy());
                    continue;
                }
                int eq = r.indexOf('=');
                String src = r.substring(eq + 1);
                int dot = src.indexOf('.');
                Bound b = dot < 0 ? null : m.vars.get(src.substring(0, dot));
                if (b == null) continue;
                String stmt = src.substring(dot + 1);
                List<String> path = new ArrayList<>();
                if (eq < 0) {
                    path.add(src.substring(0, dot));
                    path.addAll(Arrays.asList(stmt.split("/")));
                } else
                    for (String seg : r.substring(0, eq).split("/")) path.add(resolve(seg, m));
                put(row, path, field(b, stmt), counts);
            }
            if (!grouped) rows.putIfAbsent(row.encode(), row);
        }
        return new JsonArray(new ArrayList<>(rows.values()));
    }

    private static void put(JsonObject node, List<String> path, Object v) {
        for (int i = 0; i < path.size() - 1; i++) {
            if (!(node.getValue(path.get(i)) instanceof JsonObject)) node.put(path.get(i), new JsonObject());
            node = node.getJsonObject(path.get(i));
        }
        if (v == null) node.remove(path.get(path.size() - 1));
        else node.put(path.get(path.size() - 1), v);
    }

    /**
     * Puts v at path; of several values for one field of a group the longest stays (e.g. the
     * longest path), a "$COUNT" segment counts the distinct rests.
     */
    private static void put(JsonObject node, List<String> path, Object v, Map<JsonObject, Set<String>> counts) {
        for (int i = 0; i < path.size(); i++) {
            String s = path.get(i);
            if (s.equals("$COUNT")) {
                Set<String> seen = counts.computeIfAbsent(node, k -> new HashSet<>());
                seen.add(String.join("/", path.subList(i + 1, path.size())) + "=" + v);
                node.put("$COUNT", seen.size());
                return;
            }
            if (i == path.size() - 1) {
                if (!node.containsKey(s) || String.valueOf(v).length() > String.valueOf(node.getValue(s)).length()) node.put(s, v);
                return;
            }
            if (!(node.getValue(s) instanceof JsonObject)) node.put(s, new JsonObject());
            node = node.getJsonObject(s);
        }
    }

    // ---- jobs ----

    /**
     * Leases the first free job of the queues searched ({search:{queueID:[..]}, lease:{workerID,
     * leasetime}}): a job without status, or one whose lease ran out.
     */
    public static JsonArray lease(KgGraph g, JsonObject req) {
        List<?> queues = req.getJsonObject("search", new JsonObject()).getJsonArray("queueID", new JsonArray()).getList();
        JsonObject lease = req.getJsonObject("lease", new JsonObject());
        long now = System.currentTimeMillis();
        for (JsonObject job : g.sections.get("jobs").values()) {
            boolean free = !job.containsKey("status")
                    || "running".equals(job.getString("status")) && job.getLong("leased_until", 0L) < now;
            if (free && queues.contains(job.getString("queueID"))) {
                job.put("worker", lease.getString("workerID")).put("status", "running")
                        .put("leased_until", now + 1000L * lease.getInteger("leasetime", 3600));
                return new JsonArray().add(job.copy());
            }
        }
        return new JsonArray();
    }
}

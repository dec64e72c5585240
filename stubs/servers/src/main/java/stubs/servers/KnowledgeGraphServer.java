// Stand-in of the knowledge-graph REST server that the SDK in 002_mas talks to (base <url>/api/v3).
// Not the real server: it keeps users, groups, spaces, templates, graphs, their elements and data
// stores in memory and answers the SDK's calls from what was stored. Listens on 127.0.0.1 only.
// Usage: KnowledgeGraphServer <port> [<admin user> <admin password>]   (default admin / admin)
package stubs.servers;

import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFramePB;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KnowledgeGraphServer {

    public static final String BASE = "/api/v3";
    /** Lifetime of a login token in ms. */
    public static final long TOKEN_LIFETIME = 3600_000L;

    /** A space: its settings (id, quotas), templates by id and graphs by id. */
    public static class Space {
        public final JsonObject info = new JsonObject();
        public final Map<String, JsonObject> templates = new LinkedHashMap<>();
        public final Map<String, KgGraph> graphs = new LinkedHashMap<>();
    }

    /** An answer: status, body (JsonObject, JsonArray, byte[] or null) and extra headers. */
    public static class Reply {
        final int status;
        final Object body;
        final Map<String, String> headers = new HashMap<>();

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> usergroups = new LinkedHashMap<>();
    public final Map<String, Space> spaces = new LinkedHashMap<>();
    private final String adminUsr;
    private final String adminPwd;
    private HttpServer http;

    public KnowledgeGraphServer(String adminUsr, String adminPwd) {
        this.adminUsr = adminUsr;
        this.adminPwd = adminPwd;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static KnowledgeGraphServer start(int port, String adminUsr, String adminPwd) throws IOException {
        KnowledgeGraphServer kg = new KnowledgeGraphServer(adminUsr, adminPwd);
        kg.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        kg.http.createContext(BASE, kg::handle);
        kg.http.start();
        return kg;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        KnowledgeGraphServer kg = start(Integer.parseInt(args[0]), args.length > 2 ? args[1] : "admin", args.length > 2 ? args[2] : "admin");
        System.out.println("knowledge-graph server stand-in listening on " + kg.url() + BASE);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(BASE.length()),
                    params(ex.getRequestURI().getRawQuery()), ex.getRequestBody().readAllBytes(),
                    ex.getRequestHeaders().getFirst("Authorization"));
        } catch (Exception e) {
            r = new Reply(e instanceof IllegalArgumentException || e instanceof io.vertx.core.json.DecodeException ? 400 : 500,
                    new JsonObject().put("message", String.valueOf(e.getMessage())));
        }
        byte[] out = r.body == null ? new byte[0] : r.body instanceof byte[] ? (byte[]) r.body : r.body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.body instanceof byte[] ? "application/protobuf" : "application/json");
        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        String enc = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (out.length > 0 && enc != null && enc.contains("gzip")) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bo)) {
                gz.write(out);
            }
            out = bo.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> m = new HashMap<>();
        if (query != null)
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) m.put(kv.substring(0, i), kv.substring(i + 1));
            }
        return m;
    }

    private static JsonObject json(byte[] in) {
        return in.length == 0 ? new JsonObject() : new JsonObject(new String(in, StandardCharsets.UTF_8));
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Reply status(boolean found) {
        return new Reply(found ? 200 : 204, null);
    }

    protected Reply route(String method, String path, Map<String, String> par, byte[] in, String auth) throws Exception {
        boolean update = !"false".equals(par.get("update")), merge = !"false".equals(par.get("merge"));
        if (path.equals("/user/login")) return login(json(in));
        if (path.equals("/status")) return ok(new JsonObject().put("status", "UP").put("spaces", spaces.size()));
        if (auth == null || !auth.startsWith("Bearer ") || user(auth.substring(7)) == null)
            return new Reply(401, new JsonObject().put("message", "not authenticated"));

        String[] s = path.split("/");
        if (path.equals("/user")) {
            if (method.equals("PUT")) {
                JsonObject body = json(in);
                put(usergroups, body.getJsonArray("usergroups", new JsonArray()), merge);
                put(users, body.getJsonArray("users", new JsonArray()), merge);
                return ok(new JsonObject());
            }
            JsonObject body = json(in);
            return body.containsKey("users") ? answer(null, "users", users, body.getJsonObject("users"), par)
                    : answer(null, "usergroups", usergroups, body.getJsonObject("usergroups", new JsonObject()), par);
        }
        if (s.length < 2 || !s[1].equals("space")) return new Reply(404, new JsonObject().put("message", "no route " + path));
        if (s.length == 2) {
            JsonArray l = new JsonArray();
            spaces.values().forEach(sp -> l.add(sp.info.copy()));
            return ok(l);
        }
        Space sp = spaces.get(s[2]);
        if (s.length == 3) switch (method) {
            case "PUT":
                if (sp != null && !update) return new Reply(409, null);
                if (sp == null) spaces.put(s[2], sp = new Space());
                sp.info.mergeIn(json(in)).put("id", s[2]);
                return ok(sp.info);
            case "DELETE":
                return status(spaces.remove(s[2]) != null);
            default:
                if (sp == null) return status(false);
                JsonObject d = sp.info.copy().put("graphs", new JsonArray(new ArrayList<>(sp.graphs.keySet())));
                return ok(d.put("templates", new JsonArray(new ArrayList<>(sp.templates.keySet()))));
        }
        if (sp == null) return status(false);
        if (s[3].equals("template")) {
            if (!method.equals("PUT")) return answer(null, "templates", sp.templates, json(in), par);
            JsonArray ts = new JsonArray(new String(in, StandardCharsets.UTF_8));
            for (Object t : ts)
                if (!update && sp.templates.containsKey(((JsonObject) t).getString("id"))) return new Reply(409, null);
            put(sp.templates, ts, merge);
            return ok(new JsonObject());
        }
        if (!s[3].equals("graph")) return new Reply(404, new JsonObject().put("message", "no route " + path));
        if (s.length == 4) {
            Map<String, JsonObject> view = new LinkedHashMap<>();
            sp.graphs.forEach((k, g) -> view.put(k, g.describe()));
            Reply r = answer(null, "graphs", view, json(in), par);
            sp.graphs.keySet().retainAll(view.keySet());
            return r;
        }
        KgGraph g = sp.graphs.get(s[4]);
        if (s.length == 5 && method.equals("PUT")) {
            JsonObject body = json(in);
            if (g != null && !update) return new Reply(409, null);
            if (g == null) sp.graphs.put(s[4], g = new KgGraph(s[4]));
            for (Object t : body.getJsonArray("before", new JsonArray()))
                if (sp.templates.containsKey(t.toString())) g.merge(sp.templates.get(t.toString()), merge);
            g.merge(body, merge);
            return ok(new JsonObject());
        }
        if (g == null) return status(false);
        if (s.length >= 6 && s[5].equals("reasoning")) return KgReasoner.reasoning(g, method, s.length > 6 ? s[6] : null, json(in), par);
        if (s.length == 5) {
            JsonObject body = json(in);
            String type = body.fieldNames().iterator().next();
            if (type.equals("jobs") && body.getJsonObject(type).containsKey("lease")) return ok(KgReasoner.lease(g, body.getJsonObject(type)));
            Map<String, JsonObject> section = g.sections.getOrDefault(type, new LinkedHashMap<>());
            return answer(g, type, section, body.getJsonObject(type), par);
        }
        return s.length == 6 ? store(g, s[5], method, in, update) : new Reply(404, new JsonObject().put("message", "no route " + path));
    }

    private static void put(Map<String, JsonObject> into, JsonArray items, boolean merge) {
        for (Object o : items) {
            JsonObject e = (JsonObject) o;
            if (merge && into.containsKey(e.getString("id"))) into.get(e.getString("id")).mergeIn(e, true);
            else into.put(e.getString("id"), e.copy());
        }
    }

    // Login: a token signed with the admin password, valid for TOKEN_LIFETIME.

    private Reply login(JsonObject body) throws Exception {
        String usr = body.getString("id"), pwd = body.getString("pwd");
        JsonObject u = users.get(usr);
        boolean known = (adminUsr.equals(usr) && adminPwd.equals(pwd))
                || (u != null && pwd != null && pwd.equals(u.getJsonObject("p", new JsonObject()).getValue("pwd:" + pwd)));
        if (!known) return new Reply(401, new JsonObject().put("message", "wrong user or password"));
        long etime = System.currentTimeMillis() + TOKEN_LIFETIME;
        String claim = usr + "|" + etime;
        return ok(new JsonObject().put("token", Base64.getUrlEncoder().withoutPadding().encodeToString(claim.getBytes(StandardCharsets.UTF_8)) + "." + sign(claim)).put("etime", etime));
    }

    private String sign(String claim) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(adminPwd.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(claim.getBytes(StandardCharsets.UTF_8)));
    }

    /** The user a valid, unexpired token names, else null. */
    private String user(String token) throws Exception {
        int dot = token.indexOf('.');
        if (dot < 0) return null;
        String claim = new String(Base64.getUrlDecoder().decode(token.substring(0, dot)), StandardCharsets.UTF_8);
        int bar = claim.lastIndexOf('|');
        if (bar < 0 || !sign(claim).equals(token.substring(dot + 1)) || Long.parseLong(claim.substring(bar + 1)) < System.currentTimeMillis())
            return null;
        return claim.substring(0, bar);
    }

    // Searches: {search, return, sort, delete} over users, groups, templates, graphs, elements or a store.

    /**
     * Answers a search over items: HEAD gives 200/204, delete removes the hits, COUNT gives
     * [{count}], else the page (limit/page) of the hits projected on the return fields, with the
     * x-total_size and x-total_pages headers.
     */
    protected Reply answer(KgGraph g, String type, Map<String, JsonObject> items, JsonObject q, Map<String, String> par) {
        JsonObject search = q.getJsonObject("search", new JsonObject());
        List<Object> rtrn = q.getJsonArray("return", new JsonArray().add("id")).getList();
        List<String> hits = new ArrayList<>();
        items.forEach((k, e) -> {
            if (matches(g, type, e, search)) hits.add(k);
        });
        String sort = q.getString("sort");
        if (sort != null) {
            String key = sort.substring(sort.indexOf('(') + 1, sort.length() - 1);
            hits.sort(Comparator.comparing(k -> String.valueOf(path(items.get(k), key))));
            if (sort.startsWith("DESC")) Collections.reverse(hits);
        }
        if (q.getBoolean("delete", false)) {
            hits.forEach(items::remove);
            return status(!hits.isEmpty());
        }
        if (rtrn.contains("HEAD")) return status(!hits.isEmpty());
        if (rtrn.contains("COUNT")) return ok(new JsonArray().add(new JsonObject().put("count", hits.size())));
        int limit = Integer.parseInt(par.getOrDefault("limit", "-1")), page = Integer.parseInt(par.getOrDefault("page", "0"));
        if (limit < 1) limit = Math.max(hits.size(), 1);
        JsonArray out = new JsonArray();
        for (int i = page * limit; i < Math.min(hits.size(), (page + 1) * limit); i++)
            out.add(project(g, type, items.get(hits.get(i)), rtrn));
        Reply r = ok(out);
        r.headers.put("x-total_size", String.valueOf(hits.size()));
        r.headers.put("x-total_pages", String.valueOf((hits.size() + limit - 1) / limit));
        return r;
    }

    /** The section whose "c" chains give the types of elements in the given section. */
    private static String typeSection(String type) {
        return type.equals("instances") ? "concepts" : type.equals("creferences") ? "creftypes" : type.equals("ireferences") ? "ireftypes" : type;
    }

    private static boolean any(JsonArray wanted, Iterable<String> have) {
        for (String h : have) if (wanted.contains(h)) return true;
        return false;
    }

    private boolean matches(KgGraph g, String type, JsonObject e, JsonObject search) {
        for (String f : search.fieldNames()) {
            Object v = search.getValue(f);
            switch (f) {
                case "id":
                case "src":
                case "tgt":
                    if (!((JsonArray) v).contains(e.getValue(f))) return false;
                    break;
                case "a":
                    if (!any((JsonArray) v, g.ancestors(typeSection(type), e.getValue("a")))) return false;
                    break;
                case "c":
                    if (!e.containsKey("c") || !any((JsonArray) v, g.ancestors(type, e.getValue("c")))) return false;
                    break;
                case "src_concept":
                case "tgt_concept":
                    JsonObject end = g.sections.get("instances").get(e.getString(f.substring(0, 3)));
                    if (end == null || !any((JsonArray) v, g.ancestors("concepts", end.getValue("a")))) return false;
                    break;
                case "in":
                case "out":
                    if (!linked(g, type, e.getString("id"), (JsonObject) v, f.equals("out"))) return false;
                    break;
                case "filter":
                    for (Object flt : (JsonArray) v) if (!filter(e, flt.toString())) return false;
                    break;
                default:
                    if (!(v instanceof JsonArray ? ((JsonArray) v).contains(e.getValue(f)) : String.valueOf(v).equals(String.valueOf(e.getValue(f)))))
                        return false;
            }
        }
        return true;
    }

    /** Whether the element has, for each reftype -> other end given, a reference of that type to (out) or from (in) that end. */
    private static boolean linked(KgGraph g, String type, String id, JsonObject ends, boolean out) {
        Map<String, JsonObject> refs = g.sections.get(type.equals("concepts") ? "creferences" : "ireferences");
        for (String a : ends.fieldNames()) {
            String key = out ? id + "|" + a + "|" + ends.getValue(a) : ends.getValue(a) + "|" + a + "|" + id;
            if (!refs.containsKey(key)) return false;
        }
        return true;
    }

    static Object path(JsonObject e, String key) {
        Object o = e;
        for (String k : key.split("/")) o = o instanceof JsonObject ? ((JsonObject) o).getValue(k) : null;
        return o;
    }

    /** EQ, NEQ, GE, GT, LE, LT, MATCH (k,v), IN(k,[v, ..]), EX(k), NEX(k) on a field path such as p/name. */
    static boolean filter(JsonObject e, String f) {
        int open = f.indexOf('(');
        if (open < 0 || !f.endsWith(")")) throw new IllegalArgumentException("bad filter " + f);
        String op = f.substring(0, open), args = f.substring(open + 1, f.length() - 1);
        int comma = args.indexOf(',');
        String key = comma < 0 ? args : args.substring(0, comma);
        Object v = path(e, key);
        switch (op) {
            case "EX": return v != null;
            case "NEX": return v == null;
            case "EQ": return v != null && String.valueOf(v).equals(args.substring(comma + 1));
            case "NEQ": return v == null || !String.valueOf(v).equals(args.substring(comma + 1));
            case "GE": return v != null && compare(v, args.substring(comma + 1)) >= 0;
            case "GT": return v != null && compare(v, args.substring(comma + 1)) > 0;
            case "LE": return v != null && compare(v, args.substring(comma + 1)) <= 0;
            case "LT": return v != null && compare(v, args.substring(comma + 1)) < 0;
            case "MATCH": return v != null && String.valueOf(v).matches(args.substring(comma + 1));
            case "IN": return v != null && Arrays.stream(args.substring(comma + 1).replaceAll("^\\[|]$", "").split(","))
                    .anyMatch(x -> x.trim().equals(String.valueOf(v)));
            default: throw new IllegalArgumentException("filter " + op + " is not served by the stand-in");
        }
    }

    /** Numbers compare by value, anything else (e.g. ISO timestamps) as text. */
    private static int compare(Object v, String arg) {
        try {
            return Double.compare(Double.parseDouble(String.valueOf(v)), Double.parseDouble(arg));
        } catch (NumberFormatException e) {
            return String.valueOf(v).compareTo(arg);
        }
    }

    /** The store entry {id, elementID} held for an element in the named store, else null. */
    private static JsonObject storeKey(KgGraph g, String store, String elementID) {
        for (JsonObject d : g.store(store).values())
            if (elementID != null && elementID.equals(d.getString("elementID")))
                return new JsonObject().put("id", d.getString("id")).put("elementID", elementID);
        return null;
    }

    /** The element cut to the return fields: ALL, a field, p/<key> (nested under p) or <store>_key. */
    private JsonObject project(KgGraph g, String type, JsonObject e, List<Object> rtrn) {
        JsonObject row = new JsonObject();
        boolean element = g != null && g.sections.containsKey(type);
        for (Object o : rtrn) {
            String f = o.toString();
            if (f.equals("ALL")) {
                row.mergeIn(e.copy());
                if (element) for (String st : g.stores.keySet()) row.put(st + "_key", storeKey(g, st, e.getString("id")));
                row.getMap().values().removeIf(Objects::isNull);
            } else if (f.startsWith("p/")) {
                Object v = path(e, f);
                if (v != null) ((JsonObject) row.getMap().computeIfAbsent("p", k -> new JsonObject())).put(f.substring(2), v);
            } else if (element && f.endsWith("_key")) {
                JsonObject k = storeKey(g, f.substring(0, f.length() - 4), e.getString("id"));
                if (k != null) row.put(f, k);
            } else if (element && f.equals("cc")) {
                row.put(f, String.join(">", g.ancestors(type, e.getValue("c"))));
            } else if (element && f.equals("ins_cnt")) {
                row.put(f, g.sections.get("instances").values().stream()
                        .filter(i -> g.ancestors("concepts", i.getValue("a")).contains(e.getString("id"))).count());
            } else if (e.containsKey(f)) row.put(f, e.getValue(f));
        }
        return row;
    }

    // Data stores: series as DataFramePB protobuf, the others as [{elementID, elementType, data}].

    private Reply store(KgGraph g, String name, String method, byte[] in, boolean update) throws Exception {
        if (name.equals("series")) {
            if (method.equals("PUT")) {
                g.putSeries(DataFramePB.parseFrom(in), update);
                return ok(new JsonObject());
            }
            JsonObject q = json(in);
            JsonArray rt = q.getJsonArray("return", new JsonArray());
            JsonObject filt = rt.size() > 0 && rt.getValue(0) instanceof JsonObject ? rt.getJsonObject(0) : new JsonObject();
            List<String> ids = new ArrayList<>();
            q.getJsonObject("search", new JsonObject()).getJsonArray("id", new JsonArray()).forEach(i -> ids.add(i.toString()));
            DataFramePB df = g.getSeries(ids, filt);
            return df == null ? status(false) : ok(df.toByteArray());
        }
        Map<String, JsonObject> st = g.store(name);
        if (!method.equals("PUT")) return answer(g, name, st, json(in), Collections.emptyMap());
        for (Object o : new JsonArray(new String(in, StandardCharsets.UTF_8))) {
            JsonObject d = (JsonObject) o;
            String elementID = d.getString("elementID");
            JsonObject el = g.sections.getOrDefault(d.getString("elementType", "") + "s", Collections.emptyMap()).get(elementID);
            String id = el != null ? (String) path(el, "p/" + name + "_key") : null;
            if (id == null) id = elementID;
            st.put(id, d.copy().put("id", id));
        }
        return ok(new JsonObject());
    }
}

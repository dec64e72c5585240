package com.ibm.research.kitt.sdk.mas;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MAS layer over the KITT API. A tenant is a KITT space, and connected API objects are cached per
 * tenant, user and graph.
 */
public class MAS_Core extends KITT {
    public static final String COPYRIGHT =
            """


            Licensed Materials - Property of IBM
            5725-S86, 5900-A0N, 5737-M66, 5900-AAA
            (C) Copyright IBM Corp. 2021 All Rights Reserved.
            US Government Users Restricted Rights - Use, duplication, or disclosure
            restricted by GSA ADP Schedule Contract with IBM Corp.

            """;
    /**
     * Not final: changing it affects every later call that falls back to the default depth.
     */
    public static int DEFAULT_DEPTH = 10;
    public static final String MAS_ALERTS_GRAPH = "MAS_Monitor_Alerts"; // graph where the alerts events are stored
    public static final String MAS_CORE_GRAPH = "MAS_Core";
    private static final Logger logger = LoggerFactory.getLogger(MAS_Core.class);

    public MAS_Core() {
        super();
    }

    public MAS_Core(@NonNull String url) {
        super(url);
    }

    public MAS_Core(@NonNull String url, int debug) {
        super(url, debug);
    }

    /**
     * Keyed "<tenant_id>_<usr>_<graphID>", for example "t1_u1_MAS_Core". Shared by every instance
     * in the process.
     */
    final static ConcurrentHashMap<String, MAS_Core> tenants = new ConcurrentHashMap<>();

    /**
     * Creates a KITT API object for the given base url
     *
     * @param url KITT API base url
     * @return a KITT API object
     */
    protected static MAS_Core init(@NonNull @NotNull String url) {
        // A fresh object with debug level 0; it is not cached until connected.
        return new MAS_Core(url, 0);
    }

    /***
     * Connects the API object to a tenant + graph. If the tenant + graph exist in the cache for this password then the corresponding API object is returned.
     * <p>If not then the api object is logged into the given tenant + graph using the given credentials (required).
     *
     * @param url       KITT API base url
     * @param usr       user name
     * @param pwd       user password
     * @param tenant_id tenant id (aka spaceID)
     * @return a KITT API object, null if the login is refused
     */
    public static MAS_Core tenant_connect(@NonNull @NotNull String url, @NonNull @NotNull String usr, @NonNull @NotNull String pwd, @NonNull @NotNull String tenant_id) {
        MAS_Core cached = tenants.get(tenant_id + '_' + usr + '_' + MAS_CORE_GRAPH);
        if (cached != null && pwd.equals(cached.__pwd))
            return cached;
        return tenant_connect(MAS_Core.init(url), usr, pwd, tenant_id);
    }

    public static MAS_Core tenant_connect(@NonNull @NotNull MAS_Core api, @NonNull @NotNull String usr, @NonNull @NotNull String pwd, @NonNull @NotNull String tenant_id) {
        return tenant_connect(api, usr, pwd, tenant_id, null);
    }

    /***
     * Connects the api object to the given tenant + graph. If the tenant + graph exist in the cache for this password then the corresponding API object is returned.
     * <p>If not then the api object is logged into the given tenant and graph using the given credentials (required).
     *
     * @param api       KITT API object
     * @param usr       user name
     * @param pwd       user password
     * @param tenant_id tenant id (aka spaceID)
     * @param graphID   graph id, MAS_Core if null
     * @return KITT API object, null if the login is refused
     */
    public static MAS_Core tenant_connect(@NonNull @NotNull MAS_Core api, @NonNull @NotNull String usr, @NonNull @NotNull String pwd, @NonNull @NotNull String tenant_id, @Nullable String graphID) {
        // Defaulting to MAS_Core gives the same cache key as the url-based overload.
        if (graphID == null)
            graphID = MAS_CORE_GRAPH;
        String cacheKey = tenant_id + '_' + usr + '_' + graphID;
        // A cache hit needs the password the cached object logged in with; the passed api object is
        // then left untouched.
        MAS_Core cached = tenants.get(cacheKey);
        if (cached != null && pwd.equals(cached.__pwd))
            return cached;
        // The passed object is changed in place and becomes the cached instance for this key.
        api.spaceID = tenant_id;
        api.graphID = graphID;
        // A refused login returns null, and the object is cached only after login_usr succeeds.
        if (api.login_usr(usr, pwd) == null)
            return null;
        tenants.put(cacheKey, api);
        return api;
    }


    /***
     * Adds and connects the KITT API to the given tenant + graph using listed template. If the tenant + graph is already cached then an IOException is thrown.
     * If not then tenant and graph is created using the given template and returned. By default will load MAS_Core template.
     * API user is logged to the given tenant after creation.
     *
     * @param url       KITT API base url
     * @param usr       user name
     * @param pwd       user password
     * @param tenant_id tenant id (aka spaceID)
     * @return KITT API object (tenant and graph should be created)
     */
    public static MAS_Core tenant_add_new(@NonNull @NotNull String url, @NonNull @NotNull String usr, @NonNull @NotNull String pwd, @NonNull @NotNull String tenant_id, @Nullable List<String> templates) {
        return tenant_add_new(MAS_Core.init(url), usr, pwd, tenant_id, templates);
    }

    /***
     * Adds and connects the KITT API to the given tenant + graph using listed template. If the tenant + graph is already cached then an IOException is thrown.
     * If not then tenant and graph is created using the given template and returned. By default will load MAS_Core template.
     * API user is logged to the given tenant after creation.
     *
     * @param api       KITT API object
     * @param usr       user name
     * @param pwd       user password
     * @param tenant_id tenant id (aka spaceID)
     * @return KITT API object (tenant and graph should be created)
     */
    @SneakyThrows
    protected static MAS_Core tenant_add_new(@NonNull @NotNull MAS_Core api, @NonNull @NotNull String usr, @NonNull @NotNull String pwd, @NonNull @NotNull String tenant_id, @Nullable List<String> templates) {
        // Ids up to exactly 64 characters are accepted. The IOException escapes undeclared through
        // @SneakyThrows.
        if (tenant_id.length() > GuidUtil.MAX_LABEL_LENGTH )
            throw new IOException("tenant_id does not respect max length 64");
        // This is the same key tenant_connect uses for MAS_Core, so a later tenant_connect returns
        // this object.
        String cachedKey = tenant_id + '_' + usr + '_' + MAS_CORE_GRAPH ;
        if (tenants.containsKey(cachedKey))
            throw new IOException("API for tenant: " + tenant_id + " usr: " + usr + "and graph id: " + MAS_CORE_GRAPH + "exists");
        api.spaceID = tenant_id;
        api.graphID = MAS_CORE_GRAPH;
        api.login_usr(usr, pwd);
        // The user is logged in before the space is created. A failed space_add returns null and
        // nothing is cached.
        boolean succ = api.space_add(api.spaceID);
        if (!succ) return null;
        // b collects the built-in models loaded below and is sent once after the loop.
        MAS_Model_Builder b = api.builder();
        // With null, only MAS_Core is used. An empty list loads nothing and creates the graph with
        // no templates.
        if (templates == null)
            templates = Collections.singletonList(MAS_CORE_GRAPH);
        for (String tmp : templates) {
            // Templates already registered on the server are not loaded or registered again.
            if (!api.template_has(tmp)) {
                if (tmp.equals(MAS_CORE_GRAPH)) {
                    b.load_MAS_Core();
                    api.template_add(tmp, api.builder().load_MAS_Core().model);
                } else if (tmp.equals("MAM_Model")) {
                    // MAM_Model registers MAS_Core under its own name first, so MAS_Core exists as
                    // a template even when it is not listed.
                    api.template_add(MAS_CORE_GRAPH, api.builder().load_MAS_Core().model);
                    b.load_MAM_Model();
                    api.template_add(tmp, api.builder().load_MAM_Model().model);
                } else {
                    // Custom templates come from the classpath as "<name>.kitt", falling back to
                    // "<name>.yaml". Both are parsed as yaml.
                    InputStream found = api.getClass().getClassLoader().getResourceAsStream(tmp + ".kitt");
                    if (found == null)
                        found = api.getClass().getClassLoader().getResourceAsStream(tmp + ".yaml");
                    if (found == null)
                        throw new IOException("Template " + tmp + " not found");
                    MAS_Model_Builder b_ = api.builder().load(found, KITT_Model_Builder.ModelFormat.yaml);
                    // Custom templates are sent immediately, unlike the built-in ones gathered in
                    // b.
                    succ = b_.send();
                    if (!succ)
                        throw new IOException("Could not load template " + tmp);
                }
            }
        }
        b.send();
        // The graph is created from every listed template name, including ones that were already
        // registered.
        succ = api.graph_add(api.graphID, templates);
        if (!succ)
            return null;
        // The object is cached only after both the space and the graph were created.
        tenants.put(cachedKey, api);
        return api;
    }

    /***
     * Removes all the KITT objects from cache
     */
    public void reset_tenant_cache() {
        // This clears the static cache shared by every instance, not just entries for this object.
        tenants.clear();
    }

    /***
     * Deletes the tenant with the given ID.
     *
     * @param id tenant id
     * @return true if deleted, false otherwise
     */
    public boolean tenant_del(@NonNull @NotNull String id) {
        // Only this user's MAS_Core and alerts-graph entries are evicted. Other users' entries for
        // the same tenant remain cached.
        tenants.remove(id + '_' + __usr + '_' + MAS_CORE_GRAPH);
        tenants.remove(id + '_' + __usr + '_' + MAS_ALERTS_GRAPH);
        return space_del(id);
    }

    /***
     * Lists the available tenants
     *
     * @return a listed JsonArray of tenant_id
     */
    public JsonArray tenant_list() {
        return space_list();
    }

    /***
     * Get the number of instances (assets and meters) and References for the tenant this object is connected to. It also gets the number of concepts that
     * exist for the graph along with entity and reference types.
     *
     * @return a json object with the fields id, queries, keys, properties, concepts, instances, creferences, ireferences, creftypes, ireftypes
     *      and the instance count of each MAS entry type
     */
    public JsonObject tenant_stats() {
        JsonObject stats = graph_get();
        // only main fields should remain
        List<String> keep = Arrays.asList("id", "concepts", "instances", "creftypes", "ireftypes", "creferences", "ireferences", "queries", "keys", "properties");
        // This removes entries from the backing map, so stats itself is trimmed.
        stats.getMap().entrySet().removeIf(kv -> !keep.contains(kv.getKey()));
        List<String> ids = Arrays.stream(MAS_Entry_Type.values()).sequential().map(MAS_Entry_Type::mas_type).collect(Collectors.toList());
        JsonArray mstats;
        // One query returns the instance count of every MAS entry type concept.
        mstats = query().concept().ids(ids).rtrn().id().ins_cnt().build().list();
        for (int i = 0; i < mstats.size(); i++) {
            JsonObject mo = mstats.getJsonObject(i);
            // Each count is added as a top-level field named by the concept id.
            stats.put(mo.getString("id"), mo.getInteger("ins_cnt"));
        }
        return stats;
    }


    /***
     * Declare a given concept as a root in one or multiple MAS Component hierarchies
     *
     * @param id the entry id
     * @return true if succeeded, false otherwise
     */
    public boolean hierarchy_root_declare(@NonNull String id) {
        return builder().concept(id).p("MAS_HIERARCHY_ROOT",true).send();
    }

    /***
     * Deletes the root property of the given concept id
     *
     * @param id the entry id
     * @return true if delete succeeded, false otherwise
     */
    public boolean hierarchy_root_declared_del(@NonNull String id) {
        // Setting the property to null deletes it.
        return builder().concept(id).p("MAS_HIERARCHY_ROOT",null).send();
    }

    /***
     * Get the concept ids that are declared as hierarchical roots
     *
     * @return list of concept ids
     */
    public List<String> hierarchy_root_declared_list() {
        // Only the existence of the property is checked, not its value.
        return query().concept().filter_exist("p/MAS_HIERARCHY_ROOT").build().list_ids();
    }

    /***
     * Get all the hierarchy roots of the selected graph
     * @return a list of json objects each one with fields: {id, a, asset_types, asset_cnt, data_types, data_cnt}
     */
    public List<JsonObject> hierarchy_root_list() {
        return hierarchy_root_list(DEFAULT_DEPTH);
    }

    /***
     * Get all the hierarchy roots of the selected graph using the given MAS Depth
     *
     * @param depth the MAS depth to explore
     * @return a list of json objects each one with fields: {id, a, asset_types, asset_cnt, data_types, data_cnt}
     */
    public List<JsonObject> hierarchy_root_list(@NonNull final Integer depth) {

        MAS_Reasoning_Builder b = this.reasoner();
        b.search()
                .node().v("r")                   // root can be any entity
                .__.hasPart().multi(1, depth).__
                .__.node().v("a")               // transitively follow the "hasPart" relationship. Give name "a" for the entities found
                .__.__
                .__.hasData().__.__
                .__.__.data().v("d")               // collect all the data/metrics related to the "a" entities
                .rtrn().id("r").as_("id")               // return the id of "r"
                .a("r").as_("a")                // return the type of "r"
                .path_a("d").as_("path")                // return the path of types from "r" to "d"
                .id("a").as_("asset_types/$a.a/$COUNT/id")           // get the different types of asset instances linked to "r"
                .id("d").as_("data_types/$d.a/$COUNT/id")           // get the different types of data linked to the assets of "a"
                .groupby("$r.id");               // perform the group by to calculate the counts
        HashMap<String, JsonObject> path_map = new HashMap<>();
        // Paginated, so rows from every page are collected before parsing.
        JsonArray res = this.post_paginated(String.format("/space/%s/graph/%s/reasoning", spaceID, graphID), b.build().query);
        for (int i = 0; i < res.size(); i++) { // parse the results
            JsonObject r = res.getJsonObject(i);
            // collect data types from the data_types field. Perform sum.
            int data_cnt = 0;
            JsonObject data_types = r.getJsonObject("data_types");
            if (data_types != null) {
                // this is for parsing the data types array
                for (String k : data_types.fieldNames()) {
                    JsonObject o = data_types.getJsonObject(k);
                    // Each type entry arrives as an object such as {"$COUNT": 3} and is replaced
                    // by the bare count. For example, {T1:{$COUNT:3}, T2:{$COUNT:2}} becomes
                    // {T1:3, T2:2} with data_cnt 5.
                    Integer dtcnt = (Integer) o.remove("$COUNT");
                    data_cnt += dtcnt;
                    data_types.put(k, dtcnt);
                }
            }
            r.put("data_cnt", data_cnt);

            // collect asset types from the asset_types field. Perform sum.
            int asset_cnt = 0;
            JsonObject asset_types = r.getJsonObject("asset_types");
            if (asset_types != null) {
                // this is for parsing the asset types array
                for (String k : asset_types.fieldNames()) {
                    JsonObject o = asset_types.getJsonObject(k);
                    Integer acnt = (Integer) o.remove("$COUNT");
                    asset_cnt += acnt;
                    asset_types.put(k, acnt);
                }
            }
            r.put("asset_cnt", asset_cnt);
            // Results are keyed by the type path, so a later row with the same path replaces an
            // earlier one. The "path" field is moved out of the row and into the key.
            path_map.put((String) r.remove("path"), r);
        }

        // we need to remove duplications. We check by path whether a "root" is part of another root path. If "yes", then ignore it
        ArrayList<JsonObject> ret = new ArrayList<>();
        // A root is dropped when its path is a strict suffix of another collected path, so only
        // the longest chain survives. For example, "B>hasData>D" is dropped when
        // "A>hasPart>B>hasData>D" is also present.
        for (Map.Entry<String, JsonObject> kv : path_map.entrySet())
            if (path_map.keySet().stream().noneMatch(k -> !k.equals(kv.getKey()) && k.endsWith(kv.getKey())))
                ret.add(kv.getValue());
        return ret;
    }

    /***
     * List a relationship hierarchy given the root id of an MAS entry. Using the default MAS depth.
     *
     * @param id KITT entry id
     * @return a   KITT-JSON array with the path of components. Each item will hold the fields: {id, a, lvl, parent}
     */
    public JsonArray hierarchy_list(@NonNull @NotNull String id) {
        return hierarchy_list(id, null, null);
    }

    /***
     * List a relationship hierarchy given the root id of an MAS entry
     *
     * @param id        KITT entry id
     * @param ins_id    KITT instance id
     * @param depth int     MAS depth
     * @return a   KITT-JSON array with the parsed path of components. Each item will hold the fields: { id, a, lvl, parent}
     */
    public JsonArray hierarchy_list(@NonNull @NotNull String id, @Nullable final String ins_id, @Nullable Integer depth) {
        String root = id;
        if (ins_id != null)
            root += '#' + ins_id;
        if (depth == null)
            depth = DEFAULT_DEPTH;
        MAS_Reasoning_Builder b1 = reasoner();
        b1.search().I(root).v("r")       // choose the entry with the given Id to use as root
                .__.relates().multi(1, depth).__ // follow any relation defined in the data model for up to "depth" levels
                .__.data().v("d")                   // end the path at a data node
                .rtrn().id("r").a("r").path_a("d").path_id("d").id("d");    // for each level the ids in the path, their types and the type of the final node is returned
        MAS_Reasoning_Builder b2 = reasoner();
        b2.search().I(root).v("r")       // choose the entry with the given Id to use as root
                .__.relates().multi(1, depth).__ // follow any relation defined in the data model for up to "depth" levels
                .__.node().v("d")                   // BEWARE. now all the nodes of the path are considered not only the concept nodes
                .rtrn().id("r").a("r").path_a("d").path_id("d").id("d");   // for each level the ids in the path, their types and the type of the final node is returned
        JsonArray queries = new JsonArray().add(b1.build().query).add(b2.build().query);
        HashMap<String, JsonObject> levels = new HashMap<>();
        for (Object ob : queries) {
            JsonObject query = (JsonObject) ob;
            // The second query runs only when the first produced no levels. Paths ending at a data
            // node are preferred, and paths ending at any node are the fallback.
            if (levels.isEmpty()) {
                JsonArray res = this.post_paginated(String.format("/space/%s/graph/%s/reasoning", spaceID, graphID), query);
                for (int j = 0; j < res.size(); j++) {
                    JsonObject r = res.getJsonObject(j);
                    if (!r.containsKey("d") || !r.getJsonObject("d").containsKey("PATH_a"))
                        continue;
                    String parent = "ROOT";
                    // A path alternates node, reference, node, so even indexes hold nodes and odd
                    // indexes hold references. For example, "A>hasPart>B>hasData>D" gives nodes at
                    // 0, 2 and 4, which are levels 0, 1 and 2.
                    String[] path_a = r.getJsonObject("d").getString("PATH_a").split(">");
                    String[] path_id = r.getJsonObject("d").getString("PATH_id").split(">");
                    for (int i = 0; i < path_a.length; i += 2) { // we parse the path elements.
                        // The parameter id is reused here as the current node id.
                        id = path_id[i];
                        // A node reached by several paths keeps the level and parent of the first
                        // path that reached it.
                        if (!levels.containsKey(id)) {
                            // lvl is stored as a double, so it prints as "0.0", "1.0" and so on.
                            levels.put(id, new JsonObject().put("id", id).put("a", path_a[i]).put("lvl", Math.floor(i / 2.0)).put("parent", parent).put("childs", new JsonArray()));
                            // The parent is always already in levels, because it was inserted or
                            // found one step earlier in this same path.
                            if (!parent.equals("ROOT"))
                                levels.get(parent).getJsonArray("childs").add(levels.get(id));
                        }
                        parent = id;
                    }
                }
            }
        }
        ArrayList<JsonObject> roots = new ArrayList<>();
        JsonArray sorted_tree = new JsonArray();

        for (JsonObject lvl : levels.values()) {
            if (lvl.getString("parent").equals("ROOT"))
                roots.add(lvl);
        }

        // The tree is flattened depth first: each entry is followed by its whole subtree.
        for (JsonObject lvl : roots)
            __collect_parts(lvl, sorted_tree);
        // The nested "childs" arrays are removed only after flattening. They hold the same objects
        // that appear in sorted_tree.
        sorted_tree.stream().forEach(lvl -> ((JsonObject) lvl).remove("childs"));
        return sorted_tree;
    }

    /***
     * This function is the same as the hierarchy_list but is rather useful for producing a visual output of the hierarchy.
     * Uses the default MAS depth.
     * @param id        KITT entry id
     * @return a String-based hierarchical output. Each line holds the level, the type and the id of an entry.
     */
    public String hierarchy_print(@NonNull @NotNull String id) {
        return hierarchy_print(id, null, DEFAULT_DEPTH);
    }

    /***
     * This function is the same as the hierarchy_list but is rather useful for producing a visual output of the hierarchy
     *
     * @param id        KITT entry id
     * @param ins_id    KITT instance id
     * @param depth     int; MAS depth
     * @return a String-based hierarchical output. Each line holds the level, the type and the id of an entry.
     */
    public String hierarchy_print(@NonNull @NotNull String id, @Nullable String ins_id, @Nullable Integer depth) {
        JsonArray hierarchy = hierarchy_list(id, ins_id, depth);
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < hierarchy.size(); i++)
            res.append(" ").append(hierarchy.getJsonObject(i).getValue("lvl")).append(hierarchy.getJsonObject(i).getValue("a")).append(": ").append(hierarchy.getJsonObject(i).getValue("id")).append("\n");
        return res.toString();
    }

    /***
     * This function is the same as the hierarchy_list but projecting properties of the entities to columns, e.g. "L0.model":"zeta", ..
     * Uses the default MAS depth.
     * @param id        KITT entry id
     * @return a KITT JsonArray where each row has the "a", "id", and all the properties of the entries.
     */
    public JsonArray hierarchy_list_as_dataframe(@NonNull @NotNull final String id) {
        return hierarchy_list_as_dataframe(id, null, null);
    }

    /***
     * This function is the same as the hierarchy_list but projecting properties of the entities to columns, e.g. "L0.model":"zeta", ..
     *
     * @param id        KITT entry id
     * @param ins_id    KITT instance id
     * @param depth     int; MAS depth
     * @return a KITT JsonArray where each row has the "a", "id", the ids of the "levels" visited during the "hierarchy_list" and
     * the properties of the last node before the data node
     */
    public JsonArray hierarchy_list_as_dataframe(@NonNull @NotNull final String id, @Nullable final String ins_id, @Nullable Integer depth) {
        String root = id;
        if (depth == null)
            depth = DEFAULT_DEPTH;
        if (ins_id != null)
            root += '#' + ins_id;
        ArrayList<JsonObject> queries = new ArrayList<>(2);
        MAS_Reasoning_Builder b1 = reasoner();
        // Up to depth - 1 hops reach "n", and one more hop reaches the data node, so the whole
        // path spans at most depth references. The lower bound of 0 lets the root itself be "n".
        b1.search().I(root).v("r")                      // choose the entry with the given Id to use as root
                .__.relates().multi(0, depth - 1).__    // follow any relation defined in the data model for up to "depth" - 1 levels
                .__.node().v("n").__                   // BEWARE. now all the nodes of the path are considered not only the concept nodes
                .__.__.relates().__                            // we follow any relationship from the "node" to any neighbours
                .__.__.__.data().v("d")                               // get the final neighbouring data node.
                .rtrn().id("r").path_a("d").path_id("d").id("d").a("d").id("n").a("n").p("n");    // for each level the ids in the path, their types and the type of the final node is returned along with all the properties of the pathway nodes
        // This is the fallback query: the root itself is "n" and is directly linked to data. It
        // runs only when the first query produced no rows.
        MAS_Reasoning_Builder b2 = reasoner();
        b2.search().I(root).v("n")                   // choose the entry with the given Id to use as root
                .__.relates().__                            // we follow any relationship from the "node" to any neighbours
                .__.data().v("d")                               // get the final neighbouring data node.
                .rtrn().path_a("d").path_id("d").id("d").a("d").id("n").a("n").p("n");    // for each level the ids in the path, their types and the type of the final node is returned along with all the properties of the pathway nodes
        queries.add(b1.build().query);
        queries.add(b2.build().query);
        JsonArray levels = new JsonArray();
        for (JsonObject query : queries) {
            if (levels.isEmpty()) {
                JsonArray res = this.post_paginated(String.format("/space/%s/graph/%s/reasoning", spaceID, graphID), query);
                for (int j = 0; j < res.size(); j++) {
                    JsonObject r = res.getJsonObject(j);
                    if (!r.containsKey("d") || !r.getJsonObject("d").containsKey("PATH_a"))
                        continue;
                    String[] path_a = r.getJsonObject("d").getString("PATH_a").split(">");
                    String[] path_id = r.getJsonObject("d").getString("PATH_id").split(">");
                    JsonObject lvl = new JsonObject().put("id", r.getJsonObject("d").getString("id")).put("a", r.getJsonObject("d").getString("a"));
                    for (int i = 0; i < path_a.length; i += 2)    // we parse the path elements.
                        lvl.put("L" + i / 2 + '.' + __strip_ns(path_a[i]), __strip_ns(path_id[i]));
                    if (r.containsKey("n") && r.getJsonObject("n").containsKey("p")) {
                        JsonObject p = r.getJsonObject("n").getJsonObject("p");
                        for (Iterator<Map.Entry<String, Object>> it = p.stream().iterator(); it.hasNext(); ) {
                            Map.Entry<String, Object> entry = it.next();
                            // The properties of "n" go on the level just before the last reference
                            // and data node. For a path of 5 elements, (5-3)/2 = 1. Stripping
                            // applies to the whole "type.key" string, so the type's namespace is
                            // dropped.
                            lvl.put("L" + (path_a.length - 3) / 2 + '.' + __strip_ns(r.getJsonObject("n").getString("a") + '.' + entry.getKey()), entry.getValue());
                        }
                    }
                    levels.add(lvl);
                }
            }
        }
        return levels;
    }

    private static String __strip_ns(String str) {
        str = str.replace("[", "").replace("]", "");
        // Brackets are removed, then only the text between the first and second ':' is kept.
        // "[x:Pump]" becomes "Pump" and "a:b:c" becomes "b". A string with no ':' is returned
        // unchanged.
        return !str.contains(":") ? str : str.split(":")[1];
    }

    /**
     * Pre-order traversal: the node is added before its children.
     */
    private static void __collect_parts(JsonObject lvl, JsonArray ret) {
        ret.add(lvl);
        if (lvl.containsKey("childs")) {
            for (Object child : lvl.getJsonArray("childs"))
                __collect_parts((JsonObject) child, ret);
        }
    }

    /***
     * Get the sites of the given organization
     *
     * @param orgID organization id
     * @return a list of the site entities with their path_id and path_a
     */
    public JsonArray get_org_sites(@NonNull @NotNull final String orgID) {
        MAS_Reasoning_Builder r = reasoner();
        return r.search().organization().id(orgID).__
                .hasPart().__.__.site().v("site")
                .rtrn().path_id("site").as_("path_id").path_a("site").as_("path_a").build().list();
    }

    public JsonArray get_site_systems(@NonNull @NotNull final String siteID) {
        MAS_Reasoning_Builder r = reasoner();
        return r.search().site().id(siteID).__
                .hasPart().__.__.location_system().v("locSystem")
                .rtrn().path_id("locSystem").as_("path_id").path_a("locSystem").as_("path_a").build().list();
    }


    public JsonArray get_loc_systems_hierarchy() {
        return get_loc_systems_hierarchy(DEFAULT_DEPTH);
    }


    public JsonArray get_loc_systems_hierarchy(@Nullable Integer depth) {
        JsonArray locSystems = query().location_system().rtrn().id().build().list();
        if (locSystems.isEmpty())
            return locSystems;
        JsonArray locSystemsHierarchy = new JsonArray();
        locSystems.forEach(lsO -> locSystemsHierarchy.add(get_loc_system_hierarchy(((JsonObject) lsO).getString("id"), depth)));
        return locSystemsHierarchy;
    }

    public JsonArray get_loc_system_hierarchy(@NonNull @NotNull final String locSystemID, @Nullable Integer depth) {
        if (depth == null)
            depth = DEFAULT_DEPTH;
        MAS_Reasoning_Builder r = reasoner();
        // Only hasPart links that carry a property named after this location system are followed
        // below the first location.
        JsonArray res = r.search().location_system().v("locSystem").id(locSystemID).__
                .hasPart().__.__.location().__.__.__.hasPart().multi(1, depth).filter_exist("p/" + locSystemID)
                .__.__.__.__.location().v("loc_leaf").rtrn().id("locSystem").as_("locSystemID").path_id("loc_leaf").as_("path_id").path_a("loc_leaf").as_("path_a").build().list();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> a = new ArrayList<>();
        res.forEach(ob -> {
            // This strips the leading "<locSystemID>>" + hasPart + ">" prefix: the id length, plus
            // 2 separators, plus the reference name length. For example, "LS1>hp>L1>hp>L2" becomes
            // "L1>hp>L2". It assumes every path starts with locSystemID.
            ids.add(((JsonObject) ob).getString("path_id").substring(locSystemID.length() + 2 + MAS_Reference_Type.hasPart.mas_type().length()));
            // The same prefix is stripped from the type path, which starts with the
            // Location_System type name instead of the id.
            a.add(((JsonObject) ob).getString("path_a").substring(MAS_Entry_Type.Location_System.mas_type().length() + 2 + MAS_Reference_Type.hasPart.mas_type().length()));
        });
        ids.sort((s1, s2) -> Integer.compare(s1.split(">").length, s2.split(">").length));
        a.sort((s1, s2) -> Integer.compare(s1.split(">").length, s2.split(">").length));
        JsonArray result = new JsonArray();
        // Only entries after i are checked. A path is kept as a leaf unless a later path contains
        // it as a substring.
        for (int i = 0; i < ids.size(); i++) {// find leaf entries
            boolean found = false;
            for (int j = i + 1; j < ids.size(); j++) {
                if (ids.get(j).contains(ids.get(i))) {
                    found = true;
                    break;
                }
            }
            if (!found)
                result.add(new JsonObject()
                        .put("path_id", locSystemID + '>' + MAS_Reference_Type.hasPart.mas_type() + '>' + ids.get(i))
                        .put("path_a", MAS_Entry_Type.Location_System.mas_type() + '>' + MAS_Reference_Type.hasPart.mas_type() + '>' + a.get(i))
                );
        }
        return result;
    }

    /***
     * Get the hierarchy of all the assets under the given asset ID asset.
     * @param assetID asset id
     * @param depth hasPart depth under consideration
     * @return a json array with items of type json object {path_id, path_a} showing the contained hierarchy
     */
    public JsonArray get_asset_hierarchy(String assetID, Integer depth) {
        if (depth == null)
            depth = DEFAULT_DEPTH;
        MAS_Reasoning_Builder r = reasoner();
        JsonArray res = r.search().asset().v("asset").id(assetID).__
                .hasPart().multi(1, depth).__.__.asset().v("asset_leaf")
                .rtrn().id("asset").as_("assetID").path_id("asset_leaf").as_("path_id").path_a("asset_leaf").as_("path_a").build().list();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> a = new ArrayList<>();
        res.forEach(ob -> {
            ids.add(((JsonObject) ob).getString("path_id"));
            a.add(((JsonObject) ob).getString("path_a"));
        });
        ids.sort((s1, s2) -> Integer.compare(s1.split(">").length, s2.split(">").length));
        a.sort((s1, s2) -> Integer.compare(s1.split(">").length, s2.split(">").length));
        JsonArray result = new JsonArray();
        // Same leaf rule as the location hierarchy: a path is kept unless a later entry contains
        // it as a substring.
        for (int i = 0; i < ids.size(); i++) {// find leaf entries
            boolean found = false;
            for (int j = i + 1; j < ids.size(); j++) {
                if (ids.get(j).contains(ids.get(i))) {
                    found = true;
                    break;
                }
            }
            if (!found)
                result.add(new JsonObject()
                        .put("path_id", ids.get(i))
                        .put("path_a", a.get(i))
                );
        }
        return result;
    }

    /***
     * Pipeline to compute a metric for each instance of an asset using some data and some metrics already placed under the asset entities.
     * @param root root entity of interest
     * @param input_type input data or metrics linked to the asset type entities
     * @param output_type type of metric to compute/produce for each entity instance
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_compute_for_each_instance_of_asset_type(@NonNull @NotNull final String root, @NonNull @NotNull Object input_type, @NonNull @NotNull final String output_type) {
        return pipeline_compute_for_each_instance_of_asset_type(root, input_type, output_type, null);
    }
    /***
     * Pipeline to compute a metric for each instance of an asset using some data and some metrics already placed under the asset entities.
     * @param root root entity of interest
     * @param input_type input data or metrics linked to the asset type entities
     * @param output_type type of metric to compute/produce for each entity instance
     * @param root_ins instance id
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    @SneakyThrows
    public MAS_Reasoning_Builder pipeline_compute_for_each_instance_of_asset_type(@NonNull @NotNull final String root, @NonNull @NotNull Object input_type, @NonNull @NotNull final String output_type, @Nullable String root_ins) {
        // A single string is wrapped in a list. Anything other than a string or list is rejected.
        if (input_type instanceof String)
            input_type = Collections.singletonList(input_type);
        else if (!(input_type instanceof List))
            throw new IllegalArgumentException("input_type should be a string or list");
        // input should be a list
        final List<String> input_typeL = (List<String>) input_type;
        // The IOException escapes undeclared through @SneakyThrows.
        if (output_type.isEmpty())
            throw new IOException("Need to define a valid output");

        String root_id = root;
        if (root_ins != null)
            root_id += '#' + root_ins;

        // define a unique name for the pipeline
        final String pipe_id = to_kitt_id(root_id + '_' + output_type + '_' + input_type.toString().replace("[", "").replace("]","").replace(",",""));
        MAS_Reasoning_Builder builder = reasoner();
        builder.id(pipe_id);
        // create() marks the hasData link and the output node as entries the query creates.
        // go("r") returns to the root so its existing data can be searched.
        final MAS_Reasoning_Builder_Search builder_search = builder.search()
                .I(root_id).v("r").__            // select the root node
                .hasData().create().__.__        // create the hasData link to the output
                .I(output_type).v("out1").create().go("r")
                .__
                .hasData().v("hD");                             // data linked to "r"
        final KITT_Reasoning_Builder_Rtrn builder_rtrn = builder.rtrn()
                .groupby("$r.id")               // perform a group by to get one row per "r"
                .id("r").as_("root")            // return the "id" of "r", and rename it as "root"
                .id("out1").as_("output"); // return the "id" of the output as "output"
        for (final Object i : input_typeL) {
            // The variable is named after the input type itself, not an index, so a repeated type
            // reuses one variable.
            builder_search.go("hD").I(i.toString()).v("in" + i); // search the different inputs
            // Input ids are grouped as keys of an "inputs" object; pipeline_exec turns that object
            // into a list of its keys.
            builder_rtrn.id("in" + i).as_("inputs/$in" + i + ".id/id"); // return all the inputs
        }
        builder_rtrn.groupby("$r.id").id("r").as_("root") // add to each group of hdata/metrics all the inputs
                .id("out1").as_("output");
        // The workflow property on the output points back to this pipeline's id.
        builder.set("out1", "p/MAS_WORKFLOW", pipe_id); // store the pipeline id in the MAS_WORKFLOW property of out1
        // This marks the query as a pipeline; pipeline_list selects queries by this property.
        builder.p("MAS_WORKFLOW", true);
        return builder.build();
    }

    /***
     * One style of pipeline to compute a metric for a single asset's instance using some data and some metrics already placed under the asset entitie.
     * @param root root entity of interest
     * @param input_type input data or metrics linked to the asset type entities
     * @param output_type type of metric to compute/produce for each entity instance
     * @param root_ins instance id
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_compute_for_single_asset_instance(@NonNull final String root, @NonNull @NotNull final List<String> input_type, @NonNull final String output_type,@Nullable String root_ins) {
        // Same builder as the per-instance pipeline; root_ins selects the single instance.
        return pipeline_compute_for_each_instance_of_asset_type(root, input_type, output_type, root_ins);
    }

    /***
     * This pipeline will roll up all the metrics in the given asset type to a single parent entity
     * @param root .inf
     * @param input_type .inf
     * @param output_type .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    @SneakyThrows
    public MAS_Reasoning_Builder pipeline_rollup_at_asset_type(@NonNull @NotNull final String root, @NonNull @NotNull Object input_type, @NonNull @NotNull final String output_type) {
        if (input_type instanceof String)
            input_type = Collections.singletonList(input_type);
        else if (!(input_type instanceof List))
            throw new IllegalArgumentException("input_type should be a string or list");
        // input should be a list
        final List<String> input_typeL = (List<String>) input_type;
        if (output_type.isEmpty())
            throw new IOException("Need to define a valid output");

        // a link from Type instance to Measurement instance will be needed would need to create for each metrics
        String asset_type_ins = root + "_TI";
        // Built from root, not an instance id, so one pipeline exists per type.
        String pipe_id = root + '_' + output_type + '_' + input_type.toString().replace("[", "").replace("]","").replace(",","");
        asset_type_ins = to_kitt_id(asset_type_ins);
        MAS_Model_Builder b = builder();
        b.instance(asset_type_ins, "mas:Type_Instance");
        // define a unique name for the pipeline
        pipe_id = to_kitt_id(pipe_id);
        String metric_instance = root + '_' + output_type;
        metric_instance = to_kitt_id(metric_instance);

        b.instance(metric_instance, output_type).p("MAS_WORKFLOW", pipe_id);
        // The root concept records which metric instance holds its output; line 736 reads this
        // property back.
        b.concept(root).p("MAS_OUT_" + output_type, metric_instance);
        if (!b.send())
            throw new IllegalStateException("Could not initialize output variable");

        MAS_Reasoning_Builder builder = reasoner();
        builder.id(pipe_id);
        MAS_Reasoning_Builder_Search builder_search = builder.search()
                .I(root).v("r").__            // select the root node
                .hasData().v("hD");                             // data linked to "r"
        KITT_Reasoning_Builder_Rtrn builder_rtrn = builder.rtrn()
                .groupby("$r.a")               // perform a group by to get one row per type of "r"
                .a("r").as_("root")            // return the type of "r", and rename it as "root"
                .p("r", "MAS_OUT_" + output_type, null).as_("output");
        // Variables are named by index here, so repeated input types stay separate.
        for (int i = 0; i < input_typeL.size(); i++) {
            builder_search.go("hD").I(input_typeL.get(i)).v("in" + i);
            builder_rtrn.id("in" + i).as_("inputs/$in" + i + ".id/id");
        }
        // Running the pipeline writes the metric instance id into the root's MAS_OUT_ property
        // again.
        builder.set("r", "p/MAS_OUT_" + output_type, metric_instance);
        builder.p("MAS_WORKFLOW", true);
        return builder.build();
    }

    /***
     * This pipeline builder will roll up all the metrics in the given location type to a single parent entity
     * @param root .inf
     * @param input_type .inf
     * @param output_type .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_rollup_for_all_instances_of_location_type(@NonNull @NotNull final String root, @NonNull @NotNull final Object input_type, @NonNull @NotNull final String output_type) {
        return pipeline_rollup_for_all_instances_of_location_type(root, input_type, output_type, null, null);
    }

    /***
     * This pipeline builder will roll up all the metrics in the given location type to a single parent entity
     * @param root .inf
     * @param input_type .inf
     * @param output_type .inf
     * @param root_ins .inf
     * @param depth .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    @SneakyThrows
    public MAS_Reasoning_Builder pipeline_rollup_for_all_instances_of_location_type(@NonNull @NotNull final String root, @NonNull @NotNull Object input_type, @NonNull @NotNull final String output_type, @Nullable String root_ins, @Nullable Integer depth) {
        if (input_type instanceof String)
            input_type = Collections.singletonList(input_type);
        else if (!(input_type instanceof List))
            throw new IllegalArgumentException("input_type should be a string or list");
        // input should be a list
        final List<String> input_typeL = (List<String>) input_type;
        if (output_type.isEmpty())
            throw new IOException("Need to define a valid output");

        String root_id = root;
        if (root_ins != null)
            root_id += '#' + root_ins;

        if (depth == null)
            depth = DEFAULT_DEPTH;

        // define a unique name for the pipeline
        final String pipe_id = to_kitt_id(root_id + '_' + output_type + '_' + input_type.toString().replace("[", "").replace("]","").replace(",",""));
        MAS_Reasoning_Builder builder = reasoner();
        builder.id(pipe_id);
        MAS_Reasoning_Builder_Search builder_search = builder.search()
                .I(root_id).v("r").__            // select the root node
                .OUT("mas:hasData").create().__.__       // create the hasData link to the output
                .I(output_type).v("out1").create().go("r")
                .__.relates().multi(1, depth - 1).v("rel");   // get all the related entries.
        KITT_Reasoning_Builder_Rtrn builder_rtrn = builder.rtrn()
                .groupby("$r.id")               // perform a group by to get one row per "r"
                .id("r").as_("root")            // return the "id" of "r", and rename it as "root"
                .id("out1").as_("output"); // return the "id" of the output as "output"
        for (int i = 0; i < input_typeL.size(); i++) {
            // Inputs are looked up on the related entries, not on the root.
            builder_search.go("rel").I(input_typeL.get(i)).v("in" + i); // search the different inputs
            builder_rtrn.id("in" + i).as_("inputs/$in" + i + ".id/id"); // return all the inputs
        }
        builder.set("out1", "p/MAS_WORKFLOW", pipe_id); // store the pipeline id in the MAS_WORKFLOW property of out1
        builder.p("MAS_WORKFLOW", true);
        return builder.build();
    }

    /***
     * This pipeline builder will roll up the metrics related to the given location instance
     * @param root .inf
     * @param input_type .inf
     * @param output_type .inf
     * @param root_ins .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_rollup_for_single_location_instances(@NonNull final String root, @NonNull @NotNull final Object input_type, @NonNull final String output_type, @NonNull String root_ins) {
        // The depth is passed explicitly, so the single-instance form always uses the current
        // DEFAULT_DEPTH.
        return pipeline_rollup_for_all_instances_of_location_type(root, input_type, output_type, root_ins, DEFAULT_DEPTH);
    }

    /***
     * This pipeline builder will compute a metric for each of the given instances of the given location type using data/metrics defined for the location instances.
     * @param root .inf
     * @param input_type .inf
     * @param output_type .inf
     * @param root_ins .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_compute_for_each_instance_of_location_type(@NonNull @NotNull final String root, @NonNull @NotNull final Object input_type, @NonNull @NotNull final String output_type,@Nullable String root_ins) {
        return pipeline_compute_for_each_instance_of_asset_type(root, input_type, output_type, root_ins);
    }


    /***
     * This pipeline builder will compute a metric for the given instance of the given location type using data/metrics defined for the location instance.
     * @param root .inf
     * @param input_type .inf
     * @param output_type .inf
     * @param root_ins .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_compute_for_single_location_instance(@NonNull final String root, @NonNull @NotNull final Object input_type, @NonNull final String output_type, @NonNull String root_ins) {
        return pipeline_compute_for_each_instance_of_location_type(root, input_type, output_type, root_ins);

    }

    /***
     * This pipeline builder will compute a metric for each of the given instances of the given asset type using data/metrics defined for the neighbouring connected location entities.
     * @param root .inf
     * @param reference_type .inf
     * @param input_type .inf
     * @param output_type .inf
     * @param root_ins .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    @SneakyThrows
    public MAS_Reasoning_Builder pipeline_compute_for_each_connected_instance_of_asset_type(@NonNull final String root, @NonNull final String reference_type, @NonNull @NotNull Object input_type, @NonNull final String output_type,@Nullable String root_ins) {
        if (input_type instanceof String)
            input_type = Collections.singletonList(input_type);
        else if (!(input_type instanceof List))
            throw new IllegalArgumentException("input_type should be a string or list");
        // input should be a list
        final List<String> input_typeL = (List<String>) input_type;
        if (output_type.isEmpty())
            throw new IOException("Need to define a valid output");
        String root_id = root;
        if (root_ins != null)
            root_id += '#' + root_ins;
        // The reference type is part of the id, so the same root and inputs linked by different
        // references get separate pipelines.
        String pipe_id = root_id + '_' + output_type + '_' + reference_type + '_' + input_type.toString().replace("[", "").replace("]","").replace(",",""); // define a unique name for the pipeline
        pipe_id = to_kitt_id(pipe_id);
        MAS_Reasoning_Builder builder = reasoner();
        builder.id(pipe_id);
        MAS_Reasoning_Builder_Search builder_search = builder.search()
                .I(root_id).v("rSrc").__.OUT(reference_type).__.__.I(root).v("rTgt")            // select the root node and its connected target
                .__.__.__.hasData().create().__.__.__.__.I(output_type).v("out1").create()
                .__.__.go("rTgt")
                .__.__.__.hasData().v("hdTgt")
                .go("rSrc")
                .__.hasData().v("hdSrc");
        KITT_Reasoning_Builder_Rtrn builder_rtrn = builder.rtrn().
                groupby("$rSrc.id")               // perform a group by to get one row per "rSrc"
                .id("rSrc").as_("root")            // return the "id" of "rSrc", and rename it as "root"
                .id("out1").as_("output").id("rTgt").as_("tgt");
        // Every input type is searched on both the target's and the source's data, and both land
        // in the same "inputs" object.
        for (int i = 0; i < input_typeL.size(); i++) {
            builder_search.go("hdTgt").I(input_typeL.get(i)).v("inTgt" + i); // search the different inputs_
            builder_rtrn.id("inTgt" + i).as_("inputs/$inTgt" + i + ".id/id"); // return all the inputs_
            builder_search.go("hdSrc").I(input_typeL.get(i)).v("inSrc" + i); // search the different inputs
            builder_rtrn.id("inSrc" + i).as_("inputs/$inSrc" + i + ".id/id"); // return all the inputs
        }
        builder.set("out1", "p/MAS_WORKFLOW", pipe_id); // store the pipeline id in the MAS_WORKFLOW property of out1
        builder.p("MAS_WORKFLOW", true);
        return builder.build();
    }

    /***
     * This pipeline builder will compute a metric for each of the given instances of the given location type using data/metrics defined for the neighbouring connected location entities.
     * @param root .inf
     * @param reference_type .inf
     * @param input_type .inf
     * @param output_type .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_compute_for_each_connected_instance_of_location_type(@NonNull final String root, @NonNull final String reference_type, @NonNull @NotNull final Object input_type, @NonNull final String output_type) {
        return pipeline_compute_for_each_connected_instance_of_location_type(root, reference_type, input_type, output_type, null);
    }

    /***
     * This pipeline builder will compute a metric for each of the given instances of the given location type using data/metrics defined for the neighbouring connected location entities.
     * @param root .inf
     * @param reference_type .inf
     * @param input_type .inf
     * @param output_type .inf
     * @param root_ins .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    public MAS_Reasoning_Builder pipeline_compute_for_each_connected_instance_of_location_type(@NonNull final String root, @NonNull final String reference_type, @NonNull @NotNull final Object input_type, @NonNull final String output_type,@Nullable String root_ins) {
        return pipeline_compute_for_each_connected_instance_of_asset_type(root, reference_type, input_type, output_type, root_ins);
    }

    /***
     * This pipeline builder will compute a metric for each of the given instances of the given asset type using data/metrics defined for the neighbouring connected parents of the asset instance.
     * @param root .inf
     * @param input_type .inf
     * @param parent_type .inf
     * @param parent_input_type .inf
     * @param output_type .inf
     * @param root_ins .inf
     * @return a new MAS reasoning builder ready to send or further enhance
     */
    @SneakyThrows
    public MAS_Reasoning_Builder pipeline_compute_for_each_instance_of_asset_type_with_parent_inputs(@NonNull final String root, @NonNull @NotNull Object input_type, @NonNull @NotNull final String parent_type, @NonNull @NotNull Object parent_input_type, @NonNull final String output_type, @Nullable String root_ins) {
        if (input_type instanceof String)
            input_type = Collections.singletonList(input_type);
        else if (!(input_type instanceof List))
            throw new IllegalArgumentException("input_type should be a string or list");
        if (parent_input_type instanceof String)
            parent_input_type = Collections.singletonList(parent_input_type);
        else if (!(parent_input_type instanceof List))
            throw new IllegalArgumentException("parent_input_type should be a string or list");
        // input should be a list
        final List<String> input_typeL = (List<String>) input_type;
        final List<String> parent_input_typeL = (List<String>) parent_input_type;

        if (output_type.isEmpty())
            throw new IOException("Need to define a valid output");
        String root_id = root;
        if (root_ins != null)
            root_id += '#' + root_ins;
        // define a unique name for the pipeline
        String pipe_id = root_id + '_' + output_type + '_' + input_type.toString().replace("[", "").replace("]","").replace(",","")
                + '_' + parent_type + '_' + parent_input_type.toString().replace("[", "").replace("]","").replace(",","");
        pipe_id = to_kitt_id(pipe_id);
        MAS_Reasoning_Builder builder = reasoner();
        builder.id(pipe_id);
        MAS_Reasoning_Builder_Search builder_search = builder.search()
                .I(parent_type).v("p") // this is the starting point
                .__.relates().multi(1, DEFAULT_DEPTH).__ // do the relates and collect all the parent entities.
                .__.I(root_id).v("r").__ // the first node that matches the root_id is "r"
                .__.__.hasData().create().__.__
                .__.__.I(output_type).v("out1").create().__ // output node is defined
                .__.go("r") // select node r to find its metrics and data
                .__.__.__.hasData().v("rhD") // get the metrics of the selected asset
                .go("p") // goto parent node entry
                .__.hasData().v("rhP"); // get the metrics of each parent
        KITT_Reasoning_Builder_Rtrn builder_rtrn = builder.rtrn()
                .groupby("$r.id")               // perform a group by to get one row per "r"
                .id("r").as_("root")            // return the "id" of "r", and rename it as "root"
                .id("out1").as_("output"); // return the "id" of the output as "output"
        for (int i = 0; i < input_typeL.size(); i++) {
            builder_search.go("rhD").I(input_typeL.get(i)).v("in" + i);
            builder_rtrn.id("in" + i).as_("inputs/$in" + i + ".id/id"); // return all the inputs
        }
        // Parent inputs use "pin" variables so they never collide with the instance's "in"
        // variables, yet they share the "inputs" object.
        for (int i = 0; i < parent_input_typeL.size(); i++) {
            builder_search.go("rhP").I(parent_input_typeL.get(i)).v("pin" + i); // now get those metrics also from the parent asset
            builder_rtrn.id("pin" + i).as_("inputs/$pin" + i + ".id/id"); // return all the inputs
        }
        builder.set("out1", "p/MAS_WORKFLOW", pipe_id);
        builder.p("MAS_WORKFLOW", true);
        return builder.build();
    }

    /***
     * Delete a MAS pipeline
     *
     * @param pipe_id the pipeline id
     * @return true if deleted, false otherwise
     */
    public boolean pipeline_del(@NonNull @NotNull String pipe_id) {
        // Pipelines are stored as queries, so removing the query removes the pipeline.
        return query_del(pipe_id);
    }

    /***
     * Return the json object that describes the pipeline
     *
     * @param pipe_id the id of the pipeline of interest
     * @return a kitt json object
     */
    public JsonObject pipeline_get(@NonNull final String pipe_id) {
        return query().query().id(pipe_id).build().get();
    }

    /***
     * Returns an array of pipelines defined for the given graph
     *
     * @return list of pipeline query objects
     */
    public JsonArray pipeline_list() {
        // The server filters on the workflow property, and the loop below keeps only entries whose
        // returned properties contain it.
        JsonArray ret = post_paginated(String.format("/space/%s/graph/%s", spaceID, graphID), new JsonObject("{\"queries\": { \"filter\": [\"EX(p/MAS_WORKFLOW)\"], \"return\": [\"id\",\"p\"]}}"));
        JsonArray retF = new JsonArray();
        if (ret != null) {
            for (Object v : ret) {
                JsonObject vob = (JsonObject) v;
                if (vob.containsKey("p") && vob.getJsonObject("p").containsKey("MAS_WORKFLOW"))
                    retF.add(vob);
            }
            return retF;
        }
        // Null only when the request produced no array. No matches give an empty array.
        return null;
    }

    /***
     * Executes the selected pipeline.
     *
     * @param id the kitt id of the pipeline
     * @return a list of json objects which will describe the pipelines along with the rtrn fields
     */
    public JsonArray pipeline_exec(@NonNull String id) {
        return pipeline_exec(id, null);
    }

    /***
     * Executes the selected pipeline and optionally will assign any ids matched by regex to the pipeline query.
     *
     * @param pipe_id the kitt id of the pipeline
     * @param map_ids optional regex id
     * @return a list of json objects which will describe the pipelines along with the rtrn fields
     */
    public JsonArray pipeline_exec(@NonNull @NotNull final String pipe_id, @Nullable final Map<String, Object> map_ids) {
        JsonArray res = this.query_exec(pipe_id, map_ids);
        if (res != null) {
            for (int i = 0; i < res.size(); i++) { // replace the inputs and outputs objects by the list of their ids
                JsonObject job = res.getJsonObject(i);
                if (job.containsKey("inputs"))
                    job.put("inputs", new JsonArray(Arrays.asList(job.getJsonObject("inputs").fieldNames().toArray())));
                if (job.containsKey("outputs"))
                    job.put("outputs", new JsonArray(Arrays.asList(job.getJsonObject("outputs").fieldNames().toArray())));
            }
            return res;
        }
        // A null result from query_exec is passed through as null.
        return null;
    }

    /***
     * Delete incoming references to an entity of a specific type. You may provide filters for the source.
     *
     * @param src     source link id
     * @param reftype iref type
     * @param tgt   target id
     * @param filter  a query filter
     * @return true if succeeded, false otherwise
     */
    public boolean refin_del(@Nullable final String src, @Nullable final String reftype, @Nullable final String tgt, @Nullable final String filter) {
        // A target alone does not pass this check. At least one of src, reftype or filter must be
        // set before the delete request is sent.
        if (src == null && reftype == null && filter == null)
            return log_error("src, reftype, tgt and filter are null");
        JsonObject search = new JsonObject();
        // "delete": true makes the server remove every incoming reference matched by the search,
        // not just list it.
        JsonObject body = new JsonObject().put("ireferences", new JsonObject().put("search", search).put("delete", true));
        if (src != null)
            search.put("src", new JsonArray().add(src));
        if (tgt != null)
            search.put("tgt", new JsonArray().add(tgt));
        if (reftype != null)
            search.put("a", new JsonArray().add(reftype));
        if (filter != null)
            search.put("filter", new JsonArray().add(filter));
        final Response r = sendRequest(KITT.HttpMethod.POST, String.format("/space/%s/graph/%s", this.spaceID, this.graphID), body.toString());
        // Only status 200 counts as deleted.
        if (r.status_code == 200)
            return log_success("{%s}'s incoming references type of {%s} deleted", src, reftype);
        return log_error("{%s}'s incoming references type of {%s} could not be deleted", src, reftype);
    }

    @Override
    public MAS_Model_Builder builder() {
        // Returns a new MAS builder bound to this object on every call.
        return new MAS_Model_Builder(this);
    }

    @Override
    public MAS_Query_Builder query() {
        // Returns a new MAS query builder bound to this object on every call.
        return new MAS_Query_Builder(this);
    }

    @Override
    public MAS_Reasoning_Builder reasoner() {
        // Returns a new MAS reasoning builder bound to this object on every call.
        return new MAS_Reasoning_Builder(this);
    }

    /***
     * Delete all the site tags of the selected asset
     *
     * @param assetKey KITT asset id
     * @return true if all "ireferences" to the asset maximo key were deleted, false otherwise
     */
    public boolean mas_asset_sites_del(@NonNull final String assetKey) {
        // The response body is ignored; only the status of this existence probe is read back
        // through getLastResponse.
        query().instance().id(assetKey).rtrn().exists().build().get();
        // 200 means the instance exists, so its incoming links are deleted.
        if (this.getLastResponse().status_code == 200)
            return refin_del("C_" + MAS_Entry_Type.Site.mas_type(), null, assetKey, null);
        // 204 is reported as success with nothing deleted. Any other status returns false.
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Delete all the "hasPart" tags connecting the selected Asset to its parents
     *
     * @param assetKey KITT asset id
     * @return true if all "ireferences" to the asset maximo key were deleted, false otherwise
     */
    public boolean mas_asset_parents_del(@NonNull final String assetKey) {
        query().instance().id(assetKey).rtrn().exists().build().get();
        if (this.getLastResponse().status_code == 200)
            return refin_del("C_" + MAS_Entry_Type.Asset.mas_type(), null, assetKey, null);
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Delete all the "hasPart" tags connecting the selected Asset to its locations
     *
     * @param assetKey KITT asset id
     * @return true if all "ireferences" to the asset were deleted, false otherwise
     */
    public boolean mas_asset_locs_del(@NonNull final String assetKey) {
        query().instance().id(assetKey).rtrn().exists().build().get();
        if (this.getLastResponse().status_code == 200)
            return refin_del("C_" + MAS_Entry_Type.Location.mas_type(), null, assetKey, null);
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Delete all the "hasData" tags connecting the selected Asset to its meters
     *
     * @param assetKey KITT asset id
     * @return true if all "ireferences" to the asset were deleted, false otherwise
     */
    public boolean mas_asset_meters_del(@NonNull final String assetKey) {
        query().instance().id(assetKey).rtrn().exists().build().get();
        if (this.getLastResponse().status_code == 200)
            return refin_del(assetKey, MAS_Reference_Type.hasData.mas_type(), null, null);
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Delete all the "hasPart" or a specific <locsystemkey:value> tag connecting the selected location to its parents
     *
     * @param locationKey    KITT location id
     * @param locSystemKey location system key
     * @return true if location deleted, false otherwise
     */
    public boolean mas_location_parents_del(@NonNull final String locationKey, @Nullable final String locSystemKey) {
        query().instance().id(locationKey).rtrn().exists().build().get();
        boolean exists = this.getLastResponse().status_code == 200;
        // With no location system key, every hasPart link into the location is removed.
        if (locSystemKey == null && exists)
            return refin_del("C_" + MAS_Entry_Type.Location.mas_type(), MAS_Reference_Type.hasPart.mas_type(), locationKey, null);
        else if (exists) {
            // With a key, only hasPart links into the location that carry a property named by the
            // key are fetched.
            JsonArray r = query().ireference().a(MAS_Reference_Type.hasPart.mas_type()).tgt(locationKey).filter(Collections.singletonList("EX(p/" + locSystemKey + ")")).rtrn().src().p().build().list();
            Iterator<Object> iter = r.iterator();
            MAS_Model_Builder mb = builder();
            while (iter.hasNext()) {
                JsonObject o = (JsonObject)iter.next();
                String src = o.getString("src");
                JsonObject p = o.getJsonObject("p", null);
                // Links whose source id starts with the key are kept.
                if (!src.startsWith(locSystemKey)) {
                    // we only delete hasPart link for which src does not start with the selected location system keyword
                    if (p != null && p.size() > 1)
                        mb = mb.hasPart(src, locationKey).p(locSystemKey,null);
                    else
                        mb = mb.hasPart(src, locationKey).delete();
                }
            }
            // All changes go out in one request. With no matching links, an empty builder is sent.
            return mb.send();
        }
        // Reached only when the probe did not return 200: 204 gives true, anything else false.
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Delete all the "hasData" tags connecting the selected location to its meters
     *
     * @param locationKey KITT location id
     * @return true if all "ireferences" to the location were deleted, false otherwise
     */
    public boolean mas_location_meters_del(@NonNull final String locationKey) {
        query().instance().id(locationKey).rtrn().exists().build().get();
        if (this.getLastResponse().status_code == 200)
            return refin_del(locationKey, MAS_Reference_Type.hasData.mas_type(), null, null);
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Delete all the non-maximo metrics that are linked to the given asset meter
     *
     * @param assetMeterKey KITT asset meter id
     * @return true if all metrics were deleted, false otherwise
     */
    public boolean mas_assetmeter_metric_del(@NonNull final String assetMeterKey) {
        query().instance().id(assetMeterKey).rtrn().exists().build().get();
        if (this.getLastResponse().status_code == 200)
            return refin_del(assetMeterKey, MAS_Reference_Type.hasData.mas_type(), "C_" + MAS_Entry_Type.Data.mas_type(), "NEX(p/maximo_key)");
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Delete all the non-maximo metrics that are linked to the given location meter
     *
     * @param locationMeterKey KITT location meter id
     * @return true if all metrics were deleted, false otherwise
     */
    public boolean mas_locationmeter_metric_del(@NonNull final String locationMeterKey) {
        query().instance().id(locationMeterKey).rtrn().exists().build().get();
        if (this.getLastResponse().status_code == 200)
            return refin_del(locationMeterKey, MAS_Reference_Type.hasData.mas_type(), "C_" + MAS_Entry_Type.Data.mas_type(), "NEX(p/maximo_key)");
        return this.getLastResponse().status_code == 204;
    }

    /***
     * Updated the Maximo configurations of the tenant. The settings will be stored for the selected space graph
     *
     * @param host maximo hostname URL
     * @param apikey maximo API key
     * @param encode true means that the apikey is going to be encoded
     * @return  true if the tenant settings were successfully changed, false otherwise
     */
    public boolean setTenantMaximoAPI(@Nullable String host, @NonNull @NotNull String apikey, boolean encode) {
        // Settings are stored against the selected space and graph, so both must be set.
        if (this.spaceID == null || this.graphID == null || this.spaceID.isEmpty() || this.graphID.isEmpty())
            throw new IllegalArgumentException("setTenantMaximoAPI(): spaceID and graphID cannot be empty or null");

        // A null or empty host leaves the stored host untouched.
        if (host != null && !host.isEmpty()) {
	        MAS_Model_Builder mb = builder();
	        mb.model.getMap().computeIfAbsent("p", p -> new JsonObject());
	        // The whole maximo_config object is replaced by one holding only HOST.
	        mb.model.getJsonObject("p").put("maximo_config", new JsonObject().put("HOST", host));
	        if (!mb.send()) {
	            log_error("setTenantMaximoAPI(): Error updating maximo host: %d : %s", this.lastResponse.status_code, this.lastResponse.message);
	            return false;
	        }
        }
        
        // This check runs after the host is sent, so an empty key still leaves a newly sent host
        // stored.
        if (apikey.isEmpty())
        	  throw new IllegalArgumentException("setTenantMaximoAPI(): api key cannot be empty");
        
        // The key is kept in this object's header map, not in the graph model. Encoding is
        // URL-safe Base64 without padding over the platform-default bytes, so "ab" becomes "YWI".
        this.__headers.put("maximo_config.apikey", encode ? new String(Base64.getUrlEncoder().withoutPadding().encode(apikey.getBytes())) : apikey);
        return true;        
    }
}

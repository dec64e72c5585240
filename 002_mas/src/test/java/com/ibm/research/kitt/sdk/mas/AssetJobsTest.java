/*
 * Exercises MAS_Core and MAM_API end to end against a KnowledgeGraphServer that is started with
 * port 0 before each test and stopped after it, so no tenant survives from one test to the next.
 * Each test creates its own tenant with tenant_add_new and queues elements on a builder, whose
 * send uploads them. It then checks reasoning queries, pipeline and worker runs, hierarchy
 * listings, alert counts and metric counts. Only the reasoning test uses the shared tree from
 * tenant(). The order of steps inside a test matters, because later assertions read what earlier
 * calls wrote.
 */
package com.ibm.research.kitt.sdk.mas;

import static org.junit.jupiter.api.Assertions.*;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.servers.KnowledgeGraphServer;

/** Reasoning, pipelines, asset-graph and monitoring jobs of MAS_Core and MAM_API against the server stand-in. */
class AssetJobsTest {

    /**
     * Reassigned in start before every test and stopped in stop after it, so each test talks to a
     * server with no tenants.
     */
    KnowledgeGraphServer kg;

    @BeforeEach
    void start() throws Exception {
        kg = KnowledgeGraphServer.start(0, "admin", "secret");
    }

    @AfterEach
    void stop() {
        kg.stop();
    }

    /** A new tenant with a tree of assets A > B > C and A > D. */
    private MAS_Core tenant(String id) {
        MAS_Core api = MAS_Core.tenant_add_new(kg.url(), "admin", "secret", id, null);
        // Queues four assets and three hasPart edges, and send uploads them together. A has two
        // direct parts, B and D, and one grandchild, C; C and D have no parts.
        api.builder().asset("A", null).asset("B", null).asset("C", null).asset("D", null)
                .hasPart("A", "B").hasPart("B", "C").hasPart("A", "D").send();
        return api;
    }

    private static Set<String> ids(List<String> l) {
        // A set makes the assertions ignore the order in which list_ids returns values; duplicates
        // collapse as well.
        return new HashSet<>(l);
    }

    @Test
    void reasoning() {
        MAS_Core api = tenant("t-reasoning");
        MAS_Reasoning_Builder r = api.reasoner();
        // Walks from A over one or two hasPart hops, which reaches B and D in one hop and C in
        // two, hence the count of three rows. path_id returns the walked path as a string under
        // the alias path.
        r.search().asset().id("A").v("x").hasPart().multi(1, 2).asset().v("y").rtrn().id("y").path_id("y").as_("path");
        JsonArray rows = r.build().list();
        assertEquals(3, r.count());
        // The assertion depends on C's row being at index 1. The path string joins node ids and
        // the reference type with '>'.
        assertEquals(new JsonObject().put("y", new JsonObject().put("id", "C")).put("path", "A>mas:hasPart>B>mas:hasPart>C"), rows.getJsonObject(1));

        // hop bounds and inverse references
        r = api.reasoner();
        // multi(2, 2) allows exactly two hops, so only C qualifies; B and D are one hop from A.
        r.search().asset().id("A").hasPart().multi(2, 2).asset().v("y");
        assertEquals(List.of("C"), r.build().list_ids("y"));
        r = api.reasoner();
        // IN follows hasPart backwards from C: one hop reaches B and two reach A. A third hop adds
        // nothing because A has no parent.
        r.search().asset().id("C").IN("mas:hasPart").multi(1, 3).asset().v("p");
        assertEquals(ids(List.of("A", "B")), ids(r.build().list_ids("p")));

        // one row per group, $COUNT counts the distinct values below it
        r = api.reasoner();
        // Grouping by $x.id gives one row per asset that has parts: A counts B and D (2), and B
        // counts C (1). C and D have no parts, so they give no row. The alias parts/$COUNT/id
        // nests the count under parts.
        r.search().asset().v("x").hasPart().asset().v("y").rtrn().id("x").as_("parent").id("y").as_("parts/$COUNT/id").groupby("$x.id");
        assertEquals(new JsonArray().add(new JsonObject().put("parent", "A").put("parts", new JsonObject().put("$COUNT", 2)))
                .add(new JsonObject().put("parent", "B").put("parts", new JsonObject().put("$COUNT", 1))), r.build().list());

        // created once however often the query runs; set writes the property, filters see it
        for (int i = 0; i < 2; i++) {
            r = api.reasoner();
            // create() on the edge and on the data node adds them only when they are missing. The
            // second pass therefore reuses the node made by the first, and the mas:Data count
            // below stays 1.
            r.search().asset().id("B").v("x").hasData().create().data().v("d").create();
            // set writes p/name on whatever d is bound to, and list() runs the query.
            r.set("d", "p/name", "health").build().list();
        }
        assertEquals(1, api.query().instance().a("mas:Data").build().count());
        r = api.reasoner();
        // Only B has data, so filter_equal on the property written by set yields one row; p("d")
        // returns d's properties.
        r.search().asset().v("x").hasData().data().filter_equal("p/name", "health").v("d").rtrn().id("x").p("d");
        assertEquals(new JsonArray().add(new JsonObject().put("x", new JsonObject().put("id", "B"))
                .put("d", new JsonObject().put("p", new JsonObject().put("name", "health")))), r.build().list());

        // a stored query runs with its variables restricted by the parameters
        assertTrue(api.reasoner().id("parts").search().asset().v("x").hasPart().asset().v("y").rtrn().id("y").build().send());
        // The parameter binds x to B, so only C comes back even though the stored query has no id
        // filter.
        assertEquals(new JsonArray().add(new JsonObject().put("y", new JsonObject().put("id", "C"))), api.query_exec("parts", Map.of("x", "B")));
        // A size of 2 matches A's two direct parts, B and D.
        assertEquals(2, api.query_run(new JsonObject("{\"search\":{\"x=mas:Asset#A\":{\"mas:hasPart\":{\"y=mas:Asset\":null}}},\"return\":[\"y.id\"]}")).size());
    }

    @Test
    void pipelinesAndWorker() {
        MAS_Core api = MAS_Core.tenant_add_new(kg.url(), "admin", "secret", "t-pipes", null);
        // Each pump gets one Temp metric, P1_t or P2_t, holding JSON data v=1 or v=2, and each
        // sits in its own location, R1 or R2. The locations matter only for the roll-up at the
        // end.
        api.builder().asset_type("Pump").data_type("Temp", null).data_type("Mean", null)
                .asset("P1", "Pump").mas_metric("P1", "P1_t", "Temp", "t").json_data(new JsonObject().put("v", 1))
                .asset("P2", "Pump").mas_metric("P2", "P2_t", "Temp", "t").json_data(new JsonObject().put("v", 2))
                .location("R1", null).hasPart("R1", "P1").location("R2", null).hasPart("R2", "P2").send();
        // Creates a single pipeline that computes a Mean data item from the Temp data of each
        // Pump.
        assertTrue(api.pipeline_compute_for_each_instance_of_asset_type("Pump", "Temp", "Mean").send());
        JsonArray pipes = api.pipeline_list();
        assertEquals(1, pipes.size());
        String pipe = pipes.getJsonObject(0).getString("id");

        // pipeline_exec returns one run per pump. Each run names its root, its output id (root
        // plus _Mean) and its input metric ids; index 0 is P1's run.
        JsonArray runs = api.pipeline_exec(pipe);
        assertEquals(new JsonObject().put("root", "P1").put("output", "P1_Mean").put("inputs", new JsonArray().add("P1_t")), runs.getJsonObject(0));
        // The output node records the pipeline id in MAS_WORKFLOW, while the pipeline node itself
        // holds true there (checked two lines below). A second exec returns the same runs.
        assertEquals(pipe, api.query().instance().id("P2_Mean").build().rtrn().p().build().get().getJsonObject("p").getString("MAS_WORKFLOW"));
        assertEquals(runs, api.pipeline_exec(pipe), "outputs are created once");
        assertTrue(api.pipeline_get(pipe).getJsonObject("p").getBoolean("MAS_WORKFLOW"));

        // a job is leased to one worker at a time; a completed job is not leased again
        JsonArray jobs = new JsonArray();
        // Each run becomes a job with id job-<root> on queue q. The download entry reads the run's
        // first input into MEM/in, and the upload entry writes MEM/in to the output id; both keys
        // are JSON paths into the job object.
        for (Object o : runs)
            jobs.add(((JsonObject) o).copy().put("id", "job-" + ((JsonObject) o).getString("root")).put("queueID", "q")
                    .put("download", new JsonArray().add(new JsonObject().put("file", "MEM/in").put("key", "$.inputs[0]").put("type", "json")))
                    .put("upload", new JsonArray().add(new JsonObject().put("file", "MEM/in").put("key", "$.output").put("type", "json"))));
        assertTrue(api.add_model(new JsonObject().put("jobs", jobs)));
        // Leases job-P1 with 60 as the second argument, and the leased job carries a worker id.
        JsonObject job = api.pipeline_pull_job("q", 60);
        assertEquals("job-P1", job.getString("id"));
        assertNotNull(job.getString("worker"));
        // The two-argument call with status done throws. The three-argument call with status
        // completed and a message succeeds.
        assertThrows(Exception.class, () -> api.pipeline_complete_job(job, "done"));
        assertTrue(api.pipeline_complete_job(job, "completed", "by hand"));

        // the worker downloads the input, runs the task, uploads to the output and completes the job
        AtomicInteger ran = new AtomicInteger();
        // Only job-P2 is left on q because job-P1 was completed by hand. The task runs once,
        // P2_Mean receives P2_t's JSON (v=2), P1_Mean stays without data, and q has nothing left
        // to pull.
        assertEquals("lazytime", api.pipeline_worker("q", ran::incrementAndGet, "lazytime=0"));
        assertEquals(1, ran.get());
        assertNull(api.pipeline_pull_job("q"));
        assertEquals(2, api.query().instance().id("P2_Mean").build().rtrn().json_data().build().get_json_data().getJsonObject("data").getInteger("v"));
        assertNull(api.query().instance().id("P1_Mean").build().rtrn().json_data().build().get_json_data());

        // a download entry without type, and a task that writes no declared output file: both jobs fail, the worker goes on
        assertTrue(api.add_model(new JsonObject().put("jobs", new JsonArray()
                .add(new JsonObject().put("id", "job-nodl").put("queueID", "q2")
                        .put("download", new JsonArray().add(new JsonObject().put("file", "in.json").put("key", "P1_t"))))
                .add(new JsonObject().put("id", "job-noout").put("queueID", "q2")
                        .put("upload", new JsonArray().add(new JsonObject().put("file", "out.json").put("key", "P1_Mean").put("type", "json")))))));
        // job-nodl fails because its download entry has no type, and job-noout fails because the
        // task writes no out.json. The worker still returns normally.
        assertEquals("lazytime", api.pipeline_worker("q2", ran::incrementAndGet, "lazytime=0"));
        // Reads every job back with return ALL so that their status fields can be checked.
        JsonArray done = api.post_paginated("/space/t-pipes/graph/MAS_Core", new JsonObject().put("jobs", new JsonObject().put("return", new JsonArray().add("ALL"))));
        for (String id : Arrays.asList("job-nodl", "job-noout"))
            assertEquals("failed", done.stream().map(j -> (JsonObject) j).filter(j -> id.equals(j.getString("id"))).findFirst().get().getString("status"), id);

        // Deleting the only pipeline empties the list, so index 0 below finds the roll-up.
        assertTrue(api.pipeline_del(pipe));
        assertTrue(api.pipeline_list().isEmpty());

        // a roll-up of one location's data
        MAS_Reasoning_Builder rollup = api.pipeline_rollup_for_single_location_instances("mas:Location", "Temp", "Sum", "R2");
        assertTrue(rollup.send());
        assertEquals(new JsonArray().add(new JsonObject().put("root", "R2").put("output", "R2_Sum").put("inputs", new JsonArray().add("P2_t"))),
                api.pipeline_exec(api.pipeline_list().getJsonObject(0).getString("id")));
    }

    @Test
    void assetGraph() {
        MAS_Core api = MAS_Core.tenant_add_new(kg.url(), "admin", "secret", "t-assets", null);
        // assertSame shows that tenant_connect hands back the very same MAS_Core object for
        // matching credentials; a wrong password gives null.
        assertSame(api, MAS_Core.tenant_connect(kg.url(), "admin", "secret", "t-assets"));
        assertNull(MAS_Core.tenant_connect(kg.url(), "admin", "wrong", "t-assets"));
        // Organization O holds site S, which holds pumps A and B. A has B, B has an Hours meter
        // B_h, and B has a device B_d as a part.
        api.builder().mas_organization("O", "org", null).mas_site("S", "O", "site", null).mas_asset_type("Pump", null)
                .mas_asset("A", "S", "Pump", "a", null).mas_asset("B", "S", "Pump", "b", null).mas_assetHasAsset("A", "B")
                .mas_meter_type("Hours", null, null).mas_asset_meter("B_h", "B", "Hours", "h", null)
                .device("B_d", null).hasPart("B", "B_d").send();

        JsonObject stats = api.tenant_stats();
        // tenant_stats counts elements by type: two assets, one data item (the meter B_h) and five
        // elements under mas:Node.
        assertEquals(2, stats.getInteger("mas:Asset"));
        assertEquals(1, stats.getInteger("mas:Data"));
        assertEquals(5, stats.getInteger("mas:Node"));
        // After mas:Organization is declared as a root type, O is the only root. Its summary
        // counts only asset types whose assets hold data, so B's Pump counts once.
        assertTrue(api.hierarchy_root_declare("mas:Organization"));
        assertEquals(List.of("mas:Organization"), api.hierarchy_root_declared_list());

        List<JsonObject> roots = api.hierarchy_root_list();
        assertEquals(1, roots.size(), roots.toString());
        assertEquals("O", roots.get(0).getString("id"));
        assertEquals(new JsonObject().put("Pump", 1), roots.get(0).getJsonObject("asset_types"), "only B holds data");
        assertEquals(1, roots.get(0).getInteger("data_cnt"));

        // The walk down from O lists the meter B_h but not the device B_d.
        assertEquals(List.of("O", "S", "A", "B", "B_h"), api.hierarchy_list("mas:Organization", "O", null).stream()
                .map(l -> ((JsonObject) l).getString("id")).collect(Collectors.toList()));
        assertEquals("O>mas:hasPart>S", api.get_org_sites("O").getJsonObject(0).getString("path_id"));
        // Pairs the path of instance ids with the matching path of their types.
        assertEquals(new JsonArray().add(new JsonObject().put("path_id", "A>mas:hasPart>B").put("path_a", "Pump>mas:hasPart>Pump")),
                api.get_asset_hierarchy("A", null));

        assertTrue(api.tenant_list().stream().anyMatch(t -> "t-assets".equals(((JsonObject) t).getString("id"))));
        // t-assets is the only tenant on this fresh server, so deleting it empties the list.
        assertTrue(api.tenant_del("t-assets"));
        assertTrue(api.tenant_list().isEmpty());
    }

    @Test
    void monitoring() {
        MAM_API api = MAM_API.tenant_add_new(kg.url(), "admin", "secret", "t-monitor", null);
        // site is a DIMENSION stored in column SITE, and temp is a NUMBER METRIC.
        JsonArray items = new JsonArray()
                .add(new JsonObject().put("name", "site").put("type", "DIMENSION").put("columnType", "LITERAL").put("columnName", "SITE"))
                .add(new JsonObject().put("name", "temp").put("type", "METRIC").put("columnType", "NUMBER"));
        assertTrue(api.device_type(new JsonObject().put("name", "Chiller").put("dataItemDto", items), null).send());
        // Both devices belong to u1. c1 sets site S1, and c2 sets no site.
        assertTrue(api.create_device_instances("Chiller", "u1", new JsonArray()
                .add(new JsonObject().put("deviceid", "c1").put("site", "S1")).add(new JsonObject().put("deviceid", "c2"))));
        JsonObject type = api.entity_type_get("Chiller", MAM_API.EntityType.Device);
        assertEquals(Arrays.asList("site", "temp"), type.getJsonArray("dataItemDto").stream()
                .map(d -> ((JsonObject) d).getString("name")).collect(Collectors.toList()));
        // Device instances are stored under keys made by compute_device_key from type and device
        // id, so queries must use these keys rather than c1 and c2.
        String c1 = MAS_Entry_Type.compute_device_key("Chiller", "c1"), c2 = MAS_Entry_Type.compute_device_key("Chiller", "c2");
        // The site dimension value ends up as c1's mam_site property.
        assertEquals("S1", api.query().instance().id(c1).build().rtrn().p().build().get().getJsonObject("p").getString("mam_site"));
        // a type queued in the same builder as its devices: the metrics come from the queued concepts
        assertTrue(api.create_device_instances_sub(api.device_type(new JsonObject().put("name", "Pump").put("dataItemDto", items), null),
                "Pump", "u2", new JsonArray().add(new JsonObject().put("deviceid", "p1"))).send());
        // p1 gets one data item, matching the single METRIC (temp); the site DIMENSION adds none.
        assertEquals(1, api.query_count_data_per_entity(MAS_Entry_Type.compute_device_key("Pump", "p1"), null, false).size());

        assertTrue(api.alert_add("al1", "hot", new JsonObject().put("resourceDDId", c1).put("timestamp", "2024-01-01T10:00:00Z")));
        assertTrue(api.alerts_add(List.of(new JsonObject().put("id", "al2").put("p", new JsonObject().put("resourceDDId", c2).put("timestamp", "2024-01-03T10:00:00Z")))));
        // The counts filter on alert timestamps, with al1 before the cutoff and al2 after it. The
        // lower bound keeps al2, and the upper bound with c1 alone keeps al1.
        assertEquals(1, api.getAlertCount(List.of(c1, c2), "2024-01-02T00:00:00Z", null));
        assertEquals(1, api.getAlertCount(List.of(c1), null, "2024-01-02T00:00:00Z"));
        assertEquals(2, api.getAlerts(List.of(c1, c2), null, null, null, null).getInteger("totalCount"));
        assertTrue(api.alert_del("al1"));
        // After al1 is deleted, only al2 remains.
        assertEquals(1, api.getAlertCount(List.of(c1, c2), null, null));
        assertEquals("MAS_Core", api.getGraphID());

        // Adding the vib metric to c1 gives c1 two data items, while c2 keeps one.
        assertTrue(api.add_single_metric_to_entity("vib", "NUMBER", "c1", null, "Chiller", MAM_API.EntityType.Device,
                new JsonObject().put("name", "vib"), "vib/c1"));
        assertEquals(2, api.query_count_data_per_entity(c1, null, false).size());
        assertEquals(1, api.query_count_data_per_entity(c2, null, false).size());
    }
}

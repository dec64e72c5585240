/*
 * Drives the KITT client against a KnowledgeGraphServer started for each test: sessions and token
 * caching, spaces, templates and graphs, model upload through KITT_Model_Builder, queries over
 * instances and their data, and users and groups. start points k at space s1 and graph g1 and logs
 * in before each test, so tests that create s1 or g1 afterward work on what k already names. Some
 * steps write files in the working directory (the token cache, kittcfg.json, model.yaml) and read
 * them back.
 */
package com.ibm.research.kitt.sdk.mas;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeries;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.servers.KnowledgeGraphServer;

/** The SDK's jobs against the knowledge-graph server stand-in, one test per job. */
class KnowledgeGraphJobsTest {

    KnowledgeGraphServer kg;
    KITT k;

    @BeforeEach
    void start() throws Exception {
        kg = KnowledgeGraphServer.start(0, "admin", "secret");
        // login_usr returns the client when the password matches and null otherwise, as the
        // session test shows.
        k = new KITT(kg.url()).space_set("s1").graph_set("g1").login_usr("admin", "secret");
    }

    @AfterEach
    void stop() {
        kg.stop();
    }

    @Test
    void session() throws Exception {
        assertTrue(k.connected());
        // A wrong password gives null rather than an exception.
        assertNull(new KITT(kg.url()).login_usr("admin", "wrong"));
        assertTrue(k.space_add("s1"));

        // a second client of the same space, graph and user takes the cached token with the same
        // password only
        assertNull(new KITT(kg.url()).space_set("s1").graph_set("g1").login_usr("admin", "wrong"));
        // With the matching password the cached token is used, so no request is sent and
        // getLastResponse stays null.
        KITT cached = new KITT(kg.url()).space_set("s1").graph_set("g1").login_usr("admin", "secret");
        assertNull(cached.getLastResponse());
        assertEquals("s1", cached.space_get().getString("id"));
        // once invalidated, the wrong password is refused again
        assertNull(cached.invalidate_token().login_usr("admin", "wrong"));
        // an empty cache file (a write cut short) is passed over: the login asks the server
        Files.writeString(Path.of("data_dictionary_tokens/s1_g1_admin_token"), "");
        assertTrue(new KITT(kg.url()).space_set("s1").graph_set("g1").login_usr("admin", "secret").connected());

        // login_cfg_file takes url, user, password, auth mode and space from the KITT object in
        // kittcfg.json.
        Files.writeString(Path.of("kittcfg.json"), new JsonObject().put("KITT", new JsonObject()
                .put("url", kg.url()).put("usr", "admin").put("pwd", "secret").put("auth", "usr").put("space", "s1")).encode());
        KITT cfg = new KITT().login_cfg_file();
        assertEquals("s1", cfg.space_get().getString("id"));
    }

    @Test
    void spacesTemplatesGraphs() {
        // This overload also sets a graph quota of 5, which space_get reports back.
        assertTrue(k.space_add("s1", 5, null, null));
        assertEquals(5, k.space_get().getInteger("quota_graphs"));
        assertEquals("s1", k.space_list().getJsonObject(0).getString("id"));

        // Two concepts, with CentrifugalPump given Pump as its parent through the c key.
        String yaml = "concepts:\n- id: Pump\n- id: CentrifugalPump\n  c: Pump\n";
        assertTrue(k.template_add("t1", new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)), KITT_Model_Builder.ModelFormat.yaml));
        assertTrue(k.template_has("t1"));
        assertFalse(k.template_has("t2"));
        // This overload takes a string instead of a stream, and the resulting template has one
        // concept.
        assertTrue(k.template_add("t2", "pump-template", KITT_Model_Builder.ModelFormat.json));
        assertEquals(1, k.template_get("t2").getJsonArray("concepts").size());
        assertEquals("t1", k.template_list().getJsonObject(0).getString("id"));
        assertEquals(2, k.template_get("t1").getJsonArray("concepts").size());

        // g1 is built from t1, so it starts with t1's two concepts.
        assertTrue(k.graph_add("g1", Collections.singletonList("t1")));
        assertTrue(k.graph_property("owner", "ops"));
        // The property lands under p and the option under options in the graph descriptor.
        assertTrue(k.graph_option("PERSISTENCE", true));
        JsonObject g = k.graph_get();
        assertEquals("ops", g.getJsonObject("p").getString("owner"));
        assertTrue(g.getJsonObject("options").getBoolean("PERSISTENCE"));
        assertEquals(2, g.getInteger("concepts"));
        assertEquals("g1", k.graph_list().getJsonObject(0).getString("id"));
        // the template's concepts are in the graph, searched by parent
        assertEquals(Collections.singletonList("CentrifugalPump"), k.query().concept().c("Pump").build().list_ids());

        assertTrue(k.graph_del("g1"));
        // A second delete returns false instead of throwing; spaces behave the same way below.
        assertFalse(k.graph_del("g1"));
        assertTrue(k.template_del("t1"));
        assertFalse(k.template_has("t1"));
        assertTrue(k.space_del("s1"));
        assertFalse(k.space_del("s1"));
    }

    @Test
    void modelUpload() throws Exception {
        k.space_add("s1");
        k.graph_add("g1");
        // CRT and IRT declare the reference types feeds and drives. COUT and OUT then link the
        // previous element to the next, giving Motor feeds Pump and m1 drives p1. The second
        // C("Pump") reuses the existing concept, so only two concepts are created.
        KITT_Model_Builder<?> b = k.builder()
                .C("Pump").p("unit", "kW").CRT("feeds").IRT("drives")
                .C("Motor").COUT("feeds").C("Pump")
                .I("m1", "Motor").OUT("drives").I("p1", "Pump").name("P-1");
        Path yaml = Path.of("model.yaml");
        // Saving writes a YAML copy that is loaded back further down.
        b.save(yaml.toString(), KITT_Model_Builder.ModelFormat.yaml);
        // go selects p1 as the element that the series, file and JSON data attach to.
        assertTrue(b.go("p1").series_data(new JsonObject().put("times", new JsonArray().add(1000L).add(2000L)).put("values", new JsonArray().add(1.5).add(2.5)))
                .file_data("manual text").json_data(new JsonObject().put("rpm", 1450)).send());
        // the YAML copy loads back to the same elements
        KITT_Model_Builder<?> loaded = k.builder().load(new FileInputStream(yaml.toFile()), KITT_Model_Builder.ModelFormat.yaml);
        // Index 1 is p1, the second instance after m1.
        assertEquals("P-1", loaded.model.getJsonArray("instances").getJsonObject(1).getJsonObject("p").getString("name"));

        assertEquals(Arrays.asList("Pump", "Motor"), k.query().concept().build().list_ids());
        assertTrue(k.query().ireference().src("m1").tgt("p1").build().exists());
        assertTrue(k.query().creference().src("Motor").tgt("Pump").build().exists());
        assertEquals("kW", k.query().concept().id("Pump").build().get().getJsonObject("p").getString("unit"));
        // the one-argument inverse shorthands point from the next element to the previous one
        assertTrue(k.builder().C("Pump").CIN("feeds").C("Valve").I("p1").IN("drives").I("m2", "Motor").send());
        assertTrue(k.query().creference().src("Valve").tgt("Pump").build().exists());
        assertTrue(k.query().ireference().src("m2").tgt("p1").build().exists());

        // a model larger than the upload page goes up in parts, its graph properties last
        k.upload_pagination_set(2);
        KITT_Model_Builder<?> big = k.builder().I("p2", "Pump").I("p3", "Pump").I("p4", "Pump");
        big.model.put("p", new JsonObject().put("site", "north"));
        assertTrue(big.send());
        // Four pumps: p1 from earlier plus p2 to p4.
        assertEquals(4, k.query().instance().a("Pump").build().count());
        assertEquals("north", k.graph_get().getJsonObject("p").getString("site"));
    }

    @Test
    void queries() {
        k.space_add("s1");
        k.graph_add("g1");
        k.builder().C("Pump").C("Motor").IRT("drives")
                .I("p1", "Pump").name("P-1").I("p2", "Pump").name("P-2").I("p3", "Pump").name("P-3")
                .I("m1", "Motor").OUT("drives").I("p2")
                .go("p1").series_data(new JsonObject().put("times", new JsonArray().add(1000L).add(2000L).add(3000L))
                        .put("values", new JsonArray().add(1.0).add(2.0).add(4.0)))
                .file_data("manual").json_data(new JsonObject().put("rpm", 1450)).send();

        assertEquals(Arrays.asList("p1", "p2", "p3"), k.query().instance().a("Pump").build().list_ids());
        assertEquals(3, k.query().instance().a("Pump").build().count());
        assertFalse(k.query().instance().id("x").build().exists());
        // filter_equal matches the name property, and rtrn().name() returns only the name, under
        // p.
        assertEquals("P-2", k.query().instance().filter_equal("p/name", "P-2").build().rtrn().name().build()
                .list().getJsonObject(0).getJsonObject("p").getString("name"));
        // ref_in finds the targets of drives from m1. ref_out finds the sources pointing at p2,
        // and filter_exist("a") keeps only elements that have a type.
        assertEquals(Collections.singletonList("p2"), k.query().instance().ref_in("drives", "m1").build().list_ids());
        assertEquals(Collections.singletonList("m1"), k.query().instance().filter_exist("a").ref_out("drives", "p2").build().list_ids());

        // Three results at a page size of 2 give 2 pages, and page index 1 holds only p3. The
        // arguments therefore read as size 2 and zero-based page 1.
        JsonObject page = k.query().instance().a("Pump").build().page(2, 1);
        assertEquals(3, page.getInteger("totalCount"));
        assertEquals(2, page.getInteger("totalPages"));
        assertEquals("p3", page.getJsonArray("result").getJsonObject(0).getString("id"));

        TimeSeries<?> ts = k.query().instance().id("p1").build().rtrn().series_data().build().get_series_ts();
        assertArrayEquals(new long[]{1000L, 2000L, 3000L}, ts.getTimes());
        assertEquals(4.0, ts.getValue(2));
        // tsBegin=2000 drops the 1000 sample and limit=1 keeps only the 2000 sample, so 3000 is
        // absent. MS writes the time as the number 2000.
        String csv = k.query().instance().id("p1").build().rtrn().series_data("tsBegin=2000", "limit=1").build().get_series_csv("MS");
        assertTrue(csv.contains("2000,2.0"), csv);
        assertFalse(csv.contains("3000"), csv);
        assertEquals("manual", k.query().instance().id("p1").build().rtrn().file_data().build().get_file_data().getString("data"));
        assertEquals(1450, k.query().instance().id("p1").build().rtrn().json_data().build().get_json_data().getJsonObject("data").getInteger("rpm"));
    }

    @Test
    void usersAndGroups() {
        // Group ops gets the Read role; a group with Admin is refused with
        // IllegalArgumentException at the end.
        assertTrue(k.user_group_add("ops", "Read"));
        assertTrue(k.user_group_has("ops"));
        // bob's third argument is the password that login then accepts.
        assertTrue(k.user_add("bob", "ops", "key-1"));
        assertTrue(k.user_has("bob"));
        assertNotNull(new KITT(kg.url()).login_usr("bob", "key-1"));
        assertNull(new KITT(kg.url()).login_usr("bob", "key-2"));
        assertTrue(k.user_del("bob"));
        assertFalse(k.user_has("bob"));
        // Deleting a user that is absent returns false.
        assertFalse(k.user_del("bob"));
        assertTrue(k.user_group_del("ops"));
        assertFalse(k.user_group_has("ops"));
        assertThrows(IllegalArgumentException.class, () -> k.user_group_add("ops", "Admin"));
    }
}

/*
 * Creates a new tenant on the server, loads an asset tree into it from parent/child pairs, runs a
 * series of reasoner queries over that tree and deletes the tenant at the end. Every query goes
 * through the one MAS_Core handle, and each takes a fresh reasoner builder from it. The model has
 * to be sent before any search runs, and one query creates a data node that the next one reads
 * back. The tenant is deleted only if every step before it finishes without throwing.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.MAS_Core;
import com.ibm.research.kitt.sdk.mas.MAS_Model_Builder;
import com.ibm.research.kitt.sdk.mas.MAS_Reasoning_Builder;

import io.vertx.core.json.JsonObject;

import java.util.Map;

/**
 * Reasoning queries: loads the asset tree given as parent/child pairs into a new tenant, then asks
 * the server's reasoner about it.
 * Args: url tenant parent/child... (the first parent is the root asset)
 */
public class Reasoning {
    public static void main(String[] args) {
        MAS_Core api = MAS_Core.tenant_add_new(args[0], "admin", "admin", args[1], null);
        MAS_Model_Builder b = api.builder();
        // The root is the parent in the first pair and the leaf is the child in the last; for the
        // pairs "a/b" and "b/c" the root is a and the leaf is c.
        String root = args[2].split("/")[0], leaf = args[args.length - 1].split("/")[1];
        for (int i = 2; i < args.length; i++) {
            String[] pc = args[i].split("/");
            // Both ends of every pair are declared before the link, so an asset shared by two
            // pairs, such as b above, is declared once in each.
            b.asset(pc[0], null).asset(pc[1], null).hasPart(pc[0], pc[1]);
        }
        b.send();

        MAS_Reasoning_Builder r = api.reasoner();
        // Follows one to three hasPart steps down from the root and returns each reached asset's
        // id together with its path.
        r.search().asset().id(root).v("x").hasPart().multi(1, 3).asset().v("y")
                .rtrn().id("y").path_id("y").as_("path");
        System.out.println("parts of " + root + ": " + r.build().list());
        // The count is taken from the same builder that was just built and listed.
        System.out.println("count: " + r.count());

        r = api.reasoner();
        r.search().asset().v("x").hasPart().asset().v("y")
                .rtrn().id("x").as_("parent").id("y").as_("parts/$COUNT/id").groupby("$x.id");
        System.out.println("direct parts per parent: " + r.build().list());

        r = api.reasoner();
        // Follows mas:hasPart in the incoming direction, so c matches any asset that some p points
        // to, which is every asset that has a parent.
        r.search().asset().v("c").IN("mas:hasPart").asset().v("p");
        System.out.println("assets with a parent: " + r.build().list_ids("c"));

        r = api.reasoner();
        r.search().asset().id(root).v("x").hasData().create().data().v("d").create();
        // The create query only runs when it is built and listed; set gives the new data node its
        // p/name.
        r.set("d", "p/name", "health of " + root).build().list();
        r = api.reasoner();
        // Reads the node back by requiring p/name to exist, which proves the create step ran.
        r.search().asset().v("x").hasData().data().filter_exist("p/name").v("d").rtrn().id("x").name("d");
        System.out.println("data created: " + r.build().list());

        // Stores this query under the id "parts" instead of running it; query_exec below runs it
        // with x bound to the root.
        api.reasoner().id("parts").search().asset().v("x").hasPart().multi(1, 3).asset().v("y")
                .rtrn().id("y").build().send();
        System.out.println("stored query 'parts' for " + root + ": " + api.query_exec("parts", Map.of("x", root)));
        // The inline query walks hasPart edges one to three steps in the '<' direction, starting
        // from the leaf asset.
        System.out.println("ancestors of " + leaf + ": " + api.query_run(new JsonObject(
                "{\"search\":{\"x=mas:Asset#" + leaf + "\":{\"<mas:hasPart{1,3}<\":{\"y=mas:Asset\":null}}},\"return\":[\"y.id\"]}")));
        api.tenant_del(args[1]);
    }
}

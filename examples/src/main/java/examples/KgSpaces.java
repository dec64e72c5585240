/*
 * Creates a space, a template read from a YAML file, and a graph built on that template. It sets
 * properties and an option on the graph, prints the read-back calls, then deletes in reverse
 * order: graph, then template, then space. The graph must be added after its template exists. Each
 * delete is repeated or followed by a check, so the output shows the result once the item is gone.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.KITT;
import com.ibm.research.kitt.sdk.mas.KITT_Model_Builder;

import java.io.FileInputStream;
import java.util.Collections;

/**
 * Spaces, templates and graphs: adds a space, a template from a YAML file and a graph built on it,
 * sets graph properties, lists and reads them back, then deletes them.
 * Usage: <url> <user> <password> <space> <graph> <template id> <template.yaml> [key=value ...]
 */
public class KgSpaces {
    public static void main(String[] args) throws Exception {
        KITT k = new KITT(args[0]).login_usr(args[1], args[2]);
        String space = args[3], graph = args[4], template = args[5];
        System.out.println("space_add " + space + ": " + k.space_add(space));
        System.out.println("space_get: " + k.space_get());
        System.out.println("space_list: " + k.space_list());
        System.out.println("template_add " + template + " from " + args[6] + ": "
                + k.template_add(template, new FileInputStream(args[6]), KITT_Model_Builder.ModelFormat.yaml));
        System.out.println("template_has " + template + ": " + k.template_has(template));
        System.out.println("template_list: " + k.template_list());
        System.out.println("graph_add " + graph + " on " + template + ": " + k.graph_add(graph, Collections.singletonList(template)));
        // Arguments from args[7] on are graph properties as key=value pairs, split at the first
        // '=' so a value may contain '='.
        for (int i = 7; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            System.out.println("graph_property " + kv[0] + ": " + k.graph_property(kv[0], kv[1]));
        }
        System.out.println("graph_option PERSISTENCE: " + k.graph_option("PERSISTENCE", true));
        System.out.println("graph_get: " + k.graph_get());
        System.out.println("graph_list: " + k.graph_list());
        // Lists the ids of concepts under the concept Asset, which only has entries if the
        // template defines it.
        System.out.println("concepts under Asset: " + k.query().concept().c("Asset").build().list_ids());
        // Concatenation evaluates left to right, so the second graph_del reports on a graph
        // already deleted by the first.
        System.out.println("graph_del " + graph + ": " + k.graph_del(graph) + ", again: " + k.graph_del(graph));
        System.out.println("template_del " + template + ": " + k.template_del(template) + ", template_has: " + k.template_has(template));
        // Deleting the space comes last, after the graph and template in it are gone.
        System.out.println("space_del " + space + ": " + k.space_del(space) + ", again: " + k.space_del(space));
    }
}

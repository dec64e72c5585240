/*
 * Runs queries against a graph by building a fresh query from k.query() for each printed result.
 * The space and graph are set on the client before login_usr. Series output is printed only when
 * the instance's series query returns a TimeSeries. The file and json data lines are printed in
 * every case.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.KITT;
import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeries;

import java.util.Arrays;

/**
 * Queries on a graph that KgModel filled: the instances of a concept, one instance and its series,
 * file and json data.
 * Usage: <url> <user> <password> <space> <graph> <concept> <instance>
 */
public class KgQuery {
    public static void main(String[] args) {
        KITT k = new KITT(args[0]).space_set(args[3]).graph_set(args[4]).login_usr(args[1], args[2]);
        String concept = args[5], id = args[6];
        System.out.println("instances of " + concept + ": " + k.query().instance().a(concept).build().list_ids());
        System.out.println("count: " + k.query().instance().a(concept).build().count());
        // page takes the page size first and the page index second, here size 1 and index 0.
        System.out.println("page 0 of size 1: " + k.query().instance().a(concept).build().page(1, 0));
        System.out.println(id + " exists: " + k.query().instance().id(id).build().exists());
        System.out.println(id + ": " + k.query().instance().id(id).build().get());
        // Finds the instance references whose target is id and returns their source instances.
        System.out.println("references to " + id + ": " + k.query().ireference().tgt(id).build().rtrn().src().a().build().list());
        TimeSeries<?> ts = k.query().instance().id(id).build().rtrn().series_data().build().get_series_ts();
        if (ts != null) {
            System.out.println("series times: " + Arrays.toString(ts.getTimes()));
            StringBuilder v = new StringBuilder();
            // Values are read one at a time by index up to size() and joined with ", ".
            for (int i = 0; i < ts.size(); i++) v.append(i > 0 ? ", " : "").append(ts.getValue(i));
            System.out.println("series values: [" + v + "]");
            // The series is fetched again by a new query, this time as CSV with times in the
            // ISO_INSTANT format.
            System.out.println("series csv:\n" + k.query().instance().id(id).build().rtrn().series_data().build().get_series_csv("ISO_INSTANT"));
        }
        System.out.println("file data: " + k.query().instance().id(id).build().rtrn().file_data().build().get_file_data());
        System.out.println("json data: " + k.query().instance().id(id).build().rtrn().json_data().build().get_json_data());
    }
}

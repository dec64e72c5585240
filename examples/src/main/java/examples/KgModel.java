/*
 * Logs in, adds a space and a graph, then feeds the arguments from args[6] on to one model
 * builder, one step each. It sends the model, saves it to the YAML file named by args[5], and
 * loads that file into a fresh builder. It prints the size of each section that was loaded back,
 * then the server's own counts for the graph. The save must follow the send and the load must
 * follow the save, because the same file path is written and then read.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.KITT;
import com.ibm.research.kitt.sdk.mas.KITT_Model_Builder;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.FileInputStream;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Model building and upload: each step names a builder call, the model is sent (with its series,
 * file and json data), saved as YAML and loaded back.
 * Usage: <url> <user> <password> <space> <graph> <model.yaml> <step>...
 * Steps: C:id  CRT:id  IRT:id  I:id[:concept]  c:parent  COUT:reftype  OUT:reftype  go:id
 *        p:key=value  name:text  series:time=value,...  file:text  json:key=value,...
 */
public class KgModel {
    public static void main(String[] args) throws Exception {
        KITT k = new KITT(args[0]).login_usr(args[1], args[2]);
        k.space_add(args[3]);
        k.graph_add(args[4]);
        KITT_Model_Builder<?> b = k.builder();
        for (int i = 6; i < args.length; i++) {
            String[] s = args[i].split(":", 2);
            switch (s[0]) {
                case "C": b.C(s[1]); break;
                case "CRT": b.CRT(s[1]); break;
                case "IRT": b.IRT(s[1]); break;
                // For "I:P1:Pump", ia is [P1, Pump]: the instance P1 is added and then given the
                // concept Pump. Without a second colon, no concept is set.
                case "I": { String[] ia = s[1].split(":"); b.I(ia[0]); if (ia.length > 1) b.a(ia[1]); break; }
                case "c": b.c(s[1]); break;
                case "COUT": b.COUT(s[1]); break;
                case "OUT": b.OUT(s[1]); break;
                case "go": b.go(s[1]); break;
                // Splits at the first '=' only, so the value may itself contain '='.
                case "p": { String[] kv = s[1].split("=", 2); b.p(kv[0], kv[1]); break; }
                case "name": b.name(s[1]); break;
                case "file": b.file_data(s[1]); break;
                case "json": {
                    JsonObject json = new JsonObject();
                    for (String kv : s[1].split(","))
                        json.put(kv.split("=")[0], NumberUtils.isCreatable(kv.split("=")[1]) ? NumberUtils.createNumber(kv.split("=")[1]) : kv.split("=")[1]);
                    b.json_data(json);
                    break;
                }
                case "series": {
                    JsonArray times = new JsonArray(), values = new JsonArray();
                    for (String tv : s[1].split(",")) {
                        // For "series:100=1.5,200=2.0", times becomes [100,200] and values becomes
                        // [1.5,2.0]. Each time must parse as a long.
                        times.add(Long.parseLong(tv.split("=")[0]));
                        values.add(Double.parseDouble(tv.split("=")[1]));
                    }
                    b.series_data(new JsonObject().put("times", times).put("values", values));
                    break;
                }
                default: throw new IllegalArgumentException("unknown step " + args[i]);
            }
        }
        System.out.println("send: " + b.send());
        b.save(args[5], KITT_Model_Builder.ModelFormat.yaml);
        // A new builder is used so the counts come only from the file, not from the builder that
        // was sent.
        KITT_Model_Builder<?> loaded = k.builder().load(new FileInputStream(args[5]), KITT_Model_Builder.ModelFormat.yaml);
        StringBuilder counts = new StringBuilder();
        // Every top-level field of the loaded model is read as a JsonArray. The separator is added
        // only once counts is non-empty, giving for example "concepts 2, instances 3".
        for (String section : loaded.model.fieldNames())
            counts.append(counts.length() > 0 ? ", " : "").append(section).append(' ').append(loaded.model.getJsonArray(section).size());
        System.out.println("saved to " + args[5] + " and loaded back: " + counts);
        JsonObject g = k.graph_get();
        System.out.println("server graph " + g.getString("id") + ": concepts " + g.getInteger("concepts") + ", instances " + g.getInteger("instances")
                + ", creferences " + g.getInteger("creferences") + ", ireferences " + g.getInteger("ireferences"));
    }
}

/*
 * Builds Pump assets, each with a Temp metric whose json data holds the given readings, and sends
 * them in one model. It adds a pipeline giving each pump a Temp_Mean output, runs it, and turns
 * each run into a job on queue "mean". Each job downloads its input to in.json and uploads
 * out.json as its output. A worker on that queue runs mean(), after which each run's output data
 * is printed. A roll-up pipeline is also added and run, the mean pipeline is deleted, and the
 * tenant is deleted at the end.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.MAS_Core;
import com.ibm.research.kitt.sdk.mas.MAS_Model_Builder;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Pipelines and job worker: pumps with temperature readings; a pipeline gives each pump a mean
 * temperature output, its runs become jobs and one worker computes them; a roll-up pipeline
 * gathers the readings of all pumps.
 * Args: url tenant pump=v1;v2;... (e.g. P1=20;22;24)
 */
public class Pipelines {
    public static void main(String[] args) {
        MAS_Core api = MAS_Core.tenant_add_new(args[0], "admin", "admin", args[1], null);
        MAS_Model_Builder b = api.builder().asset_type("Pump").data_type("Temp", null).data_type("Temp_Mean", null);
        for (int i = 2; i < args.length; i++) {
            // "P1=20;22;24" gives the pump P1 with values [20.0,22.0,24.0]. Its metric is named
            // P1_temp.
            String[] kv = args[i].split("=");
            JsonArray values = new JsonArray();
            for (String v : kv[1].split(";")) values.add(Double.parseDouble(v));
            b.asset(kv[0], "Pump").mas_metric(kv[0], kv[0] + "_temp", "Temp", "temperature")
                    .json_data(new JsonObject().put("values", values));
        }
        // All pumps are sent together, after the loop has added every one of them.
        b.send();

        api.pipeline_compute_for_each_instance_of_asset_type("Pump", "Temp", "Temp_Mean").send();
        // The first listed pipeline is taken as the mean pipeline. The roll-up pipeline is only
        // added later, and is read as the last entry at 456.
        String pipe = api.pipeline_list().getJsonObject(0).getString("id");
        System.out.println("pipelines: " + api.pipeline_list());
        // The runs are kept both to build the jobs and to find each output afterwards.
        JsonArray runs = api.pipeline_exec(pipe);
        System.out.println("runs: " + runs);
        api.pipeline_rollup_at_asset_type("Pump", "Temp", "Temp_All").send();
        JsonArray pipes = api.pipeline_list();
        System.out.println("roll-up runs: " + api.pipeline_exec(pipes.getJsonObject(pipes.size() - 1).getString("id")));

        JsonArray jobs = new JsonArray();
        for (Object o : runs) {
            JsonObject run = (JsonObject) o;
            // copy() leaves the original run objects unchanged for the output loop at 467. For a
            // run with root R, the job id is job-R.
            jobs.add(run.copy().put("id", "job-" + run.getString("root")).put("queueID", "mean")
                    .put("download", new JsonArray().add(new JsonObject().put("file", "in.json").put("key", "$.inputs[0]").put("type", "json")))
                    .put("upload", new JsonArray().add(new JsonObject().put("file", "out.json").put("key", "$.output").put("type", "json"))));
        }
        api.add_model(new JsonObject().put("jobs", jobs));
        // The worker takes jobs from queue "mean" and runs Pipelines::mean for each one, with the
        // option lazytime=0.
        System.out.println("worker: " + api.pipeline_worker("mean", Pipelines::mean, "lazytime=0"));
        for (Object o : runs) {
            String out = ((JsonObject) o).getString("output");
            // Each run's output instance is read back, and the data field of its json data is
            // printed.
            System.out.println(out + " = " + api.query().instance().id(out).rtrn().json_data().build().get_json_data().getValue("data"));
        }
        System.out.println("pipeline_get: " + api.pipeline_get(pipe).getJsonObject("p"));
        api.pipeline_del(pipe);
        System.out.println("pipelines after pipeline_del: " + api.pipeline_list());
        api.tenant_del(args[1]);
    }

    /** The job's work: the mean of in.json's values into out.json, in the job's directory. */
    static Object mean() throws Exception {
        // The job directory is not passed in. It is found as an entry of java.io.tmpdir whose name
        // starts with "job-" and which holds in.json.
        Path dir;
        // try-with-resources closes the directory stream. If several directories match, Files.list
        // gives no order, so whichever is listed first is taken.
        try (Stream<Path> dirs = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            // orElseThrow throws NoSuchElementException when no directory matches.
            dir = dirs.filter(d -> d.getFileName().toString().startsWith("job-") && Files.exists(d.resolve("in.json"))).findFirst().orElseThrow();
        }
        JsonArray values = new JsonObject(Files.readString(dir.resolve("in.json"))).getJsonArray("values");
        // Each value must be a Number. For [20,22,24] the mean is 22.0, and an empty array gives
        // NaN.
        double mean = values.stream().mapToDouble(v -> ((Number) v).doubleValue()).average().orElse(Double.NaN);
        // out.json receives {"mean":22.0} for that example, and that file is what the job uploads
        // as its output.
        Files.writeString(dir.resolve("out.json"), new JsonObject().put("mean", mean).encode());
        return mean;
    }
}

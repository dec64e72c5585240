/*
 * Runs one visual-inspection job against the inspection and inference services and prints the
 * records it touches. Leading PROPERTY=VALUE arguments are merged into maxpropvalue first, and the
 * first argument without '=' names the job, with its own arguments after it. The infer job follows
 * the photo's records from its doclink to its inspection result before asking for an inference,
 * then lists the inference rows and their anomalies. The catalog job asks for an entry's id four
 * times, around an update and a delete. An MXException from any job is printed as a refusal, and
 * printAll prints every record of a set.
 */
package examples;

import static examples.Records.print;

import java.sql.PreparedStatement;
import java.util.Date;
import java.util.HashMap;

import psdi.app.inspection.InspectionResultRemote;
import psdi.app.inspection.InspectionServiceRemote;
import psdi.common.mvi.MviServiceRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.script.AutoUpgradeTemplate;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Visual inspection on the records of -Dmxe.db.data (e.g. examples/data/mvi.sql), with the inference
 * server at the property mci.mvi.apiurl. args: [PROPERTY=VALUE ...] (system properties set first), then
 * models: lists the server's models and the anomaly catalog they fill;
 * infer DOCLINKSID MODELID IMAGEFILE: attaches the image to the photo record and runs the inference;
 * catalog MODELID LABEL: catalog ids through the cache, around an update and a delete of the entry;
 * delete IMAGEINFERENCEID: deletes an image inference with its anomalies;
 * upgrade: runs the upgrade scripts HF7613_137 and HF7613_17.
 */
public class VisualInspection {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        UserInfo ui = server.getSystemUserInfo();
        int a = 0;
        // Leading arguments are consumed while they contain '='; at least one argument without '='
        // must follow, and a is then the index of the job name.
        for (; args[a].contains("="); a++)
            try (PreparedStatement ps = server.getConnection().prepareStatement("merge into maxpropvalue (propname, propvalue) key (propname) values (?, ?)")) {
                // The name ends at the first '=', so "a=b=c" stores the name a with the value
                // "b=c".
                ps.setString(1, args[a].substring(0, args[a].indexOf('=')));
                ps.setString(2, args[a].substring(args[a].indexOf('=') + 1));
                ps.executeUpdate();
            }
        // The service is looked up only after every property row has been written.
        MviServiceRemote mvi = (MviServiceRemote) server.lookup("MVIINT");
        try {
            switch (args[a]) {
                case "models":
                    try {
                        // A failure to read the URL or key is reported on its own, so the model
                        // and catalog listings still run.
                        System.out.println("models of " + mvi.getApiUrl() + " with key " + mvi.getApiKey());
                    } catch (MXException e) {
                        System.out.println("refused: " + e.getMessage());
                    }
                    MboSetRemote models = server.getMboSet("MVIMODEL", ui);
                    // Resetting makes the set read current data before the listing.
                    models.reset();
                    for (int i = 0; models.getMbo(i) != null; i++)
                        print(models.getMbo(i), "MODELID", "MODELNAME", "OWNER", "STATUS", "PROJECT", "PROJECTID");
                    printAll(server.getMboSet("ANOMALYCATALOG", ui), "ANOMALYCATALOGID", "MODELTYPE", "NAME", "CREATEBY");
                    break;
                case "infer":
                    MboSetRemote doclinks = server.getMboSet("DOCLINKS", ui);
                    // The "=" prefix asks for an exact match on the id.
                    doclinks.setQbe("DOCLINKSID", "=" + args[a + 1]);
                    // Uses the first doclink and its first document record; URLNAME is set to the
                    // image path and saved before the inference runs.
                    MboRemote docinfo = doclinks.getMbo(0).getMboSet("DOCINFO").getMbo(0);
                    docinfo.setValue("URLNAME", args[a + 3]);
                    doclinks.save();
                    MboSetRemote answers = server.getMboSet("INSPFIELDRESULT", ui);
                    // The doclink's OWNERID gives the field result, whose RESULTNUM gives the
                    // inspection result passed to the inference.
                    answers.setQbe("INSPFIELDRESULTID", "=" + doclinks.getMbo(0).getString("OWNERID"));
                    MboSetRemote results = server.getMboSet("INSPECTIONRESULT", ui);
                    results.setQbe("RESULTNUM", "=" + answers.getMbo(0).getString("RESULTNUM"));
                    InspectionServiceRemote inspection = (InspectionServiceRemote) server.lookup("INSPECTION");
                    // The inference gets the model id from args[a + 2] and the doclink id as a
                    // Long from args[a + 1].
                    System.out.println("inference " + inspection.postInspInferenceByModel((InspectionResultRemote) results.getMbo(0), args[a + 2],
                            Long.valueOf(args[a + 1]), null, "INSPFIELDRESULT", new Date()));
                    MboSetRemote inferences = server.getMboSet("IMAGEINFERENCE", ui);
                    // The inference rows are found through the document record that was just
                    // updated.
                    inferences.setQbe("DOCINFOID", "=" + docinfo.getString("DOCINFOID"));
                    for (int i = 0; inferences.getMbo(i) != null; i++) {
                        print(inferences.getMbo(i), "IMAGEINFERENCEID", "DOCINFOID", "MODELID", "STATUS", "REVIEWSTATUS", "MVIRESULT");
                        printAll(inferences.getMbo(i).getMboSet("ANOMALY_IMAGEINFERENCEID"), "ANOMALYID", "LABEL", "CONFIDENCE",
                                "XMIN", "YMIN", "XMAX", "YMAX", "ANOMALYCATALOGID", "SOURCETYPE", "OWNERTABLE", "OWNERID");
                    }
                    break;
                case "catalog":
                    // The catalog set is queried by exact model type and name, so the entry
                    // updated and deleted below is the first exact match.
                    MboSetRemote catalog = server.getMboSet("ANOMALYCATALOG", ui);
                    catalog.setQbeExactMatch(true);
                    catalog.setQbe("MODELTYPE", args[a + 1]);
                    catalog.setQbe("NAME", args[a + 2]);
                    // The id is asked for twice with nothing in between, then again after the
                    // update and after the delete, so the four results can be compared.
                    System.out.println("catalog id " + mvi.getIdOfAnomalyCatalogEntry(args[a + 1], args[a + 2], ui));
                    System.out.println("catalog id again " + mvi.getIdOfAnomalyCatalogEntry(args[a + 1], args[a + 2], ui));
                    catalog.getMbo(0).setValue("CHANGEBY", ui.getUserName());
                    catalog.getMbo(0).setValue("CHANGEDATE", new Date());
                    catalog.save();
                    System.out.println("entry updated; catalog id " + mvi.getIdOfAnomalyCatalogEntry(args[a + 1], args[a + 2], ui));
                    catalog.getMbo(0).delete();
                    catalog.save();
                    System.out.println("entry deleted; catalog id " + mvi.getIdOfAnomalyCatalogEntry(args[a + 1], args[a + 2], ui));
                    // Resetting after the delete makes the listing show the entries that remain.
                    catalog.reset();
                    printAll(catalog, "ANOMALYCATALOGID", "MODELTYPE", "NAME", "CREATEBY", "CHANGEBY");
                    break;
                case "delete":
                    MboSetRemote inference = server.getMboSet("IMAGEINFERENCE", ui);
                    inference.setQbe("IMAGEINFERENCEID", "=" + args[a + 1]);
                    // Counts the inference's anomalies before it is deleted, to compare with the
                    // count left afterwards.
                    System.out.println("anomalies before: " + inference.getMbo(0).getMboSet("ANOMALY_IMAGEINFERENCEID").count());
                    inference.getMbo(0).delete();
                    inference.save();
                    MboSetRemote left = server.getMboSet("ANOMALY", ui);
                    left.setQbe("IMAGEINFERENCEID", "=" + args[a + 1]);
                    // Both counts run after the save, and the reset makes the inference set query
                    // again, so a completed delete shows zero inferences.
                    inference.reset();
                    System.out.println("image inferences left: " + inference.count() + ", anomalies left: " + left.count());
                    break;
                case "upgrade":
                    // Runs the two scripts in this order, each with an empty parameter map and
                    // output to the console.
                    AutoUpgradeTemplate.run("psdi.script.en.HF7613_137", server.getConnection(), new HashMap<>(), System.out);
                    AutoUpgradeTemplate.run("psdi.script.en.HF7613_17", server.getConnection(), new HashMap<>(), System.out);
                    printAll(server.getMboSet("IMAGEINFERENCE", ui), "IMAGEINFERENCEID", "DOCINFOID", "MODELID", "STATUS", "CHANGEBY", "REVIEWSTATUS");
                    printAll(server.getMboSet("ANOMALYCATALOG", ui), "ANOMALYCATALOGID", "MODELTYPE", "NAME", "CREATEBY");
                    printAll(server.getMboSet("ANOMALY", ui), "ANOMALYID", "IMAGEINFERENCEID", "LABEL", "CONFIDENCE", "XMIN", "YMIN",
                            "XMAX", "YMAX", "POLYGONS", "ANOMALYCATALOGID", "SOURCETYPE", "OWNERTABLE", "OWNERID");
                    break;
                default:
                    throw new IllegalArgumentException("unknown job " + args[a]);
            }
        } catch (MXException e) {
            System.out.println("refused: " + e.getMessage());
        }
    }

    /**
     * Prints records from index 0 until the first index with no record.
     */
    private static void printAll(MboSetRemote set, String... attrs) throws Exception {
        for (int i = 0; set.getMbo(i) != null; i++)
            print(set.getMbo(i), attrs);
    }
}

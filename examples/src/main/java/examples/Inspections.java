/*
 * Drives the host's inspection service from the command line: leading NAME=VALUE arguments update
 * system properties, and the remaining arguments name a job and its targets. The job decides
 * whether the working set holds inspection forms or inspection results. find narrows that single
 * set with an exact query each time, so every lookup replaces the previous condition on its
 * attribute. After each service call the set is saved and the affected records are printed;
 * printResult also shows each meter answer, the asset and location meters that share its meter
 * name, and the parent result.
 */
package examples;

import static examples.Records.print;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import psdi.app.inspection.InspectionFormRemote;
import psdi.app.inspection.InspectionResultRemote;
import psdi.app.inspection.InspectionService;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Inspection results and forms on the records of -Dmxe.db.data (e.g. examples/data/inspection.sql). Leading
 * NAME=VALUE args set those properties first. Jobs:
 * status RESULTNUM STATUS [RESULTNUM STATUS ...]: changes each result's status (meter readings first);
 * mobile RESULTNUM STATUS: the same from a mobile device, refused when a meter reading failed;
 * meters RESULTNUM ASSET|LOCATION KEY: posts the result's meter answers to the meters of that asset or location;
 * form FORMNUM REVISION STATUS|revision ...: changes the form's status or makes a new revision of it;
 * voice FORMNUM REVISION health|deploy|status|undeploy ...: calls the voice-assist service.
 */
public class Inspections {

    /**
     * These are the meter objects searched in printResult; ASSETMETER rows are labelled by
     * ASSETNUM and the others by LOCATION.
     */
    static final String[] METERS = { "ASSETMETER", "LOCATIONMETER" };

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        MboSetRemote properties = server.getMboSet("MAXPROPVALUE", server.getSystemUserInfo());
        int a = 0;
        // Properties are updated until the first argument without '=', and each one is saved on
        // its own. The leading '=' in the query makes the name match exactly: for example, X=5
        // queries PROPNAME =X and sets its PROPVALUE to 5, while an unknown name leaves getMbo(0)
        // null.
        for (; args[a].contains("="); a++) {
            properties.setQbe("PROPNAME", "=" + args[a].substring(0, args[a].indexOf('=')));
            properties.getMbo(0).setValue("PROPVALUE", args[a].substring(args[a].indexOf('=') + 1));
            properties.save();
        }
        // Drops the property arguments so that args[0] is the job name for the rest of main.
        args = Arrays.copyOfRange(args, a, args.length);
        InspectionService service = (InspectionService) server.lookup("INSPECTION");
        // form and voice work on INSPECTIONFORM, filtered first by the form number in args[1]; the
        // other jobs use INSPECTIONRESULT.
        MboSetRemote set = server.getMboSet(args[0].equals("form") || args[0].equals("voice") ? "INSPECTIONFORM" : "INSPECTIONRESULT",
                server.getSystemUserInfo());
        set.setQbeExactMatch(true);
        if (args[0].equals("form") || args[0].equals("voice"))
            set.setQbe("INSPFORMNUM", args[1]);
        try {
            switch (args[0]) {
                case "status":
                case "mobile":
                    // Consumes RESULTNUM STATUS pairs, and a trailing unpaired argument is
                    // ignored. The set is saved after each pair, even when the change was refused,
                    // and processing continues with the next pair.
                    for (int i = 1; i + 1 < args.length; i += 2) {
                        InspectionResultRemote result = (InspectionResultRemote) find(set, "RESULTNUM", args[i]);
                        try {
                            if (args[0].equals("status"))
                                service.changeResultStatus(result, args[i + 1]);
                            else
                                service.changeResultStatusMobile(result, args[i + 1]);
                        } catch (MXException e) {
                            System.out.println("refused: " + e.getMessage());
                        }
                        set.save();
                        printResult(result);
                    }
                    break;
                case "meters":
                    InspectionResultRemote result = (InspectionResultRemote) find(set, "RESULTNUM", args[1]);
                    boolean asset = args[2].equalsIgnoreCase("ASSET");
                    // The key goes into the asset slot or the location slot according to args[2],
                    // with case ignored, and the other slot is null; the site, organization, form
                    // and result numbers are taken from the result itself.
                    service.updateAssetLocMeter(result, args[2], args[3], asset ? args[3] : null, asset ? null : args[3],
                            result.getString("SITEID"), result.getString("ORGID"), result.getString("INSPFORMNUM"), result.getString("RESULTNUM"));
                    set.save();
                    printResult(result);
                    break;
                case "form":
                    for (int i = 3; i < args.length; i++) {
                        // The form is found again by revision at each step, because the set is
                        // reset below. After a revision step, args[2] holds the revision number
                        // getRevision returned, so later steps act on it. For example, form F1 0
                        // revision ACTIVE activates the new revision, not revision 0.
                        InspectionFormRemote form = (InspectionFormRemote) find(set, "REVISION", args[2]);
                        if (args[i].equals("revision"))
                            args[2] = service.getRevision(form).getString("REVISION");
                        else
                            service.changeFormStatus(form, args[i]);
                        set.save();
                        set.reset();
                        // An empty REVISION value clears that condition while the form-number
                        // condition stays, so every revision of the form is printed.
                        set.setQbe("REVISION", "");
                        for (MboRemote revision : all(set))
                            print(revision, "INSPFORMNUM", "REVISION", "NAME", "STATUS", "AUDIOGUIDED");
                    }
                    break;
                case "voice":
                    // The form is found once and the same object serves every voice call; an
                    // unknown call name throws and skips the remaining calls.
                    InspectionFormRemote form = (InspectionFormRemote) find(set, "REVISION", args[2]);
                    for (int i = 3; i < args.length; i++) {
                        switch (args[i]) {
                            case "health":
                                System.out.println("healthcheck: " + service.voiceServiceStatus());
                                break;
                            case "deploy":
                                System.out.println("deploy: " + service.voiceDeploy(form));
                                break;
                            case "status":
                                System.out.println("status: " + service.voiceTransactionStatus(form));
                                break;
                            case "undeploy":
                                System.out.println("undeploy: " + service.voiceUndeploy(form));
                                break;
                            default:
                                throw new IllegalArgumentException("unknown voice call " + args[i]);
                        }
                        print(form, "INSPFORMNUM", "REVISION", "AUDIOGUIDED");
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown job " + args[0]);
            }
        } catch (MXException e) {
            System.out.println("refused: " + e.getMessage());
        }
    }

    /** The record of the set whose attribute has this value. */
    private static MboRemote find(MboSetRemote set, String attr, String value) throws Exception {
        // Each call replaces the condition on attr and keeps conditions on other attributes, which
        // is how form lookups stay within args[1]'s form number; the first match is returned.
        set.setQbeExactMatch(true);
        set.setQbe(attr, value);
        MboRemote mbo = set.getMbo(0);
        if (mbo == null)
            throw new IllegalArgumentException("no record " + value);
        return mbo;
    }

    /**
     * Copies rows by index until getMbo returns null, so an empty set gives an empty list.
     */
    private static List<MboRemote> all(MboSetRemote set) throws Exception {
        List<MboRemote> list = new ArrayList<>();
        for (int i = 0; set.getMbo(i) != null; i++)
            list.add(set.getMbo(i));
        return list;
    }

    private static void printResult(MboRemote result) throws Exception {
        print(result, "RESULTNUM", "STATUS", "ASSET", "LOCATION", "PARENT");
        MboSetRemote answers = result.getMboSet("INSPFIELDRESULTMET");
        // The answer set is reset before it is read again, so the rows printed come after the save
        // just made.
        answers.reset();
        MXServer server = MXServer.getMXServer();
        for (MboRemote answer : all(answers)) {
            print(answer, "INSPFIELDNUM", "METERNAME", "TXTRESPONSE", "NUMRESPONSE", "ERRORFLAG", "ERRORMESSAGE");
            for (String object : METERS) {
                MboSetRemote meters = server.getMboSet(object, server.getSystemUserInfo());
                // Meters are matched on name alone, across every asset or location, with '=' for
                // an exact value.
                meters.setQbe("METERNAME", "=" + answer.getString("METERNAME"));
                for (MboRemote meter : all(meters))
                    print(meter, object.equals("ASSETMETER") ? "ASSETNUM" : "LOCATION", "METERNAME", "LASTREADING", "LASTREADINGDATE", "LASTREADINGINSPCTR");
            }
        }
        // A non-empty PARENT is looked up as another result's REFERENCEOBJECTID, and the first
        // match is printed.
        if (!result.getString("PARENT").isEmpty()) {
            MboSetRemote parents = server.getMboSet("INSPECTIONRESULT", server.getSystemUserInfo());
            parents.setQbeExactMatch(true);
            parents.setQbe("REFERENCEOBJECTID", result.getString("PARENT"));
            print(parents.getMbo(0), "RESULTNUM", "REFERENCEOBJECT", "REFERENCEOBJECTID", "STATUS");
        }
    }
}

/*
 * Runs one of three jobs on an asset or a preventive-maintenance record, picked by args[0]. main
 * first looks up the owning record: for pmgen, the first PM whose number matches the first
 * comma-separated key non-exactly; otherwise, the asset that exactly matches args[1]. Each job
 * then fills a row of a child set of that owner and calls execute. fresh queries a record again in
 * a new set, so the values printed come from that new query and not from objects already held.
 * printRows lists the downtime rows.
 */
package examples;

import static examples.Records.print;

import java.util.Vector;

import psdi.app.asset.virtual.AsChangeStatusSet;
import psdi.app.asset.virtual.ModDowntimeHistSet;
import psdi.app.pm.virtual.PmWorkGenerationSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.AsyncJobRunner;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Asset status, downtime history and PM work generation on the records of -Dmxe.db.data (e.g.
 * examples/data/asset.sql). args:
 * status ASSETNUM STATUS MEMO [EMAILS]: changes the status; with EMAILS it is queued as a job (needs
 * -Dmxe.adminEmail and -Dmail.smtp.host), which is then run;
 * downtime ASSETNUM [ROW startdate|enddate DATETIME]...: the downtime rows, the dates changed, then execute;
 * pmgen set|service PMNUM[,PMNUM...] EMAILS [USEFREQUENCY LEADTIME]: generates the PMs' work in the background
 * through the PM set (PMs whose number contains the first PMNUM) or the PM service (the PMs named).
 */
public class AssetStatus {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        MboSetRemote set = server.getMboSet(args[0].equals("pmgen") ? "PM" : "ASSET", server.getSystemUserInfo());
        // For pmgen, args[1] is set or service and the PM list is args[2], so the key index shifts
        // by one. For example, pmgen service PM1,PM2 a@b gives keys {PM1, PM2}. For the other jobs
        // the asset number becomes a one-element array unless it contains a comma.
        String[] keys = args[args[0].equals("pmgen") ? 2 : 1].split(",");
        // pmgen matches non-exactly, so PM1 can also match PM10; whichever row comes first becomes
        // the owner whose PMWORKGEN set is used.
        set.setQbeExactMatch(!args[0].equals("pmgen"));
        set.setQbe(args[0].equals("pmgen") ? "PMNUM" : "ASSETNUM", keys[0]);
        MboRemote owner = set.getMbo(0);
        if (owner == null)
            throw new IllegalArgumentException("no record " + keys[0]);
        try {
            switch (args[0]) {
                case "status":
                    AsChangeStatusSet dialog = (AsChangeStatusSet) owner.getMboSet("ASCHANGESTATUS");
                    MboRemote row = dialog.add();
                    row.setValue("status", args[2]);
                    row.setValue("memo", args[3]);
                    // async is true exactly when EMAILS was given, and otherwise toemailaddr is
                    // set to null.
                    row.setValue("async", args.length > 4);
                    row.setValue("toemailaddr", args.length > 4 ? args[4] : null);
                    dialog.execute();
                    if (args.length > 4) {
                        // The job picked is the row with the highest unique ID among all
                        // MAXASYNCJOB rows; if there are none, job stays null when it reaches
                        // print.
                        MboSetRemote jobs = server.getMboSet("MAXASYNCJOB", server.getSystemUserInfo());
                        MboRemote job = null;
                        for (int i = 0; jobs.getMbo(i) != null; i++)
                            if (job == null || jobs.getMbo(i).getUniqueIDValue() > job.getUniqueIDValue())
                                job = jobs.getMbo(i);
                        print(job, "JOBNUM", "JOBNAME", "CLASSNAME", "STATUS", "WHERECLAUSE", "EMAILADDRESS");
                        MboRemote param;
                        for (int i = 0; (param = job.getMboSet("MAXASYNCJOBPARAM").getMbo(i)) != null; i++)
                            print(param, "NAME", "VALUE", "MAXTYPE");
                        // This status is read before runQueued, so together with the print after
                        // it the output shows the stored status before and after the queued job
                        // runs.
                        System.out.println("status before the job runs: " + fresh(server, "ASSET", "ASSETNUM", keys[0]).getString("STATUS"));
                        System.out.println("jobs run: " + AsyncJobRunner.runQueued());
                        // The job is read again in a new set, because the row held in job was
                        // loaded before the run.
                        print(fresh(server, "MAXASYNCJOB", "JOBNUM", job.getString("JOBNUM")), "JOBNUM", "STATUS");
                    }
                    MboRemote asset = fresh(server, "ASSET", "ASSETNUM", keys[0]);
                    print(asset, "ASSETNUM", "STATUS");
                    MboSetRemote history = asset.getMboSet("PLUSCASSETSTATUS");
                    // Descending ID order puts the newest status-history row at index 0.
                    history.setOrderBy("pluscassetstatusid desc");
                    print(history.getMbo(0), "STATUS", "CHANGEBY", "PLUSCMEMO");
                    break;
                case "downtime":
                    ModDowntimeHistSet rows = (ModDowntimeHistSet) owner.getMboSet("MODDOWNTIMEHIST");
                    rows.setup();
                    printRows(rows);
                    // Consumes ROW FIELD VALUE triples starting at args[2], and an incomplete
                    // trailing triple is ignored. For example, with downtime A1 0 enddate X 1
                    // startdate Y (8 args), i takes the values 2 and 5 and stops at 8, since 10 is
                    // not below 8.
                    for (int i = 2; i + 2 < args.length; i += 3) {
                        try {
                            // ROW is a zero-based index into the rows set up above. A non-number
                            // fails in parseInt, which this catch does not handle, and an index
                            // past the end gets null from getMbo.
                            rows.getMbo(Integer.parseInt(args[i])).setValue(args[i + 1], args[i + 2]);
                            System.out.println("row " + args[i] + " " + args[i + 1] + " set to " + args[i + 2]);
                        } catch (MXException e) {
                            System.out.println("row " + args[i] + " " + args[i + 1] + " " + args[i + 2] + " refused: " + e.getMessage());
                        }
                    }
                    // execute runs once, after every edit, with refused edits left out; the asset
                    // set is saved only afterwards, and ASSETSTATUS is read through a new query.
                    rows.execute();
                    printRows(rows);
                    print(owner, "ASSETNUM", "TOTDOWNTIME", "ISRUNNING");
                    set.save();
                    MboSetRemote statuses = fresh(server, "ASSET", "ASSETNUM", keys[0]).getMboSet("ASSETSTATUS");
                    for (int i = 0; statuses.getMbo(i) != null; i++)
                        print(statuses.getMbo(i), "ASSETSTATUSID", "ISRUNNING", "CHANGEDATE", "DOWNTIME");
                    break;
                case "pmgen":
                    PmWorkGenerationSet gen = (PmWorkGenerationSet) owner.getMboSet("PMWORKGEN");
                    MboRemote params = gen.add();
                    params.setValue("emailto", args[3]);
                    // USEFREQUENCY and LEADTIME are set only when both are given; with only one
                    // extra argument, neither is set.
                    if (args.length > 5) {
                        params.setValue("usefrequency", args[4]);
                        params.setValue("leadtime", args[5]);
                    }
                    print(params, "USEFREQUENCY", "LEADTIME", "EMAILTO");
                    if (args[1].equals("set")) {
                        gen.execute();
                    } else {
                        // The service path converts each named PM number to its unique ID, using
                        // -1 for a number with no PM, and passes the IDs as an Enumeration; the
                        // set path calls execute() without IDs.
                        Vector<Long> ids = new Vector<>();
                        for (String pmnum : keys) {
                            MboRemote pm = fresh(server, "PM", "PMNUM", pmnum);
                            ids.add(pm == null ? -1L : pm.getUniqueIDValue());
                        }
                        gen.execute(ids.elements());
                    }
                    System.out.println("work generation started in the background; the result is mailed");
                    break;
                default:
                    throw new IllegalArgumentException("unknown job " + args[0]);
            }
        } catch (MXException e) {
            // One catch covers all three jobs, so a refusal ends that job before its later prints;
            // downtime edits have their own inner catch so that one refused edit does not stop the
            // others.
            System.out.println("refused: " + e.getMessage());
        }
    }

    /**
     * Unlike the owner lookup in main, this returns null instead of throwing when nothing matches.
     */
    private static MboRemote fresh(MXServer server, String object, String attr, String value) throws Exception {
        MboSetRemote set = server.getMboSet(object, server.getSystemUserInfo());
        set.setQbeExactMatch(true);
        set.setQbe(attr, value);
        return set.getMbo(0);
    }

    /**
     * Stops at the first index that has no row.
     */
    private static void printRows(MboSetRemote rows) throws Exception {
        for (int i = 0; rows.getMbo(i) != null; i++)
            print(rows.getMbo(i), "STARTDATE", "ENDDATE", "DOWNTIME");
    }
}

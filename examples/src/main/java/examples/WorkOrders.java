/*
 * Runs one work-order or storeroom job named by the first argument on a single owner record and
 * prints what changed. The owner is a WORKORDER found by WONUM, or for reorder a LOCATIONS row
 * found by location and site. Most jobs change an existing or newly added related row through the
 * business objects; nothing is saved. When a change is refused the message is printed along with
 * the current value of the attribute the job tried to set, if a line was reached. For reorder the
 * storerooms offered for REORDFROMSTORE are listed after the switch, even after a refusal.
 */
package examples;

import static examples.Records.print;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Work orders, their plans and storerooms on the records of -Dmxe.db.data (e.g. examples/data/workorder.sql). args:
 * parent WONUM [PARENT]: sets (or clears) the parent; precaution WONUM HAZARDID PRECAUTIONID...: adds a precaution
 * to the hazard and sets each id in turn; labor|material|service WONUM LINE VALUE: sets the labor code, item
 * quantity or line cost of the plan's line (1 = first); related WONUM RELATEDWONUM: adds a related work order;
 * reorder STOREROOM SITE STORE [STORESITE]: sets the storeroom's reorder-from store and lists the choices.
 */
public class WorkOrders {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        boolean reorder = args[0].equals("reorder");
        MboSetRemote set = server.getMboSet(reorder ? "LOCATIONS" : "WORKORDER", server.getSystemUserInfo());
        set.setQbeExactMatch(true);
        // For reorder, args[1] is the storeroom and args[2] its site, and both are matched
        // exactly.
        set.setQbe(reorder ? "LOCATION" : "WONUM", args[1]);
        if (reorder)
            set.setQbe("SITEID", args[2]);
        MboRemote owner = set.getMbo(0);
        if (owner == null)
            throw new IllegalArgumentException("no record " + args[1]);
        // Declared outside the try so that the refusal handler and the storeroom listing after it
        // can still reach the line.
        MboRemote line = null;
        try {
            switch (args[0]) {
                case "parent":
                    // Without a third argument the parent is set to null, which clears it.
                    owner.setValue("PARENT", args.length > 2 ? args[2] : null);
                    print(owner, "WONUM", "PARENT", "ISTASK", "TASKID");
                    // Reads TASKID's required and read-only flags after the parent change, through
                    // the Mbo class, since the remote interface used here has no getMboValue.
                    System.out.println("TASKID required=" + ((Mbo) owner).getMboValue("TASKID").isRequired()
                            + " readonly=" + ((Mbo) owner).getMboValue("TASKID").isReadOnly());
                    MboRemote parent = ((WO) owner).getParents().getMbo(0);
                    if (parent != null)
                        print(parent, "WONUM", "ISTASK");
                    break;
                case "precaution":
                    MboSetRemote hazards = owner.getMboSet("WOHAZARD");
                    MboRemote hazard;
                    // Finds the hazard whose HAZARDID equals args[2] by scanning in order;
                    // reaching the end leaves hazard null.
                    for (int i = 0; (hazard = hazards.getMbo(i)) != null && !hazard.getString("HAZARDID").equals(args[2]); i++)
                        ;
                    if (hazard == null)
                        throw new IllegalArgumentException("no hazard " + args[2] + " on " + args[1]);
                    // One precaution row is added and each id from args[3] on is set on that same
                    // row in turn, not on a new row per id.
                    MboRemote prec = hazard.getMboSet("WOHAZARDPREC").add();
                    for (int i = 3; i < args.length; i++) {
                        prec.setValue("PRECAUTIONID", args[i]);
                        print(prec, "HAZARDID", "PRECAUTIONID", "DESCRIPTION");
                        // Copying the map into a TreeMap prints its keys in sorted order.
                        System.out.println("precautions of " + args[1] + ": " + new TreeMap<>(((WO) owner).getWoHazardPrecHashMap()));
                    }
                    break;
                case "labor":
                    // The line number is 1-based, so "1" reads index 0.
                    line = owner.getMboSet("WPLABOR").getMbo(Integer.parseInt(args[2]) - 1);
                    // Without a fourth argument the labor code is set to null.
                    line.setValue("LABORCODE", args.length > 3 ? args[3] : null);
                    print(line, "LABORCODE", "CRAFT", "SKILLLEVEL", "VENDOR", "CONTRACTNUM", "QUANTITY", "RATE", "DISPLAYRATE", "OUTSIDE",
                            "RATEHASCHANGED");
                    List<String> readOnly = new ArrayList<>();
                    // These flags are read after the labor code is set, so they show how the
                    // change affected each field.
                    for (String attr : new String[] { "CRAFT", "SKILLLEVEL", "VENDOR", "CONTRACTNUM", "QUANTITY", "AMCREW", "AMCREWTYPE" })
                        if (((Mbo) line).getMboValue(attr).isReadOnly())
                            readOnly.add(attr);
                    System.out.println("read-only: " + readOnly);
                    MboRemote assignment;
                    for (int i = 0; (assignment = line.getMboSet("ASSIGNMENT").getMbo(i)) != null; i++)
                        print(assignment, "ASSIGNMENTID", "LABORCODE");
                    break;
                case "material":
                    line = owner.getMboSet("WPMATERIAL").getMbo(Integer.parseInt(args[2]) - 1);
                    line.setValue("ITEMQTY", args[3]);
                    print(line, "ITEMNUM", "ITEMQTY", "UNITCOST", "LINECOST");
                    break;
                case "service":
                    line = owner.getMboSet("WPSERVICE").getMbo(Integer.parseInt(args[2]) - 1);
                    line.setValue("LINECOST", args[3]);
                    print(line, "DESCRIPTION", "ITEMQTY", "UNITCOST", "LINECOST");
                    print(owner, "WONUM", "ESTSERVCOST");
                    break;
                case "related":
                    MboRemote rec = owner.getMboSet("RELATEDRECORD").add();
                    rec.setValue("RELATEDRECWONUM", args[2]);
                    print(rec, "RECORDKEY", "RELATEDRECWONUM", "RELATEDRECKEY", "RELATEDRECSITEID", "RELATEDRECORGID", "RELATEDRECWOCLASS");
                    break;
                case "reorder":
                    line = owner.getMboSet("LOCREORDER").add();
                    // The site defaults to args[2], the storeroom's own site, and is set before
                    // the store.
                    line.setValue("REORDFROMSTORESITEID", args.length > 4 ? args[4] : args[2]);
                    line.setValue("REORDFROMSTORE", args[3]);
                    print(line, "REORDFROMSTORE", "REORDFROMSTORESITEID");
                    break;
                default:
                    throw new IllegalArgumentException("unknown job " + args[0]);
            }
        } catch (MXException e) {
            System.out.println("refused: " + e.getMessage());
            // line is still null for the parent, precaution and related jobs, so only the
            // plan-line and reorder jobs print a value; service falls through to LINECOST.
            if (line != null)
                print(line, args[0].equals("labor") ? "LABORCODE" : args[0].equals("material") ? "ITEMQTY"
                        : args[0].equals("reorder") ? "REORDFROMSTORE" : "LINECOST");
        }
        if (reorder) {
            StringBuilder list = new StringBuilder("storerooms offered:");
            // The choices come from the REORDFROMSTORE field's list on the added reorder row.
            MboSetRemote stores = ((Mbo) line).getMboValue("REORDFROMSTORE").getList();
            MboRemote store;
            for (int i = 0; (store = stores.getMbo(i)) != null; i++)
                list.append(' ').append(store.getString("LOCATION")).append('/').append(store.getString("SITEID"));
            System.out.println(list);
        }
    }
}

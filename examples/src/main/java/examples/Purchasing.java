/*
 * Runs one purchasing or budget job, named by the first argument, against a single PO or BUDGET
 * record and prints the records it touched. The job picks the object set and its key attribute: PO
 * and PONUM for the two line jobs, BUDGET and BUDGETNUM for every other value, so an unknown job
 * still queries BUDGET before the switch rejects it. Each job reaches its related records through
 * the owner's relationships, changes them through the business objects and prints them with
 * Records.print. No set is saved, and an MXException from any job is printed as a refusal.
 */
package examples;

import static examples.Records.print;

import java.util.Map;

import psdi.app.po.BudgetAnalysisAxisNumberRemote;
import psdi.app.po.BudgetFlagRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Purchasing and budgets on the records of -Dmxe.db.data (e.g. examples/data/po.sql). args:
 * orderqty|linecost PONUM POLINENUM VALUE: sets the line's quantity or cost;
 * axis BUDGETNUM AXISNUM: adds an analysis axis number and lists the codes the budget's lines don't use;
 * deleteaxis BUDGETNUM: deletes the budget's first analysis axis number;
 * flag BUDGETNUM AMOUNT...: adds a budget flag and updates it by each amount.
 */
public class Purchasing {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        // Only "orderqty" and "linecost" make this true; "axis", "deleteaxis" and "flag" all query
        // budgets.
        boolean po = args[0].equals("orderqty") || args[0].equals("linecost");
        MboSetRemote set = server.getMboSet(po ? "PO" : "BUDGET", server.getSystemUserInfo());
        set.setQbeExactMatch(true);
        set.setQbe(po ? "PONUM" : "BUDGETNUM", args[1]);
        // An empty result gives null here rather than an exception, so the check below is the only
        // guard against an unknown number.
        MboRemote owner = set.getMbo(0);
        if (owner == null)
            throw new IllegalArgumentException("no record " + args[1]);
        try {
            switch (args[0]) {
                case "orderqty":
                case "linecost":
                    MboRemote line;
                    MboSetRemote lines = owner.getMboSet("POLINE");
                    for (int i = 0; (line = lines.getMbo(i)) != null && !line.getString("POLINENUM").equals(args[2]); i++)
                        ;
                    if (line == null)
                        throw new IllegalArgumentException("no line " + args[2]);
                    // The job name itself is the attribute written, so "orderqty" sets ORDERQTY
                    // and "linecost" sets LINECOST; the value is passed as text for the business
                    // object to parse.
                    line.setValue(args[0], args[3]);
                    print(line, "ORDERQTY", "UNITCOST", "LINECOST", "LINECOST2", "LOADEDCOST", "RECEIPTTOLERANCE", "RECEIPTTOLQTY", "RECEIPTTOLAMT");
                    MboRemote cost;
                    // Prints every cost distribution row of the changed line, stopping at the
                    // first index with no row.
                    for (int i = 0; (cost = line.getMboSet("POCOST").getMbo(i)) != null; i++)
                        print(cost, "COSTLINENUM", "PERCENTAGE", "QUANTITY", "LINECOST", "LOADEDCOST");
                    print(owner, "PONUM", "PRETAXTOTAL", "RECEIPTS");
                    break;
                case "axis":
                    // The new axis row is added under the budget's own relationship, and the cast
                    // requires the added object to implement the budget-axis interface.
                    BudgetAnalysisAxisNumberRemote axis = (BudgetAnalysisAxisNumberRemote) owner.getMboSet("BUDGETANALYSISAXISNUMBER").add();
                    axis.setValue("BUDGETANALYSISAXISNUM", args[2]);
                    print(axis, "BUDGETNUM", "ORGID", "SITEID", "SEQUENCE", "BUDGETANALYSISAXISNUM");
                    // The org and site passed in come from the budget record, not from the new
                    // axis row.
                    for (Map.Entry<String, String> code : axis.getBudgetCodes(owner.getString("ORGID"), owner.getString("SITEID")).entrySet())
                        System.out.println("unused code " + code.getKey() + ": " + code.getValue());
                    break;
                case "deleteaxis":
                    MboRemote first = owner.getMboSet("BUDGETANALYSISAXISNUMBER").getMbo(0);
                    if (first == null)
                        throw new IllegalArgumentException("no analysis axis number on " + args[1]);
                    // The delete only marks the row; counting the budget lines marked for deletion
                    // afterwards shows how many lines were marked along with the axis number.
                    first.delete();
                    MboSetRemote budgetLines = owner.getMboSet("BUDGETLINE");
                    int deleted = 0;
                    for (int i = 0; i < budgetLines.count(); i++)
                        deleted += budgetLines.getMbo(i).toBeDeleted() ? 1 : 0;
                    System.out.println("deleted axis number " + first.getString("SEQUENCE") + " and " + deleted + " budget line(s)");
                    break;
                case "flag":
                    BudgetFlagRemote flag = (BudgetFlagRemote) owner.getMboSet("BUDGETFLAG").add();
                    for (int i = 2; i < args.length; i++)
                        flag.updateFlag(Double.parseDouble(args[i]), "[0 0 " + (i - 1) + " -1]");
                    print(flag, "BUDGETID", "TRANSACTIONAMOUNT", "TRANSACTIONROWSTAMP");
                    break;
                default:
                    throw new IllegalArgumentException("unknown job " + args[0]);
            }
        } catch (MXException e) {
            // Only business-rule refusals land here; a missing record, line or axis number throws
            // IllegalArgumentException past this handler.
            System.out.println("refused: " + e.getMessage());
        }
    }
}

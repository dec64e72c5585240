package examples;

import static examples.Records.print;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Labor transactions and labor craft rates on the records of -Dmxe.db.data (e.g. examples/data/labor.sql). args:
 * labtrans SITEID ATTRIBUTE=VALUE...: enters a labor transaction of the site, setting each value in turn (an empty value clears it);
 * rate SITEID LABORCODE CRAFT RATE: adds a labor craft rate of the site's org and lists the labor's rates.
 */
public class Labor {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        String org = server.getOrganization(args[1]);
        if (org == null)
            throw new IllegalArgumentException("no site " + args[1]);
        switch (args[0]) {
            case "labtrans":
                MboSetRemote labTrans = server.getMboSet("LABTRANS", server.getSystemUserInfo());
                labTrans.setInsertSite(args[1]);
                labTrans.setInsertOrg(org);
                MboRemote lt = labTrans.add();
                for (int i = 2; i < args.length; i++) {
                    String[] value = args[i].split("=", 2);
                    try {
                        lt.setValue(value[0], value[1]);
                    } catch (MXException e) {
                        System.out.println("refused " + args[i] + ": " + e.getMessage());
                    }
                    print(lt, "LABORCODE", "CRAFT", "VENDOR", "CONTRACTNUM", "REVISIONNUM", "OUTSIDE", "PAYRATE", "PREMIUMPAYCODE",
                            "PREMIUMPAYRATE", "PREMIUMPAYRATETYPE", "GLDEBITACCT", "GLCREDITACCT");
                }
                break;
            case "rate":
                MboSetRemote rates = server.getMboSet("LABORCRAFTRATE", server.getSystemUserInfo());
                rates.setInsertOrg(org);
                rates.setQbeExactMatch(true);
                rates.setQbe("ORGID", org);
                MboRemote rate = rates.add();
                rate.setValue("CRAFT", args[3]);
                rate.setValue("RATE", args[4]);
                try {
                    rate.setValue("LABORCODE", args[2]);
                } catch (MXException e) {
                    System.out.println("refused: " + e.getMessage());
                    break;
                }
                for (int i = 0; (rate = rates.getMbo(i)) != null; i++)
                    if (rate.getString("LABORCODE").equals(args[2]))
                        print(rate, "LABORCODE", "CRAFT", "RATE", "DEFAULTCRAFT", "CONTROLACC");
                break;
            default:
                throw new IllegalArgumentException("unknown job " + args[0]);
        }
    }
}

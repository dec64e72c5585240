/*
 * Runs one command-line job against the host's business objects, chosen by the first argument, to
 * show how field rules react to values entered the way a user enters them. Each job finds its
 * record through find, which queries a new set with exact matching and stops with
 * IllegalArgumentException when nothing matches. Values go through set, which turns a refusal into
 * a printed message and a false result so that later arguments still run. flags and list read an
 * attribute's state and its choice list straight from its MboValue, which needs the remote object
 * to be a local Mbo.
 */
package examples;

import static examples.Records.print;

import java.util.HashMap;
import java.util.Map;

import psdi.app.system.virtual.MaxTableDomainValSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXException;

import com.ibm.tivoli.maximo.oslc.provider.OslcRequest;

/**
 * Field rules of measure points, system variables, asset templates and IoT device types on the records of
 * -Dmxe.db.data (e.g. examples/data/measure-iot.sql). args:
 * point MEASUREPOINT|CHARPOINTACTION POINTNUM ATTR=VALUE...: sets the job plan / PM numbers in turn;
 * tolerance VALUE...: sets the inventory tolerance of the system variables input, one value a time;
 * domainvals [OSLC_WHERE [SEARCH_TERMS]]: lists the table-domain values of asset attributes;
 * meterdate TEMPLATEID [DATE]: adds default asset data and a pre-generated asset, sets the meter start date;
 * iot DEVICETYPE ATTR=VALUE...: sets the device type's fields (PROPERTY=... adds a mapping) and lists the choices.
 */
public class AssetFields {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        switch (args[0]) {
            case "point": {
                // args[1] names the object and args[2] the point number, and a missing point ends
                // the run inside find.
                MboRemote point = find(server, args[1], "POINTNUM", args[2]);
                // Measure points carry upper- and lower-limit action fields (the UL and LL
                // prefixes), while any other object is shown with the single JPNUM/PMNUM/PRIORITY
                // trio; these are only the columns printed after each accepted value.
                String[] shown = args[1].equals("MEASUREPOINT")
                        ? new String[] { "ULJPNUM", "ULPMNUM", "ULPRIORITY", "LLJPNUM", "LLPMNUM", "LLPRIORITY" }
                        : new String[] { "JPNUM", "PMNUM", "PRIORITY" };
                print(point, "POINTNUM", "ASSETNUM", "LOCATION");
                // Assignments are applied one at a time from args[3], and the columns are printed
                // again only when a value is accepted, so a refused assignment leaves just its
                // message. For example, point MEASUREPOINT P1 ULJPNUM=JP1 LLPMNUM=PM9 makes two
                // attempts and prints at most twice.
                for (int i = 3; i < args.length; i++)
                    if (set(point, args[i]))
                        print(point, shown);
                break;
            }
            case "tolerance": {
                MboSetRemote input = server.getMboSet("MAXVARINPUT", server.getSystemUserInfo());
                // Each value gets its own new row in the same set, so a refused value does not
                // affect the next one; nothing is saved.
                for (int i = 1; i < args.length; i++)
                    if (set(input.add(), "INVTOLERANCE=" + args[i]))
                        System.out.println("INVTOLERANCE " + args[i] + " accepted");
                break;
            }
            case "domainvals": {
                MaxTableDomainValSetRemote vals = (MaxTableDomainValSetRemote) server.getMboSet("MAXTABLEDOMAINVAL", server.getSystemUserInfo());
                // args[2] is read only when args[1] is present, so search terms need a
                // where-clause argument before them.
                Map<String, String[]> params = new HashMap<>();
                if (args.length > 1)
                    params.put("oslc.where", new String[] { args[1] });
                if (args.length > 2)
                    params.put("oslc.searchTerms", new String[] { args[2] });
                // Only the request method and the parameter map are given, and the other request
                // parts are null; the request is attached before setup() is called.
                vals.setOslcRequest(new OslcRequest(null, params, "GET", null, null, null, null));
                vals.setup();
                MboRemote val;
                // Rows are read by index until getMbo returns null, which marks the end of the
                // set.
                for (int i = 0; (val = vals.getMbo(i)) != null; i++)
                    print(val, "DOMAINID", "OBJECTNAME", "VALUE", "SITEID", "ORGID", "DESCRIPTION");
                break;
            }
            case "meterdate": {
                MboRemote template = find(server, "PLUSCTTEMPLATE", "TEMPLATEID", args[1]);
                // A new asset-data row is added under the template, then a pre-generated asset row
                // under it, and METERSTARTDATE's value and flags are printed at each level before
                // anything is set.
                MboRemote data = template.getMboSet("PLUSCDASSETDATA").add();
                flags(data, "METERSTARTDATE");
                MboRemote asset = data.getMboSet("PLUSCPREGENASSET").add();
                flags(asset, "METERSTARTDATE");
                // The date is set only when given, and a third printout follows only if the host
                // accepted it.
                if (args.length > 2 && set(asset, "METERSTARTDATE=" + args[2]))
                    flags(asset, "METERSTARTDATE");
                break;
            }
            case "iot": {
                // The mapping row is added before any value is set, so PROPERTY= arguments always
                // have a row to go to.
                MboRemote cfg = find(server, "IOTFDEVICETYPECFG", "DEVICETYPE", args[1]);
                MboRemote map = cfg.getMboSet("IOTFDEVICEMAP").add();
                for (int i = 2; i < args.length; i++)
                    set(args[i].startsWith("PROPERTY=") ? map : cfg, args[i]);
                print(cfg, "DEVICETYPE", "INSTANCENAME", "ADDINSTANCE", "SCHEDULE", "ACTIVE", "GROUPLEVEL", "AGGREGATELEVEL", "EXTSYSNAME", "IFACENAME");
                print(map, "PROPERTY");
                // Choice lists are read after all values are set, so they come from the record as
                // it stands at that point.
                list(cfg, "INSTANCENAME", "INSTANCENAME");
                list(cfg, "IFACENAME", "IFACENAME");
                list(map, "PROPERTY", "PROPERTY");
                break;
            }
            default:
                // An unknown job name stops the run; with no arguments at all, args[0] already
                // fails with an index exception.
                throw new IllegalArgumentException("unknown job " + args[0]);
        }
    }

    /**
     * Uses the system user and returns the first exact match for attr; the exception names the
     * object and the value.
     */
    private static MboRemote find(MXServer server, String object, String attr, String value) throws Exception {
        MboSetRemote set = server.getMboSet(object, server.getSystemUserInfo());
        set.setQbeExactMatch(true);
        set.setQbe(attr, value);
        MboRemote mbo = set.getMbo(0);
        if (mbo == null)
            throw new IllegalArgumentException("no " + object + " " + value);
        return mbo;
    }

    /** Sets ATTR=VALUE on the object as a user does; false (and the message printed) when refused. */
    private static boolean set(MboRemote mbo, String assignment) throws Exception {
        // The limit of 2 keeps any later '=' inside the value, so MEMO=a=b sets MEMO to a=b. An
        // argument without '=' gives a one-element array, and av[1] then throws an index exception
        // that is not caught here.
        String[] av = assignment.split("=", 2);
        try {
            mbo.setValue(av[0], av[1]);
            System.out.println("set " + av[0] + "=" + av[1]);
            return true;
        } catch (MXException e) {
            System.out.println("set " + av[0] + "=" + av[1] + " refused: " + e.getMessage());
            return false;
        }
    }

    private static void flags(MboRemote mbo, String attr) throws Exception {
        // getMboValue belongs to the Mbo class, so the cast throws ClassCastException unless the
        // remote object is a local Mbo.
        MboValue mv = ((Mbo) mbo).getMboValue(attr);
        System.out.println(mbo.getName() + " " + attr + "=" + mv.getString() + " readonly=" + mv.isReadOnly() + " required=" + mv.isRequired());
    }

    private static void list(MboRemote mbo, String attr, String shown) throws Exception {
        // getList returns the attribute's choices as a set; shown names the column printed from
        // each row, and every call in main passes the attribute's own name.
        MboSetRemote list = ((Mbo) mbo).getMboValue(attr).getList();
        StringBuilder out = new StringBuilder("list of " + attr + ":");
        MboRemote row;
        for (int i = 0; (row = list.getMbo(i)) != null; i++)
            out.append(' ').append(row.getString(shown));
        System.out.println(out);
    }
}

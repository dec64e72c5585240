package examples;

import java.util.LinkedHashSet;
import java.util.Set;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Attribute launch-point scripts on the work requests of -Dmxe.db.data (e.g. examples/data/scripts.sql).
 * args: REQNUM then steps: ATTR=VALUE sets a value (the scripts validate it and act on it), ?ATTR lists the
 * attribute's values. Prints each named attribute's required/read-only/hidden flags (set by init scripts),
 * the outcome of each step and the record at the end.
 */
public class AttributeScripts {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        MboSetRemote set = server.getMboSet("WORKREQUEST", server.getSystemUserInfo());
        set.setQbeExactMatch(true);
        set.setQbe("REQNUM", args[0]);
        Mbo request = (Mbo) set.getMbo(0);
        if (request == null)
            throw new IllegalArgumentException("no work request " + args[0]);
        Set<String> attrs = new LinkedHashSet<>();
        for (int i = 1; i < args.length; i++)
            attrs.add(args[i].startsWith("?") ? args[i].substring(1) : args[i].split("=")[0]);
        for (String attr : attrs) {
            MboValue value = request.getMboValue(attr);
            System.out.println(value.getAttributeName() + ": required=" + value.isRequired() + " readonly=" + value.isReadOnly() + " hidden=" + value.isHidden());
        }
        for (int i = 1; i < args.length; i++) {
            try {
                if (args[i].startsWith("?")) {
                    MboSetRemote list = request.getMboValue(args[i].substring(1)).getList();
                    StringBuilder out = new StringBuilder("list of " + args[i].substring(1) + ":");
                    MboRemote m;
                    for (int j = 0; (m = list.getMbo(j)) != null; j++)
                        out.append(' ').append(m.getString(args[i].substring(1)));
                    System.out.println(out);
                } else {
                    String[] av = args[i].split("=", 2);
                    request.setValue(av[0], av[1]);
                    System.out.println("set " + av[0] + "=" + av[1]);
                }
            } catch (MXException e) {
                System.out.println("refused " + args[i] + ": " + e.getMessage());
            }
        }
        StringBuilder out = new StringBuilder(request.getName());
        for (String attr : new String[] { "REQNUM", "SITEID", "STATUS", "PRIORITY", "WORKTYPE", "LOCATION" })
            out.append(' ').append(attr).append('=').append(request.getString(attr));
        System.out.println(out);
    }
}

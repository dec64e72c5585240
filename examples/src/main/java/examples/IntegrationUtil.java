/*
 * Prints what a series of MicUtil calls return against the records of the data file named by the
 * first argument. That file name is put into the mxe.db.data system property before
 * MXServer.getMXServer() is called, so anything the server reads while starting up sees it. The
 * server obtained there is then used to fetch the named object's records and to count domain
 * values. The other calls only need the string arguments. Those arguments are args[1] to args[6]
 * in fixed positions, with the free texts from args[7] on.
 */
package examples;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import psdi.iface.mic.MicUtil;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;

/**
 * Runs the integration utilities on the data file: properties, the keys, types and formatted columns of
 * the first record of an object, a value list, an ALN domain value (added when missing), joined values,
 * a message file name, JSON, serialization, the response rule and the licence check.
 * Run: IntegrationUtil &lt;data.sql&gt; &lt;object&gt; &lt;aln domain&gt; &lt;value&gt; &lt;value list&gt; &lt;external value&gt; &lt;json&gt; &lt;text&gt;...
 */
public class IntegrationUtil
{
    public static void main(String[] args) throws Exception
    {
        System.setProperty("mxe.db.data", args[0]);
        MXServer server = MXServer.getMXServer();
        System.out.println("mxe.int.globaldir = " + MicUtil.getProperty("mxe.int.globaldir"));
        System.out.println("webclient.richtext.sanitize as boolean = " + MicUtil.getBooleanProperty("webclient.richtext.sanitize", false));
        System.out.println("mxe.security.app.session.keylength as integer = " + MicUtil.getIntegerProperty("mxe.security.app.session.keylength", 0));
        // The printed label expects this property to be unset, so the line shows the default of 7
        // being returned.
        System.out.println("mxe.int.unset as integer, default 7 = " + MicUtil.getIntegerProperty("mxe.int.unset", 7));

        System.out.println("keys of " + args[1] + ": " + Arrays.toString(MicUtil.getKeyArray(args[1])));
        MboSetRemote set = server.getMboSet(args[1], server.getSystemUserInfo());
        // The first record is the one whose columns are formatted for every attribute below.
        MboRemote first = set.moveFirst();
        // The cast turns the method reference into Iterable.iterator(), so getAttributes must
        // return an Iterator of MboValueInfo. getMboSetInfo() is evaluated once, when the
        // reference is created.
        for (MboValueInfo info : (Iterable<MboValueInfo>) set.getMboSetInfo()::getAttributes)
            System.out.println("  " + info.getAttributeName() + " " + info.getMaxType() + " (sql type " + MicUtil.getType(info.getTypeAsInt())
                    + "): " + MicUtil.formatMboColumn(first, info.getAttributeName()));

        String internal = MicUtil.getInternalValueList(args[4], args[5]);
        // The internal value is converted back, so the line shows the round trip from value list
        // to internal value to default external value.
        System.out.println(args[4] + " " + args[5] + " internal: " + internal + ", its default external: " + MicUtil.getExternalValueList(args[4], internal));
        // String concatenation runs left to right, so the check runs before the count query, and
        // the printed count includes a value that the check added. The alias n is read back under
        // the key "N".
        System.out.println("domain " + args[2] + " value " + args[3] + ": " + MicUtil.checkALNDomainValue(args[2], args[3]) + ", now "
                + server.query("select count(*) n from alndomain where domainid=?", args[2]).get(0).get("N") + " values");

        // Copies the arguments from the eighth on into a modifiable list. With exactly seven
        // arguments the list is empty.
        List<String> texts = new ArrayList<>(Arrays.asList(args).subList(7, args.length));
        System.out.println("joined, at most 10: " + MicUtil.getConcatenatedValuesList(texts, ',', 10));
        Map<String, String> message = new HashMap<>();
        message.put("SENDER", "EXTSYS1");
        message.put("INTERFACE", "WOINTERFACE");
        message.put("MEAMessageID", "1001");
        message.put("destjndiname", "jms/int/queues/sqin");
        // The message map and the directory under java.io.tmpdir are the inputs from which the
        // file name is built.
        System.out.println("message file: " + MicUtil.getFileName(message, System.getProperty("java.io.tmpdir") + File.separator + "xmlfiles", true));
        System.out.println("json:\n" + MicUtil.prettyPrintJSON(args[6].getBytes()));
        // A fresh ArrayList copy of the texts is serialized, and the deserialized object is
        // printed to compare with the input.
        System.out.println("serialized and back: " + MicUtil.deserialize(MicUtil.serializeData(new ArrayList<>(texts))));
        for (String type : new String[] { "Query", "Create", "Update" })
            System.out.println("response required for " + type + ": " + MicUtil.isResponseRequired(type));
        System.out.println("licence for no application: " + MicUtil.checkLicense(new HashSet<>()));
        // The HashSet drops duplicate texts before the licence check.
        System.out.println("licence for " + texts + ": " + MicUtil.checkLicense(new HashSet<>(texts)));
    }
}

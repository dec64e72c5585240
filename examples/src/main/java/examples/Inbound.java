/*
 * Passes a JSON integration message to the host's inbound processing class for the message's
 * object, or, with the retain job, updates one publish channel. The object name is the message's
 * first top-level key, upper-cased, and it picks a class name from PROCESSORS; that class is
 * loaded by reflection through its no-argument constructor. print lists each non-null attribute of
 * a record, following its set's attribute info, and is used for the channel, the processed record
 * and a work order's plan lines.
 */
package examples;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.ibm.json.java.JSONObject;

import psdi.iface.mic.MicSetIn;
import psdi.iface.mic.StructureData;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Inbound integration on the records of -Dmxe.db.data (e.g. examples/data/inbound.sql). args:
 * MESSAGE.json: hands the message to the processing class of its primary object (TLOAMSOFTWARE, TLOAMSWREL or
 * WORKORDER), which saves it, and prints the record (a work order with its plan lines);
 * retain IFACENAME 0|1: sets RETAINMBOS of a publish channel.
 */
public class Inbound {

    private static final Map<String, String> PROCESSORS = Map.of(
            "TLOAMSOFTWARE", "psdi.iface.app.swcatalog.mea.MaxSoftwareProcess",
            "TLOAMSWREL", "psdi.iface.app.swcatalog.mea.MaxSwRelProcess",
            "WORKORDER", "psdi.iface.app.wo.MaxWOProcess");

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        try {
            if (args[0].equals("retain")) {
                MboSetRemote channels = server.getMboSet("MAXIFACEOUT", server.getSystemUserInfo());
                channels.setQbeExactMatch(true);
                channels.setQbe("IFACENAME", args[1]);
                MboRemote channel = channels.getMbo(0);
                // The channel is found by exact name, and RETAINMBOS takes the 0 or 1 given; a
                // name with no channel leaves getMbo(0) null.
                channel.setValue("RETAINMBOS", args[2]);
                channels.save();
                print(channel);
                return;
            }
            JSONObject message = JSONObject.parse(Files.readString(Path.of(args[0])));
            // Only the first key is read, and any further top-level keys are ignored; for example,
            // {"workorder": {...}} selects the work-order processor.
            String object = message.keySet().iterator().next().toUpperCase();
            // An object that is not in PROCESSORS gives a null class name, so Class.forName
            // throws; that exception is not an MXException, so it leaves main.
            MicSetIn processor = (MicSetIn) Class.forName(PROCESSORS.get(object)).getConstructor().newInstance();
            MboRemote record = processor.process(new StructureData(message)).getMbo();
            print(record);
            // Only work orders get their labor and material plan lines printed, each row read by
            // index until getMbo returns null.
            if (object.equals("WORKORDER"))
                for (String plan : new String[] { "WPLABOR", "WPMATERIAL" })
                    for (int i = 0; record.getMboSet(plan).getMbo(i) != null; i++)
                        print(record.getMboSet(plan).getMbo(i));
        } catch (MXException e) {
            System.out.println("refused: " + e.getMessage());
        }
    }

    private static void print(MboRemote mbo) throws Exception {
        StringBuilder out = new StringBuilder(mbo.getName());
        // Each iteration calls getAttributes afresh, and attributes that are null on this record
        // are skipped, so the line shows only the values the record holds.
        for (MboValueInfo info : (Iterable<MboValueInfo>) mbo.getThisMboSet().getMboSetInfo()::getAttributes)
            if (!mbo.isNull(info.getAttributeName()))
                out.append(' ').append(info.getAttributeName()).append('=').append(mbo.getString(info.getAttributeName()));
        System.out.println(out);
    }
}

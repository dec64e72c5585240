/*
 * Checks how the launch-point scripts of the scripts sample data act on WORKREQUEST records. A
 * validate script and an action script sit on PRIORITY, an init script sets LOCATION flags per
 * record, and a list script provides the LOCATION list. request loads one record by exact REQNUM
 * and casts it to Mbo so that getMboValue can be reached.
 */
package com.ibm.tivoli.maximo.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The launch-point scripts of examples/data/scripts.sql on work requests, as the host attaches them. */
class AttributeLaunchPointTest {

    static Mbo request(String reqnum) throws Exception {
        System.setProperty("mxe.db.data", "../examples/data/scripts.sql");
        MXServer server = MXServer.getMXServer();
        MboSetRemote set = server.getMboSet("WORKREQUEST", server.getSystemUserInfo());
        set.setQbeExactMatch(true);
        set.setQbe("REQNUM", reqnum);
        return (Mbo) set.getMbo(0);
    }

    @Test
    void validateScriptRefusesAndActionScriptSetsAnotherAttribute() throws Exception {
        Mbo request = request("WR16-1");
        // The refused value is not kept. PRIORITY stays 3, and the message names the new value,
        // the 1 to 5 range and the old value.
        MXException e = assertThrows(MXException.class, () -> request.setValue("PRIORITY", 9));
        assertTrue(e.getMessage().contains("priority 9 is not between 1 and 5 (was 3)"), e.getMessage());
        assertEquals(3, request.getInt("PRIORITY"));
        // Priority 1 passes validation, and the action script then sets WORKTYPE to EM.
        request.setValue("PRIORITY", 1);
        assertEquals("EM", request.getString("WORKTYPE"));
    }

    @Test
    void objectLaunchPointLeavesAttributeLaunchPointsWorking() throws Exception {
        // The merge is keyed on launchpointname, so a rerun updates the same row. After an object
        // launch point is added for the same script, the attribute launch point must still refuse
        // priority 9.
        try (PreparedStatement ps = MXServer.getMXServer().getConnection().prepareStatement("merge into scriptlaunchpoint"
                + " (launchpointname, autoscript, objectname) key (launchpointname) values ('WR16OBJECT', 'WR16PRIORITY', 'WORKREQUEST')")) {
            ps.executeUpdate();
        }
        assertThrows(MXException.class, () -> request("WR16-1").setValue("PRIORITY", 9));
    }

    @Test
    void initScriptSetsFlags() throws Exception {
        // The init script sets flags per record: WR16-2 has LOCATION required and WR16-1 does not.
        // WR16-3 has it read-only, so setting it is refused. WR16-4 has it hidden.
        assertTrue(request("WR16-2").getMboValue("LOCATION").isRequired());
        assertFalse(request("WR16-1").getMboValue("LOCATION").isRequired());
        Mbo closed = request("WR16-3");
        assertTrue(closed.getMboValue("LOCATION").isReadOnly());
        assertThrows(MXException.class, () -> closed.setValue("LOCATION", "WR16-BOILER"));
        assertTrue(request("WR16-4").getMboValue("LOCATION").isHidden());
    }

    @Test
    void listScriptGivesTheSiteLocationsAndTheDomainHoldsTheValue() throws Exception {
        Mbo request = request("WR16-1");
        MboSetRemote list = request.getMboValue("LOCATION").getList();
        // The list holds two site locations, with WR16-BOILER first.
        assertEquals(2, list.count());
        assertEquals("WR16-BOILER", list.getMbo(0).getString("LOCATION"));
        // Whether a value is accepted is decided by the domain: WR16-DOCK is refused and
        // WR16-PUMPS is kept.
        assertThrows(MXException.class, () -> request.setValue("LOCATION", "WR16-DOCK"));
        request.setValue("LOCATION", "WR16-PUMPS");
        assertEquals("WR16-PUMPS", request.getString("LOCATION"));
    }
}

/*
 * Runs work order messages through MaxWOProcess on inbound.sql and inspects the record returned. A
 * message with ORIGRECORDID builds a new work order from I15-1000 that keeps its planned material
 * and labor and appends the labor line of the message. A message with WONUM updates I15-1000,
 * matches plan lines by wplaboruid or wpitemid and adds the lines marked Add.
 */
package psdi.iface.app.wo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ibm.json.java.JSONObject;

import psdi.iface.mic.StructureData;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Inbound work order messages on work order I15-1000 of examples/data/inbound.sql. */
class MaxWOProcessTest
{
	static MboRemote process(String message) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/inbound.sql");
		MXServer.getMXServer();
		return new MaxWOProcess().process(new StructureData(JSONObject.parse(message))).getMbo();
	}

	@Test
	void copyOfOriginalWithItsPlansAndLaborQuantityTaskRate() throws Exception
	{
		MboRemote wo = process("{\"WORKORDER\": {\"ORIGRECORDID\": \"I15-1000\", \"SITEID\": \"BEDFORD\", "
				+ "\"WPLABOR\": [{\"CRAFT\": \"ELECT\", \"TASKID\": 20, \"QUANTITY\": 2, \"RATE\": 42.5}]}}");
		// The copy gets a new WONUM and no classification.
		assertNotEquals("I15-1000", wo.getString("WONUM"));
		assertTrue(wo.isNull("CLASSSTRUCTUREID"));
		assertEquals("SEAL-15", wo.getMboSet("WPMATERIAL").getMbo(0).getString("ITEMNUM"));
		MboSetRemote labor = wo.getMboSet("WPLABOR");
		String crafts = "";
		for (int i = 0; i < labor.count(); i++)
			crafts += labor.getMbo(i).getString("CRAFT") + " ";
		// MECH comes from the original's plan, and ELECT, the line from the message, is the last
		// one.
		assertTrue(crafts.contains("MECH ") && crafts.endsWith("ELECT "), crafts);
		MboRemote added = labor.getMbo(labor.count() - 1);
		assertEquals(2.0, added.getDouble("QUANTITY"));
		assertEquals(20, added.getInt("TASKID"));
		// The RATE of the message lands in DISPLAYRATE.
		assertEquals(42.5, added.getDouble("DISPLAYRATE"));
		// The same message without SITEID fails with missingkey.
		MXException e = assertThrows(MXException.class, () -> process("{\"WORKORDER\": {\"ORIGRECORDID\": \"I15-1000\"}}"));
		assertEquals("missingkey", e.getErrorKey());
	}

	@Test
	void planLinesMatchedByIdOrAdded() throws Exception
	{
		MboRemote wo = process("{\"WORKORDER\": {\"WONUM\": \"I15-1000\", \"SITEID\": \"BEDFORD\", \"SHOWPLANLABOR\": ["
				+ "{\"wplaboruid\": 15001, \"LABORHRS\": 6}, {\"_action\": \"Add\", \"CRAFT\": \"PIPE\", \"LABORHRS\": 2}], "
				+ "\"SHOWPLANMATERIAL\": [{\"wpitemid\": 15001, \"ITEMQTY\": 3}]}}");
		// WONUM and SITEID resolve to the existing work order, whose id is 15001.
		assertEquals(15001L, wo.getLong("WORKORDERID"));
		MboSetRemote labor = wo.getMboSet("WPLABOR");
		assertEquals(2, labor.count());
		for (int i = 0; i < 2; i++)
			assertEquals(labor.getMbo(i).getString("CRAFT").equals("MECH") ? 6.0 : 2.0, labor.getMbo(i).getDouble("LABORHRS"));
		assertEquals(3.0, wo.getMboSet("WPMATERIAL").getMbo(0).getDouble("ITEMQTY"));
	}
}

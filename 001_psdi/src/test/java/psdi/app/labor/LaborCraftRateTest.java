/*
 * Checks that a new LABORCRAFTRATE row in org L9ORG becomes its labor's default craft, read-only
 * and with control account 6000-300, when the labor has no rate yet. A labor that already has
 * rates gets N, and an unknown labor is refused.
 */
package psdi.app.labor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Labor craft rates added in org L9ORG of examples/data/labor.sql. */
class LaborCraftRateTest
{
	/**
	 * The craft is set before the labor code. Each call adds to a new set, so the three rates
	 * below never share a set.
	 */
	static MboRemote rate(String laborcode, String craft) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/labor.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote set = server.getMboSet("LABORCRAFTRATE", server.getSystemUserInfo());
		set.setInsertOrg("L9ORG");
		MboRemote rate = set.add();
		rate.setValue("craft", craft);
		rate.setValue("laborcode", laborcode);
		return rate;
	}

	@Test
	void firstRateOfALaborIsItsDefaultCraft() throws Exception
	{
		MboRemote first = rate("L9-NEWHIRE", "L9-PIPE");
		assertEquals("Y 6000-300", first.getString("defaultcraft") + " " + first.getString("controlacc"));
		// The cast to Mbo is needed to reach getMboValue and its read-only flag.
		assertTrue(((Mbo) first).getMboValue("defaultcraft").isReadOnly());
		assertEquals("N", rate("L9-GARCIA", "L9-ELECT").getString("defaultcraft"));
		MXException e = assertThrows(MXException.class, () -> rate("L9-NOBODY", "L9-ELECT"));
		assertEquals("LaborNotExist", e.getErrorKey());
	}
}

/*
 * Tests the values a new LABTRANS row in site L9SITE takes from labor.sql. The labor code fills
 * craft, pay rate, outside flag and credit account. A craft change re-prices the row and can drop
 * the premium pay code. The premium pay rate comes from the labor's rate, else the craft's rate,
 * else fixed defaults. Each labTrans call adds a fresh row to a new set, so no two assertions
 * share a row.
 */
package psdi.app.labor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Labor transactions of site L9SITE on the labor and rates of examples/data/labor.sql. */
class LabTransTest
{
	/**
	 * values holds name and value pairs, set in the order given. The tests rely on that order,
	 * since laborcode is always set before craft and premiumpaycode. An odd count makes values[i +
	 * 1] throw ArrayIndexOutOfBoundsException.
	 */
	static MboRemote labTrans(String... values) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/labor.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote set = server.getMboSet("LABTRANS", server.getSystemUserInfo());
		set.setInsertSite("L9SITE");
		set.setInsertOrg("L9ORG");
		MboRemote lt = set.add();
		for (int i = 0; i < values.length; i += 2)
			lt.setValue(values[i], values[i + 1]);
		return lt;
	}

	/**
	 * Joins the strings with single spaces, adding none before the first. An empty value after the
	 * first still gets its separator, so payrate 35.00 followed by two empty attributes reads
	 * 35.00 and two spaces.
	 */
	static String values(MboRemote mbo, String... attrs) throws Exception
	{
		StringBuilder out = new StringBuilder();
		for (String attr : attrs)
			out.append(out.length() == 0 ? "" : " ").append(mbo.getString(attr));
		return out.toString();
	}

	@Test
	void laborCodeTakesCraftPayRateAndOutsideFromItsRate() throws Exception
	{
		assertEquals("L9-ELECT 40.00 N 6000-110", values(labTrans("laborcode", "L9-WILSON"), "craft", "payrate", "outside", "glcreditacct"));
		assertEquals("L9-ELECT L9-VEND 2 50.00 Y", values(labTrans("laborcode", "L9-OUTSRC"), "craft", "vendor", "revisionnum", "payrate", "outside"));
		// An unknown labor code throws from setValue inside labTrans, so no row is returned.
		MXException e = assertThrows(MXException.class, () -> labTrans("laborcode", "L9-NOBODY"));
		assertEquals("labrep invalidlaborcode", e.getErrorGroup() + " " + e.getErrorKey());
	}

	@Test
	void craftChangeDropsPremiumPayCodeWithoutCraftRateAndRefusesUnknownCraft() throws Exception
	{
		// The craft change to L9-MECH sets the pay rate to 35.00 and empties the night premium
		// code and rate, as the assert shows.
		MboRemote lt = labTrans("laborcode", "L9-WILSON", "premiumpaycode", "L9-NIGHT", "craft", "L9-MECH");
		assertEquals("35.00  ", values(lt, "payrate", "premiumpaycode", "premiumpayrate"));
		// An unknown craft is refused, and the row keeps its earlier values.
		MXException e = assertThrows(MXException.class, () -> lt.setValue("craft", "L9-WELD"));
		assertEquals("invalidcraft", e.getErrorKey());
		lt.setValue("premiumpaycode", "L9-OT");
		// Clearing the craft also clears a premium code set just before it, together with its
		// rate.
		lt.setValueNull("craft");
		assertTrue(lt.isNull("premiumpaycode") && lt.isNull("premiumpayrate"));
	}

	@Test
	void premiumPayRateFromLaborRateElseCraftRateElseDefaults() throws Exception
	{
		MboRemote lt = labTrans("laborcode", "L9-WILSON", "premiumpaycode", "L9-OT");
		assertEquals("1.75 MULTIPLIER", values(lt, "premiumpayrate", "premiumpayratetype"));
		lt.setValue("premiumpaycode", "L9-NIGHT");
		assertEquals("5.00 INCREMENT", values(lt, "premiumpayrate", "premiumpayratetype"));
		lt.setValue("premiumpaycode", "L9-HOL");
		assertEquals("2.00 MULTIPLIER", values(lt, "premiumpayrate", "premiumpayratetype"));
		// the contract is in CAD at 0.75 to the base currency
		assertEquals("3.75", labTrans("laborcode", "L9-OUTSRC", "premiumpaycode", "L9-NIGHT").getString("premiumpayrate"));
		// Without a labor code, a premium code accepted in the rows above is refused.
		MXException e = assertThrows(MXException.class, () -> labTrans("premiumpaycode", "L9-OT"));
		assertEquals("invalidpremiumcode", e.getErrorKey());
	}
}

/*
 * Checks the downtime history that ModDowntimeHistSet builds from asset status changes, for a
 * single asset and for a multiple-asset record. history takes the set from its owner and calls
 * setup before any row is read. execute writes the total downtime, and any changed dates, back to
 * the asset. Assets are loaded through AsChangeStatusSetTest.asset, which also points the server
 * at the asset sample data.
 */
package psdi.app.asset.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The downtime history of asset A11-2 and of the multiple-asset record W11-1 in examples/data/asset.sql. */
class ModDowntimeHistSetTest
{
	static ModDowntimeHistSet history(MboRemote owner) throws Exception
	{
		ModDowntimeHistSet history = (ModDowntimeHistSet) owner.getMboSet("MODDOWNTIMEHIST");
		// setup builds the rows, so count and getMbo are read after it.
		history.setup();
		return history;
	}

	@Test
	void rowsPairEachStopWithTheNextStartAndExecuteSetsTheTotal() throws Exception
	{
		MboRemote asset = AsChangeStatusSetTest.asset("A11-2");
		ModDowntimeHistSet history = history(asset);
		// Each row pairs a stop with the next start. The last row has no start yet, so its enddate
		// is null and the asset is not running.
		assertEquals(3, history.count());
		assertEquals(2.5, history.getMbo(0).getDouble("downtime"));
		assertTrue(history.getMbo(2).isNull("enddate"));
		history.execute();
		// 3.5 is 2.5 from the first row plus 1.0 from the second. The open row adds nothing, as
		// the 3.0 of the next test (2.5 + 0.5) confirms.
		assertEquals(3.5, asset.getDouble("totdowntime"));
		assertFalse(asset.getBoolean("isrunning"));
	}

	@Test
	void aChangedDateRecomputesAndIsWrittenBackAndAnOverlapIsRefused() throws Exception
	{
		MboRemote asset = AsChangeStatusSetTest.asset("A11-2");
		ModDowntimeHistSet history = history(asset);
		MboRemote second = history.getMbo(1);
		// Moving the second start recomputes its downtime to 0.5.
		second.setValue("startdate", "2026-01-04 09:30");
		assertEquals(0.5, second.getDouble("downtime"));
		// A start before the first row's end, or a first end after the second start, is refused as
		// assetStatusOverlap. The refused values are not kept.
		MXException e = assertThrows(MXException.class, () -> second.setValue("startdate", "2026-01-03 10:00"));
		assertEquals("assetStatusOverlap", e.getErrorKey());
		e = assertThrows(MXException.class, () -> history.getMbo(0).setValue("enddate", "2026-01-04 09:45"));
		assertEquals("assetStatusOverlap", e.getErrorKey());
		history.execute();
		assertEquals(3.0, asset.getDouble("totdowntime"));
		// execute writes the edited start back as the changedate of the third ASSETSTATUS row.
		assertEquals(second.getDate("startdate"), asset.getMboSet("ASSETSTATUS").getMbo(2).getDate("changedate"));
	}

	@Test
	void aMultipleAssetRecordRefusesAnOverlapWithItsOwnStatuses() throws Exception
	{
		// The loaded asset is discarded. The call only loads the sample data before
		// MULTIASSETLOCCI is queried.
		AsChangeStatusSetTest.asset("A11-4");
		MboSetRemote records = MXServer.getMXServer().getMboSet("MULTIASSETLOCCI", MXServer.getMXServer().getSystemUserInfo());
		records.setQbe("RECORDKEY", "W11-1");
		ModDowntimeHistSet history = history(records.getMbo(0));
		// The overlap check also covers the record's own asset status rows.
		MXException e = assertThrows(MXException.class, () -> history.getMbo(1).setValue("startdate", "2026-01-03 10:00"));
		assertEquals("assetStatusOverlap", e.getErrorKey());
	}

	@Test
	void aMultipleAssetRecordTotalsAllTheDowntimeOfItsAsset() throws Exception
	{
		AsChangeStatusSetTest.asset("A11-4");
		MboSetRemote records = MXServer.getMXServer().getMboSet("MULTIASSETLOCCI", MXServer.getMXServer().getSystemUserInfo());
		records.setQbe("RECORDKEY", "W11-1");
		history(records.getMbo(0)).execute();
		// 5.5 is the total downtime of the record's asset.
		assertEquals(5.5, records.getMbo(0).getMboSet("ASSET").getMbo(0).getDouble("totdowntime"));
	}
}

/*
 * assetData adds a new asset data row under a template of measure-iot.sql, and each test adds a
 * pre-generated asset below that row. On template I12T1 METERSTARTDATE has a value from the start,
 * is required on the asset and refuses a future date with nofuturestartdate. On I12T2 it is
 * read-only on both rows and not required.
 */
package psdi.plusc.app.plusctmplt.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The meter start date of the asset templates of examples/data/measure-iot.sql. */
class PlusCFldMeterStartDateTest
{
	static MboRemote assetData(String templateid) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/measure-iot.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote templates = server.getMboSet("PLUSCTTEMPLATE", server.getSystemUserInfo());
		// With exact match the qbe compares TEMPLATEID for equality.
		templates.setQbeExactMatch(true);
		templates.setQbe("TEMPLATEID", templateid);
		// The row is added but never saved, so each call starts from a new row.
		return templates.getMbo(0).getMboSet("PLUSCDASSETDATA").add();
	}

	@Test
	void requiredWithMetersAndNoFutureDate() throws Exception
	{
		MboRemote data = assetData("I12T1");
		assertNotNull(data.getDate("METERSTARTDATE"));
		MboRemote asset = data.getMboSet("PLUSCPREGENASSET").add();
		assertTrue(((Mbo) asset).getMboValue("METERSTARTDATE").isRequired());
		// A date in the past is accepted before the future date is tried.
		asset.setValue("METERSTARTDATE", "2024-05-01");
		MXException e = assertThrows(MXException.class, () -> asset.setValue("METERSTARTDATE", "2999-01-01"));
		assertEquals("nofuturestartdate", e.getErrorKey());
	}

	@Test
	void readOnlyWithoutMeters() throws Exception
	{
		MboRemote data = assetData("I12T2");
		MboRemote asset = data.getMboSet("PLUSCPREGENASSET").add();
		assertTrue(((Mbo) data).getMboValue("METERSTARTDATE").isReadOnly());
		assertTrue(((Mbo) asset).getMboValue("METERSTARTDATE").isReadOnly());
		assertFalse(((Mbo) asset).getMboValue("METERSTARTDATE").isRequired());
	}
}

/*
 * Checks the reorder-from store field of a new LOCREORDER row under storeroom S10-CENTRAL in site
 * SITE10. The storeroom itself is refused, the field's list holds only the other store the user
 * may use, and a store the user is not authorized for is refused with its own key.
 */
package psdi.app.location.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The reorder-from store of storeroom S10-CENTRAL of examples/data/workorder.sql. */
class FldLocationReorderFromStoreTest
{
	/**
	 * The site is set before any store, so each store check and list below runs within SITE10.
	 */
	static MboRemote reorder() throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/workorder.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote locations = server.getMboSet("LOCATIONS", server.getSystemUserInfo());
		locations.setQbeExactMatch(true);
		locations.setQbe("LOCATION", "S10-CENTRAL");
		MboRemote reorder = locations.getMbo(0).getMboSet("LOCREORDER").add();
		reorder.setValue("REORDFROMSTORESITEID", "SITE10");
		return reorder;
	}

	@Test
	void theStoreItselfIsRefusedAndTheListHoldsTheOtherAuthorizedStoresOfTheSite() throws Exception
	{
		MboRemote reorder = reorder();
		MXException e = assertThrows(MXException.class, () -> reorder.setValue("REORDFROMSTORE", "S10-CENTRAL"));
		assertEquals("NotValidStoreLoc", e.getErrorKey());
		// getList builds the choices the field offers. S10-CENTRAL is left out as the storeroom
		// itself and S10-WEST as unauthorized, leaving S10-EAST alone.
		MboSetRemote list = ((Mbo) reorder).getMboValue("REORDFROMSTORE").getList();
		assertEquals(1, list.count());
		assertEquals("S10-EAST", list.getMbo(0).getString("LOCATION"));
	}

	@Test
	void aStoreTheUserIsNotAuthorizedForIsRefused() throws Exception
	{
		MXException e = assertThrows(MXException.class, () -> reorder().setValue("REORDFROMSTORE", "S10-WEST"));
		assertEquals("storeNotAuthorized", e.getErrorKey());
	}
}

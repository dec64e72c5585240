/*
 * Checks, on the data of mvi.sql, the ids that MVIINT hands out for a model type and label. Asking
 * twice gives the same id, which matches the one ANOMALYCATALOG row. Saving, deleting or renaming
 * that row takes the old id out of the answers. An empty label raises RemoteException, and
 * deleting an image inference deletes its anomalies too. Every test calls server() first, so the
 * data property is set before the server is fetched.
 */
package psdi.common.mvi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.rmi.RemoteException;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/** Catalog ids through the cache, dropped on the catalog's events; inferences deleted with their anomalies. */
class AnomalyCatalogCacheTest
{
	/**
	 * Each test goes through here, so mxe.db.data is always set before MXServer.getMXServer() is
	 * called.
	 */
	static MXServer server()
	{
		System.setProperty("mxe.db.data", "../examples/data/mvi.sql");
		return MXServer.getMXServer();
	}

	@Test
	void idIsFoundOrCreatedAndDroppedOnUpdateAndDelete() throws Exception
	{
		MXServer server = server();
		UserInfo ui = server.getSystemUserInfo();
		MviServiceRemote mvi = (MviServiceRemote) server.lookup("MVIINT");
		// The first call may create the catalog row; the second must give the same id, whether it
		// comes from the cache or the table.
		int id = mvi.getIdOfAnomalyCatalogEntry("t13-cache", "crack", ui);
		assertEquals(id, mvi.getIdOfAnomalyCatalogEntry("t13-cache", "crack", ui));
		MboSetRemote catalog = server.getMboSet("ANOMALYCATALOG", ui);
		catalog.setQbe("MODELTYPE", "=t13-cache");
		assertEquals(1, catalog.count());
		assertEquals(id, catalog.getMbo(0).getInt("ANOMALYCATALOGID"));

		AnomalyCatalogCache cache = AnomalyCatalogCacheFactory.getInstance().getCache();
		// Cache keys are the model type and the label joined by a slash, so here t13-cache/crack.
		assertTrue(cache.catalogIdCache.containsKey("t13-cache/crack"));
		catalog.getMbo(0).setValue("CHANGEBY", "QA");
		catalog.save();
		// Any saved change to the row drops its key, even a change to CHANGEBY alone.
		assertFalse(cache.catalogIdCache.containsKey("t13-cache/crack"));
		catalog.getMbo(0).delete();
		catalog.save();
		// Once the row is deleted, the lookup can no longer return the old id.
		assertNotEquals(id, mvi.getIdOfAnomalyCatalogEntry("t13-cache", "crack", ui));
		// a renamed entry no longer answers for its old name
		catalog.reset();
		// reset reads the set again, so getMbo(0) is the row the qbe finds now and not the deleted
		// one.
		catalog.getMbo(0).setValue("NAME", "crack-renamed");
		catalog.save();
		assertNotEquals(catalog.getMbo(0).getInt("ANOMALYCATALOGID"), mvi.getIdOfAnomalyCatalogEntry("t13-cache", "crack", ui));
	}

	@Test
	void emptyLabelIsRefused() throws Exception
	{
		MXServer server = server();
		// The cache refuses the empty label itself, without the MVIINT service in front of it.
		assertThrows(RemoteException.class, () -> AnomalyCatalogCacheFactory.getInstance().getCache()
				.getAnomalyCatalogId("t13-cache", "", server.getSystemUserInfo()));
	}

	@Test
	void deletingAnImageInferenceDeletesItsAnomalies() throws Exception
	{
		MXServer server = server();
		MboSetRemote inferences = server.getMboSet("IMAGEINFERENCE", server.getSystemUserInfo());
		inferences.setQbe("IMAGEINFERENCEID", "=13022");
		MboRemote inference = inferences.getMbo(0);
		// Inference 13022 starts with two anomalies through ANOMALY_IMAGEINFERENCEID, and after
		// the delete and save a query on ANOMALY finds none.
		assertEquals(2, inference.getMboSet("ANOMALY_IMAGEINFERENCEID").count());
		inference.delete();
		inferences.save();
		MboSetRemote anomalies = server.getMboSet("ANOMALY", server.getSystemUserInfo());
		anomalies.setQbe("IMAGEINFERENCEID", "=13022");
		assertEquals(0, anomalies.count());
	}
}

/*
 * Starts an InferenceServer before all tests with one model, which has two categories, and the key
 * k13, and stops it after them. property() writes the server's url and key into maxpropvalue. The
 * tests then check that the MVIMODEL set lists the model and creates one ANOMALYCATALOG entry per
 * category. They also check that an empty key or a null url makes MVIINT fail with maxpropcache01.
 * Both tests change the same two properties, so each one sets them itself before it starts.
 */
package psdi.common.mvi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.vertx.core.json.JsonArray;

import java.sql.PreparedStatement;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import stubs.servers.InferenceServer;

/** The model list of the inference server stand-in, and the properties that reach it. */
class MviModelsTest
{
	/**
	 * Both tests share this server, and its url() is the value they store as mci.mvi.apiurl.
	 */
	static InferenceServer mvi;

	@BeforeAll
	static void start() throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/mvi.sql");
		mvi = InferenceServer.start(0, new JsonArray("[{\"_id\":\"t13-models\",\"name\":\"Tanks\",\"owner\":\"qa\",\"status\":\"trained\","
				+ "\"project_group_id\":\"p1\",\"categories\":[{\"category_name\":\"leak\"},{\"category_name\":\"bulge\"}]}]"), "k13");
	}

	@AfterAll
	static void stop()
	{
		mvi.stop();
	}

	/**
	 * Upserts one maxpropvalue row keyed by propname, so writing a name a second time overwrites
	 * its earlier value.
	 */
	static void property(String name, String value) throws Exception
	{
		try (PreparedStatement ps = MXServer.getMXServer().getConnection()
				.prepareStatement("merge into maxpropvalue (propname, propvalue) key (propname) values (?, ?)"))
		{
			ps.setString(1, name);
			ps.setString(2, value);
			ps.executeUpdate();
		}
	}

	@Test
	void modelSetListsModelsAndCreatesTheirCatalogEntries() throws Exception
	{
		property("mci.mvi.apiurl", mvi.url());
		property("mci.mvi.apikey", "k13");
		MXServer server = MXServer.getMXServer();
		MboSetRemote models = server.getMboSet("MVIMODEL", server.getSystemUserInfo());
		// reset makes the set fetch its rows again after the properties above were written.
		models.reset();
		assertEquals(1, models.count());
		// PROJECT is empty, which is why two spaces sit between trained and p1 in the joined
		// string.
		assertEquals("t13-models Tanks qa trained  p1", String.join(" ", models.getMbo(0).getString("MODELID"), models.getMbo(0).getString("MODELNAME"),
				models.getMbo(0).getString("OWNER"), models.getMbo(0).getString("STATUS"), models.getMbo(0).getString("PROJECT"),
				models.getMbo(0).getString("PROJECTID")));
		MboSetRemote catalog = server.getMboSet("ANOMALYCATALOG", server.getSystemUserInfo());
		catalog.setQbe("MODELTYPE", "=t13-models");
		// Ordering by id shows that the entries come in the order the server lists the categories:
		// leak first, then bulge.
		catalog.setOrderBy("anomalycatalogid");
		assertEquals("leak bulge", catalog.getMbo(0).getString("NAME") + " " + catalog.getMbo(1).getString("NAME"));
	}

	@Test
	void missingUrlOrKeyIsRefused() throws Exception
	{
		property("mci.mvi.apiurl", mvi.url());
		property("mci.mvi.apikey", "");
		MviServiceRemote service = (MviServiceRemote) MXServer.getMXServer().lookup("MVIINT");
		MXException e = assertThrows(MXException.class, service::getApiKey);
		assertEquals("maxpropcache01", e.getErrorKey());
		// getModels returns null when the key is missing, where getApiKey throws.
		assertNull(service.getModels());
		// Once the url is cleared, getApiUrl fails with the same error key as the empty key did.
		property("mci.mvi.apiurl", null);
		assertEquals("maxpropcache01", assertThrows(MXException.class, service::getApiUrl).getErrorKey());
	}
}

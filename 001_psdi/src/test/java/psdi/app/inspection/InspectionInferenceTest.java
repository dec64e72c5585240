/*
 * Runs the INSPECTION service's photo inference against a local inference server started on port
 * 0. The server offers one trained model, t13-infer, with the categories crack and rust. start
 * writes a 40 by 20 PNG to a temporary file, points DOCINFO rows 13001 and 13002 at it, and stores
 * the server URL and key k13 as system properties, all before either test runs. Each test then
 * calls postInspInferenceByModel and reads back the IMAGEINFERENCE rows of one DOCINFOID to check
 * the stored status, the model and the anomaly boxes.
 */
package psdi.app.inspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.vertx.core.json.JsonArray;

import java.awt.image.BufferedImage;
import java.io.File;
import java.sql.PreparedStatement;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.common.mvi.MviServiceRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import stubs.servers.InferenceServer;

/** Inference of an inspection field's photo through the inference server stand-in. */
class InspectionInferenceTest
{
	/**
	 * Shared by both tests; it is started once in start and stopped once in stop.
	 */
	static InferenceServer mvi;
	static MXServer server;

	@BeforeAll
	static void start() throws Exception
	{
		// The data script is chosen before the server is fetched, the same way every test class in
		// this package chooses its own script.
		System.setProperty("mxe.db.data", "../examples/data/mvi.sql");
		server = MXServer.getMXServer();
		// The JSON is the model list the server answers with. The key k13 must equal the
		// mci.mvi.apikey value stored a few lines below, or requests would not match.
		mvi = InferenceServer.start(0, new JsonArray("[{\"_id\":\"t13-infer\",\"name\":\"Pipes\",\"owner\":\"qa\",\"status\":\"trained\","
				+ "\"categories\":[{\"category_name\":\"crack\"},{\"category_name\":\"rust\"}]}]"), "k13");
		// a 40 x 20 photo: its left half white, its right half black
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		// Only columns 0 to 19 are set to white. Columns 20 to 39 keep the zero default of
		// TYPE_INT_RGB, which is black. The white area spans 0,0 to 19,19, the same corners as the
		// one crack box asserted in the first test.
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 20; y++)
				image.setRGB(x, y, 0xffffff);
		// The file is removed when the JVM exits. Its path is what both DOCINFO rows point at, so
		// both tests send the same image.
		File photo = File.createTempFile("photo", ".png");
		photo.deleteOnExit();
		ImageIO.write(image, "png", photo);
		// A merge keyed on propname inserts or replaces each property, so running again on the
		// same database does not fail on a duplicate name.
		for (String[] p : new String[][] { { "mci.mvi.apiurl", mvi.url() }, { "mci.mvi.apikey", "k13" } })
			sql("merge into maxpropvalue (propname, propvalue) key (propname) values (?, ?)", p[0], p[1]);
		sql("update docinfo set urlname=? where docinfoid in (13001, 13002)", photo.getPath());
	}

	@AfterAll
	static void stop()
	{
		mvi.stop();
	}

	/**
	 * Binds every value as a string at positions 1, 2 and so on, in the order given, and runs the
	 * statement as an update. try-with-resources closes the statement but not the server
	 * connection.
	 */
	static void sql(String sql, String... values) throws Exception
	{
		try (PreparedStatement ps = server.getConnection().prepareStatement(sql))
		{
			for (int i = 0; i < values.length; i++)
				ps.setString(i + 1, values[i]);
			ps.executeUpdate();
		}
	}

	/**
	 * Returns a set filtered by DOCINFOID. The filter takes effect when the set is counted or
	 * read.
	 */
	static MboSetRemote inferences(int docinfoid) throws Exception
	{
		MboSetRemote inferences = server.getMboSet("IMAGEINFERENCE", server.getSystemUserInfo());
		inferences.setQbe("DOCINFOID", "=" + docinfoid);
		return inferences;
	}

	@Test
	void photoInferenceAddsThenUpdatesTheRowWithOneAnomalyPerBox() throws Exception
	{
		InspectionServiceRemote service = (InspectionServiceRemote) server.lookup("INSPECTION");
		// The first call names document 13001 directly and leaves the fourth argument null. The
		// second call does the opposite and names 13501 instead.
		assertEquals("success", service.postInspInferenceByModel(null, "t13-infer", 13001L, null, "INSPFIELDRESULT", new Date()));
		// again, the photo found by its anywhere reference: the same row, its anomalies replaced
		assertEquals("success", service.postInspInferenceByModel(null, "t13-infer", null, 13501L, "INSPFIELDRESULT", new Date()));
		MboSetRemote inferences = inferences(13001);
		// There is one row after two calls, so the second inference updated the first row instead
		// of adding another.
		assertEquals(1, inferences.count());
		// Status, model and review state are joined into one string so that a single assert
		// reports all three.
		assertEquals("success t13-infer New", inferences.getMbo(0).getString("STATUS") + " " + inferences.getMbo(0).getString("MODELID")
				+ " " + inferences.getMbo(0).getString("REVIEWSTATUS"));
		MboSetRemote anomalies = inferences.getMbo(0).getMboSet("ANOMALY_IMAGEINFERENCEID");
		assertEquals(1, anomalies.count());
		MboRemote crack = anomalies.getMbo(0);
		// The photo yields exactly one box, a crack with confidence 1.0 at 0,0 to 19,19. The
		// anomaly is marked AUTOMATIC and owned by INSPFIELDRESULT 13001.
		assertEquals("crack 1.0 0 0 19 19 AUTOMATIC INSPFIELDRESULT 13001", crack.getString("LABEL") + " " + crack.getDouble("CONFIDENCE") + " "
				+ crack.getInt("XMIN") + " " + crack.getInt("YMIN") + " " + crack.getInt("XMAX") + " " + crack.getInt("YMAX") + " "
				+ crack.getString("SOURCETYPE") + " " + crack.getString("OWNERTABLE") + " " + crack.getLong("OWNERID"));
		MviServiceRemote mviService = (MviServiceRemote) server.lookup("MVIINT");
		// The anomaly's catalog id must equal the entry that the MVIINT service reports for model
		// t13-infer and label crack.
		assertEquals(mviService.getIdOfAnomalyCatalogEntry("t13-infer", "crack", server.getSystemUserInfo()), crack.getInt("ANOMALYCATALOGID"));
	}

	@Test
	void failedAnswerIsStoredAsFailedWithoutAnomalies() throws Exception
	{
		InspectionServiceRemote service = (InspectionServiceRemote) server.lookup("INSPECTION");
		// t13-unknown is not in the model list the server offers, so the call answers failed.
		assertEquals("failed", service.postInspInferenceByModel(null, "t13-unknown", 13002L, null, "INSPFIELDRESULT", new Date()));
		MboSetRemote inferences = inferences(13002);
		// A failed answer still stores an inference row, with the requested model id, and adds no
		// anomalies.
		assertEquals("failed t13-unknown", inferences.getMbo(0).getString("STATUS") + " " + inferences.getMbo(0).getString("MODELID"));
		assertTrue(inferences.getMbo(0).getMboSet("ANOMALY_IMAGEINFERENCEID").isEmpty());
	}
}

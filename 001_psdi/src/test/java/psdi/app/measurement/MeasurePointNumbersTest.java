/*
 * Tests the job plan and PM fields of measure points and characteristic point actions from
 * measure-iot.sql. A PM copies its priority and clears the job plan. A job plan replaces a PM and
 * brings its own priority. A PM must belong to the point's asset or location. point returns the
 * first row of a fresh exact-match POINTNUM query, so a change made in one test is not seen by
 * another.
 */
package psdi.app.measurement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The job plan and PM fields of the points of examples/data/measure-iot.sql, as the host attaches them. */
class MeasurePointNumbersTest
{
	static MboRemote point(String object, String pointnum) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/measure-iot.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote set = server.getMboSet(object, server.getSystemUserInfo());
		set.setQbeExactMatch(true);
		set.setQbe("POINTNUM", pointnum);
		return set.getMbo(0);
	}

	@Test
	void pmCopiesItsPriorityAndClearsTheJobPlan() throws Exception
	{
		MboRemote point = point("MEASUREPOINT", "I12MP1");
		// Setting ULPMNUM fills ULPRIORITY with the PM's priority, 3, and leaves ULJPNUM null.
		point.setValue("ULPMNUM", "I12PM100");
		assertEquals(3, point.getInt("ULPRIORITY"));
		assertTrue(point.isNull("ULJPNUM"));

		MboRemote action = point("CHARPOINTACTION", "I12CP1");
		// CHARPOINTACTION follows the same rule on its PMNUM, PRIORITY and JPNUM fields.
		action.setValue("PMNUM", "I12PM100");
		assertEquals(3, action.getInt("PRIORITY"));
		assertTrue(action.isNull("JPNUM"));
	}

	@Test
	void lowerLimitJobPlanReplacesLocationPm() throws Exception
	{
		MboRemote point = point("MEASUREPOINT", "I12MP2");
		point.setValue("LLPMNUM", "I12PM300");
		assertEquals(4, point.getInt("LLPRIORITY"));
		// The job plan takes over: LLPRIORITY changes from the PM's 4 to the plan's 2, and LLPMNUM
		// is cleared.
		point.setValue("LLJPNUM", "I12JP1");
		assertEquals(2, point.getInt("LLPRIORITY"));
		assertTrue(point.isNull("LLPMNUM"));
		// Clearing the job plan clears the priority as well instead of bringing back the PM's 4.
		point.setValue("LLJPNUM", null);
		assertTrue(point.isNull("LLPRIORITY"));
	}

	@Test
	void pmNotOfThePointsAssetOrLocationIsRefused() throws Exception
	{
		MboRemote pump = point("MEASUREPOINT", "I12MP1");
		// Both PMs are refused on I12MP1 with the same asset key.
		assertEquals("BadPMforMeasurePoint", assertThrows(MXException.class, () -> pump.setValue("ULPMNUM", "I12PM200")).getErrorKey());
		assertEquals("BadPMforMeasurePoint", assertThrows(MXException.class, () -> pump.setValue("ULPMNUM", "I12PM400")).getErrorKey());
		MboRemote bay = point("MEASUREPOINT", "I12MP2");
		// On I12MP2 the refusal uses the location form of the key, even for I12PM100, which I12MP1
		// accepted above.
		assertEquals("BadLocPMforMeasurePoint", assertThrows(MXException.class, () -> bay.setValue("ULPMNUM", "I12PM100")).getErrorKey());
		MboRemote none = point("MEASUREPOINT", "I12MP3");
		// A point with neither an asset nor a location refuses any PM before checking whose PM it
		// is.
		assertEquals("AssetOrLocRequired", assertThrows(MXException.class, () -> none.setValue("ULPMNUM", "I12PM100")).getErrorKey());
	}
}

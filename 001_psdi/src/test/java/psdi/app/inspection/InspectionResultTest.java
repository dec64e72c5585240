/*
 * Tests status changes of inspection results loaded from inspection.sql through the INSPECTION
 * service. Completing a result posts its meter answers to asset and location meters. A bad reading
 * keeps the result in progress and flags the answer, while the mobile call throws instead. A
 * parent result follows its children. Each helper call runs a new exact-match query, so a value
 * read through saved comes from a fresh fetch and shows only what a save wrote; that is why each
 * test saves before reading back.
 */
package psdi.app.inspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Inspection result status changes and meter readings on the results of examples/data/inspection.sql. */
class InspectionResultTest
{
	/**
	 * Sets the data script before the server is fetched, so this method works whichever test, or
	 * VoiceAssistTest, calls it first. Exact match keeps a value such as I14-1 from also selecting
	 * longer numbers.
	 */
	static MboSetRemote set(String object, String attr, String value) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/inspection.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote set = server.getMboSet(object, server.getSystemUserInfo());
		set.setQbeExactMatch(true);
		set.setQbe(attr, value);
		return set;
	}

	/**
	 * Shared with VoiceAssistTest, which calls the voice methods on the same service.
	 */
	static InspectionService service() throws Exception
	{
		return (InspectionService) MXServer.getMXServer().lookup("INSPECTION");
	}

	/** A column of the saved row. */
	static String saved(String object, String attr, String value, String column) throws Exception
	{
		// Reads the first row of a new query, so it returns the saved value rather than one
		// pending in another set.
		return set(object, attr, value).getMbo(0).getString(column);
	}

	@Test
	void completedPostsMeterAnswersToAssetAndLocationMetersFirst() throws Exception
	{
		// The status is passed in lower case, and the saved result still reads COMPLETED.
		MboSetRemote results = set("INSPECTIONRESULT", "RESULTNUM", "I14-1");
		service().changeResultStatus((InspectionResultRemote) results.getMbo(0), "completed");
		results.save();
		assertEquals("COMPLETED", saved("INSPECTIONRESULT", "RESULTNUM", "I14-1", "STATUS"));
		MboSetRemote runHours = set("ASSETMETER", "METERNAME", "I14RUNHRS");
		// The meter answer of 120 becomes the asset meter's last reading, along with the inspector
		// who recorded it.
		assertEquals("120", runHours.getMbo(0).getString("LASTREADING"));
		assertEquals("WILSON", runHours.getMbo(0).getString("LASTREADINGINSPCTR"));
		assertEquals("21.5", saved("LOCATIONMETER", "METERNAME", "I14TEMP", "LASTREADING"));
		assertEquals(2, set("INSPFIELDRESULT", "INSPFIELDRESULTID", "14002").getMbo(0).getInt("ERRORFLAG"));
	}

	@Test
	void failedReadingKeepsStatusAndRecordsError() throws Exception
	{
		// Result I14-2 holds a reading below the meter's last reading. Completion is therefore
		// declined without an exception, and the status stays INPROG after the save.
		MboSetRemote results = set("INSPECTIONRESULT", "RESULTNUM", "I14-2");
		service().changeResultStatus((InspectionResultRemote) results.getMbo(0), "COMPLETED");
		results.save();
		assertEquals("INPROG", saved("INSPECTIONRESULT", "RESULTNUM", "I14-2", "STATUS"));
		// The refusal is recorded on answer 14004 itself, as ERRORFLAG 1 with a message naming the
		// cause.
		MboRemote answer = set("INSPFIELDRESULT", "INSPFIELDRESULTID", "14004").getMbo(0);
		assertEquals(1, answer.getInt("ERRORFLAG"));
		assertTrue(answer.getString("ERRORMESSAGE").contains("below its last reading"));
	}

	@Test
	void failedReadingDoesNotHoldALaterCancel() throws Exception
	{
		// Nothing is saved in this test; both status changes act on the same row in memory.
		InspectionResultRemote result = (InspectionResultRemote) set("INSPECTIONRESULT", "RESULTNUM", "I14-2").getMbo(0);
		service().changeResultStatus(result, "COMPLETED");
		// The declined completion leaves nothing behind that blocks the later change to CAN.
		service().changeResultStatus(result, "CAN");
		assertEquals("CAN", result.getString("STATUS"));
	}

	@Test
	void mobileRefusesResultWithMeterError() throws Exception
	{
		MboSetRemote results = set("INSPECTIONRESULT", "RESULTNUM", "I14-5");
		InspectionResultRemote result = (InspectionResultRemote) results.getMbo(0);
		// Unlike changeResultStatus, the mobile call throws on a meter error. The BlankMsg
		// exception carries a message that names the meter, its bad value and the field.
		MXException e = assertThrows(MXException.class, () -> service().changeResultStatusMobile(result, "COMPLETED"));
		assertEquals("BlankMsg", e.getErrorKey());
		assertEquals("Pump round-I14RUNHRS The reading high of meter I14RUNHRS is not a number INSPFIELDNUM1", e.getMessage());
		// After the throw the row keeps INPROG, and answer 14008 still gets its error flag.
		assertEquals("INPROG", result.getString("STATUS"));
		assertEquals(1, set("INSPFIELDRESULT", "INSPFIELDRESULTID", "14008").getMbo(0).getInt("ERRORFLAG"));
	}

	@Test
	void inProgressMovesPendingParentAndLastChildCompletesIt() throws Exception
	{
		// These are the children of WO14. Ordering by resultnum fixes which child getMbo(0) and
		// getMbo(1) return.
		MboSetRemote results = set("INSPECTIONRESULT", "PARENT", "WO14");
		results.setOrderBy("resultnum");
		// Starting one child moves the pending parent I14-P to INPROG.
		service().changeResultStatus((InspectionResultRemote) results.getMbo(0), "INPROG");
		results.save();
		assertEquals("INPROG", saved("INSPECTIONRESULT", "RESULTNUM", "I14-P", "STATUS"));
		// Completing one of the two children leaves the parent INPROG. Only completing the second
		// child, on the next change, completes the parent.
		service().changeResultStatus((InspectionResultRemote) results.getMbo(0), "COMPLETED");
		results.save();
		assertEquals("INPROG", saved("INSPECTIONRESULT", "RESULTNUM", "I14-P", "STATUS"));
		service().changeResultStatus((InspectionResultRemote) results.getMbo(1), "COMPLETED");
		results.save();
		assertEquals("COMPLETED", saved("INSPECTIONRESULT", "RESULTNUM", "I14-P", "STATUS"));
	}

	@Test
	void explicitKeysPostEachAnswerToItsOwnMeter() throws Exception
	{
		MboSetRemote results = set("INSPECTIONRESULT", "RESULTNUM", "I14-4");
		// The asset, site, org, form and result keys are passed directly instead of being read
		// from the result. Each answer is posted to the meter it names, giving 5000 strokes and 7
		// cycles.
		service().updateAssetLocMeter((InspectionResultRemote) results.getMbo(0), "ASSET", "I14PUMP", "I14PUMP", null, "BEDFORD",
				"EAGLENA", "F14", "I14-4");
		results.save();
		assertEquals("5000", saved("ASSETMETER", "METERNAME", "I14STROKES", "LASTREADING"));
		assertEquals("7", saved("ASSETMETER", "METERNAME", "I14CYCLES", "LASTREADING"));
		assertEquals(2, set("INSPFIELDRESULT", "INSPFIELDRESULTID", "14007").getMbo(0).getInt("ERRORFLAG"));
	}
}

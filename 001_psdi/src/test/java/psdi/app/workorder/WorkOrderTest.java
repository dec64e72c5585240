/*
 * Tests work order rules on workorder.sql. Setting a parent makes the work order a task with the
 * next task id, and clearing the parent undoes that. Hazard precautions copy their description and
 * keep per-precaution counts. Planned labor, material and service lines derive rates and costs. wo
 * is public because other test classes use it. It returns the first row of a new exact-match WONUM
 * query, so each call gets an unchanged copy of the data.
 */
package psdi.app.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Parent and tasks, hazard precautions and the plan lines of the work orders of examples/data/workorder.sql. */
public class WorkOrderTest
{
	/**
	 * The result is cast to WO for getParents and getWoHazardPrecHashMap.
	 */
	public static WO wo(String wonum) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/workorder.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote wos = server.getMboSet("WORKORDER", server.getSystemUserInfo());
		wos.setQbeExactMatch(true);
		wos.setQbe("WONUM", wonum);
		return (WO) wos.getMbo(0);
	}

	@Test
	void parentMakesTheTaskTakeTheNextTaskId() throws Exception
	{
		WO task = wo("10103");
		// Under parent 10100 the task takes TASKID 40, and TASKID becomes required.
		task.setValue("PARENT", "10100");
		assertEquals(40, task.getInt("TASKID"));
		assertTrue(task.getMboValue("TASKID").isRequired());
	}

	@Test
	void firstTaskTakesTheSeedAndItsParentIsNoLongerATask() throws Exception
	{
		WO task = wo("10103");
		// As the first task of 10105 it takes the seed 10, and its parent 10105 is no longer
		// marked a task.
		task.setValue("PARENT", "10105");
		assertEquals(10, task.getInt("TASKID"));
		assertFalse(task.getParents().getMbo(0).getBoolean("ISTASK"));
	}

	@Test
	void invalidParentIsRefusedAndClearingClearsTheTaskId() throws Exception
	{
		MXException e = assertThrows(MXException.class, () -> wo("10103").setValue("PARENT", "99999"));
		assertEquals("NotValidParentWo", e.getErrorKey());
		WO task = wo("10101");
		// Clearing the parent clears TASKID, makes it read-only and sets ISTASK false.
		task.setValueNull("PARENT");
		assertTrue(task.isNull("TASKID") && task.getMboValue("TASKID").isReadOnly());
		assertFalse(task.getBoolean("ISTASK"));
	}

	@Test
	void hazardPrecautionCopiesThePrecautionAndKeepsTheCounts() throws Exception
	{
		WO wo = wo("10100");
		// The same row gets two precautions in turn. The second replaces the first in both the
		// description and the counts, which hold GLOVES and SIGN once each and no LOCK.
		MboRemote prec = wo.getMboSet("WOHAZARD").getMbo(0).getMboSet("WOHAZARDPREC").add();
		prec.setValue("PRECAUTIONID", "P10-LOCK");
		assertEquals("Lock out breaker B-7 before opening the panel", prec.getString("DESCRIPTION"));
		prec.setValue("PRECAUTIONID", "P10-SIGN");
		assertEquals("Post warning signs", prec.getString("DESCRIPTION"));
		assertEquals(Map.of("P10-GLOVES", 1, "P10-SIGN", 1), wo.getWoHazardPrecHashMap());
	}

	@Test
	void laborCodeTakesTheDefaultCraftRateAndLocksTheCraft() throws Exception
	{
		MboRemote line = wo("10100").getMboSet("WPLABOR").getMbo(0);
		// The first labor code brings rate 55.0 for both RATE and DISPLAYRATE. It also sets
		// OUTSIDE, leaves CRAFT null and read-only, and is copied to the line's assignment.
		line.setValue("LABORCODE", "L10-BOB");
		assertEquals(55.0, line.getDouble("RATE"));
		assertEquals(55.0, line.getDouble("DISPLAYRATE"));
		assertTrue(line.getBoolean("OUTSIDE") && line.isNull("CRAFT") && ((Mbo) line).getMboValue("CRAFT").isReadOnly());
		assertEquals("L10-BOB", line.getMboSet("ASSIGNMENT").getMbo(0).getString("LABORCODE"));
		// The second labor code sets RATE to 0.0.
		line.setValue("LABORCODE", "L10-CAL");
		assertEquals(0.0, line.getDouble("RATE"));
	}

	@Test
	void materialQuantityGivesLineCostAndCannotGoBelowIssued() throws Exception
	{
		MboRemote line = wo("10100").getMboSet("WPMATERIAL").getMbo(0);
		// A quantity of 4 gives a line cost of 50.0, that is 12.5 a unit.
		line.setValue("ITEMQTY", 4);
		assertEquals(50.0, line.getDouble("LINECOST"));
		// A quantity of 2 is refused with issuedMoreThanThisQty.
		MXException e = assertThrows(MXException.class, () -> line.setValue("ITEMQTY", 2));
		assertEquals("issuedMoreThanThisQty", e.getErrorKey());
	}

	@Test
	void serviceLineCostGivesUnitCostAndEstimate() throws Exception
	{
		WO wo = wo("10100");
		MboRemote line = wo.getMboSet("WPSERVICE").getMbo(0);
		// A line cost of 250 gives a unit cost of 62.5, which means a quantity of 4. The work
		// order's service estimate becomes the same 250.
		line.setValue("LINECOST", 250);
		assertEquals(62.5, line.getDouble("UNITCOST"));
		assertEquals(250.0, wo.getDouble("ESTSERVCOST"));
	}
}

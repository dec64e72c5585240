/*
 * Tests analysis axis numbers and flags under the budgets of po.sql. A new axis number takes the
 * budget's keys, the next sequence and the codes not yet used. Deleting an axis number marks the
 * budget lines for deletion on B1 but is refused on B2. A flag takes its budget's id and adds up
 * the amounts passed to it.
 */
package psdi.app.po;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Analysis axis numbers and flags under the budgets of examples/data/po.sql. */
class BudgetTest
{
	static MboRemote budget(String budgetnum) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/po.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote budgets = server.getMboSet("BUDGET", server.getSystemUserInfo());
		budgets.setQbeExactMatch(true);
		budgets.setQbe("BUDGETNUM", budgetnum);
		return budgets.getMbo(0);
	}

	@Test
	void addedAxisNumberTakesKeysNextSequenceAndUnusedCodes() throws Exception
	{
		// Adding under B1 fills the budget number, org and site from it, and the sequence becomes
		// 2.
		BudgetAnalysisAxisNumberRemote axis = (BudgetAnalysisAxisNumberRemote) budget("B1").getMboSet("BUDGETANALYSISAXISNUMBER").add();
		axis.setValue("BUDGETANALYSISAXISNUM", "LOC");
		assertEquals("B1 EAGLENA NASHUA 2", axis.getBudgetNum() + " " + axis.getOrgID() + " " + axis.getSiteID() + " " + axis.getSequence());
		// Only codes still unused for this org and site are returned, each mapped to its
		// description.
		assertEquals(Map.of("CENTRAL", "Central storeroom", "TOOLROOM", "Tool room"), axis.getBudgetCodes("EAGLENA", "NASHUA"));
	}

	@Test
	void deleteTakesTheBudgetLinesAndIsRefusedOnAClosedBudget() throws Exception
	{
		MboRemote draft = budget("B1");
		draft.getMboSet("BUDGETANALYSISAXISNUMBER").getMbo(0).delete();
		// Deletion is only marked here; toBeDeleted stays true until a save, which this test never
		// runs.
		assertTrue(draft.getMboSet("BUDGETLINE").getMbo(0).toBeDeleted());
		MXException e = assertThrows(MXException.class, () -> budget("B2").getMboSet("BUDGETANALYSISAXISNUMBER").getMbo(0).delete());
		assertEquals("cannotDeleteAxisNumber", e.getErrorKey());
	}

	@Test
	void flagTakesBudgetIdAndAccumulates() throws Exception
	{
		MboRemote budget = budget("B1");
		BudgetFlagRemote flag = (BudgetFlagRemote) budget.getMboSet("BUDGETFLAG").add();
		// Amounts accumulate: 100 and then 25 give 125.0. The second argument differs between the
		// two calls.
		flag.updateFlag(100, "[0 0 1 -1]");
		flag.updateFlag(25, "[0 0 2 -1]");
		assertEquals(budget.getLong("BUDGETID"), flag.getLong("BUDGETID"));
		assertEquals(125.0, flag.getTransactionAmount());
	}
}

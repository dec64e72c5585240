/*
 * Checks FldPurOrderQty and FldPurLineCost on lines of PO 1001 in the po sample data. line loads
 * the PO and returns the line at position polinenum minus one, so it relies on the lines coming
 * back in line-number order. Each test sets ORDERQTY or LINECOST and checks the derived values on
 * the line, its POCOST rows and the PO.
 */
package psdi.app.common.purchasing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** FldPurOrderQty and FldPurLineCost on PO 1001 of examples/data/po.sql, as the host attaches them. */
class PurchasingLineTest
{
	static MboRemote line(int polinenum) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/po.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote pos = server.getMboSet("PO", server.getSystemUserInfo());
		pos.setQbeExactMatch(true);
		pos.setQbe("PONUM", "1001");
		return pos.getMbo(0).getMboSet("POLINE").getMbo(polinenum - 1);
	}

	@Test
	void orderQtySetsLineCostCostRowsTotalAndTolerance() throws Exception
	{
		MboRemote line = line(1);
		// Quantity 4 gives a LINECOST of 50. The other lines total 420, since 470 - 50 and 520 -
		// 100 both give it.
		line.setValue("ORDERQTY", 4);
		assertEquals(50.0, line.getDouble("LINECOST"));
		assertEquals(60.0, line.getDouble("LINECOST2"));
		assertEquals(0.2, line.getDouble("RECEIPTTOLQTY"));
		assertEquals(3.0, line.getMboSet("POCOST").getMbo(1).getDouble("QUANTITY"));
		assertEquals(470.0, line.getOwner().getDouble("PRETAXTOTAL"));
		assertEquals("PARTIAL", line.getOwner().getString("RECEIPTS"));
	}

	@Test
	void nullUnitCostIsDerivedFromLineCost() throws Exception
	{
		MboRemote line = line(3);
		// With UNITCOST null, the unit cost is derived from the line cost over the quantity, 40
		// here.
		line.setValue("ORDERQTY", 3);
		assertEquals(40.0, line.getDouble("UNITCOST"));
	}

	@Test
	void lineCostSetsUnitCostAndTotal() throws Exception
	{
		MboRemote line = line(1);
		line.setValue("LINECOST", 100);
		assertEquals(50.0, line.getDouble("UNITCOST"));
		assertEquals(520.0, line.getOwner().getDouble("PRETAXTOTAL"));
	}

	@Test
	void quantityBelowReceivedIsRefused() throws Exception
	{
		MboRemote line = line(2);
		// A quantity of 8 is below what was received and is refused. 11 is accepted and gives 330,
		// that is 30 each.
		MXException e = assertThrows(MXException.class, () -> line.setValue("ORDERQTY", 8));
		assertEquals("qtycannotlessthanreceived", e.getErrorKey());
		line.setValue("ORDERQTY", 11);
		assertEquals(330.0, line.getDouble("LINECOST"));
	}
}

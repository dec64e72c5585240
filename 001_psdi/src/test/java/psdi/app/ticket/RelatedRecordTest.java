/*
 * Tests related records added under work order 10100, which is fetched through WorkOrderTest.wo.
 * Naming another work order fills its key, site, org and class. Naming 10100 itself, or 10101 as a
 * duplicate, is refused with its own key.
 */
package psdi.app.ticket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import psdi.app.workorder.WorkOrderTest;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

/** Related work orders of work order 10100 of examples/data/workorder.sql. */
class RelatedRecordTest
{
	static MboRemote newRelatedRecord() throws Exception
	{
		// Each call fetches 10100 anew and adds a new row to its RELATEDRECORD set.
		return WorkOrderTest.wo("10100").getMboSet("RELATEDRECORD").add();
	}

	@Test
	void relatedWorkOrderFillsKeySiteOrgAndClass() throws Exception
	{
		MboRemote rec = newRelatedRecord();
		rec.setValue("RELATEDRECWONUM", "10120");
		// Setting only the work order number fills the key, site, org and class from 10120.
		assertEquals("10120 SITE10B ORG10 CHANGE", rec.getString("RELATEDRECKEY") + " " + rec.getString("RELATEDRECSITEID") + " "
				+ rec.getString("RELATEDRECORGID") + " " + rec.getString("RELATEDRECWOCLASS"));
	}

	@Test
	void theRecordItselfAndADuplicateAreRefused() throws Exception
	{
		MXException self = assertThrows(MXException.class, () -> newRelatedRecord().setValue("RELATEDRECWONUM", "10100"));
		assertEquals("cannotRelateToSelf", self.getErrorKey());
		MXException duplicate = assertThrows(MXException.class, () -> newRelatedRecord().setValue("RELATEDRECWONUM", "10101"));
		assertEquals("duplicateRelatedRec", duplicate.getErrorKey());
	}
}

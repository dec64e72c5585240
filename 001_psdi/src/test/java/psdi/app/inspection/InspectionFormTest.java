/*
 * Checks inspection form revisions and status changes on form F14, through the service and set
 * helpers of InspectionResultTest. getRevision creates revision 2 as DRAFT, with the form's name.
 * The forms are saved, the revision is activated and saved again, and then the set is reset and
 * ordered by revision to read both rows back.
 */
package psdi.app.inspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/** Inspection form status changes and revisions on form F14 of examples/data/inspection.sql. */
class InspectionFormTest
{
	@Test
	void activatedNewRevisionInactivatesTheActiveOne() throws Exception
	{
		MboSetRemote forms = InspectionResultTest.set("INSPECTIONFORM", "INSPFORMNUM", "F14");
		MboRemote revision = InspectionResultTest.service().getRevision((InspectionFormRemote) forms.getMbo(0));
		assertEquals(2, revision.getInt("REVISION"));
		assertEquals("DRAFT", revision.getString("STATUS"));
		assertEquals("Pump round", revision.getString("NAME"));
		forms.save();
		InspectionResultTest.service().changeFormStatus((InspectionFormRemote) revision, "ACTIVE");
		forms.save();
		// Resetting discards the cached rows, so the new order by revision applies when rows are
		// read again.
		forms.reset();
		forms.setOrderBy("revision");
		// Activating revision 2 turns revision 1 INACTIVE, and AUDIOGUIDED is false on the new
		// one.
		assertEquals("INACTIVE", forms.getMbo(0).getString("STATUS"));
		assertEquals("ACTIVE", forms.getMbo(1).getString("STATUS"));
		assertFalse(forms.getMbo(1).getBoolean("AUDIOGUIDED"));
	}

	@Test
	void unknownStatusIsRefused() throws Exception
	{
		MboRemote form = InspectionResultTest.set("INSPECTIONFORM", "INSPFORMNUM", "F14V").getMbo(0);
		// A status outside the known ones fails with the key invalidformstatus.
		MXException e = assertThrows(MXException.class, () -> ((InspectionFormRemote) form).changeFormStatus("CLOSED"));
		assertEquals("invalidformstatus", e.getErrorKey());
	}
}

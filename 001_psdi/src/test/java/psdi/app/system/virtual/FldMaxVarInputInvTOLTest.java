/*
 * Checks that INVTOLERANCE on a new MAXVARINPUT row accepts 0 and 100 but refuses -0.1, 100.5 and
 * an empty string, each refusal with the invtolerance key.
 */
package psdi.app.system.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

class FldMaxVarInputInvTOLTest
{
	@Test
	void toleranceFromZeroToHundredOnly() throws Exception
	{
		MXServer server = MXServer.getMXServer();
		MboRemote input = server.getMboSet("MAXVARINPUT", server.getSystemUserInfo()).add();
		input.setValue("INVTOLERANCE", "0");
		input.setValue("INVTOLERANCE", "100");
		for (String refused : new String[] { "-0.1", "100.5", "" })
			assertEquals("invtolerance", assertThrows(MXException.class, () -> input.setValue("INVTOLERANCE", refused)).getErrorKey());
		// Refused values leave the last accepted value, 100, in place.
		assertEquals(100.0, input.getDouble("INVTOLERANCE"));
	}
}

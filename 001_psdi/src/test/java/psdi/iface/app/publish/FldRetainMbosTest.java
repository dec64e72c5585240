/*
 * Works on the I15- publish channels of inbound.sql, sorted by ifacename. RETAINMBOS can be
 * cleared on the first channel but is refused with nomborulesallowed on the second. After the
 * first channel is given a processing rule that is added but not saved, clearing is refused on it
 * as well.
 */
package psdi.iface.app.publish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** RETAINMBOS on the publish channels of examples/data/inbound.sql. */
class FldRetainMbosTest
{
	@Test
	void clearingRefusedOnlyWhileChannelHasRules() throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/inbound.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote channels = server.getMboSet("MAXIFACEOUT", server.getSystemUserInfo());
		channels.setWhere("ifacename like 'I15-%'");
		channels.setOrderBy("ifacename");
		channels.getMbo(0).setValue("RETAINMBOS", false);
		assertFalse(channels.getMbo(0).getBoolean("RETAINMBOS"));
		// Clearing the flag on the second channel fails with nomborulesallowed.
		MXException e = assertThrows(MXException.class, () -> channels.getMbo(1).setValue("RETAINMBOS", false));
		assertEquals("nomborulesallowed", e.getErrorKey());
		// A rule added but not saved yet counts as well.
		channels.getMbo(0).setValue("RETAINMBOS", true);
		channels.getMbo(0).getMboSet("MAXIFACEOUTPROCMBO").add().setValue("OBJECTNAME", "PO");
		assertThrows(MXException.class, () -> channels.getMbo(0).setValue("RETAINMBOS", false));
	}
}

/*
 * process() wraps a parsed JSON message in StructureData, runs it through MaxSoftwareProcess or
 * MaxSwRelProcess and returns the record built. The tests check that coded values are translated
 * and that unique ids become numeric ids. A unique id that cannot be found fails with
 * uniqueidNotFound.
 */
package psdi.iface.app.swcatalog.mea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import com.ibm.json.java.JSONObject;

import psdi.iface.mic.MicSetIn;
import psdi.iface.mic.StructureData;
import psdi.mbo.MboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Inbound TLOAMSOFTWARE and TLOAMSWREL messages on examples/data/inbound.sql. */
class SoftwareCatalogInTest
{
	/**
	 * The data file is named and the server fetched before the message is processed, since every
	 * test starts here.
	 */
	static MboRemote process(MicSetIn processor, String message) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/inbound.sql");
		MXServer.getMXServer();
		return processor.process(new StructureData(JSONObject.parse(message))).getMbo();
	}

	@Test
	void softwareValuesTranslatedAndParentIdWithItsManufacturerAndRole() throws Exception
	{
		MboRemote sw = process(new MaxSoftwareProcess(),
				"{\"TLOAMSOFTWARE\": {\"UNIQUEID\": \"I15-T-CALC\", \"TYPE\": \"APP\", \"PLATFORMBASE\": \"LNX\", \"PARENT\": \"I15-OFFICE\"}}");
		// The message brings APP and LNX, and the record holds APPLICATION and LINUX.
		assertEquals("APPLICATION", sw.getString("TYPE"));
		assertEquals("LINUX", sw.getString("PLATFORMBASE"));
		// PARENT I15-OFFICE becomes id 15001; MANUFACTURER and ROLE, which the message does not
		// carry, come out as ACME and PRODUCT.
		assertEquals(15001L, sw.getLong("PARENT"));
		assertEquals("ACME", sw.getString("MANUFACTURER"));
		assertEquals("PRODUCT", sw.getString("ROLE"));
		MXException e = assertThrows(MXException.class, () -> process(new MaxSoftwareProcess(),
				"{\"TLOAMSOFTWARE\": {\"UNIQUEID\": \"I15-T-X\", \"PARENT\": \"I15-NONE\"}}"));
		assertEquals("uniqueidNotFound", e.getErrorKey());
	}

	@Test
	void relationUniqueIdsReplacedByIds() throws Exception
	{
		MboRemote rel = process(new MaxSwRelProcess(),
				"{\"TLOAMSWREL\": {\"PARENTSW\": \"I15-WRITER\", \"CHILDSW\": \"I15-OFFICE\", \"RELATIONSHIPTYPE\": \"REQUIRES\"}}");
		// Both sides are looked up by unique id: I15-WRITER gives 15002 and I15-OFFICE gives
		// 15001, while REQUIRES is stored as PREREQ.
		assertEquals(15002L, rel.getLong("PARENTSW"));
		assertEquals(15001L, rel.getLong("CHILDSW"));
		assertEquals("PREREQ", rel.getString("RELATIONSHIPTYPE"));
		MXException e = assertThrows(MXException.class, () -> process(new MaxSwRelProcess(),
				"{\"TLOAMSWREL\": {\"PARENTSW\": \"I15-OFFICE\", \"CHILDSW\": \"I15-NONE\"}}"));
		assertEquals("uniqueidNotFound", e.getErrorKey());
	}
}

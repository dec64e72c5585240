/*
 * Tests deploying, querying and undeploying voice assist for inspection form F14V through the
 * INSPECTION service, against a local voice server that expects key I14KEY. The domain property is
 * written once, before all tests. The second test blanks apikey and epname to check the refusals,
 * then restores them to I14KEY and I14VOICE in a finally block, so the other test finds a working
 * endpoint whatever order the two run in.
 */
package psdi.app.inspection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.PreparedStatement;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import stubs.servers.VoiceAssistServer;

/** Voice assist of form F14V through endpoint I14VOICE, against the voice-assist stand-in on a free port. */
class VoiceAssistTest
{
	/**
	 * Prefix of every property name written by property.
	 */
	static final String PROP = "mxe.mobile.inspection.features.assistvoice.";
	static VoiceAssistServer voice;

	@BeforeAll
	static void start() throws Exception
	{
		// Called only for its side effect: it sets the inspection.sql data script and fetches the
		// server before any connection is used.
		InspectionResultTest.set("INSPECTIONFORM", "INSPFORMNUM", "F14V");
		voice = VoiceAssistServer.start(0, "I14KEY");
		// The server's domain is known only after it has started on port 0, so the property is
		// written afterwards.
		property("domain", voice.domain());
	}

	@AfterAll
	static void stop()
	{
		voice.stop();
	}

	/**
	 * Inserts or replaces one property under PROP. An empty value is stored as given, which the
	 * refusal test relies on.
	 */
	static void property(String name, String value) throws Exception
	{
		try (PreparedStatement ps = MXServer.getMXServer().getConnection()
				.prepareStatement("merge into maxpropvalue (propname, propvalue) key (propname) values (?, ?)"))
		{
			ps.setString(1, PROP + name);
			ps.setString(2, value);
			ps.execute();
		}
	}

	@Test
	void deployStatusAndUndeployAForm() throws Exception
	{
		InspectionService service = InspectionResultTest.service();
		MboSetRemote forms = InspectionResultTest.set("INSPECTIONFORM", "INSPFORMNUM", "F14V");
		InspectionFormRemote form = (InspectionFormRemote) forms.getMbo(0);
		assertEquals("UP", service.voiceServiceStatus().get("status"));
		// Deploying returns the form's name, sets AUDIOGUIDED to Y on the saved form, and makes
		// the service count one deployed form. Undeploying reverses the status and the flag.
		Map<String, Object> deployed = service.voiceDeploy(form);
		assertEquals("Boiler round", deployed.get("name"));
		assertEquals("Y", InspectionResultTest.saved("INSPECTIONFORM", "INSPFORMNUM", "F14V", "AUDIOGUIDED"));
		assertEquals("DEPLOYED", service.voiceTransactionStatus(form).get("status"));
		assertEquals(1L, service.voiceServiceStatus().get("deployedForms"));
		assertEquals("NOT_DEPLOYED", service.voiceUndeploy(form).get("status"));
		assertEquals("NOT_DEPLOYED", service.voiceTransactionStatus(form).get("status"));
		assertEquals("N", InspectionResultTest.saved("INSPECTIONFORM", "INSPFORMNUM", "F14V", "AUDIOGUIDED"));
	}

	@Test
	void missingEndpointOrKeyIsRefused() throws Exception
	{
		InspectionService service = InspectionResultTest.service();
		InspectionFormRemote form = (InspectionFormRemote) InspectionResultTest.set("INSPECTIONFORM", "INSPFORMNUM", "F14V").getMbo(0);
		try
		{
			// Order matters. With the key blank the call fails with keyismissing. Blanking epname
			// as well gives missingendpointconfig, and an endpoint name that does not exist gives
			// noep.
			property("apikey", "");
			assertEquals("keyismissing", assertThrows(MXException.class, () -> service.voiceTransactionStatus(form)).getErrorKey());
			property("epname", "");
			assertEquals("missingendpointconfig", assertThrows(MXException.class, () -> service.voiceServiceStatus()).getErrorKey());
			property("epname", "I14NOEP");
			assertEquals("noep", assertThrows(MXException.class, () -> service.voiceServiceStatus()).getErrorKey());
		}
		finally
		{
			// Runs even when an assert fails, so the properties never stay blank for later tests.
			property("apikey", "I14KEY");
			property("epname", "I14VOICE");
		}
	}
}

/*
 * Runs PM work generation from the PMWORKGEN dialog set of a PM and captures what it prints as
 * mail. dialog adds one row with the frequency choice, a lead time of 30 and two recipients. pms
 * selects PMs of asset.sql by PMNUM. mailed redirects System.out, waits for the threads the run
 * starts, and then restores the stream, so the captured text includes output printed in the
 * background.
 */
package psdi.app.pm.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;

/** PM work generation in the background on the PMs of examples/data/asset.sql; the mail is printed. */
class PmWorkGenerationSetTest
{
	static PmWorkGenerationSet dialog(MboSetRemote pms, boolean useFrequency) throws Exception
	{
		// The dialog set hangs off the first PM of the set. The cast assumes PMWORKGEN yields a
		// PmWorkGenerationSet.
		PmWorkGenerationSet dialog = (PmWorkGenerationSet) pms.getMbo(0).getMboSet("PMWORKGEN");
		MboRemote row = dialog.add();
		row.setValue("usefrequency", useFrequency);
		row.setValue("leadtime", 30);
		// Both recipients go in one comma-separated value, and the mail header repeats them
		// exactly as given.
		row.setValue("emailto", "ops@example.com,lead@example.com");
		return dialog;
	}

	static MboSetRemote pms(String pmnum) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/asset.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote pms = server.getMboSet("PM", server.getSystemUserInfo());
		pms.setQbe("PMNUM", pmnum);
		return pms;
	}

	/** The output of the execution and of the threads it starts. */
	static String mailed(Executable execution) throws Throwable
	{
		// Threads alive before the run are recorded, so that only the threads the run starts are
		// joined.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		PrintStream out = System.out;
		ByteArrayOutputStream mail = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(mail, true));
		try {
			execution.execute();
			// Joining each new non-daemon thread waits for the background generation; a thread
			// that never ends would hang the test. Daemon threads are not waited for.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (!before.contains(t) && !t.isDaemon())
					t.join();
		} finally {
			// Restored in finally, so a failing run does not leave System.out redirected for other
			// tests.
			System.setOut(out);
		}
		return mail.toString();
	}

	@Test
	void thePmSetGeneratesTheDueWorkAndMailsEachAddress() throws Throwable
	{
		// The QBE is not exact, so PM11- selects more than one PM. The mail must show PM11-1 and
		// PM11-3 generated and make no mention of PM11-2.
		MboSetRemote pms = pms("PM11-");
		String mail = mailed(() -> dialog(pms, true).execute());
		assertTrue(mail.contains(" to ops@example.com,lead@example.com: Work orders generated from PMs of site BEDFORD"), mail);
		assertTrue(mail.contains("generated from PM PM11-1.") && mail.contains("generated from PM PM11-3.") && !mail.contains("PM11-2"), mail);
		// PM11-1's next date is read from a new query after the run, so it shows the saved
		// advance.
		assertEquals("2026-01-31", new java.text.SimpleDateFormat("yyyy-MM-dd").format(pms("PM11-1").getMbo(0).getDate("nextdate")));
	}

	@Test
	void thePmServiceGeneratesTheWorkOfTheIdsGivenOrMailsTheFailure() throws Throwable
	{
		MboSetRemote pms = pms("PM11-2");
		// Given an enumeration of ids, execute generates only for those ids; id 11002 generates
		// from PM11-2.
		String mail = mailed(() -> dialog(pms, false).execute(new Vector<Object>(java.util.List.of(11002L)).elements()));
		assertTrue(mail.contains("generated from PM PM11-2."), mail);
		// An id with no PM produces a failure mail rather than an exception escaping the test.
		mail = mailed(() -> dialog(pms, false).execute(new Vector<Object>(java.util.List.of(99999L)).elements()));
		assertTrue(mail.contains("A major system error occurred.\n\nPM work generation ended"), mail);
	}
}

/*
 * Drives the ASCHANGESTATUS dialog on assets of the asset sample data, both directly and as a
 * queued job. dialog adds one row with status, memo, async flag and recipient, and returns the set
 * so that the caller can run execute. The async path reads mxe.adminEmail and mail.smtp.host from
 * system properties. clearMailSettings removes both after each test, so the refusal test starts
 * without them.
 */
package psdi.app.asset.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.AsyncJobRunner;
import psdi.server.MXServer;
import psdi.util.MXException;

/** The change-asset-status dialog on the assets of examples/data/asset.sql, run directly and as a job. */
class AsChangeStatusSetTest
{
	static MboRemote asset(String assetnum) throws Exception
	{
		System.setProperty("mxe.db.data", "../examples/data/asset.sql");
		MXServer server = MXServer.getMXServer();
		MboSetRemote assets = server.getMboSet("ASSET", server.getSystemUserInfo());
		assets.setQbeExactMatch(true);
		assets.setQbe("ASSETNUM", assetnum);
		return assets.getMbo(0);
	}

	/**
	 * A single row is added, and execute applies it to the asset that owns the set.
	 */
	static AsChangeStatusSet dialog(MboRemote asset, String status, boolean async) throws Exception
	{
		AsChangeStatusSet dialog = (AsChangeStatusSet) asset.getMboSet("ASCHANGESTATUS");
		MboRemote row = dialog.add();
		row.setValue("status", status);
		row.setValue("memo", "seal leaking");
		row.setValue("async", async);
		row.setValue("toemailaddr", "ops@example.com");
		return dialog;
	}

	@AfterEach
	void clearMailSettings()
	{
		System.clearProperty("mxe.adminEmail");
		System.clearProperty("mail.smtp.host");
	}

	@Test
	void statusChangesWithTheMemoOnTheHistory() throws Exception
	{
		// The asset is read again after execute, so the check sees the stored status.
		dialog(asset("A11-1"), "NOT READY", false).execute();
		MboRemote asset = asset("A11-1");
		assertEquals("NOT READY", asset.getString("status"));
		MboSetRemote history = asset.getMboSet("PLUSCASSETSTATUS");
		// The highest history id is the newest entry, and it must carry both the status and the
		// memo.
		history.setOrderBy("pluscassetstatusid desc");
		assertEquals("NOT READY seal leaking", history.getMbo(0).getString("status") + " " + history.getMbo(0).getString("pluscmemo"));
	}

	@Test
	void asyncQueuesAJobWithItsParametersThatChangesTheStatusWhenRun() throws Exception
	{
		System.setProperty("mxe.adminEmail", "admin@example.com");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		// When async is set, execute only queues a MAXASYNCJOB, found here by its where clause on
		// assetuid 11003. The job has status SUBMIT, the recipient, and a STATUS parameter.
		dialog(asset("A11-3"), "DECOMMISSIONED", true).execute();
		MboSetRemote jobs = MXServer.getMXServer().getMboSet("MAXASYNCJOB", MXServer.getMXServer().getSystemUserInfo());
		jobs.setQbeExactMatch(true);
		jobs.setQbe("WHERECLAUSE", "assetuid =11003");
		MboRemote job = jobs.getMbo(0);
		assertEquals("SUBMIT ops@example.com", job.getString("status") + " " + job.getString("emailaddress"));
		MboSetRemote params = job.getMboSet("MAXASYNCJOBPARAM");
		params.setQbeExactMatch(true);
		params.setQbe("NAME", "STATUS");
		assertEquals("DECOMMISSIONED", params.getMbo(0).getString("value"));
		// The asset keeps OPERATING until runQueued processes the job.
		assertEquals("OPERATING", asset("A11-3").getString("status"));
		AsyncJobRunner.runQueued();
		assertEquals("DECOMMISSIONED", asset("A11-3").getString("status"));
	}

	@Test
	void asyncIsRefusedWithoutAdminEmailOrMailHost() throws Exception
	{
		// The checks run in order: with no admin email the key is AdminEmailNotSet. With an admin
		// email but no mail host, the key is MailServerMissing.
		MXException e = assertThrows(MXException.class, () -> dialog(asset("A11-1"), "OPERATING", true).execute());
		assertEquals("AdminEmailNotSet", e.getErrorKey());
		System.setProperty("mxe.adminEmail", "admin@example.com");
		e = assertThrows(MXException.class, () -> dialog(asset("A11-1"), "OPERATING", true).execute());
		assertEquals("MailServerMissing", e.getErrorKey());
	}
}

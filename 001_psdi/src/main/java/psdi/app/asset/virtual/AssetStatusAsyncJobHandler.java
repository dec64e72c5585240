package psdi.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.Map;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.AsyncJobRunner;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.logging.MXLoggerFactory;

/**
 * The job that AsChangeStatusSet queues in async mode (jobname ASSETSTATUS). It rebuilds the dialog row
 * from the job's parameters, changes the status of every asset the job's where selects, and reports the
 * end of the job to the job's email addresses.
 */
public class AssetStatusAsyncJobHandler implements AsyncJobRunner.Job {

	public void runJob(MboRemote job, Map<String, String> params, UserInfo ui) throws MXException, RemoteException {
		MXServer server = MXServer.getMXServer();
		AsChangeStatusSet paramSet = (AsChangeStatusSet) server.getMboSet("ASCHANGESTATUS", ui);
		MboSetRemote assets = null;
		try {
			MboRemote param = paramSet.add();
			for (Map.Entry<String, String> p : params.entrySet())
				param.setValue(p.getKey(), p.getValue(), 11L);
			assets = server.getMboSet("ASSET", ui);
			assets.setWhere(job.getString("whereclause"));
			int i = 0;
			for (MboRemote asset; (asset = assets.getMbo(i)) != null; i++)
				paramSet.changeMboStatus(asset, param);
			assets.save();
			writeAsyncJobMsg(server, true, job.getString("emailaddress"), ui, job.getString("jobname"), job.getString("jobnum"), "INFO",
					"asset", "AssetStatusJobDone", new Object[] { Integer.valueOf(i), param.getString("status") });
		} finally {
			if (assets != null)
				assets.close();
			paramSet.close();
		}
	}

	/**
	 * Writes a message of a job (group and key of MAXMESSAGES) to the job log and, when asked, mails it
	 * from mxe.adminEmail to each comma-separated address of emailTo.
	 */
	public static void writeAsyncJobMsg(MXServer server, boolean sendEmail, String emailTo, UserInfo ui, String jobName,
			String jobNum, String msgType, String group, String key, Object[] params) throws MXException, RemoteException {
		String text = server.getMaxMessageCache().getMaxMessage(group, key, ui).getMessage(params);
		MXLoggerFactory.getLogger("maximo.asyncjob").info(jobName + " " + jobNum + " " + msgType + ": " + text);
		if (sendEmail && emailTo != null && emailTo.length() > 0)
			MXServer.sendEMail(emailTo.split(","), server.getConfig().getProperty("mxe.adminEmail"), jobName + " " + jobNum, text);
	}
}

/*
 * Generates work orders for PMs in the background and emails the outcome. The set's single row
 * holds the options. Each execute reads row 0 into the shared field owner, copies the frequency
 * flag, lead time and address list into an AsyncProcess, and starts a new thread. The thread reads
 * owner again for the site and repair facility. It then calls either generateWork on the owner's
 * PM set or the PM service's generateWorkNoPMSetReturn, and mails the result text or the error
 * text together with any collected warnings.
 */
package psdi.app.pm.virtual;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import psdi.app.pm.PMServiceRemote;
import psdi.app.pm.PMSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * The "generate work orders" dialog of PMs. Its row holds USEFREQUENCY, LEADTIME (days), EMAILTO and the
 * repair facility (REPAIRFACILITY, REPFACSITEID, USEASSETDEFREPFAC); its owner is a PM of the set the
 * dialog is opened on. Work generation runs in the background and its result is mailed to EMAILTO.
 */
public class PmWorkGenerationSet extends NonPersistentMboSet {

	/**
	 * Separates the error text, the result line and each warning inside the mail body.
	 */
	static final String NEWLINE = "\n";

	/**
	 * The dialog row, read by the background process; its owner is the PM that gives the site.
	 */
	MboRemote owner = null;

	public PmWorkGenerationSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Generates the work of all the PMs of the owner's set, on a thread of its own.
	 */
	public void execute() throws MXException, RemoteException {
		// The row must be stored before the thread starts, because run reads the site and repair
		// facility from this field rather than from the runnable.
		owner = getMbo(0);
		// The whole set of the owning PM is handed over, and the AsyncProcess constructor casts it
		// to PMSetRemote, so a set of another type fails here, in the caller's thread.
		new Thread(new AsyncProcess(getOwner().getThisMboSet(), owner.getBoolean("usefrequency"),
				owner.getInt("leadtime"), owner.getString("emailto"))).start();
	}

	/**
	 * Generates the work of the PMs with the given unique ids through the PM service, on a thread of
	 * its own.
	 */
	public void execute(Enumeration pmIds) throws MXException, RemoteException {
		// The caller's UserInfo travels with the ids because the service call in run needs it.
		owner = getMbo(0);
		// execute returns as soon as the thread starts, so generation failures reach the user only
		// through the mail.
		new Thread(new AsyncProcess(pmIds, getUserInfo(), owner.getBoolean("usefrequency"),
				owner.getInt("leadtime"), owner.getString("emailto"))).start();
	}

/**
 * Being an inner class, it reads the enclosing set's owner field and getUserInfo. Each constructor
 * sets either pmSet or pmIds, and run picks its branch by whether pmSet is non-null.
 */
class AsyncProcess implements Runnable {
	private Enumeration pmIds = null;
	private UserInfo ui;
	private PMSetRemote pmSet = null;

	private boolean useFreq;
	private int leadtime;
	private String notifyEmail;

	public AsyncProcess(Enumeration pmIds, UserInfo ui, boolean useFreq,
			int leadtime, String notifyEmail) {
		this.pmIds = pmIds;
		this.ui = ui;
		this.useFreq = useFreq;
		this.leadtime = leadtime;
		this.notifyEmail = notifyEmail;
	}

	public AsyncProcess(MboSetRemote mboset, boolean useFreq, int leadtime,
			String notifyEmail) {
		this.pmSet = (PMSetRemote) mboset;
		this.useFreq = useFreq;
		this.leadtime = leadtime;
		this.notifyEmail = notifyEmail;
	}

	public void run() {
		try {
			// With no row, or a row without an owner, the site stays empty and the mail subject is
			// formatted with an empty site.
			String site = "";
			if (owner != null && owner.getOwner() != null)
				site = owner.getOwner().getString("siteid");
			String repairFac = "";
			String repSite = "";
			boolean useAssetDef = false;
			// Without a row, the service receives empty repair facility values and false for the
			// asset default.
			if (owner != null) {
				repairFac = owner.getString("repairfacility");
				repSite = owner.getString("repfacsiteid");
				useAssetDef = owner.getBoolean("useassetdefrepfac");
			}
			try {
				if (pmSet != null) {
					// On this path the repair facility values read above are not used; only the
					// frequency flag and lead time are passed.
					pmSet.generateWork(useFreq, leadtime);
					writeEmail(pmSet, site);
				} else {
					PMServiceRemote pmService = (PMServiceRemote) MXServer
							.getMXServer().lookup("PM");
					// use noreturn because this will come from async
					pmService.generateWorkNoPMSetReturn(ui, pmIds, useFreq,
							leadtime, repairFac, repSite, useAssetDef);
					writeEmail(site);
				}
			} catch (MXException mxe) {
				if (pmSet != null)
					writeEmail(mxe, pmSet, site);
				else
					writeEmail(mxe, site);
			} catch (Throwable t) {
				MXException mxe = new MXSystemException("system", "major", t);
				if (pmSet != null)
					writeEmail(mxe, pmSet, site);
				else
					writeEmail(mxe, site);
			} finally {
				// Runs after success or failure. A failing cleanup is logged only when debug
				// logging is on and does not stop the thread.
				if (pmSet != null) {
					try {
						pmSet.cleanup();
						pmSet = null;
					} catch (Throwable t) {
						if (getMboLogger().isDebugEnabled())
							getMboLogger().debug(t);
					}
				}
			}
		} catch (Throwable e) {
			// Anything thrown before the inner try, such as while reading the row, is only
			// printed, and no mail is sent.
			e.printStackTrace();
		}
	}

	/**
	 * The subject uses the site as its only parameter. The body is the exception message, a blank
	 * line, then the result text from composeMsg.
	 */
	private void writeEmail(Exception ex, String site) {
		try {
			Object[] param = new Object[1];
			param[0] = site;
			String from = MXServer.getMXServer().getConfig()
					.getProperty("mxe.adminEmail");
			String subject = MXServer.getMXServer().getMaxMessageCache()
					.getMaxMessage("pm", "GenWOEmailSubject",
							getUserInfo()).getMessage(param);
			String message = "";
			if (ex != null)
				message = ex.getMessage()
						+ NEWLINE
						+ NEWLINE
						+ composeMsg();
			else
				message = composeMsg();
			List<String> emailList = new ArrayList<String>();
			// Addresses are split on commas only, so spaces stay inside each address. For example,
			// "a@x, b@y" gives "a@x" and " b@y". An empty list yields no recipients, and a null
			// list throws inside the try, which is only printed.
			StringTokenizer st = new StringTokenizer(notifyEmail, ",");
			while (st.hasMoreTokens()) {
				String email = st.nextToken();
				emailList.add(email);
			}
			String[] emails = emailList.toArray(new String[0]);
			MXServer.sendEMail(emails, from, subject, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeEmail(String site) {
		try {
			Object[] param = new Object[1];
			param[0] = site;
			String from = MXServer.getMXServer().getConfig()
					.getProperty("mxe.adminEmail");
			String subject = MXServer.getMXServer().getMaxMessageCache()
					.getMaxMessage("pm", "GenWOEmailSubject",
							getUserInfo()).getMessage(param);
			String message = composeMsg();

			List<String> emailList = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(notifyEmail, ",");
			while (st.hasMoreTokens()) {
				String email = st.nextToken();
				emailList.add(email);
			}
			String[] emails = emailList.toArray(new String[0]);
			MXServer.sendEMail(emails, from, subject, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the result line with the server date. It then translates each warning stored for the
	 * user's connection key through its group, key and parameters, adding one level of detail,
	 * each on a new line. The warnings are then cleared, so a later mail on the same connection
	 * does not repeat them.
	 */
	private String composeMsg() throws MXException, RemoteException {
		Object[] param = new Object[1];
		param[0] = MXServer.getMXServer().getDate();
		String msg = MXServer.getMXServer().getMaxMessageCache()
				.getMaxMessage("pm", "PMGenWOResult", getUserInfo())
				.getMessage(param);
		if (MXServer.getMXServer().hasWarnings(
				getUserInfo().getConnectionKey())) {
			ArrayList exs = MXServer.getMXServer().getWarnings(
					getUserInfo().getConnectionKey());
			for (int i = 0; i < exs.size(); i++) {
				MXException warning = (MXException) exs.get(i);
				String errorGroup = warning.getErrorGroup();
				String errorKey = warning.getErrorKey();
				String translatedErrorMessage = MXServer.getMXServer()
						.getMaxMessageCache()
						.getMaxMessage(errorGroup, errorKey, getUserInfo())
						.getMessage(warning.getParameters());
				msg += NEWLINE + translatedErrorMessage;
				if (warning.hasDetail()) {
					// The detail is cast to MXException, so a detail of any other type throws out
					// of composeMsg.
					MXException detail = (MXException) warning.getDetail();
					String detailErrorGroup = detail.getErrorGroup();
					String detailErrorKey = detail.getErrorKey();
					msg += NEWLINE
							+ MXServer.getMXServer()
									.getMaxMessageCache()
									.getMaxMessage(detailErrorGroup,
											detailErrorKey, getUserInfo())
									.getMessage(detail.getParameters());
				}
			}
			MXServer.getMXServer().clearWarnings(
					getUserInfo().getConnectionKey());
		}
		return msg;
	}

	/**
	 * Same as the site-only variant, except that the subject and body are taken from the PM set's
	 * messages.
	 */
	private void writeEmail(MboSetRemote set, String site) {
		try {
			Object[] param = new Object[1];
			param[0] = site;
			String from = MXServer.getMXServer().getConfig()
					.getProperty("mxe.adminEmail");
			String subject = set.getMessage("pm", "GenWOEmailSubject", param);
			String message = composeMsg(set);

			List<String> emailList = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(notifyEmail, ",");
			while (st.hasMoreTokens()) {
				String email = st.nextToken();
				emailList.add(email);
			}
			String[] emails = emailList.toArray(new String[0]);
			MXServer.sendEMail(emails, from, subject, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeEmail(Exception e, MboSetRemote set, String site) {
		try {
			Object[] param = new Object[1];
			param[0] = site;
			String from = MXServer.getMXServer().getConfig()
					.getProperty("mxe.adminEmail");
			String subject = set.getMessage("pm", "GenWOEmailSubject", param);
			String message = e.getMessage() + NEWLINE
					+ NEWLINE + composeMsg(set);
			List<String> emailList = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(notifyEmail, ",");
			while (st.hasMoreTokens()) {
				String email = st.nextToken();
				emailList.add(email);
			}
			String[] emails = emailList.toArray(new String[0]);
			MXServer.sendEMail(emails, from, subject, message);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Warnings come from the set itself, not from the server's store for the connection, and each
	 * one is translated with getMessage(set). They are not cleared afterwards.
	 */
	private String composeMsg(MboSetRemote set) throws MXException,
			RemoteException {
		Object[] param = new Object[1];
		param[0] = MXServer.getMXServer().getDate();
		String msg = "";
		msg = set.getMessage("pm", "PMGenWOResult", param);
		if (set != null && set.hasWarnings()) {
			MXException[] exs = set.getWarnings();
			for (int i = 0; i < exs.length; i++) {
				msg += NEWLINE + exs[i].getMessage(set);
			}
		}
		return msg;
	}
}
}

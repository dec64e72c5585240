/*
 * Changes the status of an asset, either directly or by queueing a background job, using the first
 * row of this non-persistent set as the parameters. Both execute overloads validate, store row 0
 * in parameterMbo and call async(), which may throw when mail settings are missing. On the async
 * path, an execute overload stores a filter in asyncWhere and setAsyncProcess() queues a
 * MAXASYNCJOB row built from those two fields and from getParameters(). On the sync path, control
 * goes to the inherited execute, and changeMboStatus applies the status to one asset and copies
 * the memo onto its newest PLUSCASSETSTATUS row.
 */
package psdi.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import psdi.app.asset.AssetRemote;
import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.plusc.app.asset.PlusCAssetStatusRemote;
import psdi.plusc.app.asset.PlusCAssetStatusSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class AsChangeStatusSet extends ChangeStatusSet implements
		NonPersistentMboSetRemote {

	/**
	 * Row 0 of this set, assigned by each execute overload; async() and setAsyncProcess() read it,
	 * so one of those overloads must run before either is called.
	 */
	private Mbo parameterMbo;

	public AsChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new AsChangeStatus(ms);
	}
	/**
	 * Returns a new ASSET set limited to the asset whose assetnum and siteid match the given mbo,
	 * with the values bound through SqlFormat.
	 */
	protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException {
		MboSetRemote ChangeAssetSet = getMboServer().getMboSet("ASSET", getUserInfo());
		SqlFormat sqf = new SqlFormat(mbo,"assetnum = :assetnum and siteid=:siteid");
		ChangeAssetSet.setWhere(sqf.format());
		return ChangeAssetSet;
	}

	/**
	 * Passes the chosen status and the four roll-down and removal flags from the parameter row to
	 * the asset's changeStatus, then moves the memo fields onto a status record.
	 */
	protected void changeMboStatus(MboRemote asset, MboRemote param) throws MXException, RemoteException {
		Hashtable changedStatusPMs = new Hashtable();
		((AssetRemote) asset).changeStatus(param.getString("status"),param.getBoolean("rolltoallchildren"),param.getBoolean("removefromactiveroutes"), param.getBoolean("removefromactivesp"),param.getBoolean("changepmstatus"),changedStatusPMs);
        PlusCAssetStatusSetRemote plusCchangedStatus = (PlusCAssetStatusSetRemote)asset.getMboSet("PLUSCASSETSTATUS");
        // Sorting by id descending makes row 0 the status record with the highest id, which
        // receives the memo.
        plusCchangedStatus.setOrderBy("pluscassetstatusid desc");
        PlusCAssetStatusRemote plusCassetstatus = (PlusCAssetStatusRemote)plusCchangedStatus.getMbo(0);
        plusCassetstatus.copyValue(param, "pluscmemo", "memo", NOACCESSCHECK);
        plusCassetstatus.copyValue(param, "pluscmemo_longdescription", "memo_longdescription", NOACCESSCHECK);
	}
	
	/**
	 * Filter stored in the queued job's whereclause; set by an execute overload just before it
	 * calls setAsyncProcess().
	 */
	private String asyncWhere = "";
	
	/**
	 * Works on the owning asset; when async, the job filter names that one asset by uid (an asset
	 * with uid 1234 gives "assetuid =1234"); otherwise it hands the owner to execute(MboRemote),
	 * which validates and reads row 0 again.
	 */
	public void execute()
		    throws MXException, RemoteException
		{
		    validate();
			AssetRemote owningAsset = ((AssetRemote) getOwner());
			parameterMbo = (Mbo) this.getMbo(0);
			if (this.async()) {
				// Run asynch process to change status
				asyncWhere = "assetuid =" + owningAsset.getLong("assetuid");
				setAsyncProcess();
			} else {
				execute(owningAsset);
			}
		}
	
	
	/**
	 * When async, the job filter is the selection where clause of the set that holds mbo, so the
	 * job covers the same records as that selection.
	 */
	public void execute(MboRemote mbo)
		    throws MXException, RemoteException
    {
	    validate();
		parameterMbo = (Mbo) this.getMbo(0);
		MboSetRemote csSet = mbo.getThisMboSet();
		if ( this.async() ) {
		    // Run asynch process to change status
			asyncWhere = this.whereClause(csSet);
			setAsyncProcess();
		}
		else {
	        // Run synch process to change status
		    changeStatusButtonSigOption = ((Mbo) mbo).getTranslator().toInternalString((((StatefulMbo)(mbo)).getStatusListName()),this.getString("status"), mbo);   
		    super.execute(mbo);
		}
	}
	
	private String whereClause(MboSetRemote csSet) throws MXException, RemoteException {
		return csSet.getSelectionWhere();
	}
	/**
	 * In addition to defining a user 'notification email address' 
	 * check for a mail.smtp.host/mxe.adminEmail set in the server configuration
	 * @return
	 * @throws MXException
	 * @throws RemoteException
	 */
	private boolean async() throws MXException, RemoteException {
	    boolean async = parameterMbo.getBoolean("ASYNC");
	    // A property that is missing and one that is empty both count as unset; the admin email is
	    // checked first, so when both are unset only the pm AdminEmailNotSet error is raised; with
	    // ASYNC false no checks run.
	    if ( async) {
	    	Properties configData = MXServer.getMXServer().getConfig();		   
	    	String prop = configData.getProperty("mxe.adminEmail");
	        if ( prop == null || prop.length() == 0 ) {
	            throw new MXApplicationException("pm","AdminEmailNotSet");
	        }
	        
	        prop = configData.getProperty("mail.smtp.host");
	        if ( prop == null || prop.length() == 0 ) {
	            throw new MXApplicationException("asset","MailServerMissing");
	        }	         
	        
	    }
	    
	    return async;
	}
	
	public MboRemote setAsyncProcess() throws MXException, RemoteException {
		// Queue an asynchronous job that performs the status change and sends the notification
		MboSetRemote queue = parameterMbo.getMboSet("$MAXASYNCJOB", "MAXASYNCJOB", "1=1");
		// The job row is added through a relationship on the parameter row, so parameterMbo must
		// already be set.
		MboRemote q = queue.add();

		q.setValue("jobname", "ASSETSTATUS");
		q.setValue("description", "Change Asset Status");
		q.setValue("runimmediately", true);
		q.setValue("objectname", "ASSET");
		q.setValue("classname", "psdi.app.asset.virtual.AssetStatusAsyncJobHandler");
		q.setValue("userid", getUserInfo().getUserName(), NOVALIDATION_AND_NOACTION);
		q.setValue("locale", getUserInfo().getLocale().toString(), NOVALIDATION_AND_NOACTION);
		// The status is the external value that maps to the internal SUBMIT value of the
		// ASYNCJOBSTATUS list.
		q.setValue("status", getTranslator().toExternalDefaultValue("ASYNCJOBSTATUS", "SUBMIT", q));
		q.setValue("retry", false);
		q.setValue("serverhost", MXServer.getMXServer().getServerHost());
		q.setValue("servername", MXServer.getMXServer().getName());
		q.setValue("email", true);
		q.setValue("submittime", MXServer.getMXServer().getDate());
		q.setValue("whereclause", asyncWhere);
		// Logs the submission under the job number that the new row already carries.
		AssetStatusAsyncJobHandler.writeAsyncJobMsg(MXServer.getMXServer(), false, null, getUserInfo(), "ASSETSTATUS", q.getString("jobnum"), "INFO", "system", "AsyncJobSubmit", null);
		
		// Each [name, value, maxtype] triple becomes one MAXASYNCJOBPARAM child row of the job,
		// added before the single save below.
		ArrayList<String[]> params = getParameters();
		if (params != null && params.size() != 0) {
			MboSetRemote paraMboSet = q.getMboSet("MAXASYNCJOBPARAM");
			Iterator<String[]> it = params.iterator();
			while (it.hasNext()) {
				String[] vals = it.next();
				MboRemote pMbo = paraMboSet.add();
				pMbo.setValue("name", vals[0]);
				pMbo.setValue("value", vals[1]);
				pMbo.setValue("maxtype", vals[2]);
			}
		}
		q.setValue("emailaddress", parameterMbo.getString("TOEMAILADDR"));
		q.getThisMboSet().save();

		return q;
	}
	
	/**
	 * Builds one [name, value as string, maxtype] triple for each attribute of this set's
	 * definition, with values taken from row 0; with no row 0 the list comes back empty.
	 */
	public ArrayList<String[]> getParameters() throws MXException, RemoteException {
		Iterator it = this.getMboSetInfo().getAttributes();
		ArrayList ret = new ArrayList();
		while (it.hasNext()) {
			MboValueInfo mvi = (MboValueInfo) it.next();
			if (getMbo(0) != null) {
				ret.add(new String[] { mvi.getName(), getMbo(0).getString(mvi.getName()), mvi.getMaxType() });
			}
		}
		return ret;

	}
}

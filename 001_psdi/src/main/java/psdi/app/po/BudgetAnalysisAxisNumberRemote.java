/*
 * Declares the remote calls on one budget analysis axis number record. They cover its sequence,
 * its keys, the axis it uses, a condition, and a lookup of budget codes for a given organization
 * and site.
 */
package psdi.app.po;

import java.rmi.RemoteException;
import java.util.Map;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of a budget analysis axis number record.
 */
public interface BudgetAnalysisAxisNumberRemote extends MboRemote
{
	public int getSequence() throws RemoteException, MXException;

	public String getBudgetAnalysisAxisNum() throws RemoteException, MXException;

	public String getBudgetNum() throws RemoteException, MXException;

	public String getOrgID() throws RemoteException, MXException;

	public String getSiteID() throws RemoteException, MXException;

	/**
	 * The returned axis exposes the object name, code attribute and description attribute through
	 * BudgetAnalysisAxisRemote.
	 */
	public BudgetAnalysisAxisRemote getBudgetAnalysisAxis() throws RemoteException, MXException;

	public String getCondition() throws RemoteException, MXException;

	public Map<String, String> getBudgetCodes(String orgId, String siteId) throws RemoteException, MXException;
}

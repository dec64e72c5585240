/*
 * Declares the remote calls on a budget: its keys, status checks and lines. Budget answers each
 * status check by translating STATUS to its internal BUDGETSTATUS value and comparing it with one
 * fixed value.
 */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Remote interface of a budget: its keys, its status and its lines.
 */
public interface BudgetRemote extends MboRemote
{
	public boolean isDraft() throws RemoteException, MXException;

	public boolean isWaitingForApproval() throws RemoteException, MXException;

	public boolean isClosed() throws RemoteException, MXException;

	public String getBudgetNum() throws RemoteException, MXException;

	public String getOrgID() throws RemoteException, MXException;

	public String getSiteID() throws RemoteException, MXException;

	/**
	 * Budget returns the set reached through the BUDGETLINE relationship.
	 */
	public MboSetRemote getLines() throws RemoteException, MXException;
}

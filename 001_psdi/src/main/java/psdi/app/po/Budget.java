/*
 * Wraps one budget record. Its key attributes are read straight from BUDGETNUM, ORGID and SITEID,
 * and its lines come from the BUDGETLINE relationship. Each status check passes its value to
 * hasStatus, which compares it with the internal value of STATUS.
 */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * A budget. Its STATUS is a BUDGETSTATUS value (DRAFT, WAPPR, CLOSED); its lines are the BUDGETLINE rows.
 */
@SuppressWarnings("serial")
public class Budget extends Mbo implements BudgetRemote
{
	public Budget(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	private boolean hasStatus(String maxValue) throws RemoteException, MXException
	{
		// STATUS is converted through the BUDGETSTATUS domain before comparing. The literal is on
		// the left, so a null translation gives false instead of throwing.
		return maxValue.equals(getTranslator().toInternalString("BUDGETSTATUS", getString("STATUS")));
	}

	public boolean isDraft() throws RemoteException, MXException
	{
		return hasStatus("DRAFT");
	}

	public boolean isWaitingForApproval() throws RemoteException, MXException
	{
		return hasStatus("WAPPR");
	}

	public boolean isClosed() throws RemoteException, MXException
	{
		return hasStatus("CLOSED");
	}

	public String getBudgetNum() throws RemoteException, MXException
	{
		return getString("BUDGETNUM");
	}

	public String getOrgID() throws RemoteException, MXException
	{
		return getString("ORGID");
	}

	public String getSiteID() throws RemoteException, MXException
	{
		return getString("SITEID");
	}

	public MboSetRemote getLines() throws RemoteException, MXException
	{
		return getMboSet("BUDGETLINE");
	}
}

/*
 * Makes the budget set create its rows as Budget objects, which carry the status checks, key
 * getters and BUDGETLINE line access.
 */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of budgets.
 */
@SuppressWarnings("serial")
public class BudgetSet extends MboSet
{
	public BudgetSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new Budget(ms);
	}
}

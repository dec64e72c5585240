/*
 * Makes the budget analysis axis set create each of its rows as a BudgetAnalysisAxis by overriding
 * getMboInstance, the factory the set uses to instantiate rows.
 */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of budget analysis axes.
 */
@SuppressWarnings("serial")
public class BudgetAnalysisAxisSet extends MboSet
{
	public BudgetAnalysisAxisSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new BudgetAnalysisAxis(ms);
	}
}

/*
 * Makes the budget flag set create each of its rows as a BudgetFlag by overriding getMboInstance,
 * the factory the set uses to instantiate rows.
 */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of budget flags.
 */
@SuppressWarnings("serial")
public class BudgetFlagSet extends MboSet
{
	public BudgetFlagSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new BudgetFlag(ms);
	}
}

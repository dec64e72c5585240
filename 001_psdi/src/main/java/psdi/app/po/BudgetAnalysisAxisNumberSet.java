package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of a budget's analysis axis numbers.
 */
@SuppressWarnings("serial")
public class BudgetAnalysisAxisNumberSet extends MboSet implements BudgetAnalysisAxisNumberSetRemote
{
	public BudgetAnalysisAxisNumberSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new BudgetAnalysisAxisNumber(ms);
	}

	/**
	 * The highest SEQUENCE of the records in the set, added ones included; 0 for an empty set.
	 */
	public int getSequenceMax() throws RemoteException, MXException
	{
		int max = 0;
		MboRemote mbo;
		for (int i = 0; (mbo = getMbo(i)) != null; i++)
		{
			max = Math.max(max, mbo.getInt("SEQUENCE"));
		}
		return max;
	}
}

package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Remote interface of the set of a budget's analysis axis numbers.
 */
public interface BudgetAnalysisAxisNumberSetRemote extends MboSetRemote
{
	public int getSequenceMax() throws RemoteException, MXException;
}

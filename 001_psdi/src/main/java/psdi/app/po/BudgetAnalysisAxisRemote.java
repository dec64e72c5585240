package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of a budget analysis axis: the object whose codes the axis takes, the code
 * attribute and the description attribute.
 */
public interface BudgetAnalysisAxisRemote extends MboRemote
{
	public String getObjectName() throws RemoteException, MXException;

	public String getAttributeName() throws RemoteException, MXException;

	public String getDescriptionAttributeName() throws RemoteException, MXException;
}

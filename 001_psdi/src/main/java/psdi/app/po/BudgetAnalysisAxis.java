package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * A budget analysis axis: names the object, code attribute and description attribute of its codes.
 */
@SuppressWarnings("serial")
public class BudgetAnalysisAxis extends Mbo implements BudgetAnalysisAxisRemote
{
	public BudgetAnalysisAxis(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getObjectName() throws RemoteException, MXException
	{
		return getString("OBJECTNAME");
	}

	public String getAttributeName() throws RemoteException, MXException
	{
		return getString("ATTRIBUTENAME");
	}

	public String getDescriptionAttributeName() throws RemoteException, MXException
	{
		return getString("DESCATTRIBUTENAME");
	}
}

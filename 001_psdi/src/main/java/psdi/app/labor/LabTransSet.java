/*
 * Set of labor transactions; getMboInstance builds each row as a LabTrans, whose init records the
 * prev* values later used to adjust the work order's actuals.
 */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of labor transactions.
 */
@SuppressWarnings("serial")
public class LabTransSet extends MboSet
{
	public LabTransSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new LabTrans(ms);
	}
}

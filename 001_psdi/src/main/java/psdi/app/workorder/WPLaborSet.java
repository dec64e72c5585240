/*
 * Makes the work plan labor set create its rows as WPLabor objects, which update their ASSIGNMENT
 * rows and find the default craft rate.
 */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of work plan labor lines.
 */
@SuppressWarnings("serial")
public class WPLaborSet extends MboSet
{
	public WPLaborSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WPLabor(ms);
	}
}

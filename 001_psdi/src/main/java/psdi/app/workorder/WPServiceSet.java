/*
 * Defines the row set for work plan service lines. Its getMboInstance creates each new row as a
 * WPService bound to this set, and the constructor passes the server on to MboSet.
 */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of work plan service lines.
 */
@SuppressWarnings("serial")
public class WPServiceSet extends MboSet
{
	public WPServiceSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * The row is created against the set it is handed, so it belongs to that set.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WPService(ms);
	}
}

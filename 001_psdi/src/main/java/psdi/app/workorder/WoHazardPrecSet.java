/*
 * Defines the row set for the precautions of work order hazards. Its getMboInstance makes each row
 * a WoHazardPrec tied to this set, and the constructor passes the server on to MboSet.
 */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of the precautions of work order hazards.
 */
@SuppressWarnings("serial")
public class WoHazardPrecSet extends MboSet
{
	public WoHazardPrecSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * The row is built with the set passed in, so it is attached to it.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WoHazardPrec(ms);
	}
}

/*
 * Makes the purchase order line set create its rows as POLine objects, which check for receipts
 * and set RECEIPTSCOMPLETE.
 */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set of purchase order lines.
 */
@SuppressWarnings("serial")
public class POLineSet extends MboSet
{
	public POLineSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new POLine(ms);
	}
}

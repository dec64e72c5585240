/*
 * Declares the remote calls on a purchase order: its internal POSTATUS value and recomputing
 * RECEIPTS from its lines.
 */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of a purchase order.
 */
public interface PORemote extends MboRemote
{
	public String getInternalStatus() throws RemoteException, MXException;

	public void determineReceiptStatus(POLineRemote poLine) throws RemoteException, MXException;
}

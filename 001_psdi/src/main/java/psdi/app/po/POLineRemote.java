package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote interface of a purchase order line.
 */
public interface POLineRemote extends MboRemote
{
	public boolean doPOLineReceiptsExist() throws RemoteException, MXException;

	public void receiptComplete() throws RemoteException, MXException;
}

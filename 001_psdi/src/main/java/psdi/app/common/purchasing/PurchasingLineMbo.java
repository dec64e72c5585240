package psdi.app.common.purchasing;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Line of a purchasing document (PO, PR).
 */
@SuppressWarnings("serial")
public abstract class PurchasingLineMbo extends Mbo
{
	public PurchasingLineMbo(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * RECEIPTTOLERANCE takes the vendor's tolerance for the item, else the item's in the
	 * organization; it stays null when neither has one.
	 */
	public void setReceiptTolerance(MboRemote itemOrgInfo, MboRemote invVendor) throws RemoteException, MXException
	{
		MboRemote from = (invVendor != null && !invVendor.isNull("RECEIPTTOLERANCE")) ? invVendor : itemOrgInfo;
		if (from != null && !from.isNull("RECEIPTTOLERANCE"))
			setValue("RECEIPTTOLERANCE", from.getDouble("RECEIPTTOLERANCE"), 11L);
	}
}

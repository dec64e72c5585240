package psdi.app.common.purchasing;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Header of a purchasing document (PO, PR): its lines are the &lt;object&gt;LINE relationship.
 */
@SuppressWarnings("serial")
public abstract class PurchasingMbo extends Mbo
{
	public PurchasingMbo(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * PRETAXTOTAL and TOTALCOST become the sum of the line costs.
	 */
	public void recalculateTotalCost() throws RemoteException, MXException
	{
		double total = getMboSet(getName() + "LINE").sum("LINECOST");
		setValue("PRETAXTOTAL", total, 11L);
		setValue("TOTALCOST", total, 11L);
	}
}

package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;
import psdi.util.MXMath;

/**
 * A service line of a work order's plan (WPSERVICE).
 */
@SuppressWarnings("serial")
public class WPService extends Mbo
{
	public WPService(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Adds the change of a line cost to the estimated service cost (ESTSERVCOST) of the owning work order.
	 */
	public void updateEstimateTotal(double difference) throws MXException, RemoteException
	{
		MboRemote wo = getOwner();
		if (wo instanceof WORemote)
			wo.setValue("ESTSERVCOST", MXMath.add(wo.getDouble("ESTSERVCOST"), difference), 11L);
	}
}

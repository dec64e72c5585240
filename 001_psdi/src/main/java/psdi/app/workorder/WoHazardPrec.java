package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * A precaution of a work order hazard (WOHAZARDPREC), under a WOHAZARD or WOPRECAUTION of the work order.
 */
@SuppressWarnings("serial")
public class WoHazardPrec extends Mbo implements WoHazardPrecRemote
{
	public WoHazardPrec(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Takes the description of the precaution (a WOPRECAUTION or a site PRECAUTION).
	 */
	public void copyAttributesFromPrecaution(MboRemote precaution) throws MXException, RemoteException
	{
		setValue("DESCRIPTION", precaution.getString("DESCRIPTION"), 11L);
	}
}

/*
 * Business object for one anomaly catalog entry, with no behaviour beyond its base class.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class AnomalyCatalog extends Mbo implements AnomalyCatalogRemote {

	public AnomalyCatalog(MboSet ms) throws RemoteException 
	{
		super(ms);
	}
}

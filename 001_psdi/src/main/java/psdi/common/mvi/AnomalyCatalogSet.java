/*
 * Set of anomaly catalog entries; getMboInstance makes the set build an AnomalyCatalog object for
 * each row it loads or adds.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class AnomalyCatalogSet extends MboSet implements AnomalyCatalogSetRemote {

	public AnomalyCatalogSet(MboServerInterface ms) throws RemoteException 
	{
		super(ms);
	}
	
	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new AnomalyCatalog(ms);
	}

}

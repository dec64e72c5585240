/*
 * Implemented by records that are handed each anomaly attached beneath them.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface MVIOwner 
{
	void setMVIAnomalyOwner(MboRemote mbo) 
			throws RemoteException, MXException;
}

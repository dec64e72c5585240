/*
 * Remote interface for the anomaly set, exposing deletion of all anomalies of one inference.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface AnomalySetRemote extends MboSetRemote
{
    public void deleteByImageInferece(int imageinferenceid) throws RemoteException, MXException;
}

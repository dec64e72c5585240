/*
 * Remote contract of the downtime row: link the asset and the opening and closing statuses, lock
 * either date, and write the edited dates and downtime back to the statuses.
 */
package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

/**
 * Remote interface of ModDowntimeHist.
 */
public interface ModDowntimeHistRemote extends NonPersistentMboRemote {

	public void setAssetMbo(AssetRemote asset) throws MXException, RemoteException;

	/**
	 * In ModDowntimeHist, setting a status also copies its change date into STARTDATE or ENDDATE.
	 */
	public void setStartAssetStatus(MboRemote assetStatus) throws MXException, RemoteException;

	public void setEndAssetStatus(MboRemote assetStatus) throws MXException, RemoteException;

	public void makeStartAssetStatusReadonly() throws MXException, RemoteException;

	public void makeEndAssetStatusReadonly() throws MXException, RemoteException;

	public void writeChangesToAssetStatus() throws MXException, RemoteException;
}

/*
 * Remote interface that exposes InspectionResult's status-change and meter-posting methods to
 * clients over RMI; every method declares RemoteException.
 */
package psdi.app.inspection;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface InspectionResultRemote extends MboRemote {

	
	public void changeResultStatus(String status) throws MXException,
	RemoteException;
	public void changeResultStatusMobile(String status)
	throws MXException, RemoteException;
	/**
	 * The argument's ASSET and LOCATION values choose whether asset meters, location meters or
	 * both are updated.
	 */
	public void updateAssetLocMeter(MboRemote inspectionresult) throws MXException, RemoteException;
	public void updateAssetLocMeter(String referenceobject, String referenceobjectid, String asset, String location,
			String siteid, String orgid, String inspformnum, String resultnum) throws MXException, RemoteException;
}

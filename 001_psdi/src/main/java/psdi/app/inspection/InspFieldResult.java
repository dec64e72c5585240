package psdi.app.inspection;

import java.rmi.RemoteException;

import psdi.common.mvi.MVIOwner;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Answer to one field of an inspection form. It owns the anomalies found on its photos.
 */
public class InspFieldResult extends Mbo implements MVIOwner {

	public InspFieldResult(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Marks the anomaly as found on this answer.
	 */
	@Override
	public void setMVIAnomalyOwner(MboRemote anomaly) throws RemoteException, MXException {
		anomaly.setValue("OWNERTABLE", getName(), 11L);
		anomaly.setValue("OWNERID", getLong("INSPFIELDRESULTID"), 11L);
	}
}

package psdi.app.inspection;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

/**
 * Remote contract for inspection forms: status changes and new revisions.
 */
public interface InspectionFormRemote extends MboRemote {

	public void changeFormStatus(String status) throws MXException, RemoteException;

	public MboRemote initRevision() throws MXException, RemoteException;
}

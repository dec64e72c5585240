/*
 * Business object for one image inference. Deleting it first marks every related anomaly for
 * deletion through the ANOMALY_IMAGEINFERENCEID relationship, without access checks.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class ImageInference extends Mbo implements ImageInferenceRemote
{
    public ImageInference(MboSet ms) throws RemoteException
    {
        super(ms);
    }

	@Override
	public void delete(long accessModifier) throws MXException, RemoteException {
		
		// Anomalies are marked for deletion first. If that fails, deleting the
		// inference does not go ahead.
		deleteAnomalyRecords();
		super.delete(accessModifier);
	
	}

	
	private void deleteAnomalyRecords() throws MXException, RemoteException {
		MboSetRemote anomalySet;
		try {
			anomalySet = this.getMboSet("ANOMALY_IMAGEINFERENCEID");
			anomalySet.deleteAll(MboConstants.NOACCESSCHECK);
		} catch (RemoteException | MXException e) {
			// The stack trace is printed and the same exception is rethrown, so the delete call
			// stops before the inference itself is deleted.
			e.printStackTrace();
			throw e;
		}
		
	}
}

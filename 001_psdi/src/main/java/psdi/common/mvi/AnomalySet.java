/*
 * Set of anomalies whose rows are Anomaly objects, with one bulk operation that deletes every
 * anomaly of a single image inference.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class AnomalySet extends MboSet implements AnomalySetRemote {

    public AnomalySet(MboServerInterface ms) throws RemoteException {
        super(ms);
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new Anomaly(ms);
    }
    /**
     * Deletes all anomalies of the given image inference.
     * 
     */
    @Override
    public void deleteByImageInferece(int imageinferenceid) throws RemoteException, MXException
    {
        // After reset, the QBE filter decides the set's rows; every matching row is deleted
        // without access checks and saved at once.
        this.setQbe("IMAGEINFERENCEID", String.valueOf(imageinferenceid));
        this.reset();
        this.deleteAll(MboConstants.NOACCESSCHECK);
        this.save();
    }

}

/*
 * Set of image inferences; getMboInstance makes it create an ImageInference object for each row it
 * loads or adds.
 */
package psdi.common.mvi;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ImageInferenceSet extends MboSet implements ImageInferenceSetRemote {

    public ImageInferenceSet(MboServerInterface ms) throws RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new ImageInference(ms);
    }
}

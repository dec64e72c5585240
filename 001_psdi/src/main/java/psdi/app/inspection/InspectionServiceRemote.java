/*
 * Declares the remote operations that InspectionService implements: on top of the inherited MVI
 * service calls, it adds an inspection form status change and an image inference call for an
 * inspection result.
 */
package psdi.app.inspection;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import psdi.common.mvi.MviServiceRemote;
import psdi.iface.webservices.action.WSMboKey;
import psdi.util.MXException;

public interface InspectionServiceRemote extends MviServiceRemote {
	/**
	 * change inspection form status 
	 * @param inspForm
	 * @param status
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void changeFormStatus(@WSMboKey(value="INSPECTIONFORM") InspectionFormRemote inspForm,String status)  throws MXException,RemoteException;
        /**
         * Returns the inference status text. The implementation finds the image by doclinksid when
         * it is not null, and otherwise by anywhererefid.
         */
        String postInspInferenceByModel(@WSMboKey(value = "INSPECTIONRESULT") InspectionResultRemote inspResult, String modelid, Long doclinksid, Long anywhererefid, String objectname, Date changedate) throws RemoteException, MXException, IOException;
}

/*
 * Declares the remote contract of the visual inspection service: configuration getters, document
 * and inference record lookups, the model listing and inference calls, and resolution of anomaly
 * catalog ids.
 */
package psdi.common.mvi;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public interface MviServiceRemote extends AppServiceRemote {

	/**
	 * For MVI integration
	 */

	public String getApiKey() throws RemoteException, MXSystemException;

	public String getApiUrl() throws RemoteException, MXSystemException;

	public MboRemote getDoclinksMbo(String doclinksId, UserInfo ui) throws RemoteException, MXException;

	/**
	 * Despite the name, the argument is a DOCLINKS id; the implementation resolves it to the
	 * linked DOCINFO record.
	 */
	public MboRemote getDocinfoMbo(String doclinksId, UserInfo ui) throws RemoteException, MXException;
	
	/**
	 * Returns null, not an empty array, when the API properties are unset or the reply status is
	 * not 200.
	 */
	public JSONArray getModels() throws Exception, MXException, RemoteException;
		/**
		 * API End Point call
		 *
		 * @param modelid
		 * @param filename
		 * @param contentType
		 * @param baStream
		 */
	
	public JSONObject postInference(String modelid, String filename, String contentType, ByteArrayOutputStream baStream) throws RemoteException;

	public MboRemote getDoclinksMboByAnywhererefId(String anywhererefid, UserInfo ui) throws RemoteException, MXException;

	/**
	 * idField and inferenceTableName are used as column and object names, not as bound values.
	 */
	public MboSetRemote getInferenceMboSetByStatus(String status, String idField, int idValue, String inferenceTableName, UserInfo ui) throws MXException, RemoteException;

	public MboSetRemote getInferenceMboSetByModelId(String modelId, String idField, int idValue, String owner, String inferenceTableName, UserInfo ui) throws MXException, RemoteException;

	public int getIdOfAnomalyCatalogEntry(String modelType, String name, UserInfo ui) throws MXException, RemoteException;
}

/*
 * Connects the server to a remote visual inspection API and to the document and inference tables.
 * The endpoint URL and auth token come from two server properties, read again on each call through
 * getApiUrl and getApiKey. getModels sends a GET to the model listing and returns the parsed
 * array, while postInference sends one file as a multipart POST to a model and returns the parsed
 * reply or a failure marker. The other methods build bound where clauses over DOCLINKS, DOCINFO or
 * a caller-named inference table, and the anomaly catalog lookup is handed to a cache. No HTTP
 * client is kept between calls: each request opens and closes its own.
 */
package psdi.common.mvi;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.rmi.RemoteException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import psdi.iface.mic.MicUtil;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

/**
 * NPMVIModelSet looks this service up under the name MVIINT and casts it to this class.
 */
public class MviService extends AppService implements MviServiceRemote {

	/**
	 * Used here only for the warning about missing API properties; HTTP traffic and errors go to
	 * the integration logger instead.
	 */
	final MXLogger log = MXLoggerFactory.getLogger("maximo.service.MVIINT");
	public MviService() throws RemoteException {
	}
	public MviService(MXServer mxServer) throws RemoteException{
		super(mxServer);
	}
	/**
	 * Method for AppService.init()
	 * Used for service instance initialization
	 */
	@Override
	public void init() {
		super.init();
	}
	
	@Override
	public String getApiKey() throws RemoteException, MXSystemException {
		String val = MXServer.getMXServer().getProperty("mci.mvi.apikey", true);
	    // empty properties not allowed
	    if ( isEmpty(val) ) {
	      // The message shows the raw value in parentheses, so a missing property prints (null)
	      // and an empty one prints ().
	      throw new MXSystemException("system", "maxpropcache01", new String[] { "mci.mvi.apikey : (" + val + ")" });
	    }
	    return val;
	}
	
	@Override
	public String getApiUrl() throws RemoteException, MXSystemException {
		String val = MXServer.getMXServer().getProperty("mci.mvi.apiurl", true);   
	    // empty properties not allowed
	    if ( isEmpty(val) ) {
	      // Same rule as the key: null or empty throws, so callers never receive an empty base
	      // URL.
	      throw new MXSystemException("system", "maxpropcache01", new String[] { "mci.mvi.apiurl : (" + val + ")" });
	    }
	    return val;
	 }
	
	@Override
	public MboRemote getDoclinksMbo(String doclinksId, UserInfo ui) throws	RemoteException, MXException {
		/**
		 * @param doclinksId
		 * @param ui
		 * @return
		 *
		 * Returns the first mbo from the doclinks table based on where clause
		 * where doclinksid = doclinksId
		 */
		final MboSetRemote doclinksMboSet = this.getMboSet("DOCLINKS", ui);
		// The id is bound through SqlFormat against DOCLINKS.doclinksid, so it is formatted by
		// that column's type rather than pasted into the clause.
		final SqlFormat sqlr = new SqlFormat("doclinksid = :1");
		sqlr.setObject(1, "DOCLINKS", "doclinksid", doclinksId);
		doclinksMboSet.setWhere(sqlr.format());
		// Only the first row is returned; with no match getMbo(0) yields null, which callers must
		// handle.
		return doclinksMboSet.getMbo(0);
	}

	@Override
	public MboRemote getDocinfoMbo(String doclinksId, UserInfo ui) throws	RemoteException, MXException {
		/**
		 * @param doclinksId
		 * @param ui
		 * @return
		 *
		 * Returns the mbo from the docinfo table based on where clause
		 * where docinfoid = mbo.getInt("docinfoid")
		 *
		 * Internally this will getDoclinksMbo(doclinksId, ui) and then
		 * get the docinfoid attribute and getDocinfoMbo(docinfoid, ui)
		 */
		final MboRemote doclinksMbo = this.getDoclinksMbo(doclinksId, ui);
		// Expects a matching DOCLINKS row; its docinfoid links the attachment to its DOCINFO
		// record, which the Integer overload then loads.
		final int docinfoId = doclinksMbo.getInt("docinfoid");
		return this.getDocinfoMbo(docinfoId, ui);
	}

	/**
	 * Overload taking the numeric key; the value is turned into text before binding, e.g. 42
	 * becomes "42", and the first matching DOCINFO row is returned.
	 */
	public MboRemote getDocinfoMbo(Integer docinfoId, UserInfo ui) throws RemoteException, MXException {
	    final MboSetRemote docinfoMboSet = this.getMboSet("DOCINFO", ui);
	    final SqlFormat sqlr = new SqlFormat("docinfoid = :1");
	    sqlr.setObject(1, "DOCINFO", "docinfoid", String.valueOf(docinfoId));
	    docinfoMboSet.setWhere(sqlr.format());
	    return docinfoMboSet.getMbo(0);
	  }
	
	@Override
	public JSONArray getModels() throws Exception, MXException, RemoteException {
		JSONArray models = null;
		/**
		 * Get the list of models from MVI
		 */

		CloseableHttpClient httpClient = null;
	    String url = null;
	    String apiKey = null;

	    // Property failures are swallowed here: url or apiKey stays null, the request is skipped
	    // and the method returns null instead of throwing.
	    try {
	      url = getApiUrl() + "/webapis";
	      apiKey=getApiKey();
	    } catch (Exception e) {
	      log.warn(" mci.mvi.apikey and mci.mvi.apiurl propertis not set in maximo.properties files.");
	    }
		try {
			if (url != null && apiKey != null) {
				MicUtil.INTEGRATIONLOGGER.info("Invoking MVI api - " + url);
				httpClient = HttpClients.createDefault();
				HttpGet httpGet = new HttpGet(url);
				httpGet.setHeader("X-Auth-Token", apiKey);
				HttpResponse response = httpClient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				// The whole body is read line by line into one string, each line ending in a
				// newline, so it can be both logged and parsed.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String line;
				StringBuilder stringBuilder = new StringBuilder();
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				bufferedReader.close();
				MicUtil.INTEGRATIONLOGGER.info(" Response Status : " + status);
				MicUtil.INTEGRATIONLOGGER.info(" Response : " + stringBuilder.toString());
				// Only a 200 reply is parsed; any other status leaves models null after the body
				// has been logged.
				if (status == 200) {
					models=JSONArray.parse(stringBuilder.toString());				
				}
			}
		} catch (Throwable ex) {
			MicUtil.INTEGRATIONLOGGER.error(this.getClass().getName(), ex);
			// Unlike the property lookup above, errors during the call are logged and rethrown,
			// and the finally block still closes the client.
			throw ex;
		} finally {
			if (httpClient != null) {
				try {
					httpClient.close();
				} catch (Exception ex) {
					MicUtil.INTEGRATIONLOGGER.error(this.getClass().getName(), ex);
				}
			}
		}
		return models;
	}
	
	/**
	 * API End Point call
	 *
	 * @param modelid
	 * @param filename
	 * @param contentType
	 * @param baStream
	 */
	@Override
	public JSONObject postInference(String modelid, String filename, String contentType, ByteArrayOutputStream baStream) throws RemoteException {
		CloseableHttpClient httpClient = null;
		JSONObject inference = new JSONObject();
		inference.put("result", MVIResultStatus.failed.toString());
		try {
			
			// This check throws inside the try, so the catch below turns it into the failure
			// object instead of letting it propagate; a null baStream likewise ends there through
			// the NullPointerException from toByteArray.
			if (isEmpty(modelid) || isEmpty(filename) || isEmpty(contentType))
			{
				MicUtil.INTEGRATIONLOGGER.error("Modelid/filename/contentType are null");
				throw new MXApplicationException("system", "major", new String[] { "Modelid/filename/contentType are null" });
			}
			// modelid is appended to the path as given, and an unset URL property throws here,
			// which also ends in the failure result.
			String url = getApiUrl() + "/dlapis/" + modelid + "?confthre=0.5";
			MicUtil.INTEGRATIONLOGGER.info("Invoking MVI api - " + url);
			// The stream's bytes are sent as a single part named files, labelled with the caller's
			// content type and file name.
			httpClient = HttpClients.createDefault();
			// Add the file as multi-part. Post with multiparts
			HttpEntity entity = MultipartEntityBuilder.create()
					.addBinaryBody("files",
							baStream.toByteArray(), ContentType.create(contentType), filename)
					.build();
			MicUtil.INTEGRATIONLOGGER.info("Invoking MVI api - " + url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(entity);
			// The key is read again here, so an unset key also fails before any request is sent.
			httpPost.setHeader("X-Auth-Token", this.getApiKey());
			// Send request on connection
			HttpResponse response = httpClient.execute(httpPost);
			// Get the HTTP response code
			int status = response.getStatusLine().getStatusCode();
			// Get the response, parse in string and convert in JSON object
			String body = EntityUtils.toString(response.getEntity(), "utf-8");
			MicUtil.INTEGRATIONLOGGER.info("HTTP Connection Response - " + status);
			MicUtil.INTEGRATIONLOGGER.info("HTTP Response - " + body);
			// The body is parsed whatever the status code, so on this path the caller gets the
			// service's own JSON, not the result field.
			return JSONObject.parse(body);
		} catch (MalformedURLException ex) {
			MicUtil.INTEGRATIONLOGGER.error(this.getClass().getName(), ex);
		} catch (Throwable ex) {
			ex.printStackTrace();
			MicUtil.INTEGRATIONLOGGER.error(this.getClass().getName(), ex);
		} finally {
			if (httpClient != null) {
				try {
					httpClient.close();
				} catch (Exception ex) {
					MicUtil.INTEGRATIONLOGGER.error(this.getClass().getName(), ex);
				}
			}
		}
		// Reached only after an exception; the object holds just result set to the failed status.
		return inference;
	}
	
	private boolean isEmpty(String val) {
	    // Whitespace-only values count as non-empty.
	    return (val == null || val.contentEquals(""));
	  }

	@Override
	public MboRemote getDoclinksMboByAnywhererefId(String anywhererefid, UserInfo ui) throws	RemoteException, MXException {
		/**
		 * @param anywhererefid
		 * @param ui
		 * @return
		 *
		 * Returns the first mbo from the doclinks table based on where clause
		 * where anywhererefid = anywhererefid
		 */
		final MboSetRemote doclinksMboSet = this.getMboSet("DOCLINKS", ui);
		final SqlFormat sqlr = new SqlFormat("anywhererefid = :1");
		sqlr.setObject(1, "DOCLINKS", "anywhererefid", anywhererefid);
		doclinksMboSet.setWhere(sqlr.format());
		return doclinksMboSet.getMbo(0);
	}
	
	@Override
	public MboSetRemote getInferenceMboSetByStatus(String status, String idField, int idValue, String inferenceTableName, UserInfo ui) throws MXException, RemoteException {
		// idField is spliced into the clause as text, so it must name a real column; status and
		// idValue are bound, with idValue passed as its decimal string.
		SqlFormat sqlf = new SqlFormat("status = :1 and " + idField + " = :2");
		sqlf.setObject(1, "ALN", status);
		sqlf.setObject(2, "ALN", Integer.toString(idValue));
		// The set comes from MXServer with the caller's UserInfo rather than from this service's
		// getMboSet, and it is returned with only the where clause set.
		MboSetRemote inferenceSet = MXServer.getMXServer().getMboSet(inferenceTableName, ui);
		inferenceSet.setWhere(sqlf.format());
		return inferenceSet;
	}
	
	@Override
	public MboSetRemote getInferenceMboSetByModelId(String modelId, String idField, int idValue, String owner, String inferenceTableName, UserInfo ui) throws MXException, RemoteException {
		// Same pattern with three bound values; e.g. modelId m1, idValue 7 and owner u bind m1,
		// "7" and u to :1, :2 and :3.
		SqlFormat sqlf = new SqlFormat("modelid = :1 and " + idField + " = :2 and owner = :3");
		sqlf.setObject(1, "ALN", modelId);
		sqlf.setObject(2, "ALN", Integer.toString(idValue));
		sqlf.setObject(3, "ALN", owner);
		MboSetRemote inferenceSet = MXServer.getMXServer().getMboSet(inferenceTableName, ui);
		inferenceSet.setWhere(sqlf.format());
		return inferenceSet;
	}

	@Override
	public int getIdOfAnomalyCatalogEntry(String modelType, String name, UserInfo ui) throws MXException, RemoteException {
		// Resolution is delegated to the cache obtained from AnomalyCatalogCacheFactory; this
		// service keeps no catalog state of its own.
		AnomalyCatalogCache anomalyCatalogCache = AnomalyCatalogCacheFactory.getInstance().getCache();
		return anomalyCatalogCache.getAnomalyCatalogId(modelType, name, ui);
	}
}

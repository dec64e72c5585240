/*
 * Static helpers that read image bytes from a record, write an inference row and turn its JSON
 * result into anomaly rows. addInference creates an IMAGEINFERENCE row as the system user and
 * passes it to updateInference, which fills the row and saves it. Unless the status is failed,
 * updateInference then calls saveAnomaly. saveAnomaly reloads that row by id and parses its
 * classified array. It adds one anomaly per element, with bounds, confidence, polygons, label,
 * catalog id and audit fields copied from the inference, and saves them all through the inference
 * set.
 */
package psdi.common.mvi;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.oslc.FileExtensionCache;
import com.ibm.tivoli.maximo.oslc.OslcUtils;
import com.ibm.tivoli.maximo.oslc.provider.AttachmentStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Date;

import org.apache.commons.io.IOUtils;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public class MVIUtil implements MboConstants{
		
	static MXLogger logger = MXLoggerFactory.getLogger("maximo.civil.app");
	public static final String dummyMVIModelId = "99999-99999";
	
	/**
	 * Gets the MIME content type on the basis of file name/url.
	 * 
	 * @param urlName
	 * @return
	 */
	public static String getContentType(String urlName) 
	{
		FileExtensionCache feCache = FileExtensionCache.getInstance();
		return feCache.forFileName(urlName);
	}
	
	/**
	 * Instantiates the attachment store class named by OslcUtils.getAttachmentStore through its
	 * no-argument constructor on each call; any reflection failure becomes an
	 * MXApplicationException with group oslc and key errorcreatingdocstore.
	 */
	private static byte[] getDefaultImage(MboRemote thisMbo)
			throws RemoteException, MXException{

		AttachmentStorage docStore = null;
		String attachmentStore = OslcUtils.getAttachmentStore();
		try {
			docStore = (AttachmentStorage) Class.forName(attachmentStore).getDeclaredConstructor().newInstance();
		} catch (IllegalAccessException | InstantiationException | ClassNotFoundException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException e) {
			throw new MXApplicationException("oslc", "errorcreatingdocstore");
		}
		return docStore.getAttachment(thisMbo);
	}
	
	/**
	 * Writes the document data of the record, or its stored attachment, into a byte stream.
	 */
	public static ByteArrayOutputStream createImageByteStream(MboRemote thisMbo)
			throws IOException, RemoteException, MXException 
	{				
		ByteArrayOutputStream imageByteContentSteam = new ByteArrayOutputStream();
		try 
		{
			// Document data stored on the record takes precedence; the attachment store is read
			// only when it is null.
			byte[] imageBytes = thisMbo.getBytes("documentdata");
			imageBytes = imageBytes != null?imageBytes:getDefaultImage(thisMbo);			
			imageByteContentSteam.write(imageBytes);
		} 
		catch (IOException e) 
		{
			// An IOException is logged and passed on to the caller.
			logger.error(MVIUtil.class.toString() + " -> IOException : " + e);
			throw e;
		} 
		finally 
		{
			// Closing a ByteArrayOutputStream has no effect, so the returned stream still holds
			// the written bytes.
			IOUtils.closeQuietly(imageByteContentSteam);
		}

		return imageByteContentSteam;
	}
	
	/**
	 * Adds an inference record to IMAGEINFERENCE.
	 */
	public static void addInference(String inferenceData, String modelId, Integer docinfoid, String status, MboRemote owner , Date changedate) 
			throws MXException, IOException {
		MboSetRemote imageInferenceSet = MXServer.getMXServer()
				.getMboSet("IMAGEINFERENCE", MXServer.getMXServer().getSystemUserInfo());
		// The row is added without access checks, and updateInference saves it before this set is
		// closed.
		MboRemote imageInference = imageInferenceSet.add(NOACCESSCHECK);
        updateInference(imageInference, inferenceData, modelId, docinfoid, status, owner, changedate);
        imageInferenceSet.close();
	}
	
	
	public static void updateInference(MboRemote imageInference, String inferenceData, String modelId, Integer docinfoid, String status, MboRemote owner , Date changedate) 
		throws MXException, IOException {
		// Any status other than success, ignoring case, is replaced: SUCCESS is kept as written,
		// while error becomes failed.
		if(!status.equalsIgnoreCase(MVIResultStatus.success.toString())) {
			status = MVIResultStatus.failed.toString();
		}
		
		// changeby is the system user's person id, not the id of the owner's user.
		String personId = MXServer.getMXServer().getSystemUserInfo().getPersonId();
		
		imageInference.setValue("docinfoid", docinfoid.intValue(), NOACCESSCHECK);
		imageInference.setValue("mviresult", inferenceData, NOACCESSCHECK);
		// The raw result is written to both mviresult and actualresult, so actualresult starts as
		// a copy.
		imageInference.setValue("actualresult", inferenceData, NOACCESSCHECK);
		imageInference.setValue("status", status, NOACCESSCHECK);
		imageInference.setValue("modelid", modelId, NOACCESSCHECK);
		imageInference.setValue("changedate", changedate, NOACCESSCHECK);
		imageInference.setValue("changeby", personId, NOACCESSCHECK);
		// reviewstatus is set with the default access checks, unlike the fields above.
		imageInference.setValue("reviewstatus", "New");
		// The save has to come first: saveAnomaly queries IMAGEINFERENCE by id in a new set, so
		// the row must already be stored.
		imageInference.getThisMboSet().save();
		
		if (status != MVIResultStatus.failed.toString()) {
			saveAnomaly(inferenceData, owner, imageInference.getInt("IMAGEINFERENCEID"), modelId);
		}
	}
	
	public static void saveAnomaly(String inferenceData,MboRemote owner, int imageInferenceId, String modelId) throws IOException, MXException
	{
		JSONArray classified = parseResultJSON(inferenceData);
        MviServiceRemote mviService = (MviServiceRemote) MXServer.getMXServer().lookup("MVIINT");
		MboSetRemote imageInferenceSet = MXServer.getMXServer().getMboSet("IMAGEINFERENCE", owner.getUserInfo());
        
		// The row is fetched again in a set owned by the owner's user; if it is not found, no
		// anomalies are added and nothing is saved.
		imageInferenceSet.setQbe("IMAGEINFERENCEID", "=" + imageInferenceId);
		imageInferenceSet.reset();
		if (!imageInferenceSet.isEmpty()) {
			MboRemote imageInference = imageInferenceSet.getMbo(0);
			MboSetRemote anomalySetRemote = imageInference.getMboSet("ANOMALY_IMAGEINFERENCEID");
			// A missing classified array yields null and no anomalies; each element must be a JSON
			// object.
			for (int i = 0; (classified != null) && (i < classified.size()); i++) {
				// iterate one by one jsonObject
				JSONObject anomalyField = (JSONObject) classified.get(i);
				MboRemote anomaly = anomalySetRemote.add(NOACCESSCHECK);
				anomaly.setValue("imageinferenceid", imageInferenceId);
				anomaly.setValue("ymax", getAnomalyIntField("ymax", anomalyField));
				anomaly.setValue("ymin", getAnomalyIntField("ymin", anomalyField));
				anomaly.setValue("xmax", getAnomalyIntField("xmax", anomalyField));
				anomaly.setValue("xmin", getAnomalyIntField("xmin", anomalyField));
				// confidence must be present: a missing value gives null, and unboxing it throws
				// NullPointerException.
				anomaly.setValue("confidence",getAnomalyDoubleField("confidence", anomalyField).doubleValue());
				anomaly.setValue("polygons", getAnomalyStringField("polygons", anomalyField));
				anomaly.setValue("label", getAnomalyStringField("label", anomalyField));
				// The catalog id is resolved through the MVIINT service from modelId and this
				// element's label.
				anomaly.setValue("anomalycatalogid",mviService.getIdOfAnomalyCatalogEntry(modelId, getAnomalyStringField("label", anomalyField), owner.getUserInfo()));
				
				// audit fields are taken from the image inference
				anomaly.setValue("changedate", imageInference.getDate("changedate"), NOACCESSCHECK);
				anomaly.setValue("changeby", imageInference.getString("changeby"), NOACCESSCHECK);
				anomaly.setValue("createdate", imageInference.getDate("changedate"), NOACCESSCHECK);
				anomaly.setValue("createby", imageInference.getString("changeby"), NOACCESSCHECK);
				// A set changedate together with a non-zero catalog id makes Anomaly.save keep
				// these values and the AUTOMATIC source type instead of overwriting them as
				// MANUAL.
				anomaly.setValue("sourcetype", AnomalySourceType.AUTOMATIC.toString(), NOACCESSCHECK);
				((MVIOwner)owner).setMVIAnomalyOwner(anomaly);
			}
			// The anomalies added through the inference's related set are saved together with it.
			imageInferenceSet.save();
		}
		imageInferenceSet.close();
	}
	
	public static JSONArray parseResultJSON(String inferenceData) throws IOException {
		JSONObject inferenceJSONObject = JSONObject.parse(inferenceData);
		
		// Returns the value under classified, or null when the key is absent; a value that is not
		// an array throws ClassCastException.
		return (JSONArray) inferenceJSONObject.get("classified");
	}
	
	public static  int getAnomalyIntField(String key , JSONObject anomalyField)
	{
		Object object = anomalyField.get(key);
		// The value must be a Long, as the cast requires; it is unboxed and narrowed to int, a
		// missing key gives 0, and any other type throws ClassCastException.
		return (object != null)? (int)(long)object : 0; 
	}
	public static  String getAnomalyStringField(String key , JSONObject anomalyField)
	{
		Object object = anomalyField.get(key);
		// Any non-null value is converted with toString, so a polygon array is stored in its
		// string form; a missing key gives null.
		return (object != null)? object.toString() : null;
	}
	public static  Double getAnomalyDoubleField(String key , JSONObject anomalyField)
	{
		Object object = anomalyField.get(key);
		// The value must be a Double; a missing key returns null.
		return (object != null)? (Double) object : null; 
	}
}

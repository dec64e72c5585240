package psdi.app.inspection;

import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.oslc.OslcUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.jws.WebMethod;

import psdi.common.mvi.MVIResultStatus;
import psdi.common.mvi.MVIUtil;
import psdi.common.mvi.MviService;
import psdi.iface.mic.EndPointCache;
import psdi.iface.mic.MaxEndPointInfo;
import psdi.iface.mic.MaxEndPointPropInfo;
import psdi.iface.mic.MicUtil;
import psdi.iface.router.Router;
import psdi.iface.router.RouterHandler;
import psdi.iface.webservices.action.GET;
import psdi.iface.webservices.action.SigOption;
import psdi.iface.webservices.action.WSMbo;
import psdi.iface.webservices.action.WSMboKey;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public class InspectionService extends MviService implements InspectionServiceRemote
{
	
	protected final static MXLogger integrationLogger = MXLoggerFactory.getLogger("maximo.integration");
	
	public InspectionService() throws RemoteException, MXException
	{
	}
	
	public InspectionService(MXServer mxServer) throws RemoteException, MXException
	{
		super(mxServer);
	}
	
	@Override
	@WebMethod
	@SigOption("STATUS")
	public void changeFormStatus(@WSMboKey(value="INSPECTIONFORM") InspectionFormRemote inspForm, String status) throws MXException, RemoteException {
	    
	    integrationLogger.info("Changins status to " + status.toString());
	    inspForm.changeFormStatus(status);
		
	}
	
	@WebMethod
	@SigOption("STATUS")
	public void changeResultStatus(@WSMboKey(value="INSPECTIONRESULT") InspectionResultRemote inspResult, String status) throws MXException, RemoteException { 
		
	    try { 
	        inspResult.changeResultStatus(status);
	    }
	    catch(Exception e) { 
	        // Errors from the status change are passed back to the caller
	        throw e;
	    }
	}
	
	@WebMethod
	@SigOption("STATUS")
	public void changeResultStatusMobile(@WSMboKey(value="INSPECTIONRESULT") InspectionResultRemote inspResult, String status) throws MXException, RemoteException {
		
	        inspResult.changeResultStatusMobile(status);	    
		
	}
	
        @WebMethod
        @SigOption("STATUS")
        public void updateAssetLocMeter(@WSMboKey(value="INSPECTIONRESULT") InspectionResultRemote inspResult, String referenceobject, String referenceobjectid, String asset, String location, String siteid, String orgid, String inspformnum, String resultnum) throws MXException, RemoteException {
                integrationLogger.info("Updating asset / location meter readings...");
	        inspResult.updateAssetLocMeter(referenceobject, referenceobjectid, asset, location, siteid, orgid, inspformnum, resultnum);
        }
	
	@WebMethod
	@GET
	@WSMbo(name = "INSPECTIONFORM")
	public MboRemote getRevision(@WSMboKey(value="INSPECTIONFORM") InspectionFormRemote inspForm) throws MXException, RemoteException {
		
            integrationLogger.info("Getting revision for " + inspForm.getString("name"));
	    return inspForm.initRevision();
	}
	
    // Voice Assist Service Methods
    
    // These end points are appended to the URL of the endpoint named by the mxe.mobile.inspection.features.assistvoice.epname property
    public enum VoiceEndpoints {
        DEPLOY ("deploy"),
        UNDEPLOY ("undeploy"),
        STATUS ("status"),
        HEALTHCHECK ("healthcheck");
        private final String text;
                
        private VoiceEndpoints (final String text) {
            this.text = text;
        }
        @Override
        public String toString() {
            return text;
        }  
    }    
    
    
    /**
     * Prepare the endpoint information to be used to call VOICE Assistant service
     * iface/router can locate the existing endpoint using the endpoint name
     * This method will replace the {domain} place holder with the domain property
     * This method will append one of the following actions;  
     *  deploy, undeploy, status, healthcheck
     */ 
    public Map<String, Object> prepareServiceMeta(String endPointName, VoiceEndpoints voiceEndpoint) throws RemoteException, MXException {
    
        String endpoint = voiceEndpoint.toString();
        Map<String,Object> metaData = new HashMap<String,Object> ();

        // Check if we have configured endpoint name
        if ( null != endPointName && !(endPointName.isEmpty()) ) {
            // Find the Endpoint Information for the "EndPointName"
            MaxEndPointInfo epInfo = EndPointCache.getInstance().getEndPointInfo(endPointName);

            if (null == epInfo) {

                // Endpoint cannot be located based on its name
                throw new MXApplicationException("iface","noep");
            }
            else {
                // So far so good, we have located the endpoint with its name
                // Now check, if we have domain name specified, if so overwrite DOMAIN place holder in URL 
                String url = ((MaxEndPointPropInfo)epInfo.getProperties().get("URL")).getValue();
                
                if ( url.contains("{domain}") ) {
                    String voiceDomainPropValue = MXServer.getMXServer().getProperty("mxe.mobile.inspection.features.assistvoice.domain");
                    if ( null == voiceDomainPropValue || voiceDomainPropValue.isEmpty() ) {
                        // Property does not have a value
                        throw new MXApplicationException("voiceinspection", "missingdomainconfiguration");
                    }
                    url = url.replace("{domain}", voiceDomainPropValue);
                }

                // URL is ready, now set the action/endpoint that is needed
                url = url + "/" + endpoint;
                
                // Now we have FULL URL with 'action/endpoint' deploy, undeploy, status, healthcheck
                metaData.put("URL", url);
                
                // Prepare request headers
                
                String headers = "content-type:application/json, accept:application/json";
                if ( voiceEndpoint != VoiceEndpoints.HEALTHCHECK) {
                    // Read API-KEY property from property server
                    String voiceApikeyPropValue = MXServer.getMXServer().getProperty("mxe.mobile.inspection.features.assistvoice.apikey");
                    if ( null ==  voiceApikeyPropValue || voiceApikeyPropValue.isEmpty() ) {
                        // We don't have API-KEY configured, do NOT initiate VOICE call
                        throw new MXApplicationException("voiceinspection", "keyismissing");
                    }
                    headers += ", X-API-KEY:" + voiceApikeyPropValue;
                }
                
                // Headers are setup, now assign the meta-data to be sent to HTTP handler
                metaData.put("HEADERS", headers);
                
                // Healthcheck is called with GET
                if ( voiceEndpoint == VoiceEndpoints.HEALTHCHECK ) {
                    metaData.put("HTTPMETHOD", "GET");
                }

                integrationLogger.info("Service URL prepared as: " + url);
                return metaData;
            }            
        }
        else {
            throw new MXApplicationException("voiceinspection", "missingendpointconfig");
        }    
    }
    
    @WebMethod
    @GET
    public Map<String, Object> voiceServiceStatus() throws MXException, RemoteException {
        // Prepare endpoint information to be used 
        // to call healthcheck
        String endPointName = MicUtil.getProperty("mxe.mobile.inspection.features.assistvoice.epname");
        Map<String, Object> metaData = prepareServiceMeta(endPointName, VoiceEndpoints.HEALTHCHECK);
        
        // Get handler to fire HTTP call
        RouterHandler rh = Router.getHandler(endPointName);
        // Invoke it with endpoint info and no payload
        return OslcUtils.bytesToJSONObject(rh.invoke(metaData, null));
    }    
    
    
    
    @WebMethod
    @GET
    public Map<String, Object> voiceDeploy(@WSMboKey(value="INSPECTIONFORM") InspectionFormRemote inspForm) throws MXException, RemoteException {
        inspForm.setValue("audioguided", 1, 11L);
        inspForm.getThisMboSet().save();

        // Prepare endpoint information to be used to call deploy PAYLOAD
        String endPointName = MicUtil.getProperty("mxe.mobile.inspection.features.assistvoice.epname");
        Map<String, Object> metaData = prepareServiceMeta(endPointName, VoiceEndpoints.DEPLOY);

        // Get handler to fire HTTP call
        RouterHandler rh = Router.getHandler(endPointName);

        // Pass the Inspection Form MBO to be serialized
        byte[] mboJO = getMboSerialized(inspForm); 

        // Invoke it with endpoint info and JSON Object being sent
        return OslcUtils.bytesToJSONObject(rh.invoke(metaData, mboJO));
    }

    @WebMethod
    @GET
    public Map<String, Object> voiceUndeploy(@WSMboKey(value="INSPECTIONFORM") InspectionFormRemote inspForm) throws MXException, RemoteException  {
        // Change the audio guide to 0=False
        inspForm.setValue("audioguided", 0, 11L);
        
        inspForm.getThisMboSet().save();
        
        // Prepare endpoint information to be used to call undeploy PAYLOAD
        String endPointName = MicUtil.getProperty("mxe.mobile.inspection.features.assistvoice.epname");
        Map<String, Object> metaData = prepareServiceMeta(endPointName, VoiceEndpoints.UNDEPLOY);

        // Get handler to fire HTTP call
        RouterHandler rh = Router.getHandler(endPointName);

        // Pass the Inspection Form identifier
        byte[] data = getMboIdentifier(inspForm); 

        // Invoke it with endpoint info and JSON Object being sent
        return OslcUtils.bytesToJSONObject(rh.invoke(metaData, data));
    }    
    
    @WebMethod
    @GET
    public Map<String, Object> voiceTransactionStatus(@WSMboKey(value="INSPECTIONFORM") InspectionFormRemote inspForm) throws MXException, RemoteException {
        // Prepare endpoint information to be used to call status PAYLOAD
        String endPointName = MicUtil.getProperty("mxe.mobile.inspection.features.assistvoice.epname");
        Map<String, Object> metaData = prepareServiceMeta(endPointName, VoiceEndpoints.STATUS);

        // Get handler to fire HTTP call
        RouterHandler rh = Router.getHandler(endPointName);

        // Pass the Inspection Form identifier
        byte[] data = getMboIdentifier(inspForm); 

        // Invoke it with endpoint info and JSON Object being sent
        return OslcUtils.bytesToJSONObject(rh.invoke(metaData, data));
    }
    
    private byte[]  getMboIdentifier(InspectionFormRemote inspForm) throws MXException, RemoteException {

            // Read the key fields of the Inspection Form
            String inspectionFormNum = inspForm.getString("inspformnum");
            String  inspectionRevision = inspForm.getString("revision");
            String  inspectionOrg = inspForm.getString("orgid");
            JSONObject jo = new JSONObject();
            jo.put("formNum", inspectionFormNum);        
            jo.put("revision", inspectionRevision);
            jo.put("orgId", inspectionOrg);        

            return OslcUtils.jsonToBytes(jo);
            
    }
    
    private byte[] getMboSerialized(InspectionFormRemote inspForm) throws MXException, RemoteException {
        String osName = "MXAPIINSPFORM";
        String templateText = "*";
        JSONObject mboJO =  OslcUtils.serializeResourceAsObjectWithSelect(inspForm, osName, templateText, false);
        JSONObject payloadShell = new JSONObject();
        payloadShell.put("formData", mboJO);

        return OslcUtils.jsonToBytes(payloadShell);
    }
    @Override
    @WebMethod
    public String postInspInferenceByModel(@WSMboKey(value = "INSPECTIONRESULT") InspectionResultRemote inspResult,String modelid, Long doclinksid, Long anywhererefid, String objectname, Date changedate) throws RemoteException, MXException, IOException
    {
        return postInferenceByModel(modelid, doclinksid, anywhererefid, changedate);
    }
    
  String postInferenceByModel(String modelId, Long doclinksId, Long anywhererefid, Date changedate) throws RemoteException, MXException, IOException
  {
    // Get the image file to be used for inferencing
    MboRemote doclinksMbo = null;
    MboRemote docinfoMbo = null;
    String docInfoUrl;

    UserInfo userInfo = MXServer.getMXServer().getSystemUserInfo();

    String doclinksIdAsString = null;
    if (doclinksId != null)
    {
        doclinksIdAsString = String.valueOf(doclinksId);
        doclinksMbo = getDoclinksMbo(doclinksIdAsString, userInfo);
    }
    else
    {
        doclinksIdAsString = String.valueOf(anywhererefid);
        doclinksMbo = getDoclinksMboByAnywhererefId(doclinksIdAsString, userInfo);
    }
    // Only using docinfo to carry the URL of the image, but passing the actual file to be inferenced
    docinfoMbo = getDocinfoMbo(doclinksMbo.getInt("docinfoid"), userInfo);
    

    docInfoUrl = docinfoMbo.getString("urlname");
    String imageFileName = new File(docInfoUrl).getName();

    ByteArrayOutputStream imageByteContentSteam = MVIUtil.createImageByteStream(doclinksMbo);

        String inferenceDataAsString = "";
        String status;
        try
        {
        // This returns a JSON object but convert it to a String
        JSONObject inferenceDataJson = postInference(modelId, imageFileName, "multipart/form-data", imageByteContentSteam);
        inferenceDataAsString = inferenceDataJson.toString();
        status = inferenceDataJson.get("result").toString();
        }
      catch (Exception e)
      {
          status = MVIResultStatus.failed.toString();
      }

    MboSetRemote ownerSet = MXServer.getMXServer().getMboSet("INSPFIELDRESULT", userInfo);
    ownerSet.setQbe("INSPFIELDRESULTID", ("=" + doclinksMbo.getString("ownerid")));
    ownerSet.reset();
    MboRemote inspFieldResult = ownerSet.getMbo(0);
    MboSetRemote inferenceMboSet = inspFieldResult.getMboSet("IMAGEINFERENCE");
    inferenceMboSet.setQbe("docinfoid", ("=" + docinfoMbo.getInt("docinfoid")));
    inferenceMboSet.reset();

    if (!status.equalsIgnoreCase(MVIResultStatus.success.toString()))
    {
        status = MVIResultStatus.failed.toString();
    }

    if (!inferenceDataAsString.isEmpty())
    {
        if (!inferenceMboSet.isEmpty())
        {
            // Clean up the anomalies here before adding new ones!
            MboSetRemote anomalySet = inferenceMboSet.getMbo(0).getMboSet("ANOMALY_IMAGEINFERENCEID");
            anomalySet.deleteAll(2L); 
            MVIUtil.updateInference(inferenceMboSet.getMbo(0), inferenceDataAsString, modelId, docinfoMbo.getInt("docinfoid"), status, ownerSet.getMbo(0), changedate);
        }
        else
        {
            MVIUtil.addInference(inferenceDataAsString, modelId, docinfoMbo.getInt("docinfoid"), status, ownerSet.getMbo(0), changedate);
        }
    }

    ownerSet.close();
    doclinksMbo.getThisMboSet().close();
    docinfoMbo.getThisMboSet().close();
    return status;
  }
}

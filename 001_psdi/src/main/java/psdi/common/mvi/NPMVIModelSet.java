/*
 * Fills a non-persistent record set with the models reported by the visual inspection service each
 * time setup runs. It fetches the model array through the MVIINT service and adds one row per
 * model with its name, id, owner, status and optional project fields. It then registers each
 * model's category names with the anomaly catalog through the same service.
 */
package psdi.common.mvi;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.rmi.RemoteException;

import psdi.iface.mic.MicUtil;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboSet;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class NPMVIModelSet extends NonPersistentMboSet {

    /**
     * @param ms
     * @throws RemoteException
     */
    public NPMVIModelSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);        
    }

    /*
     * (non-Javadoc)
     * 
     * @see psdi.mbo.NonPersistentMboSet#getMboInstance(psdi.mbo.MboSet)
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        // Rows are plain non-persistent records; setup writes MODELNAME, MODELID and the other
        // attributes onto them.
        return new NonPersistentMbo(ms);
    }

    @Override
    public MboRemote setup() throws MXException, RemoteException
    {
        // Clears rows left by an earlier setup so repeated calls do not stack duplicates;
        // getMbo(0) returns null once the set is empty.
        while ((getMbo(0) != null))
            remove(0);
        try
        {
        	MviService mviService = ((MviService) MXServer.getMXServer().lookup("MVIINT"));
            JSONArray models = mviService.getModels();
            // A null array, from unset properties or a non-200 reply, leaves the set empty.
            if (models!= null)
            for (int i=0;i<models.size();i++)
            {
            	JSONObject obj=(JSONObject) models.get(i);
            	MicUtil.INTEGRATIONLOGGER.info(obj.toString());
            	this.addAtEnd();
            	this.setValue("MODELNAME", obj.get("name").toString());
            	this.setValue("MODELID", obj.get("_id").toString());
            	this.setValue("OWNER", obj.get("owner").toString());
            	this.setValue("STATUS", obj.get("status").toString());
            	// Project fields are optional in the reply, unlike name, _id, owner, status and
            	// categories, whose absence throws and is wrapped below.
            	Object pn=obj.get("project_group_name");
            	if (pn != null) this.setValue("PROJECT", pn.toString());
            	Object pnid=obj.get("project_group_id");
            	if (pnid != null) this.setValue("PROJECTID", pnid.toString());
            	// Runs for each model after its row is filled; the returned catalog ids are not
            	// kept.
            	setCategory(obj.get("_id").toString(), (JSONArray)obj.get("categories"));
            }
        }
        catch (Exception ex)
        {
        	throw new MXSystemException("system", "major", ex);
        }
        // Returns the first model row, or null when none were added.
        return getMbo(0);
    }
    private void setCategory(String modelId, JSONArray categories) throws RemoteException, MXException
    {
    	MviService mviService = ((MviService) MXServer.getMXServer().lookup("MVIINT"));
    	// Each category_name is passed together with the model id, and the lookup runs as the
    	// system user rather than the set's user.
    	for (int i=0;i<categories.size();i++)
    	{
    		JSONObject cat=(JSONObject) categories.get(i);
    		mviService.getIdOfAnomalyCatalogEntry(modelId, cat.get("category_name").toString(), MXServer.getMXServer().getSystemUserInfo());
    	}
    }
}

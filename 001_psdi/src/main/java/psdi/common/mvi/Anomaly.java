/*
 * Business object for one anomaly, a labelled region with bounds, confidence and polygon JSON.
 * When added or saved, it hands itself to the owner of its owner if that record implements
 * MVIOwner. On save it also fills empty audit fields and maps its label to an anomaly catalog id
 * through the service registered as MVIINT. The lookup key is the immediate owner's modelid
 * together with the anomaly's label.
 */
package psdi.common.mvi;

import com.ibm.json.java.JSONArray;

import java.io.IOException;
import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class Anomaly extends Mbo implements AnomalyRemote
{
	public Anomaly(MboSet ms) throws RemoteException
	{
		super(ms);
	}
	
	
	/**
	 * <p>
	 * Associates the new anomaly with the MVI owner of its parent record.
	 * </p>
	 *  
	 */
	@Override
	public void add() throws MXException, RemoteException 
	{
		super.add();
		
		// Two levels are read: the immediate owner supplies modelid and changeby, and that owner's
		// owner is the record told about the anomaly.
		MboRemote anomalyOwner = this.getOwner();
		MboRemote parentObject = null;
		if(anomalyOwner != null) {
			parentObject = anomalyOwner.getOwner();
		}
		
		if (parentObject !=null && parentObject instanceof MVIOwner) {
			((MVIOwner) parentObject).setMVIAnomalyOwner(this);
			
		}
	}
	
	@Override
	public void save() throws MXException, RemoteException
	{
		MboRemote anomalyOwner = this.getOwner();
		MboRemote parentObject = null;
		if(anomalyOwner != null)
		{
			parentObject = anomalyOwner.getOwner();
		}
		
		MviServiceRemote mviService = (MviServiceRemote) MXServer.getMXServer().lookup("MVIINT");
		
		// Only new records get defaults, and each default is applied only while its field is
		// empty, so values set earlier are kept.
		if (this.toBeAdded()) {
			// createby and changeby are copied from the immediate owner's changeby, but only when
			// a grandparent exists; createdate falls back to the server date regardless.
			if (this.getString("createby").isEmpty()
					&& parentObject != null) {
				this.setValue("createby",
						anomalyOwner.getString("changeby"),
						11L);
			}
			if (this.getString("createdate").isEmpty()) {
				this.setValue(
						"createdate",
						MXServer.getMXServer().getDate(),
						11L);
			}
			if (this.getString("changeby").isEmpty()
					&& parentObject != null) {
				this.setValue("changeby",
						anomalyOwner.getString("changeby"),
						11L);
			}
			if (parentObject != null && parentObject instanceof MVIOwner) {
				((MVIOwner) parentObject).setMVIAnomalyOwner(this);
			}
			
			// do not set change date, catalog id and source type if they were already set for an automatic anomaly of an image inference
			if (this.getString("changedate").isEmpty() && this.getInt("anomalycatalogid") == 0) {
				this.setValue("changedate", MXServer.getMXServer().getDate(), 11L);
				this.setValue("anomalycatalogid",mviService.getIdOfAnomalyCatalogEntry(anomalyOwner.getString("modelid"), this.getString("label"), this.getUserInfo()), 11L);
				this.setValue("sourcetype",AnomalySourceType.MANUAL.toString(), 11L);
			}
		} 
		else if (this.getMboValue("label").isModified())
		{
			// For an existing record, a changed label is looked up again so that anomalycatalogid
			// follows the new label.
			this.setValue("anomalycatalogid",mviService.getIdOfAnomalyCatalogEntry(anomalyOwner.getString("modelid"), this.getString("label"), this.getUserInfo()), 11L);
		}

		super.save();
	}
	
	@Override
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		super.delete(accessModifier);
	}

	@Override
	public JSONArray getPolygons() throws IOException, MXException {

		// The stored polygons text is parsed as a JSON array; a parse IOException on malformed
		// text reaches the caller.
		String polygons  = this.getString("polygons").toString();
		return JSONArray.parse(polygons);

	}

}

/*
 * Fills a work order hazard precaution row from a matching precaution when its precaution id
 * changes, and keeps the owning work order's per-precaution map in step. The row's owner must
 * itself be owned by a WO. The attributes come from the owner when it is a WOPRECAUTION row.
 * Otherwise they come from a matching work order precaution, falling back to the site's PRECAUTION
 * record.
 */
package psdi.app.workorder;

import java.rmi.RemoteException;
import java.sql.SQLException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class FldWoHazardPrecPrecautionId extends MAXTableDomain
 {

	public FldWoHazardPrecPrecautionId(MboValue mbv)  throws MXException {
		super(mbv);
		setRelationship("PRECAUTION", "precautionid = :precautionid and siteid=:siteid");
	}
	
	/**
	 * The base validate is not called, so no relationship check is made on the entered precaution
	 * id.
	 */
	@Override
	public void validate() throws MXException, RemoteException {
	}

	@Override
	public void action() throws MXException, RemoteException {
		// Exceptions from the base action are discarded so that the copy and map updates below
		// still run.
		try{
			super.action();
		}
		catch(Exception e)
		{;}
		
		MboRemote mbo = getMboValue().getMbo();
		MboRemote owner = mbo.getOwner();
		String prevValue = getMboValue().getPreviousValue().asString();
		// The owner of the precaution row's owner is cast to WO, so that chain must end at a work
		// order.
		WO ownerWO= (WO)owner.getOwner();
		if (!mbo.isNull("precautionid") ) {
			if(owner.getName().equals("WOPRECAUTION"))
				((WoHazardPrecRemote)mbo).copyAttributesFromPrecaution(owner);
			else
			{		
				//try the work order precaution first
				SqlFormat sqf = new SqlFormat(mbo.getUserInfo(),"wonum = :1 and precautionid = :2 and wosafetydatasource = :3 and siteid = :4 ");
				sqf.setObject(1,"WOPRECAUTION","WONUM",mbo.getString("wonum"));
				sqf.setObject(2,"WOPRECAUTION","PRECAUTIONID",mbo.getString("precautionid"));
				sqf.setObject(3,"WOPRECAUTION","WOSAFETYDATASOURCE",mbo.getString("wosafetydatasource"));
				sqf.setObject(4,"WOPRECAUTION", "siteid", mbo.getString("siteid"));
				MboSetRemote precSet = ((Mbo)mbo).getMboSet("$checkprec"+mbo.getString("precautionid"),"WOPRECAUTION",sqf.format());
				// When no work order precaution matches on work order, id, data source and site,
				// the site's PRECAUTION record with the same id is read instead.
				if(precSet.isEmpty())
				{
					SqlFormat sqf2 = new SqlFormat(mbo.getUserInfo(),"precautionid = :1 and siteid=:2");
					sqf2.setObject(1,"PRECAUTION","PRECAUTIONID",mbo.getString("precautionid"));
					sqf2.setObject(2,"PRECAUTION","siteid", mbo.getString("siteid"));
					precSet = ((Mbo)mbo).getMboSet("$checkprec2"+mbo.getString("precautionid"), "PRECAUTION", sqf2.format());
				}
				if(!precSet.isEmpty())
				{
					MboRemote prec = precSet.getMbo(0);
					((WoHazardPrecRemote)mbo).copyAttributesFromPrecaution(prec);
				}
				
			}
			try{//update hash map
				ownerWO.getWoHazardPrecHashMap();
				ownerWO.incrementWoHazardPrecHashMap(mbo.getString("precautionid"));
			}catch(SQLException e)
			{
				e.printStackTrace();
			}	
		}
		// This runs whether or not a new id was set, so clearing the field still decrements the
		// entry for the previous id.
		if(!prevValue.isEmpty())
			ownerWO.decrementWoHazardPrecHashMap(prevValue);
		
	}
	

}

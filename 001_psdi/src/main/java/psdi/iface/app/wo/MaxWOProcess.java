/*
 * Customizes inbound processing of work order structures by overriding hooks of the stateful
 * inbound base class. The methods share the inherited struc, which holds the incoming current
 * data, and mbo, the record being processed. createMboSet, checkBusinessRules and presetMboRules
 * can each set mbo directly. createMboSet can build a new work order from one named by
 * ORIGRECORDID, checkBusinessRules picks or adds plan and multi-asset rows, and the rest go to the
 * base class.
 */
package psdi.iface.app.wo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import psdi.app.ticket.WorkLogSet;
import psdi.app.workorder.WO;
import psdi.iface.mic.IntegrationContext;
import psdi.iface.mic.StatefulMicSetIn;
import psdi.iface.mic.StructureObject;
import psdi.iface.mos.MosDetailInfo;
import psdi.mbo.CrossOverDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class MaxWOProcess extends StatefulMicSetIn
{
	public MaxWOProcess() 
    throws MXException, RemoteException
    {
    }
	
	/**
	 * Each special branch leaves the chosen row in mbo and returns 1 instead of the base result.
	 */
	@Override
	public int checkBusinessRules(MboSetRemote mboSet, String processTable) throws MXException, RemoteException {
		// Show Plan labor and material records are added or matched by their unique id
		if(mboSet.getName().equalsIgnoreCase("ShowPlanLabor")) {
			Long id = struc.getCurrentDataAsLong("wplaboruid");
			// A missing wplaboruid on an Add adds a new row. Otherwise the row is found by id, so
			// an update carrying wplaboruid 42 selects the row with unique id 42.
			if(!struc.isInCurrentData("wplaboruid") && struc.getCurrentAction().equals("Add")) {
				mbo = mboSet.add();
				return 1;
			}	
			mbo = mboSet.getMboForUniqueId(id);
			return 1; 
			
		}

		else if( mboSet.getName().equalsIgnoreCase("ShowPlanMaterial") ) {
			Long id = struc.getCurrentDataAsLong("wpitemid");
			// Same rule as plan labor, keyed on wpitemid.
			if(!struc.isInCurrentData("wpitemid") && struc.getCurrentAction().equals("Add")) {
				mbo = mboSet.add();
				return 1;
			}	
			mbo = mboSet.getMboForUniqueId(id);
			return 1; 
		}
		//For MultiAsset Loc CI if Primary attribute is set to true and only Primary MultiAsset Loc to be set against work order as child of MultiAsset locCi 
		else if( mboSet.getName().equalsIgnoreCase("MULTIASSETLOCCI") && mboSet.getMbo(0) != null && struc != null  && (struc.getCurrentDataAsBoolean("isprimary"))) {
			// Only reached when the set has a first row and isprimary is true; mbo becomes the row
			// whose unique id equals that row's MULTIID.
			Long id = mboSet.getMbo(0).getLong("MULTIID");
			mbo = mboSet.getMboForUniqueId(id);
			return 1; 
		}
		return super.checkBusinessRules( mboSet, processTable);
	} 
	
	/**
	 * MATUSETRANS and WPLABOR skip the base class's additional data; the mobile status date check
	 * runs first for every table.
	 */
	@Override
	public void setAdditionalData(MboSetRemote mboSet, String tableName) 
			throws MXException, RemoteException {
		
		//make sure this apply to Maximo Mobile only
		if(struc.getJsonRequest() != null && struc.getJsonRequest().getQueryParams() != null && 
				struc.getJsonRequest().getQueryParams().containsKey("ctx")){
			List<String> ctxValues = new ArrayList<String>(
                    Arrays.asList(struc.getJsonRequest().getQueryParams().get("ctx")));

            // Matches only a ctx entry equal to mobile=1 as a whole.
            if(ctxValues.contains("mobile=1")){
	            // Only a new WORKORDER takes the incoming status date.
	            if(tableName.equalsIgnoreCase("WORKORDER") && mbo.isNew() && !struc.isCurrentDataNull("STATUSDATE")){
	            	mbo.setValue("statusdate",  struc.getCurrentDataAsDate("STATUSDATE"));
	            }
		    }
        }
		if (tableName.equals("MATUSETRANS")) {
        	if(!struc.isCurrentDataNull("SITEID"))
            mbo.setValue("siteid", struc.getCurrentData("SITEID"), MboConstants.NOACCESSCHECK);
        }
		else if (tableName.equals("WPLABOR")) 
		{
			// Each field is copied only when present in the incoming data, bypassing access
			// checks; RATE is written to DISPLAYRATE.
			if(struc.isInCurrentData("QUANTITY"))
			{
				mbo.setValue("quantity", struc.getCurrentData("QUANTITY"), MboConstants.NOACCESSCHECK);
			}
			if(struc.isInCurrentData("TASKID"))
			{
				mbo.setValue("taskid", struc.getCurrentData("TASKID"), MboConstants.NOACCESSCHECK);
			}
			if(struc.isInCurrentData("RATE"))
			{
				mbo.setValue("DISPLAYRATE", struc.getCurrentData("RATE"), MboConstants.NOACCESSCHECK);
			}
		} else {
        	//let super do the rest
        	super.setAdditionalData(mboSet, tableName);
        }
	}
	
	@Override
    public int presetMboRules()
    throws MXException, RemoteException
    {
		// for plan preset task id
		if(mbo.getName().equals("WPSERVICE") || mbo.getName().equals("WPMATERIAL") || mbo.getName().equals("WPLABOR") || mbo.getName().equals("WPTOOL") ) {

			// A non-null TASKID is set before the base preset rules run.
			if(!struc.isCurrentDataNull("TASKID")){
				mbo.setValue("taskid", struc.getCurrentData("TASKID"), 32L);
				// If the integration context holds an object under this record's unique id as a
				// string, such as 1001 as "1001", mbo switches to it.
				if(	IntegrationContext.getCurrentContext() != null && IntegrationContext.getCurrentContext().getProperty("" + mbo.getUniqueIDValue()) != null)
					mbo = (MboRemote)IntegrationContext.getCurrentContext().getProperty("" + mbo.getUniqueIDValue());
			}

		} 
		
		return super.presetMboRules();
	}
	
	
	/**
	 * Method to create mboset.
	 * When ORIGRECORDID is given for the primary work order, the original work order
	 * of the given site is fetched and a new work order is created from it.
	 */
	@Override
	public MboSetRemote createMboSet(boolean primaryMbo, MboRemote parentMbo, MosDetailInfo mdi, String processTable) throws MXException, RemoteException 
	{
		MboSetRemote mboSet = null;
		// The copy path needs all three: the primary set, WORKORDER, and a non-null ORIGRECORDID.
		if(primaryMbo && processTable.equalsIgnoreCase("WORKORDER") && !struc.isCurrentDataNull("ORIGRECORDID"))
		{
			// The new work order goes into mboSet. The second set only finds the original and is
			// closed in finally, also when SITEID is missing and missingkey is thrown.
			mboSet = MXServer.getMXServer().getMboSet(processTable, getUserInfo());
			MboSetRemote tempWorkordeSet = MXServer.getMXServer().getMboSet(processTable, getUserInfo());
			try
			{
				tempWorkordeSet.setQbeExactMatch(true);
				tempWorkordeSet.setQbe("wonum", struc.getCurrentDataAsString("ORIGRECORDID"));
				if(!struc.isCurrentDataNull("SITEID"))
					tempWorkordeSet.setQbe("siteid", struc.getCurrentDataAsString("SITEID"));
				else
					throw new MXApplicationException("iface","missingkey", new String[]{"SITEID"});
				tempWorkordeSet.reset();
				// With no match, mbo stays as it was and the empty new set is still returned.
				WO origWorkOrder = (WO)(tempWorkordeSet.getMbo(0));
				if(origWorkOrder != null)
				{
					// The flag is cleared in finally so a failed copy does not leave validation
					// skipped.
					CrossOverDomain.setMobileSkipValidation(true);
					try
					{
						mbo = origWorkOrder.createWorkorder(mboSet, null, false);
					}
					finally
					{
						CrossOverDomain.setMobileSkipValidation(false);
					}
					// Clears CLASSSTRUCTUREID on the new record when the incoming data gives none.
					if(struc.isCurrentDataNull("CLASSSTRUCTUREID"))
						mbo.setValueNull("CLASSSTRUCTUREID");
					mbo.getUserInfo().setInteractive(false);
				}
			}
			finally
			{
				tempWorkordeSet.close();
			}
			// Recorded as the primary set, and the base createMboSet is bypassed.
			primaryMboSet = mboSet;
			return mboSet;
		}
		// a primary first MULTIASSETLOCCI child uses the linearrelated set of the parent's first record
		if(!primaryMbo && processTable.equalsIgnoreCase("MULTIASSETLOCCI"))
		{
			List multAssetLocCiList = struc.getChildrenData("MULTIASSETLOCCI");
			StructureObject multAssetLocCiStructObj = multAssetLocCiList != null && !multAssetLocCiList.isEmpty() ? (StructureObject) multAssetLocCiList.get(0):null;
			// Only the first MULTIASSETLOCCI child's ISPRIMARY decides. If it is false or the
			// parent's set has no first row, the base set is created.
			Boolean firstisPrimary = multAssetLocCiStructObj != null? multAssetLocCiStructObj.getCurrentDataAsBoolean("ISPRIMARY"): false;
			if(firstisPrimary && parentMbo.getThisMboSet().getMbo(0) != null)
			{
				return mboSet = parentMbo.getThisMboSet().getMbo(0).getMboSet("linearrelated");
			}
		}
		mboSet = super.createMboSet(primaryMbo, parentMbo, mdi, processTable);
		if(mdi.getObjectName().equals("WORKLOG")) {
			((WorkLogSet) mboSet).getWorkLogForRelatedRecords(false);
		}
		return mboSet;
	}

	
}

/*
 * Runs when a downtime row's end date changes. When both dates are set, it picks the owner's
 * asset-status set (asset, work order or multi-asset record), sorts it by change date and finds
 * the row's end status. It rejects an end date later than the change date of the following status,
 * then recomputes downtime from the asset. When either date is empty, downtime is cleared.
 */
package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class FldModDowntimeHistEndDate extends MboValueAdapter {
	
	public FldModDowntimeHistEndDate(MboValue mbv)
    throws MXException {
		super(mbv);
	}

	public void action() throws psdi.util.MXException, java.rmi.RemoteException
    {
		super.action();
		MboValue startDateValue = getMboValue("startdate");
		MboValue endDateValue = getMboValue("enddate");
		ModDowntimeHist mbo = (ModDowntimeHist) endDateValue.getMbo();
		MboRemote owner = mbo.getOwner();
		MboSetRemote assetStatusSet = null;
		// Downtime is computed only when both dates are present; otherwise it is nulled.
		if(!startDateValue.isNull() && !endDateValue.isNull()) {
			if(owner.isBasedOn("ASSET")) {
				assetStatusSet = owner.getMboSet("ASSETSTATUS");
			} else if(owner.isBasedOn("WORKORDER")) {
				assetStatusSet = owner.getMboSet("$WOASSETSTATUS", "ASSETSTATUS", "assetnum=:assetnum and siteid=:siteid");
			} else if(owner.isBasedOn("MULTIASSETLOCCI")) {
				assetStatusSet = owner.getMboSet("$MALCIASSETSTATUS", "ASSETSTATUS", "assetnum=:assetnum and siteid=:siteid and wonum =:recordkey");
			} else {
				throw new MXApplicationException("asset", "assetStatusNoAdd");
			}
			// Change-date order makes index i + 1 the next status change in time after the matched
			// one.
			assetStatusSet.setOrderBy("changedate asc");
			int i = 0;
			MboRemote tempMbo = assetStatusSet.getMbo(i);
			while(tempMbo != null) {
				// Matching compares references, so only the same object counts; if nothing
				// matches, the loop runs to the end of the set and no overlap check is made.
				if(tempMbo != mbo.getEndAssetStatus()) {
					i++;
					tempMbo = assetStatusSet.getMbo(i);
					continue;
				}
				tempMbo = assetStatusSet.getMbo(i + 1);
				// after() is strict: with the next change at 10:00, an end date of 10:30 throws,
				// while an end date of exactly 10:00 passes.
				if(tempMbo != null && endDateValue.getDate().after(tempMbo.getDate("changedate"))) {
					// the end date must not be after the change date of the asset
					// status record following this record.
					throw new MXApplicationException("asset", "assetStatusOverlap");
				}
				break;
			}
			AssetRemote asset = mbo.getAssetMbo();
			double downTime = asset.calculateDownTime(startDateValue.getDate(), endDateValue.getDate());
			mbo.setValue("downtime", downTime, 11L);
			return;
		} else {
			getMboValue().getMbo().setValueNull("downtime", NOACCESSCHECK);
			return;
		}
	}
}

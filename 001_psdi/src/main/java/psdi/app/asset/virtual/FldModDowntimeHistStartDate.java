/*
 * Runs when a downtime row's start date changes. When both dates are set, it picks the owner's
 * asset-status set (asset, work order or multi-asset record), sorts it by change date and finds
 * the row's start status. It rejects a start date earlier than the change date of the status
 * before it, then recomputes downtime from the asset. When either date is empty, downtime is
 * cleared.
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

public class FldModDowntimeHistStartDate extends MboValueAdapter {
	
	public FldModDowntimeHistStartDate(MboValue mbv)
    throws MXException {
		super(mbv);
	}

	public void action() throws psdi.util.MXException, java.rmi.RemoteException
    {
		super.action();
		MboValue startDateValue = getMboValue("startdate");
		MboValue endDateValue = getMboValue("enddate");
		ModDowntimeHist mbo = (ModDowntimeHist) startDateValue.getMbo();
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
			// Change-date order makes index i - 1 the status change just before the matched one.
			assetStatusSet.setOrderBy("changedate asc");
			int i = 0;
			MboRemote tempMbo = assetStatusSet.getMbo(i);
			while(tempMbo != null) {
				// Matching compares references, so only the same object counts; if nothing
				// matches, no overlap check is made.
				if(tempMbo != mbo.getStartAssetStatus()) {
					i++;
					tempMbo = assetStatusSet.getMbo(i);
					continue;
				}
				tempMbo = assetStatusSet.getMbo(i - 1);
				// before() is strict: with the previous change at 08:00, a start of 07:45 throws
				// and a start of exactly 08:00 passes.
				if(tempMbo != null && startDateValue.getDate().before(tempMbo.getDate("changedate"))) {
					// the start date must not be before the change date of the asset
					// status record previous to this record.
					throw new MXApplicationException("asset", "assetStatusOverlap");
				}
				break;
			}
			AssetRemote asset = mbo.getAssetMbo();
			double downTime = asset.calculateDownTime(startDateValue.getDate(), endDateValue.getDate());
			mbo.setValue("downtime", downTime, 11L);
			return;
		} else {
			mbo.setValueNull("downtime", NOACCESSCHECK);
			return;
		}
	}
}

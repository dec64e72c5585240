/*
 * Builds editable downtime rows from an asset's status history and writes the edits back. setup()
 * clears the set, resolves the owner (asset, work order or multi-asset record) and its asset, then
 * walks the statuses in id order. A not-running status followed by a running one, or by nothing,
 * becomes one row spanning the pair; any other status becomes a row with a single end. For a
 * non-asset owner only rows touching its own number are made, and the other ends are read-only.
 * execute() relies on the owner and asset that setup() stored, adds the remaining pairs for
 * non-asset owners, writes each row back and updates the asset's total downtime and running flag.
 */
package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class ModDowntimeHistSet extends NonPersistentMboSet implements ModDowntimeHistSetRemote {
	
	public ModDowntimeHistSet(MboServerInterface ms)
		throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new ModDowntimeHist(ms);
	}

	/**
	 * Both fields are filled by setup() (asset also by the non-asset helper) and read by
	 * execute(), so setup() must run first.
	 */
	MboRemote owner = null;
	AssetRemote asset = null;
	
	public MboRemote setup() throws MXException, RemoteException
	{
		// Clears earlier rows so that calling setup() again does not duplicate them.
		while(getMbo(0) != null) {
			remove(0);
		}
		owner = getOwner();
		MboSetRemote assetStatusSet = null;
		if(owner.isBasedOn("ASSET")) {
			assetStatusSet = owner.getMboSet("ASSETSTATUS");
			asset = (AssetRemote)owner;
		} else if(owner.isBasedOn("WORKORDER")) {
			assetStatusSet = owner.getMboSet("$WOASSETSTATUS", "ASSETSTATUS", "assetnum=:assetnum and siteid=:siteid");
			// For non-asset owners the asset is row 0 of the owner's ASSET relationship.
			asset = (AssetRemote)owner.getMboSet("ASSET").getMbo(0);
		} else if(owner.isBasedOn("MULTIASSETLOCCI")) {									   // MALCI's									   
			assetStatusSet = owner.getMboSet("$MALCIASSETSTATUS", "ASSETSTATUS", "assetnum=:assetnum and siteid=:siteid and wonum =:recordkey");
			asset = (AssetRemote)owner.getMboSet("ASSET").getMbo(0);
		}
		assetStatusSet.setOrderBy("assetstatusid asc");
		// reset() makes the new id order take effect before the rows are read.
		assetStatusSet.reset();
		int i = 0;
		MboRemote assetStatus = assetStatusSet.getMbo(i);
		MboRemote nextAssetStatus = assetStatusSet.getMbo(i + 1);
		while (assetStatus != null) {
			ModDowntimeHistRemote downtime = null;
			if(!assetStatus.getBoolean("isrunning")) {
				// Pairing example: statuses [down, up, up, down] give row (start 0, end 1) and i
				// jumps to 2; status 2 is running and gives a single-end row, i = 3; status 3 is
				// down with no successor, so its row has only a start and a read-only end.
				if(nextAssetStatus == null || nextAssetStatus.getBoolean("isrunning")) {
					boolean doCheck = false;
					if(owner.isBasedOn("ASSET")) {
						doCheck = true;
					}
					if(!doCheck) {
						if(owner.isBasedOn("WORKORDER")) {
							// For a work order, the pair is shown when either of its statuses
							// carries the order's number.
							doCheck = owner.getString("wonum").equals(assetStatus.getString("wonum")) ||
										(nextAssetStatus != null && owner.getString("wonum").equals(nextAssetStatus.getString("wonum"))) 
										? true : false;
						} else if(owner.isBasedOn("MULTIASSETLOCCI")) {									   // MALCI's
							doCheck = owner.getString("recordkey").equals(assetStatus.getString("wonum")) ||
										(nextAssetStatus != null && owner.getString("recordkey").equals(nextAssetStatus.getString("wonum"))) 
										? true : false;
						}
					}
					if(doCheck) {
						downtime = createModDowntimeHist(asset, assetStatus);
						downtime.setStartAssetStatus(assetStatus);
						// An end that belongs to another record cannot be edited from this owner.
						if(owner.isBasedOn("WORKORDER") && !owner.getString("wonum").equals(assetStatus.getString("wonum"))) {
							downtime.makeStartAssetStatusReadonly();
						}
						else if(owner.isBasedOn("MULTIASSETLOCCI") && !owner.getString("recordkey").equals(assetStatus.getString("wonum"))) {  // MALCI's
							downtime.makeStartAssetStatusReadonly();
						}
						if(nextAssetStatus == null) {
							downtime.makeEndAssetStatusReadonly();
						} else {
							downtime.setEndAssetStatus(nextAssetStatus);
							if(owner.isBasedOn("WORKORDER") && !owner.getString("wonum").equals(nextAssetStatus.getString("wonum"))) {
								downtime.makeEndAssetStatusReadonly();
							} else if(owner.isBasedOn("MULTIASSETLOCCI") && !owner.getString("recordkey").equals(nextAssetStatus.getString("wonum"))) {   // MALCI's
								downtime.makeEndAssetStatusReadonly();
							}
						}
					}
					// Moves past both statuses of the pair even when no row was made, so neither
					// is considered again.
					i = i + 2;
					assetStatus = assetStatusSet.getMbo(i);
					nextAssetStatus = assetStatusSet.getMbo(i + 1);
					continue;
				}
			}
			// Reached for a running status or for a down status followed by another down status;
			// the row gets only one end and both ends are read-only.
			boolean doCheck = false;
			if(owner.isBasedOn("ASSET")) {
				doCheck = true;
			} 
			if(!doCheck) {
				if(owner.isBasedOn("WORKORDER")) {
					doCheck = owner.getString("wonum").equals(assetStatus.getString("wonum")) ? true : false;
				} else if(owner.isBasedOn("MULTIASSETLOCCI")) {							   // MALCI's
					doCheck = owner.getString("recordkey").equals(assetStatus.getString("wonum")) ? true : false;
				}
			}
			if(doCheck) {
				downtime = createModDowntimeHist(asset, assetStatus);
				if(assetStatus.getBoolean("isrunning")) {
					downtime.setEndAssetStatus(assetStatus);
				} else {
					downtime.setStartAssetStatus(assetStatus);
				}
				downtime.makeStartAssetStatusReadonly();
				downtime.makeEndAssetStatusReadonly();
			}
			i++;
			assetStatus = assetStatusSet.getMbo(i);
			nextAssetStatus = assetStatusSet.getMbo(i + 1);
			continue;
		}
		// Returns the first row, or null when no status produced one.
		return getMbo(0);
	}

	public void execute() throws MXException, RemoteException {
		// For a work order or multi-asset record, rows for pairs that touch none of its statuses are
		// added first, so the totals cover all of the asset's downtime.
		if(owner.isBasedOn("WORKORDER") || owner.isBasedOn("MULTIASSETLOCCI")) {
			setupForExecuteWhenOwnerOtherThanAsset();
		}
		// Validation runs after the extra rows are added, so it covers them too.
		validate();
		int i = 0;
		ModDowntimeHistRemote mbo = (ModDowntimeHistRemote)getMbo(i);
		double modTotDownTime = 0;
		boolean recalcDownTime = false;
		boolean modIsRunning = true;
		// Totals are recomputed only when an asset was resolved.
		if (asset != null) {
			recalcDownTime = true;
		}
		while (mbo != null) {
			// Every row is written back, including those marked for deletion; only rows not marked
			// count toward the totals.
			mbo.writeChangesToAssetStatus();
			if (recalcDownTime && !mbo.toBeDeleted()) {
			    modTotDownTime = modTotDownTime + mbo.getDouble("downtime");
			    // A row with zero downtime and no end date marks the asset as down: rows of 2.5
			    // and 0 (open) give a total of 2.5 and isrunning false.
			    if (mbo.getDouble("downtime") == 0  && mbo.getDate("enddate") == null) modIsRunning = false;
			}
			i++;
			mbo = (ModDowntimeHistRemote)getMbo(i);
		}
		if(recalcDownTime) {
			// Each asset value is set only when it differs from the stored one.
			if (modTotDownTime != asset.getDouble("totdowntime"))
				asset.setValue("totdowntime", modTotDownTime, 11L);
			if (modIsRunning != asset.getBoolean("isrunning"))
				asset.setValue("isrunning", modIsRunning, 11L);
		}

		return;
	}
	
	/**
	 * Adds a row linked to the asset and copies the asset and site keys from the status.
	 */
	private ModDowntimeHistRemote createModDowntimeHist(AssetRemote asset, MboRemote assetStatus) throws MXException, RemoteException {
		ModDowntimeHistRemote downtime = (ModDowntimeHistRemote)add();
		downtime.setAssetMbo(asset);
		downtime.copyValue(assetStatus, new String[] {"assetnum","siteid","orgid"},
				new String[] {"assetnum","siteid","orgid"}, 11L);
		return downtime;
	}
	
	/**
	 * Re-reads the asset's statuses under a separate relationship name. Rows are added only for
	 * pairs where neither status has this record's number, which are the pairs setup() left
	 * out.
	 */
	private void setupForExecuteWhenOwnerOtherThanAsset() throws MXException, RemoteException {
		owner = getOwner();
		MboSetRemote assetStatusSetWhenOwnerOtherThanAsset = null;
		if(owner.isBasedOn("WORKORDER")) {
			assetStatusSetWhenOwnerOtherThanAsset = owner.getMboSet("$WOASSETSTATUSOWNERNOTASSET", "ASSETSTATUS", "assetnum=:assetnum and siteid=:siteid");		
			asset = (AssetRemote)owner.getMboSet("ASSET").getMbo(0);
		} else if(owner.isBasedOn("MULTIASSETLOCCI")) {							   // MALCI's
			assetStatusSetWhenOwnerOtherThanAsset = owner.getMboSet("$MALCIASSETSTATUSOWNERNOTASSET", "ASSETSTATUS", "assetnum=:assetnum and siteid=:siteid");
			asset = (AssetRemote)owner.getMboSet("ASSET").getMbo(0);
		}
		// Key compared with each status's wonum: recordkey for a multi-asset record, wonum for a
		// work order.
		String ownerKey = owner.isBasedOn("MULTIASSETLOCCI") ? owner.getString("recordkey") : owner.getString("wonum");
		assetStatusSetWhenOwnerOtherThanAsset.setOrderBy("assetstatusid asc");
		assetStatusSetWhenOwnerOtherThanAsset.reset();
		int i = 0;
		MboRemote assetStatusWhenOwnerOtherThanAsset = assetStatusSetWhenOwnerOtherThanAsset.getMbo(i);
		MboRemote nextAssetStatusWhenOwnerOtherThanAsset = assetStatusSetWhenOwnerOtherThanAsset.getMbo(i + 1);
		while (assetStatusWhenOwnerOtherThanAsset != null) {
			ModDowntimeHistRemote downtimeWhenOwnerOtherThanAsset = null;
			if(!assetStatusWhenOwnerOtherThanAsset.getBoolean("isrunning")) {
				if(nextAssetStatusWhenOwnerOtherThanAsset == null || nextAssetStatusWhenOwnerOtherThanAsset.getBoolean("isrunning")) {
					boolean skipWhenOwnerOtherThanAsset = false;
					// Pairs where either status carries the owner's key were already created by
					// setup(), so they are skipped to avoid duplicates.
					if(ownerKey.equals(assetStatusWhenOwnerOtherThanAsset.getString("wonum")) ||
								(nextAssetStatusWhenOwnerOtherThanAsset != null && ownerKey.equals(nextAssetStatusWhenOwnerOtherThanAsset.getString("wonum")))) {
						skipWhenOwnerOtherThanAsset = true;
					}
					if(!skipWhenOwnerOtherThanAsset) {
						downtimeWhenOwnerOtherThanAsset = createModDowntimeHist(asset, assetStatusWhenOwnerOtherThanAsset);
						downtimeWhenOwnerOtherThanAsset.setStartAssetStatus(assetStatusWhenOwnerOtherThanAsset);
						if(owner.isBasedOn("WORKORDER") && !owner.getString("wonum").equals(assetStatusWhenOwnerOtherThanAsset.getString("wonum"))) {
							downtimeWhenOwnerOtherThanAsset.makeStartAssetStatusReadonly();
						}
						else if(owner.isBasedOn("MULTIASSETLOCCI") && !owner.getString("recordkey").equals(assetStatusWhenOwnerOtherThanAsset.getString("wonum"))) {  // MALCI's
							downtimeWhenOwnerOtherThanAsset.makeStartAssetStatusReadonly();
						}
						if(nextAssetStatusWhenOwnerOtherThanAsset == null) {
							downtimeWhenOwnerOtherThanAsset.makeEndAssetStatusReadonly();
						} else {
							downtimeWhenOwnerOtherThanAsset.setEndAssetStatus(nextAssetStatusWhenOwnerOtherThanAsset);
							if(owner.isBasedOn("WORKORDER") && !owner.getString("wonum").equals(nextAssetStatusWhenOwnerOtherThanAsset.getString("wonum"))){
								downtimeWhenOwnerOtherThanAsset.makeEndAssetStatusReadonly();
							} else if(owner.isBasedOn("MULTIASSETLOCCI") && !owner.getString("recordkey").equals(nextAssetStatusWhenOwnerOtherThanAsset.getString("wonum"))) {   // MALCI's
								downtimeWhenOwnerOtherThanAsset.makeEndAssetStatusReadonly();
							}
						}
					}
					// Moves past both statuses of the pair whether or not a row was added.
					i = i + 2;
					assetStatusWhenOwnerOtherThanAsset = assetStatusSetWhenOwnerOtherThanAsset.getMbo(i);
					nextAssetStatusWhenOwnerOtherThanAsset = assetStatusSetWhenOwnerOtherThanAsset.getMbo(i + 1);
					continue;
				}
			}
			// statuses that do not start a downtime period are skipped
			i++;
			assetStatusWhenOwnerOtherThanAsset = assetStatusSetWhenOwnerOtherThanAsset.getMbo(i);
			nextAssetStatusWhenOwnerOtherThanAsset = assetStatusSetWhenOwnerOtherThanAsset.getMbo(i + 1);
		}
	}
}

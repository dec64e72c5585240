package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

/**
 * One downtime period of an asset: the stopped status that opens it (its change date is STARTDATE) and
 * the running status that closes it (ENDDATE). The field classes on the dates recompute DOWNTIME.
 */
public class ModDowntimeHist extends NonPersistentMbo implements ModDowntimeHistRemote {

	private AssetRemote assetMbo = null;
	private MboRemote startAssetStatus = null;
	private MboRemote endAssetStatus = null;

	public ModDowntimeHist(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	public void setAssetMbo(AssetRemote asset) {
		assetMbo = asset;
	}

	public AssetRemote getAssetMbo() {
		return assetMbo;
	}

	public void setStartAssetStatus(MboRemote assetStatus) throws MXException, RemoteException {
		startAssetStatus = assetStatus;
		setValue("startdate", assetStatus.getDate("changedate"), NOACCESSCHECK);
	}

	public MboRemote getStartAssetStatus() {
		return startAssetStatus;
	}

	public void setEndAssetStatus(MboRemote assetStatus) throws MXException, RemoteException {
		endAssetStatus = assetStatus;
		setValue("enddate", assetStatus.getDate("changedate"), NOACCESSCHECK);
	}

	public MboRemote getEndAssetStatus() {
		return endAssetStatus;
	}

	public void makeStartAssetStatusReadonly() throws MXException, RemoteException {
		setFieldFlag("startdate", READONLY, true);
	}

	public void makeEndAssetStatusReadonly() throws MXException, RemoteException {
		setFieldFlag("enddate", READONLY, true);
	}

	/**
	 * Writes the dates back as the change dates of the two statuses, and the downtime onto the running
	 * status. A row marked for deletion deletes its statuses.
	 */
	public void writeChangesToAssetStatus() throws MXException, RemoteException {
		if (toBeDeleted()) {
			if (startAssetStatus != null)
				startAssetStatus.delete(NOACCESSCHECK);
			if (endAssetStatus != null)
				endAssetStatus.delete(NOACCESSCHECK);
			return;
		}
		if (startAssetStatus != null && !isNull("startdate"))
			startAssetStatus.setValue("changedate", getDate("startdate"), NOACCESSCHECK);
		if (endAssetStatus != null && !isNull("enddate")) {
			endAssetStatus.setValue("changedate", getDate("enddate"), NOACCESSCHECK);
			endAssetStatus.setValue("downtime", getDouble("downtime"), NOACCESSCHECK);
		}
	}
}

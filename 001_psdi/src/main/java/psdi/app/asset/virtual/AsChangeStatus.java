package psdi.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

/**
 * The row of the change-asset-status dialog: the new status, the roll-down choices, the memo and, for a
 * change run as a job, ASYNC and TOEMAILADDR.
 */
public class AsChangeStatus extends NonPersistentMbo implements NonPersistentMboRemote {

	public AsChangeStatus(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
}

package psdi.app.asset.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

/**
 * Remote interface of ModDowntimeHistSet.
 */
public interface ModDowntimeHistSetRemote extends NonPersistentMboSetRemote {
}

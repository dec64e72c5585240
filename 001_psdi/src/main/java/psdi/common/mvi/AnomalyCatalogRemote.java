/*
 * Remote interface for anomaly catalog entries, adding nothing to MboRemote.
 */
package psdi.common.mvi;

import psdi.mbo.MboRemote;

public interface AnomalyCatalogRemote extends MboRemote {

}

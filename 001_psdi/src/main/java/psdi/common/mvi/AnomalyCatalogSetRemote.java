/*
 * Remote interface for the anomaly catalog set, adding no methods.
 */
package psdi.common.mvi;

import psdi.mbo.MboSetRemote;

public interface AnomalyCatalogSetRemote extends MboSetRemote{

}

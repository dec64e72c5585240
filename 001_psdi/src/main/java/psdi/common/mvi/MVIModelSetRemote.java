/*
 * Remote interface for a model set, adding nothing to MboSetRemote.
 */
package psdi.common.mvi;

import psdi.mbo.MboSetRemote;

public interface MVIModelSetRemote extends MboSetRemote
{
}

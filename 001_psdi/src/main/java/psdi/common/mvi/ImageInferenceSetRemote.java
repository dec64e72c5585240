/*
 * Remote interface for the image inference set, adding no methods.
 */
package psdi.common.mvi;

import psdi.mbo.MboSetRemote;

public interface ImageInferenceSetRemote extends MboSetRemote
{
}

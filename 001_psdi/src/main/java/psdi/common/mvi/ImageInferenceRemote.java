/*
 * Remote interface for an image inference, adding nothing to MboRemote.
 */
package psdi.common.mvi;

import psdi.mbo.MboRemote;

public interface ImageInferenceRemote extends MboRemote
{
}

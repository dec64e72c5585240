// Stand-in of the host framework: a row of the asset status history (casts only).
package psdi.plusc.app.asset;

import psdi.mbo.MboRemote;

public interface PlusCAssetStatusRemote extends MboRemote
{
}

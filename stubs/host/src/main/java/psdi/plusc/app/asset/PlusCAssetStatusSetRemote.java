// Stand-in of the host framework: the set of the asset status history (casts only).
package psdi.plusc.app.asset;

import psdi.mbo.MboSetRemote;

public interface PlusCAssetStatusSetRemote extends MboSetRemote
{
}

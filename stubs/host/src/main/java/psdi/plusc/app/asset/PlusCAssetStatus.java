// Stand-in of the host framework: a row of the asset status history.
package psdi.plusc.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusCAssetStatus extends Mbo implements PlusCAssetStatusRemote
{
    public PlusCAssetStatus(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}

// Stand-in of the host framework: the set of the asset status history.
package psdi.plusc.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusCAssetStatusSet extends MboSet implements PlusCAssetStatusSetRemote
{
    public PlusCAssetStatusSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusCAssetStatus(ms);
    }
}

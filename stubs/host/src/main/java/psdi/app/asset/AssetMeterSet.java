// Stand-in of the host framework: the set of the meters of assets or locations (ASSETMETER, LOCATIONMETER).
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class AssetMeterSet extends MboSet
{
    public AssetMeterSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new AssetMeter(ms);
    }
}

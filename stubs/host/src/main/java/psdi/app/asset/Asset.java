// Stand-in of the host framework: the asset business object (plain; its meters through relationships).
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class Asset extends Mbo
{
    public Asset(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}

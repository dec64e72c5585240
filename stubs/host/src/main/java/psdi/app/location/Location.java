// Stand-in of the host framework: the location business object (plain; its meters through relationships).
package psdi.app.location;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class Location extends Mbo
{
    public Location(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}

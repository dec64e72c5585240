// Stand-in of the host framework: base of business objects with a status.
package psdi.mbo;

import java.rmi.RemoteException;

public class StatefulMbo extends Mbo
{
    public StatefulMbo(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /** The value list of the object's status; each object names its own. */
    public String getStatusListName()
    {
        return null;
    }
}

// Stand-in of the host framework: base of business objects kept in memory only (MAXOBJECT.ENTITYNAME null).
package psdi.mbo;

import java.rmi.RemoteException;

public class NonPersistentMbo extends Mbo
{
    public NonPersistentMbo(MboSet ms) throws RemoteException
    {
        super(ms);
    }
}

// Stand-in of the host framework: base of sets kept in memory only (MAXOBJECT.ENTITYNAME null).
package psdi.mbo;

import java.rmi.RemoteException;

public class NonPersistentMboSet extends MboSet
{
    public NonPersistentMboSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }
}

// Stand-in of the host framework: base of sets kept in memory only (MAXOBJECT.ENTITYNAME null).
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class NonPersistentMboSet extends MboSet
{
    public NonPersistentMboSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    /** Hook that fills the set; the host calls it when the set is opened for its rows. */
    public MboRemote setup() throws MXException, RemoteException
    {
        return null;
    }
}

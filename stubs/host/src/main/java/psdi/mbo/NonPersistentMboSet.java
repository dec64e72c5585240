// Stand-in of the host framework: base of sets kept in memory only (MAXOBJECT.ENTITYNAME null). reset()
// runs setup(), which fills the set.
package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class NonPersistentMboSet extends MboSet
{
    public NonPersistentMboSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    /** Fills the set; returns its first object. */
    public MboRemote setup() throws MXException, RemoteException
    {
        return getMbo(0);
    }

    public void reset() throws MXException, RemoteException
    {
        super.reset();
        setup();
    }
}

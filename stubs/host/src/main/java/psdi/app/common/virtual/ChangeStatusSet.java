// Stand-in of the host framework: base of the non-persistent "change status" dialog sets. Its row holds
// the new status; execute(mbo) changes the status of the records getMboIntoSet gives and saves them.
package psdi.app.common.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public abstract class ChangeStatusSet extends NonPersistentMboSet
{
    /** The internal value of the status chosen, set by the subclass before execute(mbo). */
    protected String changeStatusButtonSigOption;

    public ChangeStatusSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    /** The records whose status changes, in a set of their own. */
    protected abstract MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException;

    /** Changes the status of one record with the parameters of the dialog row. */
    protected abstract void changeMboStatus(MboRemote mbo, MboRemote param) throws MXException, RemoteException;

    public void execute(MboRemote mbo) throws MXException, RemoteException
    {
        MboSetRemote set = getMboIntoSet(mbo);
        MboRemote record;
        for (int i = 0; (record = set.getMbo(i)) != null; i++)
            changeMboStatus(record, getMbo(0));
        set.save();
    }
}

// Stand-in of the host framework: the set of work log entries. The stand-in keeps no related records, so the
// set stays the work log of its own record.
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;

public class WorkLogSet extends MboSet
{
    public WorkLogSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    public void getWorkLogForRelatedRecords(boolean includeRelated)
    {
    }
}

// Stand-in of the host framework: the status rules of a business object with a status. The plain
// handler allows every change.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

public class StatusHandler
{
    protected final StatefulMbo parent;

    public StatusHandler(StatefulMbo parent)
    {
        this.parent = parent;
    }

    public void checkStatusChangeAuthorization(String desiredMaxStatus) throws MXException, RemoteException
    {
    }

    public void changeStatus(String currentMaxStatus, String desiredMaxStatus, Date date, String memo) throws MXException, RemoteException
    {
    }
}

// Stand-in of the host framework: base of business objects with a status.
package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.util.MXException;

public class StatefulMbo extends Mbo
{
    public StatefulMbo(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    protected StatusHandler getStatusHandler()
    {
        return new StatusHandler(this);
    }

    protected MboSetRemote getStatusHistory() throws MXException, RemoteException
    {
        return null;
    }

    /** The value list of the object's status; each object names its own. */
    public String getStatusListName()
    {
        return null;
    }

    /**
     * Moves the object to a status (an external value of the status list): the handler checks and runs
     * the change, then STATUS and STATUSDATE are set.
     */
    public void changeStatus(String status, Date date, String memo, long accessModifier) throws MXException, RemoteException
    {
        Translate tr = getTranslator();
        String desired = tr.toInternalString(getStatusListName(), status);
        StatusHandler handler = getStatusHandler();
        handler.checkStatusChangeAuthorization(desired);
        handler.changeStatus(tr.toInternalString(getStatusListName(), getString("STATUS")), desired, date, memo);
        setValue("STATUS", status, accessModifier | NOACCESSCHECK);
        if (getMboSetInfo().getMboValueInfo("STATUSDATE") != null)
            setValue("STATUSDATE", date, accessModifier | NOACCESSCHECK);
    }
}

// Stand-in of the host framework: the internal class (TKCLASS or WOCLASS value) of a record class.
package psdi.app.common;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.util.MXException;

public class TicketWOUtility
{
    /** The TKCLASS value of the class, or null when it is no ticket class. */
    public static String getInternalTicketClass(Mbo mbo, String recordClass) throws MXException, RemoteException
    {
        return mbo.getTranslator().toInternalString("TKCLASS", recordClass);
    }

    /** The WOCLASS value of the class, or null when it is no work order class. */
    public static String getInternalWorkOrderClass(Mbo mbo, String recordClass) throws MXException, RemoteException
    {
        return mbo.getTranslator().toInternalString("WOCLASS", recordClass);
    }
}

/*
 * Non-persistent record that MaxTableDomainValSet creates for each target record that passes its
 * filters.
 */
package psdi.app.system.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class MaxTableDomainVal extends NonPersistentMbo implements MaxTableDomainValRemote
{
    public MaxTableDomainVal(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }
    

}

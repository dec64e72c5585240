// Stand-in of the host framework: the calls made on a set of PMs.
package psdi.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PMSetRemote extends MboSetRemote
{
    void generateWork(boolean useFrequency, int leadTime) throws MXException, RemoteException;
}

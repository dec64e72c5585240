// Stand-in of the host framework: the inbound processor of a structure whose primary object has a status. The
// stand-in sets the status like any other value.
package psdi.iface.mic;

import java.rmi.RemoteException;

import psdi.util.MXException;

public class StatefulMicSetIn extends MicSetIn
{
    public StatefulMicSetIn() throws MXException, RemoteException
    {
    }
}
